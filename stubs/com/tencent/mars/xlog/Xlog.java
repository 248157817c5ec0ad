// Stand-in for Tencent mars xlog (not served here). It writes plain text lines, one a log call
// (time, level, tag, file, method, line, pid, tid, message), to <log dir>/<prefix>_<yyyyMMdd>.xlog
// as appenderOpen set up; the real one compresses and encrypts with the public key it is given,
// which this stand-in ignores. It honours the level, the append mode and flush/close.
package com.tencent.mars.xlog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Xlog {

    public static final int LEVEL_VERBOSE = 0;
    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_INFO = 2;
    public static final int LEVEL_WARNING = 3;
    public static final int LEVEL_ERROR = 4;
    public static final int LEVEL_FATAL = 5;

    public static final int AppednerModeAsync = 0;
    public static final int AppednerModeSync = 1;

    private static final String[] LEVELS = {"V", "D", "I", "W", "E", "F"};

    private static int level = LEVEL_DEBUG;
    private static int mode = AppednerModeAsync;
    private static String logDir;
    private static String prefix;
    /**
     * Async lines wait here until a flush or close and are lost if the process dies, whereas mars
     * xlog keeps them in an mmap cache.
     */
    private static final StringBuilder buffer = new StringBuilder();

    /**
     * cacheDir and cacheDays go unused here, while mars xlog keeps its cache files in cacheDir.
     */
    public static synchronized void appenderOpen(int level, int mode, String cacheDir, String logDir,
                                                 String namePrefix, int cacheDays, String pubKey) {
        Xlog.level = level;
        Xlog.mode = mode;
        Xlog.logDir = logDir;
        Xlog.prefix = namePrefix;
        new File(logDir).mkdirs();
    }

    /** Today's file of the open appender. */
    private static synchronized File currentFile() {
        return new File(logDir, prefix + "_" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + ".xlog");
    }

    public static synchronized void logWrite3(int logType, int level, String tag, String fileName, String funcName,
                                              int line, int pid, long tid, String log) {
        if (logDir == null || level < Xlog.level) {
            return;
        }
        buffer.append(String.format(Locale.US, "[%s][%s][%s][%s, %s, %d][%d, %d] %s%n",
                LEVELS[Math.min(level, LEVEL_FATAL)], new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date()),
                tag, fileName, funcName, line, pid, tid, log));
        if (mode == AppednerModeSync) {
            appenderFlush(true);
        }
    }

    public static synchronized void appenderFlush(boolean isSync) {
        if (logDir == null || buffer.length() == 0) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(currentFile(), true)) {
            out.write(buffer.toString().getBytes(StandardCharsets.UTF_8));
            buffer.setLength(0);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static synchronized void appenderClose() {
        appenderFlush(true);
        logDir = null;
    }

    /**
     * Empty here, whereas mars xlog also echoes each line to the console when this is true.
     */
    public static void setConsoleLogOpen(boolean isOpen) {
    }

    public static void setErrLogOpen(boolean isOpen) {
    }

    public static synchronized void setLogLevel(int logLevel) {
        level = logLevel;
    }

    public static synchronized int getLogLevel() {
        return level;
    }

    public static synchronized void setAppenderMode(int appenderMode) {
        mode = appenderMode;
    }

    /**
     * Empty here, so one day's file keeps growing, whereas mars xlog starts a new file past this
     * size.
     */
    public static void setMaxFileSize(long maxByte) {
    }

    public static void setMaxAliveTime(long maxAliveTime) {
    }
}
