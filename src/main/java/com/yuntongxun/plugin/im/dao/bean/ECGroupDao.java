/*
 * greenDAO mapping between ECGroup objects and the ECGROUP table. bindValues writes an entity's
 * eleven fields in column order, and readEntity reads them back from a cursor at the same
 * positions. The key methods use the group id as the primary key instead of a row id. Enums and
 * booleans are stored as integers, so their encodings in bindValues and readEntity must change
 * together.
 */
package com.yuntongxun.plugin.im.dao.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.plugin.greendao3.bean.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ECGROUP", keyed by the group id. IS_NOTICE holds 1 for a group that notifies
 * and 2 for a muted one; JOINED holds 1 while the user is a member.
 */
public class ECGroupDao extends AbstractDao<ECGroup, String> {

    public static final String TABLENAME = "ECGROUP";

    /**
     * Each Property's first argument is its column index and must match the order in createTable,
     * bindValues and readEntity; the last argument is the column name.
     */
    public static class Properties {
        public final static Property GroupId = new Property(0, String.class, "groupId", true, "GROUP_ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Owner = new Property(2, String.class, "owner", false, "OWNER");
        /**
         * The count field is stored in the MEMBER_COUNT column.
         */
        public final static Property Count = new Property(3, int.class, "count", false, "MEMBER_COUNT");
        public final static Property Declare = new Property(4, String.class, "declare", false, "DECLARE");
        public final static Property GroupType = new Property(5, int.class, "groupType", false, "GROUP_TYPE");
        public final static Property Scope = new Property(6, int.class, "scope", false, "SCOPE");
        public final static Property Permission = new Property(7, int.class, "permission", false, "PERMISSION");
        public final static Property DateCreated = new Property(8, long.class, "dateCreated", false, "DATE_CREATED");
        public final static Property IsNotice = new Property(9, int.class, "isNotice", false, "IS_NOTICE");
        public final static Property Joined = new Property(10, int.class, "joined", false, "JOINED");
    }

    public ECGroupDao(DaoConfig config) {
        super(config);
    }

    public ECGroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // ifNotExists lets this run on a database that already has the table without an error.
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" +
                "\"GROUP_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: groupId
                "\"NAME\" TEXT," + // 1: name
                "\"OWNER\" TEXT," + // 2: owner
                "\"MEMBER_COUNT\" INTEGER NOT NULL ," + // 3: count
                "\"DECLARE\" TEXT," + // 4: declare
                "\"GROUP_TYPE\" INTEGER NOT NULL ," + // 5: groupType
                "\"SCOPE\" INTEGER NOT NULL ," + // 6: scope
                "\"PERMISSION\" INTEGER NOT NULL ," + // 7: permission
                "\"DATE_CREATED\" INTEGER NOT NULL ," + // 8: dateCreated
                "\"IS_NOTICE\" INTEGER NOT NULL ," + // 9: isNotice
                "\"JOINED\" INTEGER NOT NULL );"); // 10: joined
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ECGroup entity) {
        // Bind indexes are 1-based, so the column with index n in Properties is bound at n + 1.
        stmt.clearBindings();
        RXConversationDao.bindString(stmt, 1, entity.getGroupId());
        RXConversationDao.bindString(stmt, 2, entity.getName());
        RXConversationDao.bindString(stmt, 3, entity.getOwner());
        stmt.bindLong(4, entity.getCount());
        RXConversationDao.bindString(stmt, 5, entity.getDeclare());
        stmt.bindLong(6, entity.getGroupType());
        // Enums are stored as their ordinal and a null enum as 0, which reads back as the first
        // constant; reordering the enum constants would remap stored rows.
        stmt.bindLong(7, entity.getScope() == null ? 0 : entity.getScope().ordinal());
        stmt.bindLong(8, entity.getPermission() == null ? 0 : entity.getPermission().ordinal());
        stmt.bindLong(9, entity.getDateCreated());
        // readEntity treats every value except 2 as notifying, so a 0 written by other code also
        // reads as notifying.
        stmt.bindLong(10, entity.isNotice() ? 1 : 2);
        // Only 1 reads back as joined.
        stmt.bindLong(11, entity.isJoined() ? 1 : 0);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ECGroup entity) {
        // This overload wraps the plain SQLiteStatement and delegates, so all binding lives in one
        // routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column at the given offset, read as null when the cell is null.
        return cursor.isNull(offset) ? null : cursor.getString(offset);
    }

    @Override
    public ECGroup readEntity(Cursor cursor, int offset) {
        ECGroup entity = new ECGroup();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ECGroup entity, int offset) {
        // Columns are read at offset + n, so the entity can also be read from a row where its
        // columns start later, as in a join.
        entity.setGroupId(cursor.isNull(offset) ? null : cursor.getString(offset));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOwner(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCount(cursor.getInt(offset + 3));
        entity.setDeclare(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setGroupType(cursor.getInt(offset + 5));
        entity.setScope(ECGroup.Scope.values()[cursor.getInt(offset + 6)]);
        entity.setPermission(ECGroup.Permission.values()[cursor.getInt(offset + 7)]);
        entity.setDateCreated(cursor.getLong(offset + 8));
        entity.setIsNotice(cursor.getInt(offset + 9) != 2);
        entity.setJoined(cursor.getInt(offset + 10) == 1);
    }

    @Override
    protected final String updateKeyAfterInsert(ECGroup entity, long rowId) {
        // The key is the group id, not the SQLite row id, so rowId is ignored and the entity's own
        // id is returned.
        return entity.getGroupId();
    }

    @Override
    public String getKey(ECGroup entity) {
        // A null entity gives a null key.
        return entity != null ? entity.getGroupId() : null;
    }

    @Override
    public boolean hasKey(ECGroup entity) {
        return entity.getGroupId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows update and the other key-based writes on these entities.
        return true;
    }
}
