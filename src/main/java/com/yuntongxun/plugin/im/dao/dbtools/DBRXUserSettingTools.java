/*
 * Keeps one shared helper for the per-user settings table and looks up a user's settings by
 * username, giving a default object when no row exists.
 */
package com.yuntongxun.plugin.im.dao.dbtools;

import com.yuntongxun.plugin.greendao3.helper.DaoHelper;
import com.yuntongxun.plugin.greendao3.helper.DaoMasterHelper;
import com.yuntongxun.plugin.im.dao.bean.RXUserSetting;
import com.yuntongxun.plugin.im.dao.bean.RXUserSettingDao;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.WhereCondition;

public class DBRXUserSettingTools extends DaoHelper<RXUserSetting> {
    private static DBRXUserSettingTools instance;

    public static DBRXUserSettingTools getInstance() {
        if (instance == null) {
            synchronized (DBRXUserSettingTools.class) {
                instance = new DBRXUserSettingTools();
            }
        }
        return instance;
    }

    @Override
    protected AbstractDao initDao() {
        return DaoMasterHelper.getInstance().getDao(RXUserSetting.class);
    }

    private DBRXUserSettingTools() {
    }

    @Override
    protected void resetDao() {
        instance = null;
    }

    /**
     * Never returns null. When no row matches, it returns a new RXUserSetting that has not been
     * saved, so changes to it last only if the caller inserts it. If several rows match, the first
     * wins.
     */
    public RXUserSetting getUserSetting(String username) {
        RXUserSetting rxUserSetting = new RXUserSetting();
        WhereCondition where = RXUserSettingDao.Properties.Username.eq(username);
        // The query runs on the shared instance, not on this.
        List<RXUserSetting> result = DBRXUserSettingTools.getInstance().query(where);
        if (result != null && result.size() > 0) {
            rxUserSetting = result.get(0);
        }
        return rxUserSetting;
    }
}
