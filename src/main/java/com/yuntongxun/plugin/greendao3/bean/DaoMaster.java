/*
 * Builds greenDAO masters, sessions and open helpers from a static list of pluggable modules
 * instead of a fixed set of DAOs. Modules join through setIDaoListener. The constructor registers
 * each module's DAO classes, and createAllTables and dropAllTables hand table work to every
 * module. newSession lets each module's ISession fill one shared DaoSession. The schema version is
 * read from the app manifest meta-data when the class loads. Modules must be registered before a
 * master or open helper is used, because each loop only sees the list as it stands at that moment.
 */
package com.yuntongxun.plugin.greendao3.bean;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.yuntongxun.plugin.common.SDKCoreHelper;
import com.yuntongxun.plugin.common.common.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    private static final String TAG = LogUtil.getLogUtilsTag(DaoMaster.class);
    /**
     * The schema version.
     */
    private static int SCHEMA_VERSION = 1;
    /**
     * Registered modules in insertion order, shared by every master and helper; each loop skips
     * null entries.
     */
    private static ArrayList<IDao> mList = new ArrayList<>();

    static {
        try {
            LogUtil.i( TAG, "static{} begin." );
            Context ctx = SDKCoreHelper.getContext();
            LogUtil.i( TAG, "static{} context:" + ctx );
            LogUtil.i( TAG, "static{} appInfo:" + ctx.getApplicationInfo() );
            // Without GET_META_DATA the returned metaData bundle is null.
            ApplicationInfo appInfo = ctx
                    .getPackageManager().getApplicationInfo( ctx
                                    .getPackageName(),
                            PackageManager.GET_META_DATA );
            LogUtil.i( TAG, "static{} applicationInfo:" + appInfo );
            Bundle bundle = appInfo.metaData;
            LogUtil.i( TAG, "static{} bundle:" + bundle );
            // A manifest DB_VERSION meta-data value of 3 gives SCHEMA_VERSION 3, and an absent key
            // keeps 1. A null bundle throws here and is caught below, which also leaves 1.
            int newVersion = bundle.getInt( "DB_VERSION", SCHEMA_VERSION );
            LogUtil.i( TAG, "static{} newVersion:" + newVersion );
            SCHEMA_VERSION = newVersion;
        } catch ( PackageManager.NameNotFoundException e ) {
            e.printStackTrace();
        } catch ( Exception e ) {
            e.printStackTrace();
        }
    }

    /**
     * Passes ifNotExists through to each module in list order; with no modules registered, nothing
     * is created.
     */
    public static void createAllTables( Database db, boolean ifNotExists ) {
        for ( IDao dao : mList ) {
            if ( dao != null ) {
                dao.onCreate( db, ifNotExists );
            }
        }
    }

    public static void dropAllTables( Database db, boolean ifExists ) {
        for ( IDao dao : mList ) {
            if ( dao != null ) {
                dao.onDropTable( db, ifExists );
            }
        }
    }

    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession newDevSession( Context context, String name ) {
        // Getting the writable database may run OpenHelper.onCreate or DevOpenHelper.onUpgrade
        // before the master is built.
        Database db = new DevOpenHelper(context, name ).getWritableDb();
        DaoMaster daoMaster = new DaoMaster( db );
        return daoMaster.newSession();
    }

    public DaoMaster( SQLiteDatabase db ) {
        this( new StandardDatabase( db ) );
    }

    public DaoMaster( Database db ) {
        super( db, SCHEMA_VERSION );
        //读取注册Dao
        for ( IDao dao : mList ) {
            if ( dao != null ) {
                List<Class<? extends AbstractDao<?, ?>>> absDaoList = dao.getAbsDao();
                for ( Class<? extends AbstractDao<?, ?>> clazzAbsDaoObj : absDaoList ) {
                    registerDaoClass( clazzAbsDaoObj );
                }
            }
        }
    }

    @Override
    public DaoSession newSession() {
        return newSession( IdentityScopeType.Session );
    }

    @Override
    public DaoSession newSession( IdentityScopeType type ) {
        // One DaoSession serves all modules. For each module, its ISession is initialised, the
        // static NNDaoSession hook gets the config map, and that module's entity and DAO pairs are
        // registered into the same session.
        DaoSession mDaoSession = new DaoSession( db );
        for ( IDao dao : mList ) {
            if ( dao != null ) {
                ISession iSession = dao.getSession();
                iSession.init();
                mDaoSession.initSession( db, type, daoConfigMap );
                // Must be set before initDaoAndEntityClass, which reads it. It is replaced for
                // each module, so after the loop it holds the last module's session.
                mDaoSession.setRegisterDaoListener( iSession );
                mDaoSession.initDaoAndEntityClass();
            }
        }
        return mDaoSession;
    }

    public static int getDaoModuleSize() {
        // Counts registered modules, including null entries.
        return mList != null ? mList.size() : 0;
    }

    public static void clearDao() {
        if ( mList != null ) {
            // Masters already constructed keep the DAO classes they registered.
            mList.clear();
        }
    }

    public static void setIDaoListener( IDao iDao ) {
        // The duplicate check uses equals, so adding the same module again does nothing.
        if ( !mList.contains( iDao ) ) {
            mList.add( iDao );
        }
    }

    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper( Context context, String name ) {
            super( context, name );
        }

        public DevOpenHelper( Context context, String name, SQLiteDatabase.CursorFactory factory ) {
            super( context, name, factory );
        }

        @Override
        public void onUpgrade( Database db, int oldVersion, int newVersion ) {
            LogUtil.i( TAG, "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables" );
            // Every module's tables are dropped with ifExists true and then recreated, so all
            // stored data is lost on upgrade.
            dropAllTables( db, true );
            onCreate( db );
        }
    }

    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper( Context context, String name ) {
            // SQLite compares this target version with the stored one to choose between onCreate
            // and onUpgrade.
            super( context, name, SCHEMA_VERSION );
        }

        public OpenHelper( Context context, String name, SQLiteDatabase.CursorFactory factory ) {
            super( context, name, factory, SCHEMA_VERSION );
        }

        @Override
        public void onCreate( Database db ) {
            LogUtil.i( TAG, "Creating tables for schema version " + SCHEMA_VERSION );
            createAllTables( db, false );
        }
    }
}
