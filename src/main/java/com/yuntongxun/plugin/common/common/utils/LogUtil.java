/*
 * Routes the app's logging through the Mars xlog library. The static block loads its native
 * libraries, and setDebugMode opens an asynchronous file appender whose name prefix is the user id
 * plus a sub-process suffix. The level-named methods forward to the xlog Log facade, so
 * setDebugMode must run before log calls reach files, and close ends the appender. Tags default to
 * the shared TAG, and getLogUtilsTag builds per-class tags from it.
 */
package com.yuntongxun.plugin.common.common.utils;

import android.os.Process;
import android.text.TextUtils;

import com.tencent.mars.xlog.Xlog;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.SDKCoreHelper;
import com.yuntongxun.plugin.common.common.BackwardSupportUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class LogUtil {
    public static final String TAG = "RongXin";


    /**
     * Loads both native libraries, in this order, once when the class is first touched, before any
     * Xlog call can run.
     */
    static
    {
        System.loadLibrary("stlport_shared");
        System.loadLibrary("marsxlog");
    }

    public static void setDebugMode(boolean debug) {
        String sdcard = FileAccessor.APPS_ROOT_DIR + "/log";
        // Falls back to the app root directory when the context has no files directory, and
        // otherwise uses an xlog folder under it; only the external log folder is created below,
        // not this one.
        String app_log_path = SDKCoreHelper.getContext().getFilesDir() == null ?
                FileAccessor.APPS_ROOT_DIR :
                (SDKCoreHelper.getContext().getFilesDir() + "/xlog");

        File logDirFile = new File(sdcard);
        if (!logDirFile.exists()) {
            logDirFile.mkdirs();
        }

        // The user id (null becomes empty through nullAsNil) followed by the bracketed process
        // suffix, so sub-processes get distinct prefixes; e.g. user 1001 in process ":push" gives
        // "1001[push]".
        String processAndUser = BackwardSupportUtil.nullAsNil(AppMgr.getUserId()) + getProcessName();
        if (debug)
        {
            // Debug mode logs from DEBUG upwards and echoes to the console, while the else branch
            // starts at INFO with console output off; both use async mode and an empty last
            // argument.
            Xlog.appenderOpen(Xlog.LEVEL_DEBUG, Xlog.AppednerModeAsync, app_log_path, sdcard, processAndUser, "");
            Xlog.setConsoleLogOpen(true);
        }
        else
        {
            Xlog.appenderOpen(Xlog.LEVEL_INFO, Xlog.AppednerModeAsync, app_log_path, sdcard, processAndUser, "");
            Xlog.setConsoleLogOpen(false);
        }
        // Installs the Xlog implementation behind the facade only after the appender is open, so
        // the forwarding methods below write through it.
        com.tencent.mars.xlog.Log.setLogImp(new com.tencent.mars.xlog.Xlog());
    }


    /**
     * Returns the sub-process suffix (the part after ':') in brackets, or an empty string.
     */
    public static String getProcessName() {

        BufferedReader reader = null;
        try {
            // cmdline holds the process name padded with NUL characters, and trim strips them
            // because it removes every char up to the space character at both ends.
            reader = new BufferedReader(new FileReader("/proc/" + Process.myPid() + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }

            // E.g. "com.app:push" splits into two parts and yields "[push]", while the main
            // process "com.app" gives one part and "". Any read failure also ends in "".
            String[] strings = processName.split(":");

            if (strings.length != 2) {
                return "";
            }
            return "[" +strings[1]+"]";
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return "";
    }


    public static void close()
    {
        com.tencent.mars.xlog.Log.appenderClose();
    }

    public static void v(String msg) {
        v(TAG, msg);
    }

    public static void v(String tag, String msg) {
        // The cast passes a null array as the varargs parameter instead of a one-element array
        // holding null; the other two-argument overloads do the same.
        v(tag, msg, (Object[]) null);
    }

    public static void v(String tag, String msg, Object... args) {
        com.tencent.mars.xlog.Log.v(tag, msg, args);
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        d(tag, msg, (Object[]) null);
    }

    public static void d(String tag, String msg, Object... args) {
        com.tencent.mars.xlog.Log.d(tag, msg, args);
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        i(tag, msg, (Object[]) null);
    }

    public static void i(String tag, String msg, Object... args) {
        com.tencent.mars.xlog.Log.i(tag, msg, args);
    }

    public static void w(String msg) {
        w(TAG, msg);
    }

    public static void w(String tag, String msg) {
        w(tag, msg, (Object[]) null);
    }

    public static void w(String tag, String msg, Object... args) {
        com.tencent.mars.xlog.Log.w(tag, msg, args);
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        e(tag, msg, (Object[]) null);
    }

    public static void e(String tag, String msg, Object... args) {
        com.tencent.mars.xlog.Log.e(tag, msg, args);
    }

    public static void printErrStackTrace(String tag, Throwable tr, String format, Object... args) {
        com.tencent.mars.xlog.Log.printErrStackTrace(tag, tr, format, args);
    }


    /**
     * E.g. a class named Foo yields "RongXin.Foo".
     */
    public static String getLogUtilsTag(Class<? extends Object> c) {
        return TAG + "." + c.getSimpleName();
    }


}
