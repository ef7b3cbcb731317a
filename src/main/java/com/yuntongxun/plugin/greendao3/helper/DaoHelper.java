/*
 * Shared base for the per-entity table helpers. Each subclass binds one greenDAO DAO when it is
 * constructed. Its writes turn failures into -1 or into doing nothing, and after changes it
 * refreshes list adapters on the main thread. init opens the user's database file through
 * DaoMasterHelper. Only when a new file was opened does it make every live helper drop its DAO and
 * forget them all, so helpers created later bind to the new session. Observers live in a static
 * map keyed by concrete subclass, shared by all instances of that subclass.
 */
package com.yuntongxun.plugin.greendao3.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.greendao3.bean.IDao;
import com.yuntongxun.plugin.im.ui.CCPListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * Base of the table helpers: holds the DAO of one entity and tells the list adapters registered
 * for this helper class when its data changed. A helper made before the database is open has no
 * DAO; init drops every helper through resetDao so the next getInstance binds the new DAO.
 */
public abstract class DaoHelper<T> {
    private static final String TAG = LogUtil.getLogUtilsTag(DaoHelper.class);

    /**
     * Every helper constructed since the last database switch; both the constructor and init guard
     * it with its own monitor.
     */
    private static final List<DaoHelper> mHelpers = new ArrayList<>();
    /** Kept per helper class, so registrations survive a reset of the helper. */
    private static final Map<Class, List<CCPListAdapter>> mObservers = new HashMap<>();
    /**
     * Bound to the main looper, so refreshes reach the adapters on the UI thread whatever thread
     * called notifyChanged.
     */
    private static final Handler mHandler = new Handler(Looper.getMainLooper());

    protected AbstractDao<T, ?> dao;

    @SuppressWarnings("unchecked")
    protected DaoHelper() {
        // initDao runs inside the base constructor, before the subclass's own field initializers,
        // so it must not rely on subclass fields.
        dao = initDao();
        synchronized (mHelpers) {
            mHelpers.add(this);
        }
    }

    protected abstract AbstractDao initDao();

    protected abstract void resetDao();

    /**
     * Opens the database of the logged-in user with the module's tables; nothing happens when it
     * is already open.
     */
    public static void init(Context context, IDao iDao) {
        String userId = AppMgr.getUserId();
        // Example: user id u1 gives rx_u1.db and no logged-in user gives rx_im.db, so each account
        // gets its own file.
        String dbName = "rx_" + (userId == null ? "im" : userId) + ".db";
        if (!DaoMasterHelper.getInstance().open(context, dbName, iDao)) {
            return;
        }
        // Reached only after a new file was opened. The listed helpers still hold DAOs of the
        // closed session, so each gets resetDao and the list is emptied.
        synchronized (mHelpers) {
            for (DaoHelper helper : mHelpers) {
                helper.resetDao();
            }
            mHelpers.clear();
        }
    }

    public long insert(T entity) {
        return insert(entity, false);
    }

    /**
     * With replace, a row that clashes on the key or a unique column is replaced. Returns the row
     * id, or -1 when nothing was written.
     */
    public long insert(T entity, boolean replace) {
        if (dao == null || entity == null) {
            return -1L;
        }
        try {
            // insertOrReplace maps to SQLite INSERT OR REPLACE; any exception, such as a key clash
            // on a plain insert, is logged and becomes -1.
            return replace ? dao.insertOrReplace(entity) : dao.insert(entity);
        } catch (Exception e) {
            LogUtil.e(TAG, "insert " + e.getMessage());
            return -1L;
        }
    }

    public void insert(List<T> entities, boolean replace) {
        if (dao == null || entities == null || entities.isEmpty()) {
            return;
        }
        try {
            if (replace) {
                // The InTx variants write the whole list in one transaction, so a failure rolls
                // back the batch; the error is only logged and the caller is not told.
                dao.insertOrReplaceInTx(entities);
            } else {
                dao.insertInTx(entities);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "insert list " + e.getMessage());
        }
    }

    public List<T> query(WhereCondition cond, WhereCondition... more) {
        if (dao == null) {
            // Returns null, not an empty list, when no DAO is bound, so callers must check for it.
            return null;
        }
        return dao.queryBuilder().where(cond, more).list();
    }

    public void update(T entity) {
        if (dao != null && entity != null) {
            // Unlike insert, update and delete do not catch exceptions, so they reach the caller.
            dao.update(entity);
        }
    }

    public void delete(T entity) {
        if (dao != null && entity != null) {
            dao.delete(entity);
        }
    }

    public void delete(List<T> entities) {
        if (dao != null && entities != null && !entities.isEmpty()) {
            dao.deleteInTx(entities);
        }
    }

    public void deleteAll() {
        if (dao != null) {
            dao.deleteAll();
        }
    }

    public void registerObserver(CCPListAdapter adapter) {
        synchronized (mObservers) {
            // Keyed by the runtime subclass, so all instances of one helper type share one adapter
            // list.
            List<CCPListAdapter> list = mObservers.get(getClass());
            if (list == null) {
                list = new ArrayList<>();
                mObservers.put(getClass(), list);
            }
            // A null adapter still creates the empty list but is not added; an adapter already in
            // the list is not added twice.
            if (adapter != null && !list.contains(adapter)) {
                list.add(adapter);
            }
        }
    }

    public void unregisterObserver(CCPListAdapter adapter) {
        synchronized (mObservers) {
            List<CCPListAdapter> list = mObservers.get(getClass());
            if (list != null) {
                list.remove(adapter);
            }
        }
    }

    public void notifyChanged(String key) {
        notifyChanged(key, false);
    }

    /**
     * Refreshes the registered adapters on the main thread; key names what changed and is only
     * logged. The refresh is posted, since writers call this from inside their transaction.
     */
    public void notifyChanged(String key, final boolean forceRefresh) {
        final List<CCPListAdapter> list;
        synchronized (mObservers) {
            List<CCPListAdapter> observers = mObservers.get(getClass());
            if (observers == null || observers.isEmpty()) {
                return;
            }
            // The copy is taken under the lock, so an adapter may unregister during the posted
            // refresh without changing the list being iterated.
            list = new ArrayList<>(observers);
        }
        LogUtil.d(TAG, getClass().getSimpleName() + " changed " + key);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (CCPListAdapter adapter : list) {
                    adapter.notifyChange(forceRefresh);
                }
            }
        });
    }
}
