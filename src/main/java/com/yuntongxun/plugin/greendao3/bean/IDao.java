/*
 * Contract for a database module: it creates and drops its own tables, supplies its session
 * registrar, and lists the DAO classes that DaoMaster registers.
 */
package com.yuntongxun.plugin.greendao3.bean;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;

public interface IDao {
    void onCreate( Database db, boolean ifNotExists );

    void onDropTable( Database db, boolean ifExists );

    ISession getSession();

    List<Class<? extends AbstractDao<?, ?>>> getAbsDao();
}
