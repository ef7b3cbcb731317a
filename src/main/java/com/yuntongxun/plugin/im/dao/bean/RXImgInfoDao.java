/*
 * Maps RXImgInfo to RXIMG_INFO for greenDAO with a SQLite row id as the key. An id of 0 means the
 * entity is unstored, an insert leaves _id to SQLite, and updateKeyAfterInsert copies the assigned
 * id back. bindValues writes slots 1 to 7 and readEntity reads columns offset to offset+6 in
 * createTable order. Strings go through RXConversationDao.bindString, so null fields become NULL.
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
 * DAO for table "RXIMG_INFO".
 */
public class RXImgInfoDao extends AbstractDao<RXImgInfo, Long> {

    public static final String TABLENAME = "RXIMG_INFO";

    public static class Properties {
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property MsgLocalId = new Property(1, String.class, "msgLocalId", false, "MSG_LOCAL_ID");
        public final static Property BigImgPath = new Property(2, String.class, "bigImgPath", false, "BIG_IMG_PATH");
        public final static Property ThumbImgPath = new Property(3, String.class, "thumbImgPath", false, "THUMB_IMG_PATH");
        public final static Property TotalLen = new Property(4, int.class, "totalLen", false, "TOTAL_LEN");
        public final static Property IsGif = new Property(5, boolean.class, "isGif", false, "IS_GIF");
        public final static Property CreateTime = new Property(6, String.class, "createTime", false, "CREATE_TIME");
    }

    public RXImgInfoDao(DaoConfig config) {
        super(config);
    }

    public RXImgInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only TOTAL_LEN and IS_GIF are NOT NULL, and neither MSG_LOCAL_ID nor the paths are
        // unique, so the table accepts duplicate and partly empty rows.
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"MSG_LOCAL_ID\" TEXT," + // 1: msgLocalId
                "\"BIG_IMG_PATH\" TEXT," + // 2: bigImgPath
                "\"THUMB_IMG_PATH\" TEXT," + // 3: thumbImgPath
                "\"TOTAL_LEN\" INTEGER NOT NULL ," + // 4: totalLen
                "\"IS_GIF\" INTEGER NOT NULL ," + // 5: isGif
                "\"CREATE_TIME\" TEXT);"); // 6: createTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RXImgInfo entity) {
        // Clears the reused statement so an unbound id or a null string does not inherit the last
        // image's value.
        stmt.clearBindings();
        // An id of 0 leaves _id unbound, so SQLite picks the row id; a positive id writes to that
        // exact row.
        if (entity.getId() > 0) {
            stmt.bindLong(1, entity.getId());
        }
        RXConversationDao.bindString(stmt, 2, entity.getMsgLocalId());
        RXConversationDao.bindString(stmt, 3, entity.getBigImgPath());
        RXConversationDao.bindString(stmt, 4, entity.getThumbImgPath());
        stmt.bindLong(5, entity.getTotalLen());
        // isGif is stored as 1 or 0.
        stmt.bindLong(6, entity.getIsGif() ? 1L : 0L);
        RXConversationDao.bindString(stmt, 7, entity.getCreateTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RXImgInfo entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public RXImgInfo readEntity(Cursor cursor, int offset) {
        RXImgInfo entity = new RXImgInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * Public, so a tool can fill an entity from a cursor of this table.
     */
    @Override
    public void readEntity(Cursor cursor, RXImgInfo entity, int offset) {
        // A NULL _id reads back as 0, the unstored value.
        entity.setId(cursor.isNull(offset) ? 0 : cursor.getLong(offset));
        entity.setMsgLocalId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBigImgPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setThumbImgPath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTotalLen(cursor.getInt(offset + 4));
        // Any non-zero IS_GIF reads as true.
        entity.setIsGif(cursor.getShort(offset + 5) != 0);
        entity.setCreateTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(RXImgInfo entity, long rowId) {
        // Writing the row id back lets a later update or delete of the same object find its row;
        // an image inserted as row 12 gets getId() == 12.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(RXImgInfo entity) {
        // An id of 0 or below, or a null entity, gives no key.
        return entity != null && entity.getId() > 0 ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(RXImgInfo entity) {
        return entity.getId() > 0;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Updatable, so update(image) rewrites the row with the entity's _id.
        return true;
    }
}
