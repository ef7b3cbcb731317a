/*
 * Process-wide owner of the greenDAO database. open swaps the database file when the requested
 * name differs from the current one, and getDao resolves DAOs from whichever session is current.
 * Every read and change of this state goes through methods synchronized on the single instance, so
 * a DAO lookup never sees a half-opened session.
 */
package com.yuntongxun.plugin.greendao3.helper;

import android.content.Context;

import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.greendao3.bean.DaoMaster;
import com.yuntongxun.plugin.greendao3.bean.DaoSession;
import com.yuntongxun.plugin.greendao3.bean.IDao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Holds the one open database and its DaoSession, and hands out the DAO of an entity class.
 */
public class DaoMasterHelper {
    private static final String TAG = LogUtil.getLogUtilsTag(DaoMasterHelper.class);
    /**
     * Created lazily by the first getInstance and never replaced afterwards.
     */
    private static DaoMasterHelper mInstance;

    private DaoMaster.OpenHelper mOpenHelper;
    private DaoSession mDaoSession;
    private String mDbName;

    private DaoMasterHelper() {
    }

    public static synchronized DaoMasterHelper getInstance() {
        if (mInstance == null) {
            mInstance = new DaoMasterHelper();
        }
        return mInstance;
    }

    /**
     * Opens the database file dbName with the tables of iDao. Returns false when that file is
     * already open, so calling it again on every reconnect keeps the open session.
     */
    synchronized boolean open(Context context, String dbName, IDao iDao) {
        if (mDaoSession != null && dbName.equals(mDbName)) {
            return false;
        }
        // Closing first releases the previous file and its registered DAOs, so a user switch never
        // mixes two sessions.
        close();
        // The module must be registered before the helper creates the tables and before the
        // DaoMaster constructor registers the DAO classes.
        DaoMaster.setIDaoListener(iDao);
        mOpenHelper = new DaoMaster.DevOpenHelper(context.getApplicationContext(), dbName);
        // Opening a new file writably makes the helper create its tables. If this throws, the
        // fields stay as close left them, so no session counts as open.
        Database db = mOpenHelper.getWritableDb();
        // No identity scope: the DB tools change rows with raw SQL, so cached entities would
        // go stale.
        mDaoSession = new DaoMaster(db).newSession(IdentityScopeType.None);
        mDbName = dbName;
        LogUtil.i(TAG, "database opened " + dbName);
        return true;
    }

    private void close() {
        if (mOpenHelper != null) {
            mOpenHelper.close();
        }
        mOpenHelper = null;
        mDaoSession = null;
        mDbName = null;
        DaoMaster.clearDao();
    }

    /**
     * Returns null while no database is open or when no module registered the entity class.
     */
    public synchronized AbstractDao getDao(Class entityClass) {
        if (mDaoSession == null) {
            return null;
        }
        try {
            // DaoSession.getDao throws for a class it has no DAO for; the catch turns that into
            // null.
            return mDaoSession.getDao(entityClass);
        } catch (Exception e) {
            LogUtil.e(TAG, "no dao for " + entityClass + " " + e.getMessage());
            return null;
        }
    }
}
