/*
 * Wraps a greenDAO session whose entity-to-DAO registrations come at runtime from an ISession.
 * Setup and clearing are forwarded to one static NNDaoSession hook shared by every instance.
 * DaoMaster.newSession calls initSession, setRegisterDaoListener and initDaoAndEntityClass in that
 * order.
 */
package com.yuntongxun.plugin.greendao3.bean;

import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {
    /**
     * Static, so every session uses the last hook set; initSession and clear do nothing while it
     * is null.
     */
    private static NNDaoSession nDaoSession;
    private ISession iSession;

    public void initDaoAndEntityClass(){
        // Does nothing until setRegisterDaoListener has supplied an ISession.
        if (iSession != null){
            // Entity classes and DAOs are paired by index, so both lists must share an order and
            // the DAO list must be at least as long. Otherwise get throws
            // IndexOutOfBoundsException.
            List<Class> mList = iSession.getEntityClass();

            List<AbstractDao> mAbsDaoList = iSession.getSessionDao();
            int mPos = 0;
            for (Class clazz : mList){
                AbstractDao dao = mAbsDaoList.get(mPos);
                registerDao(clazz,dao);
                mPos++;
            }
        }
    }

    public DaoSession( Database db ) {
        super( db );
    }

    public void initSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig> daoConfigMap ){

        if (nDaoSession != null){
            nDaoSession.setNDaoSession(db,type,daoConfigMap,this);
        }
    }

    public void clear() {
        if (nDaoSession != null){
            nDaoSession.setNClear();
        }
    }

    public static void setDaoSessionListener(NNDaoSession iNDaoSession){
        nDaoSession = iNDaoSession;
    }

    public void setRegisterDaoListener(ISession mSession){
        iSession = mSession;
    }

    public interface NNDaoSession{
        public void setNDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap, DaoSession daoSession);

        public void setNClear();
    }

}
