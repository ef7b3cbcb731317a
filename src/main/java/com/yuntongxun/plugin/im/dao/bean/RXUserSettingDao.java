/*
 * Maps RXUserSetting objects to rows of the SQLite table RXUSER_SETTING through greenDAO's
 * AbstractDao, with username as the text primary key. Four things follow the same 0 to 8 column
 * order: the Properties indexes, the column list in createTable, the bind positions in bindValues
 * (index plus one) and the cursor offsets in readEntity. Adding or reordering a column therefore
 * means changing all four together. Booleans are stored as INTEGER 1 or 0 and read back as true
 * for any nonzero value. The three TEXT columns may be null, while the other columns are declared
 * NOT NULL.
 */
package com.yuntongxun.plugin.im.dao.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.yuntongxun.plugin.greendao3.bean.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "RXUSER_SETTING".
*/
public class RXUserSettingDao extends AbstractDao<RXUserSetting, String> {

    public static final String TABLENAME = "RXUSER_SETTING";

    /**
     * Properties of entity RXUserSetting.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The true argument marks Username as the primary key. It is the only property marked this
         * way, which matches the PRIMARY KEY column in createTable.
         */
        public final static Property Username = new Property(0, String.class, "username", true, "USERNAME");
        public final static Property NewMsgNotification = new Property(1, boolean.class, "newMsgNotification", false, "NEW_MSG_NOTIFICATION");
        public final static Property StickyTop = new Property(2, boolean.class, "stickyTop", false, "STICKY_TOP");
        public final static Property OnScreenName = new Property(3, boolean.class, "onScreenName", false, "ON_SCREEN_NAME");
        public final static Property UpdateTime = new Property(4, String.class, "updateTime", false, "UPDATE_TIME");
        public final static Property AnonymousMode = new Property(5, boolean.class, "anonymousMode", false, "ANONYMOUS_MODE");
        public final static Property BurnAutoDeleteMode = new Property(6, boolean.class, "burnAutoDeleteMode", false, "BURN_AUTO_DELETE_MODE");
        public final static Property DeleteTime = new Property(7, long.class, "deleteTime", false, "DELETE_TIME");
        public final static Property Background = new Property(8, String.class, "background", false, "BACKGROUND");
    }


    public RXUserSettingDao(DaoConfig config) {
        super(config);
    }
    public RXUserSettingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // when the table is already there. With false, SQLite reports an error if the table
        // exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"RXUSER_SETTING\" (" + //
                "\"USERNAME\" TEXT PRIMARY KEY NOT NULL ," + // 0: username
                "\"NEW_MSG_NOTIFICATION\" INTEGER NOT NULL ," + // 1: newMsgNotification
                "\"STICKY_TOP\" INTEGER NOT NULL ," + // 2: stickyTop
                "\"ON_SCREEN_NAME\" INTEGER NOT NULL ," + // 3: onScreenName
                "\"UPDATE_TIME\" TEXT," + // 4: updateTime
                "\"ANONYMOUS_MODE\" INTEGER NOT NULL ," + // 5: anonymousMode
                "\"BURN_AUTO_DELETE_MODE\" INTEGER NOT NULL ," + // 6: burnAutoDeleteMode
                "\"DELETE_TIME\" INTEGER NOT NULL ," + // 7: deleteTime
                "\"BACKGROUND\" TEXT);"); // 8: background
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, SQLite reports an error when the table is absent. With true, the
        // drop is skipped quietly.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RXUSER_SETTING\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RXUserSetting entity) {
        // Clearing first matters because a reused statement keeps its earlier bindings. A null
        // username, updateTime or background is skipped, so that parameter stays SQL NULL instead
        // of carrying an old value.
        stmt.clearBindings();
 
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(1, username);
        }
        // Booleans are bound as 1 or 0 at positions 2, 3, 4, 6 and 7. For example, stickyTop true
        // binds 1 at position 3.
        stmt.bindLong(2, entity.getNewMsgNotification() ? 1L: 0L);
        stmt.bindLong(3, entity.getStickyTop() ? 1L: 0L);
        stmt.bindLong(4, entity.getOnScreenName() ? 1L: 0L);
 
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(5, updateTime);
        }
        stmt.bindLong(6, entity.getAnonymousMode() ? 1L: 0L);
        stmt.bindLong(7, entity.getBurnAutoDeleteMode() ? 1L: 0L);
        // deleteTime is bound unchanged as a long, so the INTEGER column holds exactly the field's
        // value.
        stmt.bindLong(8, entity.getDeleteTime());
 
        String background = entity.getBackground();
        if (background != null) {
            stmt.bindString(9, background);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RXUserSetting entity) {
        // Same binding steps as the DatabaseStatement overload, here for Android's
        // SQLiteStatement. The two overloads must stay identical, or rows would differ depending
        // on which path the base class takes.
        stmt.clearBindings();
 
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(1, username);
        }
        stmt.bindLong(2, entity.getNewMsgNotification() ? 1L: 0L);
        stmt.bindLong(3, entity.getStickyTop() ? 1L: 0L);
        stmt.bindLong(4, entity.getOnScreenName() ? 1L: 0L);
 
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(5, updateTime);
        }
        stmt.bindLong(6, entity.getAnonymousMode() ? 1L: 0L);
        stmt.bindLong(7, entity.getBurnAutoDeleteMode() ? 1L: 0L);
        stmt.bindLong(8, entity.getDeleteTime());
 
        String background = entity.getBackground();
        if (background != null) {
            stmt.bindString(9, background);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the username column at offset + 0. The offset lets this entity's columns
        // start partway through a wider cursor; for example, with offset 3 the key comes from
        // cursor column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public RXUserSetting readEntity(Cursor cursor, int offset) {
        // Any nonzero stored value becomes true, so a STICKY_TOP value of 2 reads as stickyTop
        // true. The NOT NULL integer columns are read without a null check, while the three TEXT
        // columns are checked and turned into null.
        RXUserSetting entity = new RXUserSetting( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // username
            cursor.getShort(offset + 1) != 0, // newMsgNotification
            cursor.getShort(offset + 2) != 0, // stickyTop
            cursor.getShort(offset + 3) != 0, // onScreenName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // updateTime
            cursor.getShort(offset + 5) != 0, // anonymousMode
            cursor.getShort(offset + 6) != 0, // burnAutoDeleteMode
            cursor.getLong(offset + 7), // deleteTime
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // background
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, RXUserSetting entity, int offset) {
        // Refreshes an existing object in place through the setters. It uses the same offsets as
        // the constructor-based readEntity, so the two must change together.
        entity.setUsername(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setNewMsgNotification(cursor.getShort(offset + 1) != 0);
        entity.setStickyTop(cursor.getShort(offset + 2) != 0);
        entity.setOnScreenName(cursor.getShort(offset + 3) != 0);
        entity.setUpdateTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAnonymousMode(cursor.getShort(offset + 5) != 0);
        entity.setBurnAutoDeleteMode(cursor.getShort(offset + 6) != 0);
        entity.setDeleteTime(cursor.getLong(offset + 7));
        entity.setBackground(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(RXUserSetting entity, long rowId) {
        // The insert's rowId is ignored because the key is the username the entity already
        // carries. The key therefore stays the same after insert.
        return entity.getUsername();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(RXUserSetting entity) {
        // A null entity yields a null key.
        if(entity != null) {
            return entity.getUsername();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(RXUserSetting entity) {
        // An entity counts as keyed only when its username is non-null.
        return entity.getUsername() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class update existing rows, matched by the username key.
        return true;
    }
    
}
