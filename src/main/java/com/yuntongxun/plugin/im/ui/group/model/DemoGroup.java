/*
 * A plain holder filled from the current row of a group cursor and read through its getters.
 */
package com.yuntongxun.plugin.im.ui.group.model;

import android.database.Cursor;

import com.yuntongxun.plugin.im.dao.bean.ECGroupDao;

import java.io.Serializable;

/**
 * One row of the group list, read from the ECGROUP columns that DBECGroupTools' group cursors
 * select; serializable so a picked group can travel in a result intent.
 */
public class DemoGroup implements Serializable {

    private String groupId;
    private String name;
    private boolean join;

    public String getGroupId() {
        return groupId;
    }

    public String getName() {
        return name;
    }

    public boolean isJoin() {
        return join;
    }

    /**
     * Reads the cursor's current row by column name, so column order does not matter, but all
     * three columns must be in the cursor's projection.
     */
    public void setCursor(Cursor cursor) {
        groupId = cursor.getString(cursor.getColumnIndex(ECGroupDao.Properties.GroupId.columnName));
        name = cursor.getString(cursor.getColumnIndex(ECGroupDao.Properties.Name.columnName));
        // Joined is stored as an integer; only 1 counts as joined, and any other value as not.
        join = cursor.getInt(cursor.getColumnIndex(ECGroupDao.Properties.Joined.columnName)) == 1;
    }
}
