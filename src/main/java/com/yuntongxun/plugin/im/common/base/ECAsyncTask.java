/*
 * Base for background tasks whose parameters, progress and result are untyped Objects, keeping the
 * starting context for subclasses.
 */
package com.yuntongxun.plugin.im.common.base;

import android.content.Context;
import android.os.AsyncTask;

/**
 * A background task bound to the context that started it.
 */
public abstract class ECAsyncTask extends AsyncTask<Object, Object, Object> {
    protected final Context mContext;

    public ECAsyncTask(Context context) {
        mContext = context;
    }
}
