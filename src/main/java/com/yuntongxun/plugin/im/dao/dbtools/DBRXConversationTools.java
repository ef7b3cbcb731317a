/*
 * Keeps one RXCONVERSATION row per chat session, along with the thread id that session's messages
 * carry. getThreadId finds or creates the row by session id. The unread counters and conversation
 * cursors run raw SQL on the table joined with the user setting and group tables. deleteChatting
 * and onMessageDbChanged keep a row in step with message deletions done through DBECMessageTools.
 * Methods that use dao directly return 0, -1 or null when it is null, and resetDao drops the
 * singleton so the next getInstance builds and registers a new one.
 */
package com.yuntongxun.plugin.im.dao.dbtools;

import android.database.Cursor;
import android.text.TextUtils;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.greendao3.helper.DaoHelper;
import com.yuntongxun.plugin.greendao3.helper.DaoMasterHelper;
import com.yuntongxun.plugin.im.dao.bean.ECGroupDao;
import com.yuntongxun.plugin.im.dao.bean.ECMessageDao;
import com.yuntongxun.plugin.im.dao.bean.RXConversation;
import com.yuntongxun.plugin.im.dao.bean.RXConversationDao;
import com.yuntongxun.plugin.im.dao.bean.RXUserSettingDao;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;

/**
 * Singleton helper for the conversation rows, one per session. A row's id is the thread id
 * (OWN_THREAD_ID) of the session's messages; it also keeps the last message and the unread count.
 */
public class DBRXConversationTools extends DaoHelper<RXConversation> implements DBECMessageTools.OnMessageDbChangeListener {
    private static final String TAG = LogUtil.getLogUtilsTag(DBRXConversationTools.class);

    /**
     * Column names come from the generated Properties, so the raw SQL below follows the table's
     * actual column names.
     */
    private static final String ID = RXConversationDao.Properties.Id.columnName;
    private static final String SESSION_ID = RXConversationDao.Properties.SessionId.columnName;
    private static final String UNREAD_COUNT = RXConversationDao.Properties.UnreadCount.columnName;

    /**
     * Holds the single instance; getInstance is synchronized so two threads cannot both create one
     * and register two listeners.
     */
    private static DBRXConversationTools mInstance;

    private DBRXConversationTools() {
        // Deleting messages (one, or all of a thread) reports the thread here, so its row
        // can show the message that is now the last one.
        DBECMessageTools.getInstance().setOnMessageDbChangeListener(this);
    }

    public static synchronized DBRXConversationTools getInstance() {
        if (mInstance == null) {
            mInstance = new DBRXConversationTools();
        }
        return mInstance;
    }

    @Override
    protected AbstractDao initDao() {
        return DaoMasterHelper.getInstance().getDao(RXConversation.class);
    }

    @Override
    protected void resetDao() {
        // Clearing the instance makes the next getInstance create a fresh helper.
        mInstance = null;
    }

    public long getCount() {
        // Returns 0 instead of failing when no DAO is available.
        return dao == null ? 0 : dao.count();
    }

    public RXConversation queryConversionBySessionId(String sessionId) {
        if (sessionId == null) {
            return null;
        }
        // SESSION_ID is UNIQUE, so the list holds at most one row.
        List<RXConversation> list = query(RXConversationDao.Properties.SessionId.eq(sessionId));
        return list != null && !list.isEmpty() ? list.get(0) : null;
    }

    /**
     * Returns the row id of the session's conversation, or -1 when it has none.
     */
    public long querySessionIdForBySessionId(String sessionId) {
        RXConversation conversation = queryConversionBySessionId(sessionId);
        return conversation == null ? -1 : conversation.getId();
    }

    /**
     * Returns the thread id of the session, making its conversation row first when there is none,
     * so a chat opened before its first message already has the id its messages will carry.
     */
    public long getThreadId(String sessionId) {
        long threadId = querySessionIdForBySessionId(sessionId);
        // A stored row returns its id. Otherwise a null or empty session id stops here with -1 and
        // creates nothing, since SESSION_ID cannot be null.
        if (threadId > 0 || TextUtils.isEmpty(sessionId)) {
            return threadId;
        }
        RXConversation conversation = new RXConversation();
        conversation.setSessionId(sessionId);
        // The current time places the new session by recency in the conversation list.
        conversation.setDateTime(System.currentTimeMillis());
        return insert(conversation);
    }

    public long insertSessionRecord(RXConversation conversation, boolean replace) {
        return insert(conversation, replace);
    }

    /**
     * Deletes the messages of the session. With keepSession its row stays, emptied and read;
     * otherwise the row goes too.
     */
    public void deleteChatting(String sessionId, boolean keepSession) {
        RXConversation conversation = queryConversionBySessionId(sessionId);
        if (conversation == null) {
            return;
        }
        // Messages are deleted first, while the row and its id still exist.
        DBECMessageTools.getInstance().delMessagesBySid(conversation.getId());
        if (keepSession) {
            // The kept row is emptied and marked read, so the session stays in the list with no
            // text.
            conversation.setContent("");
            conversation.setUnreadCount(0);
            update(conversation);
        } else {
            delete(conversation);
        }
        notifyChanged(sessionId);
    }

    public void setChattingSessionRead(long threadId) {
        if (dao == null) {
            return;
        }
        // A direct UPDATE changes only UNREAD_COUNT and leaves the other columns alone; a thread
        // id with no row changes nothing.
        dao.getDatabase().execSQL("UPDATE " + RXConversationDao.TABLENAME + " SET " + UNREAD_COUNT
                + " = 0 WHERE " + ID + " = ?", new Object[]{threadId});
        // The change is announced with the thread id as text.
        notifyChanged(String.valueOf(threadId));
    }

    public int queryAllSessionUnreadCount() {
        // Sums every row, muted sessions included; getUnNotifyUnreadCount returns the muted part.
        return queryInt("SELECT SUM(" + UNREAD_COUNT + ") FROM " + RXConversationDao.TABLENAME);
    }

    /**
     * Unread messages of muted sessions: groups whose notice flag is 2, and single chats whose
     * user setting turns new-message notification off.
     */
    public int getUnNotifyUnreadCount() {
        // A session id starting with g or G, after LOWER, is treated as a group. For example, G123
        // counts only when its group row's notice flag is 2, while u1 counts only when its setting
        // row turns notification off (0). A session with no matching setting or group row joins as
        // NULL and is never counted.
        return queryInt("SELECT SUM(c." + UNREAD_COUNT + ")" + joinedTables()
                + " WHERE (LOWER(c." + SESSION_ID + ") LIKE ? AND g." + ECGroupDao.Properties.IsNotice.columnName + " = ?)"
                + " OR (LOWER(c." + SESSION_ID + ") NOT LIKE ? AND s." + RXUserSettingDao.Properties.NewMsgNotification.columnName + " = ?)",
                "g%", "2", "g%", "0");
    }

    /**
     * Rows for the conversation list: the session id plus the pin, pin time and notify columns of
     * the joined user setting and group. Pinned sessions come first, the most recently pinned
     * first, then the rest by the time of their last message. The caller closes it.
     */
    public Cursor getConversationCursor() {
        return conversationCursor("");
    }

    /**
     * A cursor with the columns of getConversationCursor and no rows.
     */
    public Cursor getNullCursor() {
        return conversationCursor(" WHERE c." + ID + " < 0");
    }

    private Cursor conversationCursor(String where) {
        // Returns null when there is no DAO, so callers must check before reading.
        if (dao == null) {
            return null;
        }
        // IFNULL(pin, 0) DESC puts pinned rows first and treats a session without a setting row as
        // unpinned. The CASE gives pinned rows their pin time and all other rows NULL, so among
        // unpinned rows only DATE_TIME decides. For example, A pinned at 5, B pinned at 9, and C
        // and D unpinned with last messages at 100 and 200 come out as B, A, D, C.
        String sticky = "s." + RXUserSettingDao.Properties.StickyTop.columnName;
        // Columns in order are row id, session id, last-message time, pin time, pin flag,
        // new-message setting and group notice flag; readers index them by this position.
        String sql = "SELECT c." + ID + ", c." + SESSION_ID
                + ", c." + RXConversationDao.Properties.DateTime.columnName
                + ", s." + RXUserSettingDao.Properties.UpdateTime.columnName
                + ", " + sticky
                + ", s." + RXUserSettingDao.Properties.NewMsgNotification.columnName
                + ", g." + ECGroupDao.Properties.IsNotice.columnName
                + joinedTables() + where
                + " ORDER BY IFNULL(" + sticky + ", 0) DESC, CASE WHEN " + sticky + " = 1 THEN s."
                + RXUserSettingDao.Properties.UpdateTime.columnName + " END DESC, c."
                + RXConversationDao.Properties.DateTime.columnName + " DESC";
        // No bind arguments are needed because the only varying text is one of the two fixed where
        // strings.
        return dao.getDatabase().rawQuery(sql, null);
    }

    private static String joinedTables() {
        // LEFT JOIN keeps every conversation. The same session id is matched against a user
        // setting by username and against a group by group id, and the side with no match
        // contributes NULL columns. Callers refer to the aliases c, s and g.
        return " FROM " + RXConversationDao.TABLENAME + " c LEFT JOIN " + RXUserSettingDao.TABLENAME
                + " s ON s." + RXUserSettingDao.Properties.Username.columnName + " = c." + SESSION_ID
                + " LEFT JOIN " + ECGroupDao.TABLENAME + " g ON g." + ECGroupDao.Properties.GroupId.columnName
                + " = c." + SESSION_ID;
    }

    private int queryInt(String sql, String... args) {
        if (dao == null) {
            return 0;
        }
        Cursor cursor = null;
        try {
            cursor = dao.getDatabase().rawQuery(sql, args);
            // A result without rows gives 0.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } catch (Exception e) {
            LogUtil.e(TAG, "queryInt " + e.getMessage());
            return 0;
        } finally {
            // The cursor is closed on every path, including after an exception.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * After messages of a thread were deleted its row shows the new last message, or nothing.
     */
    @Override
    public long onMessageDbChanged(String action, long sid) {
        // Returns -1 when nothing was updated: no DAO, a thread id of 0 or below, or no
        // conversation with that id.
        if (dao == null || sid <= 0) {
            return -1;
        }
        List<RXConversation> list = query(RXConversationDao.Properties.Id.eq(sid));
        if (list == null || list.isEmpty()) {
            return -1;
        }
        RXConversation conversation = list.get(0);
        ECMessage last = DBECMessageTools.getInstance().getLastECMessageForSid(sid);
        AbstractDao messageDao = DaoMasterHelper.getInstance().getDao(ECMessage.class);
        // The row's body is rebuilt through ECMessageDao from the thread's new last message. With
        // no message left, or with no ECMessageDao, only the content is cleared and the unread
        // count, time and type stay as they were.
        if (last != null && messageDao instanceof ECMessageDao) {
            ((ECMessageDao) messageDao).updateConversationBody(last, conversation);
        } else {
            conversation.setContent("");
        }
        // Writes the row by id and tells listeners about the session, then returns the thread id
        // to signal success.
        update(conversation);
        notifyChanged(conversation.getSessionId());
        return sid;
    }
}
