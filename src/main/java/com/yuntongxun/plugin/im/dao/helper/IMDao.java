/*
 * Describes the IM module's seven tables to the greenDAO helper layer: it creates or drops each
 * table and lists the DAO classes. It also gives a new IMSession, which builds the DAO objects
 * once a session exists. All three lists name the same DAOs in the same order.
 */
package com.yuntongxun.plugin.im.dao.helper;

import com.yuntongxun.plugin.greendao3.bean.IDao;
import com.yuntongxun.plugin.greendao3.bean.ISession;
import com.yuntongxun.plugin.im.dao.bean.ECGroupDao;
import com.yuntongxun.plugin.im.dao.bean.ECGroupMemberDao;
import com.yuntongxun.plugin.im.dao.bean.ECMessageDao;
import com.yuntongxun.plugin.im.dao.bean.RXConversationDao;
import com.yuntongxun.plugin.im.dao.bean.RXGroupNoticeDao;
import com.yuntongxun.plugin.im.dao.bean.RXImgInfoDao;
import com.yuntongxun.plugin.im.dao.bean.RXUserSettingDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;

public class IMDao implements IDao {
    @Override
    public void onCreate(Database db, boolean ifNotExists) {
        // ifNotExists is passed to every table unchanged, so with true an existing table is left
        // as is.
        ECGroupDao.createTable(db, ifNotExists);
        ECGroupMemberDao.createTable(db, ifNotExists);
        ECMessageDao.createTable(db, ifNotExists);
        RXConversationDao.createTable(db, ifNotExists);
        RXGroupNoticeDao.createTable(db, ifNotExists);
        RXImgInfoDao.createTable(db, ifNotExists);
        RXUserSettingDao.createTable(db, ifNotExists);
    }

    @Override
    public void onDropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that is not there raises no error.
        ECGroupDao.dropTable(db, ifExists);
        ECGroupMemberDao.dropTable(db, ifExists);
        ECMessageDao.dropTable(db, ifExists);
        RXConversationDao.dropTable(db, ifExists);
        RXGroupNoticeDao.dropTable(db, ifExists);
        RXImgInfoDao.dropTable(db, ifExists);
        RXUserSettingDao.dropTable(db, ifExists);
    }

    @Override
    public List<Class<? extends AbstractDao<?, ?>>> getAbsDao() {
        // A new list is built on each call, so callers may change it freely.
        List<Class<? extends AbstractDao<?, ?>>> list = new ArrayList<>();
        list.add(ECGroupDao.class);
        list.add(ECGroupMemberDao.class);
        list.add(ECMessageDao.class);
        list.add(RXConversationDao.class);
        list.add(RXGroupNoticeDao.class);
        list.add(RXImgInfoDao.class);
        list.add(RXUserSettingDao.class);
        return list;
    }

    @Override
    public ISession getSession() {
        // Each call gives a new, uninitialised session. Its DAOs stay null until its init listener
        // fires.
        return new IMSession();
    }
}
