// Stand-in for Tencent Mars xlog's log front end (com.tencent.mars.xlog), written from the
// project's callers; not the library's code.
package com.tencent.mars.xlog;

/**
 * Formats a message (String.format only when arguments are given) and hands it to the installed
 * LogImp, or straight to android.util.Log before one is installed.
 */
public class Log {
    private static LogImp logImp;

    public static void setLogImp(LogImp imp) {
        logImp = imp;
    }

    /**
     * This only drops the installed LogImp, so later messages go to android.util.Log, whereas Mars
     * xlog's appenderClose closes the installed implementation's appender.
     */
    public static void appenderClose() {
        logImp = null;
    }

    public static void v(String tag, String format, Object... args) {
        log(android.util.Log.VERBOSE, tag, format(format, args));
    }

    public static void d(String tag, String format, Object... args) {
        log(android.util.Log.DEBUG, tag, format(format, args));
    }

    public static void i(String tag, String format, Object... args) {
        log(android.util.Log.INFO, tag, format(format, args));
    }

    public static void w(String tag, String format, Object... args) {
        log(android.util.Log.WARN, tag, format(format, args));
    }

    public static void e(String tag, String format, Object... args) {
        log(android.util.Log.ERROR, tag, format(format, args));
    }

    public static void printErrStackTrace(String tag, Throwable tr, String format, Object... args) {
        log(android.util.Log.ERROR, tag, format(format, args) + "\n" + android.util.Log.getStackTraceString(tr));
    }

    private static String format(String format, Object... args) {
        if (format == null) {
            return "";
        }
        return args != null && args.length > 0 ? String.format(format, args) : format;
    }

    private static void log(int priority, String tag, String message) {
        LogImp imp = logImp;
        if (imp != null) {
            imp.log(priority, tag, message);
        } else {
            android.util.Log.println(priority, tag, message);
        }
    }

    /** Where formatted messages go; priorities are android.util.Log's. */
    public interface LogImp {
        void log(int priority, String tag, String message);
    }
}
