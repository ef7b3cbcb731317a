/*
 * Maps RXConversation to RXCONVERSATION for greenDAO. bindValues fills statement slots 1 to 11 and
 * readEntity reads cursor columns offset to offset+10, both in createTable order. The key methods
 * treat an id above 0 as the key. After an insert, updateKeyAfterInsert writes SQLite's row id
 * into the entity, which is how a new conversation learns its thread id. The package-level
 * bindString is shared by the other DAOs in this package.
 */
package com.yuntongxun.plugin.im.dao.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.yuntongxun.plugin.greendao3.bean.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "RXCONVERSATION": one row per session, its _id is the thread id of the messages.
 */
public class RXConversationDao extends AbstractDao<RXConversation, Long> {

    public static final String TABLENAME = "RXCONVERSATION";

    /**
     * Ordinals are the cursor columns, in CREATE TABLE order.
     */
    public static class Properties {
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property SessionId = new Property(1, String.class, "sessionId", false, "SESSION_ID");
        public final static Property ContactId = new Property(2, String.class, "contactId", false, "CONTACT_ID");
        public final static Property Username = new Property(3, String.class, "username", false, "USERNAME");
        public final static Property Content = new Property(4, String.class, "content", false, "CONTENT");
        public final static Property MsgType = new Property(5, int.class, "msgType", false, "MSG_TYPE");
        public final static Property BoxType = new Property(6, int.class, "boxType", false, "BOX_TYPE");
        public final static Property SendStatus = new Property(7, int.class, "sendStatus", false, "SEND_STATUS");
        public final static Property DateTime = new Property(8, long.class, "dateTime", false, "DATE_TIME");
        public final static Property UnreadCount = new Property(9, int.class, "unreadCount", false, "UNREAD_COUNT");
        public final static Property BurnAfterRead = new Property(10, int.class, "burnAfterRead", false, "BURN_AFTER_READ");
    }

    public RXConversationDao(DaoConfig config) {
        super(config);
    }

    public RXConversationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // SESSION_ID is UNIQUE and NOT NULL, so a session has at most one row and an entity
        // without a sessionId cannot be inserted. Every non-string column is NOT NULL and takes
        // the entity's primitive value, 0 when unset.
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SESSION_ID\" TEXT NOT NULL UNIQUE ," + // 1: sessionId
                "\"CONTACT_ID\" TEXT," + // 2: contactId
                "\"USERNAME\" TEXT," + // 3: username
                "\"CONTENT\" TEXT," + // 4: content
                "\"MSG_TYPE\" INTEGER NOT NULL ," + // 5: msgType
                "\"BOX_TYPE\" INTEGER NOT NULL ," + // 6: boxType
                "\"SEND_STATUS\" INTEGER NOT NULL ," + // 7: sendStatus
                "\"DATE_TIME\" INTEGER NOT NULL ," + // 8: dateTime
                "\"UNREAD_COUNT\" INTEGER NOT NULL ," + // 9: unreadCount
                "\"BURN_AFTER_READ\" INTEGER NOT NULL );"); // 10: burnAfterRead
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RXConversation entity) {
        // Clears the previous entity's slots on a reused statement; without this, a zero id or a
        // null string would carry over the old value.
        stmt.clearBindings();
        // An id of 0 leaves _id unbound, so SQLite assigns the next row id.
        if (entity.getId() > 0) {
            stmt.bindLong(1, entity.getId());
        }
        // Each statement slot is one more than the property ordinal, because SQL parameters count
        // from 1; for example SESSION_ID, ordinal 1, binds at slot 2.
        bindString(stmt, 2, entity.getSessionId());
        bindString(stmt, 3, entity.getContactId());
        bindString(stmt, 4, entity.getUsername());
        bindString(stmt, 5, entity.getContent());
        stmt.bindLong(6, entity.getMsgType());
        stmt.bindLong(7, entity.getBoxType());
        stmt.bindLong(8, entity.getSendStatus());
        stmt.bindLong(9, entity.getDateTime());
        stmt.bindLong(10, entity.getUnreadCount());
        stmt.bindLong(11, entity.getBurnAfterRead());
    }

    /**
     * Binds only non-null values; after clearBindings an unbound slot writes NULL, so a null field
     * becomes SQL NULL.
     */
    static void bindString(DatabaseStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RXConversation entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public RXConversation readEntity(Cursor cursor, int offset) {
        RXConversation entity = new RXConversation();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, RXConversation entity, int offset) {
        // A NULL _id reads back as 0, which is the entity's "not stored" value.
        entity.setId(cursor.isNull(offset) ? 0 : cursor.getLong(offset));
        entity.setSessionId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContactId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUsername(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // The integer columns are read without null checks because createTable declares them NOT
        // NULL.
        entity.setMsgType(cursor.getInt(offset + 5));
        entity.setBoxType(cursor.getInt(offset + 6));
        entity.setSendStatus(cursor.getInt(offset + 7));
        entity.setDateTime(cursor.getLong(offset + 8));
        entity.setUnreadCount(cursor.getInt(offset + 9));
        entity.setBurnAfterRead(cursor.getInt(offset + 10));
    }

    @Override
    protected final Long updateKeyAfterInsert(RXConversation entity, long rowId) {
        // Setting the id here gives the caller the row id right after the insert; a new session
        // inserted as row 7 now has getId() == 7, and its messages use 7 as their thread id.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(RXConversation entity) {
        // An id of 0 or below, or a null entity, yields null, so greenDAO treats the entity as not
        // yet stored.
        return entity != null && entity.getId() > 0 ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(RXConversation entity) {
        return entity.getId() > 0;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Updatable, so update(entity) rewrites the row whose _id equals the entity's id.
        return true;
    }
}
