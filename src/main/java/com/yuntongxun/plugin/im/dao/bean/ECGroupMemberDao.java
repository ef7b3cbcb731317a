/*
 * Maps ECGroupMember objects to GROUP_MEMBER rows for greenDAO. bindValues writes an entity into
 * statement slots 2 to 7, and readEntity reads cursor columns offset+1 to offset+6 back, both in
 * the column order of createTable. The key methods report every entity as keyless and not
 * updatable, so greenDAO can only insert it. A row is found again only through its BELONG and
 * VOIP_ACCOUNT pair.
 */
package com.yuntongxun.plugin.im.dao.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.yuntongxun.ecsdk.im.ECGroupMember;
import com.yuntongxun.plugin.greendao3.bean.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "GROUP_MEMBER": one row per member (VOIP_ACCOUNT) of a group (BELONG); storing
 * the pair again with replace overwrites the row. ECGroupMember carries no row id, so rows are
 * removed and changed by query rather than by key.
 */
public class ECGroupMemberDao extends AbstractDao<ECGroupMember, Long> {

    public static final String TABLENAME = "GROUP_MEMBER";

    public static class Properties {
        /**
         * Column 0 is the SQLite row id; it is never bound or read into the entity, so it exists
         * only inside the table.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property VoipAccount = new Property(1, String.class, "voipAccount", false, "VOIP_ACCOUNT");
        public final static Property Belong = new Property(2, String.class, "belong", false, "BELONG");
        public final static Property DisplayName = new Property(3, String.class, "displayName", false, "DISPLAY_NAME");
        public final static Property Tel = new Property(4, String.class, "tel", false, "TEL");
        /** ECGroupMember.Role ordinal: managers sort first. */
        public final static Property Role = new Property(5, int.class, "role", false, "ROLE");
        /**
         * BAN holds 1 for a banned member and 0 otherwise, as bindValues writes it.
         */
        public final static Property Ban = new Property(6, boolean.class, "ban", false, "BAN");
    }

    public ECGroupMemberDao(DaoConfig config) {
        super(config);
    }

    public ECGroupMemberDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // VOIP_ACCOUNT, BELONG, ROLE and BAN are NOT NULL, so an entity with a null account or
        // null group is rejected on insert; DISPLAY_NAME and TEL may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"VOIP_ACCOUNT\" TEXT NOT NULL ," + // 1: voipAccount
                "\"BELONG\" TEXT NOT NULL ," + // 2: belong
                "\"DISPLAY_NAME\" TEXT," + // 3: displayName
                "\"TEL\" TEXT," + // 4: tel
                "\"ROLE\" INTEGER NOT NULL ," + // 5: role
                "\"BAN\" INTEGER NOT NULL ," + // 6: ban
                "UNIQUE (\"BELONG\", \"VOIP_ACCOUNT\"));");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ECGroupMember entity) {
        // The statement can be reused, so clearing comes first: a slot that bindString skips then
        // writes NULL instead of the previous member's value.
        stmt.clearBindings();
        // Slot 1 (_id) is never bound, so every insert gets a fresh row id from SQLite.
        RXConversationDao.bindString(stmt, 2, entity.getVoipAccount());
        RXConversationDao.bindString(stmt, 3, entity.getBelong());
        RXConversationDao.bindString(stmt, 4, entity.getDisplayName());
        RXConversationDao.bindString(stmt, 5, entity.getTel());
        // A null role is stored as the MEMBER ordinal, so the NOT NULL ROLE column always gets a
        // value.
        stmt.bindLong(6, entity.getRole() == null ? ECGroupMember.Role.MEMBER.ordinal() : entity.getRole().ordinal());
        stmt.bindLong(7, entity.isBan() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ECGroupMember entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public ECGroupMember readEntity(Cursor cursor, int offset) {
        ECGroupMember entity = new ECGroupMember();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ECGroupMember entity, int offset) {
        // Reading starts at offset + 1 because column 0 is the row id, which the entity has no
        // field for.
        entity.setVoipAccount(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBelong(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDisplayName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTel(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // The stored integer indexes Role.values(), so reordering Role constants changes which
        // role existing rows read back as.
        entity.setRole(ECGroupMember.Role.values()[cursor.getInt(offset + 5)]);
        // BAN is read as a short, and any non-zero value means banned.
        entity.setBan(cursor.getShort(offset + 6) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(ECGroupMember entity, long rowId) {
        // The new row id is handed to greenDAO but not stored in the entity, which has no field to
        // hold it.
        return rowId;
    }

    @Override
    public Long getKey(ECGroupMember entity) {
        // With a null key and hasKey false, greenDAO keeps no identity for these entities, so
        // key-based calls cannot reach a row.
        return null;
    }

    @Override
    public boolean hasKey(ECGroupMember entity) {
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning false turns off greenDAO's update-by-entity path for this table.
        return false;
    }
}
