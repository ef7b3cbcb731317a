/*
 * Stores, lists and deletes group member rows through greenDAO, with each row tied to a group id
 * by its Belong column. One shared instance serves all callers. initDao supplies the dao from
 * DaoMasterHelper, and resetDao drops the shared instance so the next getInstance builds a new
 * one. Every public method returns early, with null or nothing, when the dao is null. Methods that
 * return a Cursor leave closing it to the caller, while queryVoipIds reads its rows into a list
 * and closes its cursor when rows exist.
 */
package com.yuntongxun.plugin.im.dao.dbtools;

import android.database.Cursor;
import android.text.TextUtils;

import com.yuntongxun.ecsdk.im.ECGroupMember;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.greendao3.helper.DaoHelper;
import com.yuntongxun.plugin.greendao3.helper.DaoMasterHelper;
import com.yuntongxun.plugin.im.dao.bean.ECGroupMemberDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.WhereCondition;

public class DBECGroupMemberTools extends DaoHelper<ECGroupMember> {

    private static final String TAG = "DBECGroupMemberTools";

    /**
     * Shared instance handed out by getInstance and cleared by resetDao.
     */
    private static DBECGroupMemberTools mInstance = null;

    private DBECGroupMemberTools() {
    }

    public static DBECGroupMemberTools getInstance() {
        if (mInstance == null) {
            synchronized (DBECGroupMemberTools.class) {
                mInstance = new DBECGroupMemberTools();
            }
        }
        return mInstance;
    }

    @Override
    protected AbstractDao initDao() {
        return DaoMasterHelper.getInstance().getDao(ECGroupMember.class);
    }

    @Override
    protected void resetDao() {
        // Nulls only the static reference, so callers still holding the old helper keep using it
        // while new getInstance calls get a fresh helper.
        mInstance = null;
    }

    /**
     * Removes every member row of one group. Entities already loaded into the greenDAO session are
     * not detached, so cached objects for deleted rows can outlive the rows.
     */
    public void del(String belong) {
        if (dao == null) {
            return;
        }
        WhereCondition whereCondition = ECGroupMemberDao.Properties.Belong.eq(belong);
        dao.queryBuilder().where(whereCondition).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * Both conditions are passed together, so only the row matching this group and this VoIP
     * account is deleted.
     */
    public void delMember(String belong, String voipId) {
        if (dao == null) {
            return;
        }
        WhereCondition where1 = ECGroupMemberDao.Properties.Belong.eq(belong);
        WhereCondition where2 = ECGroupMemberDao.Properties.VoipAccount.eq(voipId);
        dao.queryBuilder().where(where1, where2).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * Returns the group's members as entities sorted by Role ascending, with a limit of zero or
     * less meaning no limit; for example, limit 10 yields at most the first 10 rows in Role order.
     */
    public List<ECGroupMember> querySubGroupMembers(String group, int limit) {
        if (dao == null) {
            return null;
        }
        WhereCondition whereCondition = ECGroupMemberDao.Properties.Belong.eq(group);
        if (limit <= 0) {
            return dao.queryBuilder().where(whereCondition)
                    .orderAsc(ECGroupMemberDao.Properties.Role).list();
        }
        return dao.queryBuilder().where(whereCondition)
                .limit(limit).orderAsc(ECGroupMemberDao.Properties.Role).list();
    }

    public Cursor querySubAll(String groupId, int limit) {
        return querySubAll(groupId, null, limit);
    }

    /**
     * Returns a cursor with columns 0 VoIP account, 1 display name and 2 role, sorted by role, and
     * the caller must close it. A null groupId is bound as the text "null" by String.valueOf.
     */
    public Cursor querySubAll(String groupId, String key, int limit) {
        if (dao == null) {
            return null;
        }
        StringBuilder SQL = new StringBuilder();
        SQL.append("SELECT ");
        SQL.append("GROUP_MEMBER" + "." + ECGroupMemberDao.Properties.VoipAccount.columnName + " , ");
        SQL.append("GROUP_MEMBER" + "." + ECGroupMemberDao.Properties.DisplayName.columnName + " , ");
        SQL.append("GROUP_MEMBER" + "." + ECGroupMemberDao.Properties.Role.columnName + " ");
        SQL.append("FROM GROUP_MEMBER ");
        SQL.append("WHERE ");
        SQL.append(ECGroupMemberDao.Properties.Belong.columnName + " = ? ");
        SQL.append("ORDER BY ");
        SQL.append(ECGroupMemberDao.Properties.Role.columnName + " ASC ");

        // The limit is inlined as a literal, so limit 20 appends " LIMIT 20", while zero or a
        // negative value leaves the result unbounded.
        if (limit > 0) {
            SQL.append(" LIMIT " + limit);
        }
        LogUtil.d(TAG, "querySubAll SQL = " + SQL.toString());
        Cursor c = dao.getSession().getDatabase().rawQuery(SQL.toString(), new String[]{String.valueOf(groupId)});
        // getCount forces the query to run so the row count can be logged.
        if (c != null) {
            LogUtil.d(TAG, "querySubAll COUNT " + c.getCount());
        }
        return c;
    }

    /**
     * Collects the group's VoIP accounts, skipping empty ones, and returns null both when the dao
     * is missing and when the group has no rows.
     */
    public ArrayList<String> queryVoipIds(String groupId) {
        if (dao == null) {
            return null;
        }

        StringBuilder SQL = new StringBuilder();
        SQL.append("SELECT ");
        SQL.append(ECGroupMemberDao.Properties.VoipAccount.columnName);
        SQL.append(" FROM ");
        SQL.append("GROUP_MEMBER");
        SQL.append(" WHERE ");
        SQL.append(ECGroupMemberDao.Properties.Belong.columnName);
        SQL.append(" = ?");
        Cursor cursor = dao.getSession().getDatabase().rawQuery(SQL.toString(), new String[]{String.valueOf(groupId)});

        if (cursor != null && cursor.getCount() > 0) {
            ArrayList<String> mGroupMemberVoids = new ArrayList<String>();
            while (cursor.moveToNext()) {
                String voip = cursor.getString(0);
                if (TextUtils.isEmpty(voip)) {
                    continue;
                }
                mGroupMemberVoids.add(voip);
            }
            cursor.close();
            return mGroupMemberVoids;
        }
        return null;
    }

    public Cursor getGroupMembersByCursorExceptSelf(String groupId) {
        return getGroupMembersByCursorExceptSelf(groupId, null);
    }

    /**
     * Uses the same three-column layout as querySubAll but leaves out the signed-in user and has
     * no limit. The bind array order, user first and group second, must match the order of the two
     * placeholders.
     */
    public Cursor getGroupMembersByCursorExceptSelf(String groupId, String key) {
        if (dao == null) {
            return null;
        }
        String account = AppMgr.getUserId();

        StringBuilder SQL = new StringBuilder();
        SQL.append("SELECT ");
        SQL.append("GROUP_MEMBER" + "." + ECGroupMemberDao.Properties.VoipAccount.columnName + " , ");
        SQL.append("GROUP_MEMBER" + "." + ECGroupMemberDao.Properties.DisplayName.columnName + " , ");
        SQL.append("GROUP_MEMBER" + "." + ECGroupMemberDao.Properties.Role.columnName + " ");
        SQL.append("FROM GROUP_MEMBER ");
        SQL.append("WHERE ");
        // By SQL rules a row whose VoIP account is NULL also fails this test and is left out.
        SQL.append("GROUP_MEMBER" + "." + ECGroupMemberDao.Properties.VoipAccount.columnName + " != ? AND ");
        SQL.append(ECGroupMemberDao.Properties.Belong.columnName + " = ? ");
        SQL.append("ORDER BY ");
        SQL.append(ECGroupMemberDao.Properties.Role.columnName + " ASC ");

        return dao.getSession().getDatabase().rawQuery(SQL.toString(),
                new String[]{String.valueOf(account), String.valueOf(groupId)});
    }
}
