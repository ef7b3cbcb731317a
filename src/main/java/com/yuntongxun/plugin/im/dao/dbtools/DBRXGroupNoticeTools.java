/*
 * Gives one shared DaoHelper for RXGroupNotice records. getInstance creates it lazily, initDao
 * fetches the table's DAO from DaoMasterHelper, and resetDao drops the instance so that the next
 * getInstance call builds a fresh helper.
 */
package com.yuntongxun.plugin.im.dao.dbtools;

import com.yuntongxun.plugin.greendao3.helper.DaoHelper;
import com.yuntongxun.plugin.greendao3.helper.DaoMasterHelper;
import com.yuntongxun.plugin.im.dao.bean.RXGroupNotice;

import org.greenrobot.greendao.AbstractDao;

/**
 * Singleton helper for the stored group notices.
 */
public class DBRXGroupNoticeTools extends DaoHelper<RXGroupNotice> {
    private static DBRXGroupNoticeTools mInstance;

    private DBRXGroupNoticeTools() {
    }

    /**
     * Synchronized, so two threads calling at once cannot each create a helper.
     */
    public static synchronized DBRXGroupNoticeTools getInstance() {
        if (mInstance == null) {
            mInstance = new DBRXGroupNoticeTools();
        }
        return mInstance;
    }

    @Override
    protected AbstractDao initDao() {
        return DaoMasterHelper.getInstance().getDao(RXGroupNotice.class);
    }

    @Override
    protected void resetDao() {
        mInstance = null;
    }
}
