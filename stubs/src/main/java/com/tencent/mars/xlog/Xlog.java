// Stand-in for Tencent Mars xlog's file appender (com.tencent.mars.xlog), written from the
// project's callers; not the library's code. It writes no file: messages go to android.util.Log.
package com.tencent.mars.xlog;

/**
 * Passes on messages at or above the level given to appenderOpen to android.util.Log, which here
 * stands for both the log file and the console, so the console switch changes nothing.
 */
public class Xlog implements Log.LogImp {
    public static final int LEVEL_DEBUG = android.util.Log.DEBUG;
    public static final int LEVEL_INFO = android.util.Log.INFO;
    public static final int AppednerModeAsync = 0;

    private static int level = android.util.Log.VERBOSE;

    /**
     * Only the level is kept; Mars xlog uses the other arguments to write its log file.
     */
    public static void appenderOpen(int level, int mode, String cacheDir, String logDir, String namePrefix,
                                    String pubKey) {
        Xlog.level = level;
    }

    public static void setConsoleLogOpen(boolean open) {
    }

    @Override
    public void log(int priority, String tag, String message) {
        if (priority >= level) {
            android.util.Log.println(priority, tag, message);
        }
    }
}
