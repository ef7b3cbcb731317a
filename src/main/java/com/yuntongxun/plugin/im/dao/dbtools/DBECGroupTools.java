/*
 * Saves and reads group rows in the ECGROUP table through greenDAO, using the same lazily built
 * shared instance as the member tool. The Joined column holds 1 or 0 to mark whether the user
 * belongs to a group, and the IsNotice column holds a notification setting. Most reads build raw
 * SQL and bind the group id as an argument. Methods returning lists or booleans close their
 * cursors themselves, while getGroupCursor and getSearchResult hand an open cursor to the caller.
 * insertGroupInfos writes a batch of groups inside one transaction.
 */
package com.yuntongxun.plugin.im.dao.dbtools;

import android.database.Cursor;
import android.text.TextUtils;

import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.plugin.greendao3.helper.DaoHelper;
import com.yuntongxun.plugin.greendao3.helper.DaoMasterHelper;
import com.yuntongxun.plugin.im.dao.bean.ECGroupDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.WhereCondition;

public class DBECGroupTools extends DaoHelper<ECGroup> {

    /**
     * Shared instance handed out by getInstance and cleared by resetDao.
     */
    private static DBECGroupTools mInstance = null;

    private DBECGroupTools() {
    }

    public static DBECGroupTools getInstance() {
        if (mInstance == null) {
            synchronized (DBECGroupTools.class) {
                mInstance = new DBECGroupTools();
            }
        }
        return mInstance;
    }

    @Override
    protected AbstractDao initDao() {
        return DaoMasterHelper.getInstance().getDao(ECGroup.class);
    }

    @Override
    protected void resetDao() {
        // Drops the shared reference so the next getInstance call builds a new helper.
        mInstance = null;
    }

    /**
     * Returns the row ids of the groups inserted: null when there is no dao, and an empty list for
     * null input. A failure on one group is caught and skipped, so if the second of three groups
     * throws, the other two are still committed and two ids come back. An id of -1 is left out of
     * the list.
     */
    public ArrayList<Long> insertGroupInfos(List<ECGroup> children, int page) {
        ArrayList<Long> lineIds = new ArrayList<Long>();

        if (dao == null) {
            return null;
        }

        if (children == null) {
            return lineIds;
        }

        try {
            // Locking on the class keeps two batch inserts from running their transactions on this
            // database at the same time.
            synchronized (DBECGroupTools.class) {
                dao.getDatabase().beginTransaction();
                for (ECGroup group : children) {
                    try {
                        long _id = insert(group, true);
                        if (_id != -1L) {
                            lineIds.add(_id);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                dao.getDatabase().setTransactionSuccessful();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs even after an exception, committing only if setTransactionSuccessful was
            // reached and otherwise rolling the batch back.
            dao.getDatabase().endTransaction();
        }
        return lineIds;
    }

    /**
     * Passes a group-id condition and a Joined equals 1 condition to the inherited query, and
     * reports whether any row came back.
     */
    public boolean getJoinState(String groupId) {
        List<ECGroup> localGroup = query(ECGroupDao.Properties.GroupId.eq(groupId),
                ECGroupDao.Properties.Joined.eq(1));
        return (localGroup != null && localGroup.size() > 0);
    }

    public int updateJoinStatus(String groupId, boolean status) {
        int result = -1;
        // The join flag is written into the SQL as 1 or 0, for example status true gives "= 1",
        // while the group id is bound as an argument.
        String SQL = "UPDATE " + "ECGROUP"
                +" SET "+ ECGroupDao.Properties.Joined.columnName +" = "+(status ? 1 : 0)
                +" WHERE "+ ECGroupDao.Properties.GroupId.columnName +" = ?;";
        try {
            dao.getDatabase().execSQL(SQL, new Object[]{String.valueOf(groupId)});
            // Gives 1 once execSQL returns and -1 when it throws, whether or not any row matched
            // the group id.
            result = 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Lists every stored group id, skipping empty ones, and returns whatever was gathered so far
     * if the query throws.
     */
    public List<String> getAllGroupId() {
        Cursor cursor = null;
        ArrayList<String> list = new ArrayList<String>();
        try {
            StringBuilder SQL = new StringBuilder();
            SQL.append("SELECT ");
            SQL.append(ECGroupDao.Properties.GroupId.columnName);
            SQL.append(" FROM ");
            SQL.append("ECGROUP");
            cursor = dao.getDatabase().rawQuery(SQL.toString() , null);
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    String groupId = cursor.getString(0);
                    if (TextUtils.isEmpty(groupId)) {
                        continue;
                    }
                    list.add(groupId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return list;
    }

    /**
     * Filters on Joined being exactly 1 or 0, so a row holding any other value appears in neither
     * list.
     */
    public List<String> getAllGroupIdBy(boolean isJoined) {
        Cursor cursor = null;
        ArrayList<String> list = new ArrayList<String>();
        try {
            StringBuilder SQL = new StringBuilder();
            SQL.append("SELECT ");
            SQL.append(ECGroupDao.Properties.GroupId.columnName);
            SQL.append(" FROM ");
            SQL.append("ECGROUP");
            SQL.append(" WHERE ");
            SQL.append(ECGroupDao.Properties.Joined.columnName);
            SQL.append(" = ");
            SQL.append(isJoined ? 1 : 0);

            cursor = dao.getDatabase().rawQuery(SQL.toString() , null);
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    String groupId = cursor.getString(0);
                    if (TextUtils.isEmpty(groupId)) {
                        continue;
                    }
                    list.add(groupId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return list;
    }

    public boolean isGroupExist(String groupId) {
        final WhereCondition wc = ECGroupDao.Properties.GroupId.eq(groupId);
        List<ECGroup> data = getInstance().query(wc);
        return (data != null && data.size() > 0);
    }

    /**
     * Returns the first matching group, or null when none is stored.
     */
    public ECGroup getECGroup(String groupId) {
        final WhereCondition wc = ECGroupDao.Properties.GroupId.eq(groupId);
        List<ECGroup> data = getInstance().query(wc);
        if (data != null && data.size() > 0) {
            return data.get(0);
        }
        return null;
    }

    /**
     * Returns joined groups only, newest DateCreated first, with columns 0 group id, 1 name, 2
     * type, 3 count, 4 permission and 5 joined. Sorting by Joined changes nothing here because
     * every row has 1. The caller closes the cursor, and null comes back on error.
     */
    public Cursor getGroupCursor() {
        try {
            StringBuilder SQL = new StringBuilder();
            SQL.append("SELECT ");
            SQL.append(ECGroupDao.Properties.GroupId.columnName + " , ");
            SQL.append(ECGroupDao.Properties.Name.columnName + " , ");
            SQL.append(ECGroupDao.Properties.GroupType.columnName + " , ");
            SQL.append(ECGroupDao.Properties.Count.columnName + " , ");
            SQL.append(ECGroupDao.Properties.Permission.columnName + " , ");
            SQL.append(ECGroupDao.Properties.Joined.columnName + " ");
            SQL.append("FROM ECGROUP ");
            SQL.append("WHERE ");
            SQL.append(ECGroupDao.Properties.Joined.columnName);
            SQL.append("=");
            SQL.append("1");
            SQL.append(" ORDER BY ");
            SQL.append(ECGroupDao.Properties.Joined.columnName);
            SQL.append(" DESC");
            SQL.append(" , ");
            SQL.append(ECGroupDao.Properties.DateCreated.columnName);
            SQL.append(" DESC ;");
            return dao.getDatabase().rawQuery(SQL.toString() , null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Matches joined groups whose name contains the key, so "dev" finds "Android devs". Percent or
     * underscore characters in the key still act as LIKE wildcards, and a null key becomes the
     * text "null". The caller closes the returned cursor.
     */
    public Cursor getSearchResult(String key) {
        try {
            StringBuilder SQL = new StringBuilder();
            SQL.append("SELECT ");
            SQL.append(ECGroupDao.Properties.GroupId.columnName + " , ");
            SQL.append(ECGroupDao.Properties.Name.columnName + " , ");
            SQL.append(ECGroupDao.Properties.GroupType.columnName + " , ");
            SQL.append(ECGroupDao.Properties.Count.columnName + " , ");
            SQL.append(ECGroupDao.Properties.Permission.columnName + " , ");
            SQL.append(ECGroupDao.Properties.Joined.columnName + " ");
            SQL.append("FROM ECGROUP ");
            SQL.append("WHERE ");
            SQL.append(ECGroupDao.Properties.Joined.columnName + "=1 AND ");
            SQL.append(ECGroupDao.Properties.Name.columnName + " LIKE '%' || ? || '%'");
            SQL.append(" ORDER BY ");
            SQL.append(ECGroupDao.Properties.Joined.columnName);
            SQL.append(" DESC");
            SQL.append(" , ");
            SQL.append(ECGroupDao.Properties.DateCreated.columnName);
            SQL.append(" DESC ;");
            return dao.getDatabase().rawQuery(SQL.toString() , new String[]{String.valueOf(key)});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public boolean isGroupNotify(String groupId) {
        // Stays true when no row exists, so unknown groups count as notifying.
        boolean result = true;
        StringBuilder SQL = new StringBuilder();
        SQL.append("select ")
                .append(ECGroupDao.Properties.IsNotice.columnName)
                .append(" from ").append("ECGROUP")
                .append(" where ").append(ECGroupDao.Properties.GroupId.columnName)
                .append("=?");
        Cursor cursor = null;
        cursor = getInstance().dao.getDatabase().rawQuery(SQL.toString() , new String[]{String.valueOf(groupId)});
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                int isNotice = cursor.getInt(0);
                // 2 marks a group whose messages are muted
                if (isNotice == 2) {
                    result = false;
                }
            }
            cursor.close();
        }
        return result;
    }

    /**
     * The value is inlined as a number and the group id is bound. The method returns 1 on every
     * normal return, and an SQL error propagates from execSQL.
     */
    public long updateGroupNofity(int value, String groupId) {
        StringBuilder SQL = new StringBuilder();
        SQL.append("UPDATE ").append("ECGROUP")
                .append(" SET ")
                .append(ECGroupDao.Properties.IsNotice.columnName)
                .append("=").append(value)
                .append(" WHERE ").append(ECGroupDao.Properties.GroupId.columnName)
                .append("=?");
        dao.getDatabase().execSQL(SQL.toString(), new Object[]{String.valueOf(groupId)});
        return 1L;
    }

    /**
     * Reads the Joined flag and reports whether the user still needs to apply. For example, Joined
     * 0, a missing row or a query error all return true, and only Joined 1 returns false.
     */
    public boolean isNeedApply(String groupId) {
        boolean result = false;
        Cursor cursor = null;

        try {
            StringBuilder SQL = new StringBuilder();
            SQL.append("SELECT ").append(ECGroupDao.Properties.Joined.columnName)
                    .append(" FROM ").append("ECGROUP")
                    .append(" WHERE ").append(ECGroupDao.Properties.GroupId.columnName).append(" = ?");
            // This cursor is closed in the finally block.
            cursor = dao.getDatabase().rawQuery(SQL.toString() , new String[]{String.valueOf(groupId)});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                int joinState = cursor.getInt(0);
                if (joinState == 1) {
                    result = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // result is true when the group is joined, so it is inverted to report whether an
        // application is needed.
        return !result;
    }
}
