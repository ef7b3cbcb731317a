/*
 * Maps RXGroupNotice to RXGROUP_NOTICE for greenDAO, keyed by the notice's own text id instead of
 * a SQLite row id. bindValues fills slots 1 to 12 and readEntity reads columns offset to
 * offset+11, both in createTable order. A property with ordinal n is therefore cursor column
 * offset+n and statement slot n+1. Because the key is a field the caller sets, updates and deletes
 * find the row by that id, and storing a second notice with the same id hits the primary key.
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
 * DAO for table "RXGROUP_NOTICE", keyed by the notice id.
 */
public class RXGroupNoticeDao extends AbstractDao<RXGroupNotice, String> {

    public static final String TABLENAME = "RXGROUP_NOTICE";

    public static class Properties {
        /**
         * Column 0 holds the text key under the name ID.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property GroupId = new Property(1, String.class, "groupId", false, "GROUP_ID");
        public final static Property GroupName = new Property(2, String.class, "groupName", false, "GROUP_NAME");
        public final static Property Admin = new Property(3, String.class, "admin", false, "ADMIN");
        public final static Property Member = new Property(4, String.class, "member", false, "MEMBER");
        public final static Property NickName = new Property(5, String.class, "nickName", false, "NICK_NAME");
        public final static Property Declared = new Property(6, String.class, "declared", false, "DECLARED");
        public final static Property Sender = new Property(7, String.class, "sender", false, "SENDER");
        public final static Property Content = new Property(8, String.class, "content", false, "CONTENT");
        public final static Property AuditType = new Property(9, int.class, "auditType", false, "AUDIT_TYPE");
        public final static Property Confirm = new Property(10, int.class, "confirm", false, "CONFIRM");
        public final static Property DateCreate = new Property(11, long.class, "dateCreate", false, "DATE_CREATE");
    }

    public RXGroupNoticeDao(DaoConfig config) {
        super(config);
    }

    public RXGroupNoticeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // ID is TEXT PRIMARY KEY NOT NULL, so two notices cannot share an id and a notice without
        // one cannot be stored. Apart from ID, only AUDIT_TYPE, CONFIRM and DATE_CREATE are NOT
        // NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"GROUP_ID\" TEXT," + // 1: groupId
                "\"GROUP_NAME\" TEXT," + // 2: groupName
                "\"ADMIN\" TEXT," + // 3: admin
                "\"MEMBER\" TEXT," + // 4: member
                "\"NICK_NAME\" TEXT," + // 5: nickName
                "\"DECLARED\" TEXT," + // 6: declared
                "\"SENDER\" TEXT," + // 7: sender
                "\"CONTENT\" TEXT," + // 8: content
                "\"AUDIT_TYPE\" INTEGER NOT NULL ," + // 9: auditType
                "\"CONFIRM\" INTEGER NOT NULL ," + // 10: confirm
                "\"DATE_CREATE\" INTEGER NOT NULL );"); // 11: dateCreate
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RXGroupNotice entity) {
        // Clearing matters because bindString skips nulls; without it, a null field would keep the
        // previous notice's value in a reused statement.
        stmt.clearBindings();
        // Unlike the row-id DAOs, slot 1 is bound from the entity, so the caller must set the id
        // before inserting.
        RXConversationDao.bindString(stmt, 1, entity.getId());
        RXConversationDao.bindString(stmt, 2, entity.getGroupId());
        RXConversationDao.bindString(stmt, 3, entity.getGroupName());
        RXConversationDao.bindString(stmt, 4, entity.getAdmin());
        RXConversationDao.bindString(stmt, 5, entity.getMember());
        RXConversationDao.bindString(stmt, 6, entity.getNickName());
        RXConversationDao.bindString(stmt, 7, entity.getDeclared());
        RXConversationDao.bindString(stmt, 8, entity.getSender());
        RXConversationDao.bindString(stmt, 9, entity.getContent());
        // The int and long fields always bind, giving 0 when they were never set.
        stmt.bindLong(10, entity.getAuditType());
        stmt.bindLong(11, entity.getConfirm());
        stmt.bindLong(12, entity.getDateCreate());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RXGroupNotice entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is read as text from the first column of the row.
        return cursor.isNull(offset) ? null : cursor.getString(offset);
    }

    @Override
    public RXGroupNotice readEntity(Cursor cursor, int offset) {
        RXGroupNotice entity = new RXGroupNotice();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, RXGroupNotice entity, int offset) {
        // Each string column maps NULL back to null.
        entity.setId(cursor.isNull(offset) ? null : cursor.getString(offset));
        entity.setGroupId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGroupName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAdmin(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMember(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setNickName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDeclared(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSender(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setContent(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAuditType(cursor.getInt(offset + 9));
        entity.setConfirm(cursor.getInt(offset + 10));
        entity.setDateCreate(cursor.getLong(offset + 11));
    }

    @Override
    protected final String updateKeyAfterInsert(RXGroupNotice entity, long rowId) {
        // rowId is ignored because the key is the text id the entity already carries, and that id
        // is returned unchanged.
        return entity.getId();
    }

    @Override
    public String getKey(RXGroupNotice entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(RXGroupNotice entity) {
        // Only a null id counts as no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Updatable, so update(notice) rewrites the row whose ID equals getId().
        return true;
    }
}
