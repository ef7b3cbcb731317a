/*
 * Contract through which a module supplies its entity classes and matching DAOs to the shared
 * database session.
 */
package com.yuntongxun.plugin.greendao3.bean;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;

/**
 * The DAOs of one module for one DaoSession. init registers the session listener that builds
 * them; getEntityClass and getSessionDao then list entity classes and DAOs in the same order.
 */
public interface ISession {
    List<Class> getEntityClass();

    List<AbstractDao> getSessionDao();

    void init();
}
