/*
 * Holds the DaoConfig and DAO object for each of the IM module's seven entities. The fields start
 * empty and are filled only when DaoSession calls the listener that init registers. That callback
 * sets up each config's identity scope, then builds each DAO on the shared session. The clear
 * callback empties those identity scopes, and the configs must already be set when it runs.
 * getSessionDao returns whatever DAOs exist at the time, so it should be called after the session
 * callback.
 */
package com.yuntongxun.plugin.im.dao.helper;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupMember;
import com.yuntongxun.plugin.greendao3.bean.DaoSession;
import com.yuntongxun.plugin.greendao3.bean.ISession;
import com.yuntongxun.plugin.im.dao.bean.ECGroupDao;
import com.yuntongxun.plugin.im.dao.bean.ECGroupMemberDao;
import com.yuntongxun.plugin.im.dao.bean.ECMessageDao;
import com.yuntongxun.plugin.im.dao.bean.RXConversation;
import com.yuntongxun.plugin.im.dao.bean.RXConversationDao;
import com.yuntongxun.plugin.im.dao.bean.RXGroupNotice;
import com.yuntongxun.plugin.im.dao.bean.RXGroupNoticeDao;
import com.yuntongxun.plugin.im.dao.bean.RXImgInfo;
import com.yuntongxun.plugin.im.dao.bean.RXImgInfoDao;
import com.yuntongxun.plugin.im.dao.bean.RXUserSetting;
import com.yuntongxun.plugin.im.dao.bean.RXUserSettingDao;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class IMSession implements ISession {
    /**
     * One config per DAO, set in setNDaoSession and needed again by setNClear.
     */
    private DaoConfig ecGroupDaoConfig;
    private DaoConfig ecGroupMemberDaoConfig;
    private DaoConfig ecMessageDaoConfig;
    private DaoConfig rxConversationDaoConfig;
    private DaoConfig rxGroupNoticeDaoConfig;
    private DaoConfig rxImgInfoDaoConfig;
    private DaoConfig rxUserSettingConfig;
    /**
     * DAO objects, null until setNDaoSession runs.
     */
    private ECGroupDao ecGroupDao;
    private ECGroupMemberDao ecGroupMemberDao;
    private ECMessageDao ecMessageDao;
    private RXConversationDao rxConversationDao;
    private RXGroupNoticeDao rxGroupNoticeDao;
    private RXImgInfoDao rxImgInfoDao;
    private RXUserSettingDao rxUserSettingDao;

    @Override
    public List<Class> getEntityClass() {
        // The entity classes, listed in the same order as the DAOs in getSessionDao.
        List<Class> list = new ArrayList<>();
        list.add(ECGroup.class);
        list.add(ECGroupMember.class);
        list.add(ECMessage.class);
        list.add(RXConversation.class);
        list.add(RXGroupNotice.class);
        list.add(RXImgInfo.class);
        list.add(RXUserSetting.class);
        return list;
    }

    @Override
    public List<AbstractDao> getSessionDao() {
        List<AbstractDao> list = new ArrayList<>();
        list.add(ecGroupDao);
        list.add(ecGroupMemberDao);
        list.add(ecMessageDao);
        list.add(rxConversationDao);
        list.add(rxGroupNoticeDao);
        list.add(rxImgInfoDao);
        list.add(rxUserSettingDao);
        return list;
    }

    @Override
    public void init() {
        // The listener is registered on DaoSession's static hook, so its callbacks write into this
        // object's fields.
        DaoSession.setDaoSessionListener(new DaoSession.NNDaoSession() {
            @Override
            public void setNDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> map, DaoSession session) {
                // The map must hold a config for each of the seven DAO classes. A missing entry
                // gives null, and the next line throws a NullPointerException.
                ecGroupDaoConfig = map.get(ECGroupDao.class);
                // The identity scope is set up before the DAO is built, so the DAO picks up this
                // scope type.
                ecGroupDaoConfig.initIdentityScope(type);
                ecGroupMemberDaoConfig = map.get(ECGroupMemberDao.class);
                ecGroupMemberDaoConfig.initIdentityScope(type);
                ecMessageDaoConfig = map.get(ECMessageDao.class);
                ecMessageDaoConfig.initIdentityScope(type);
                rxConversationDaoConfig = map.get(RXConversationDao.class);
                rxConversationDaoConfig.initIdentityScope(type);
                rxGroupNoticeDaoConfig = map.get(RXGroupNoticeDao.class);
                rxGroupNoticeDaoConfig.initIdentityScope(type);
                rxImgInfoDaoConfig = map.get(RXImgInfoDao.class);
                rxImgInfoDaoConfig.initIdentityScope(type);
                rxUserSettingConfig = map.get(RXUserSettingDao.class);
                rxUserSettingConfig.initIdentityScope(type);
                // All DAOs share the session passed in, together with the configs read above.
                ecGroupDao = new ECGroupDao(ecGroupDaoConfig, session);
                ecGroupMemberDao = new ECGroupMemberDao(ecGroupMemberDaoConfig, session);
                ecMessageDao = new ECMessageDao(ecMessageDaoConfig, session);
                rxConversationDao = new RXConversationDao(rxConversationDaoConfig, session);
                rxGroupNoticeDao = new RXGroupNoticeDao(rxGroupNoticeDaoConfig, session);
                rxImgInfoDao = new RXImgInfoDao(rxImgInfoDaoConfig, session);
                rxUserSettingDao = new RXUserSettingDao(rxUserSettingConfig, session);
            }

            @Override
            public void setNClear() {
                // Empties each DAO's cache of loaded entities, so later reads go back to the
                // database. If setNDaoSession has not run, the configs are null and this throws.
                ecGroupDaoConfig.getIdentityScope().clear();
                ecGroupMemberDaoConfig.getIdentityScope().clear();
                ecMessageDaoConfig.getIdentityScope().clear();
                rxConversationDaoConfig.getIdentityScope().clear();
                rxGroupNoticeDaoConfig.getIdentityScope().clear();
                rxImgInfoDaoConfig.getIdentityScope().clear();
                rxUserSettingConfig.getIdentityScope().clear();
            }
        });
    }
}
