/*
 * Sends app log records to two places: Mars Xlog files, through the static LogInterface instance,
 * and the Logger library, whose single adapter decides whether anything reaches Logcat. open()
 * reads the path, keep time, Logcat flag and Context from FYLogConfig, installs the adapter, opens
 * the async appender and only then sets initialized. Before that, every Xlog write returns
 * silently, while the short public level methods still forward to Logger. Caller file, method and
 * line come from TraceUtil stack frames, unless the caller passes them in or a TypeMessage carries
 * them.
 */
package io.foryou.t_collection.xlog;

import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.util.Log;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.LogAdapter;
import com.orhanobut.logger.Logger;
import com.tencent.mars.xlog.Xlog;

import io.foryou.t_collection.configuration.FYLogConfig;
import io.foryou.t_collection.logger_format_strategy.NoBorderPrettyFormatStrategy;
import io.foryou.t_collection.message.TypeMessage;
import io.foryou.t_collection.util.TraceUtil;

@SuppressWarnings("unused")
public class FYLog {
    /**
     * Serves as the Logger strategy tag, and as the business tag fmlTag falls back to when no
     * caller frame is found.
     */
    private static final String TAG = "FYLog";
    /**
     * Handed unchanged to Xlog.appenderOpen as its final key argument; nothing else in this class
     * reads it.
     */
    private static final String PUB_KEY = "0e960b857a62ea86720c6be33ed7740d2b6e36cc3ba790adf6941ab8f8e815f141041b2efc3aaf3729b21479acb2d722974a96466091f16d70c5a54aa48b67b8";
    /**
     * Every record this class writes to Xlog goes through this one instance, while level and
     * appender settings call Xlog directly.
     */
    private static LogInterface xlogImp = new XLogImpl();

    /**
     * Set to true only by open(); every write path into xlogImp checks it first and returns
     * without writing while it is false.
     */
    private static boolean initialized = false;

    /**
     * Private so the class is used only through its static methods.
     */
    private FYLog() {
    }

    /**
     * Needs FYLogConfig to hold KEY_CACHE_PATH and KEY_CONTEXT first; String.valueOf turns a
     * missing path into the text "null", and getProcessName casts the stored Context.
     */
    public static void open() {
        String logPath = String.valueOf(FYLogConfig.INSTANCE.getConfig().get(FYLogConfig.CONFIG_KEY.KEY_CACHE_PATH));
        String cachePath = logPath;
        Object logKeepTimeObj = FYLogConfig.INSTANCE.getConfig().get(FYLogConfig.CONFIG_KEY.KEY_LOG_KEEP_TIME);
        // A missing entry falls back to 7; a present entry must be an Integer, or the cast throws
        // ClassCastException.
        int logKeepTime = logKeepTimeObj != null ? (int) logKeepTimeObj : 7;
        Object logcatOpenObj = FYLogConfig.INSTANCE.getConfig().get(FYLogConfig.CONFIG_KEY.KEY_LOGCAT_OPEN);
        // A missing entry means Logcat stays off; a present entry must be a Boolean, or the cast
        // throws.
        boolean logCatOpen = logcatOpenObj != null ? (boolean) logcatOpenObj : false;


        Xlog.setConsoleLogOpen(false);
        Xlog.setLogLevel(Xlog.LEVEL_DEBUG);
        // Installs the Logger adapter before the appender opens; Xlog's own console output stays
        // off either way.
        setConsoleLogOpen(logCatOpen);
        // Opens an async appender at debug level with the configured path as both cache and log
        // directory; files are prefixed "fy_" plus the process name, e.g. fy_com.app:push for a
        // process named com.app:push, and logKeepTime is the keep-days argument.
        Xlog.appenderOpen(Xlog.LEVEL_DEBUG, Xlog.AppednerModeAsync, cachePath, logPath, "fy_" + getProcessName(), logKeepTime, PUB_KEY);
        // Set last, so no write reaches Xlog before appenderOpen has run.
        initialized = true;
    }

    private static String getProcessName() {
        // The entry under KEY_CONTEXT must be a Context, or the cast throws ClassCastException.
        return FyLogProcessGetter.getCurrentProcessName((Context) FYLogConfig.INSTANCE.getConfig().get(FYLogConfig.CONFIG_KEY.KEY_CONTEXT));
    }

    public static void flush() {
        // Passes true, asking Xlog to flush buffered records synchronously before returning.
        Xlog.appenderFlush(true);
    }

    public static void close() {
        Xlog.appenderClose();
    }

    /**
     * 获取当前日志级别
     */
    public static int getLogLevel() {
        return Xlog.getLogLevel();
    }

    /**
     * 设置当前日志级别
     *
     * @param logLevel 日志级别
     */
    public static void setLogLevel(int logLevel) {
        // Takes an Xlog level constant; open() itself sets LEVEL_DEBUG, so a different level
        // sticks only if set after open().
        Xlog.setLogLevel(logLevel);
    }

    /**
     * 是否开启Console Log。
     * XLog自身的Console输出始终关闭，由Logger的LogAdapter决定是否输出到Logcat
     */
    public static void setConsoleLogOpen(boolean openLogcat) {
        // Copied into a final local so the anonymous adapter below can capture it.
        final boolean finalLogcatOpen = openLogcat;
        LogAdapter adapter;
        Xlog.setConsoleLogOpen(false);
        NoBorderPrettyFormatStrategy formatStrategy = NoBorderPrettyFormatStrategy.newBuilder()
                .showThreadInfo(false)
                .methodCount(2)
                .methodOffset(7)
                .tag(TAG)
                .hasBorderTagList("flutter_networking", "NetWork")
                .build();
        // isLoggable ignores priority and tag, so this one flag turns all Logger output on or off
        // at once; changing it later requires another call that replaces the adapter.
        adapter = new AndroidLogAdapter(formatStrategy) {
            @Override
            public boolean isLoggable(int priority, String tag) {
                return finalLogcatOpen;
            }
        };
        // Each call replaces the adapter an earlier call added.
        Logger.clearLogAdapters();
        Logger.addLogAdapter(adapter);
    }


    /**
     * 是否开启错误Log。
     *
     * @param consoleLogOpen 是否开启
     */
    public static void setErrorOpen(boolean consoleLogOpen) {
        Xlog.setErrLogOpen(consoleLogOpen);
    }

    /**
     * 设置日志文件最大尺寸
     *
     * @param maxByte 最大尺寸
     */
    public static void setMaxFileSize(long maxByte) {
        Xlog.setMaxFileSize(maxByte);
    }

    /**
     * 设置日志文件最长存活时间
     *
     * @param maxAliveTime 最长存活时间
     */
    public static void setMaxAliveTime(long maxAliveTime) {
        Xlog.setMaxAliveTime(maxAliveTime);
    }

    /**
     * 设置日志写入文件的方式
     *
     * @param appenderMode 写入模式
     */
    public static void setAppendMode(int appenderMode) {
        Xlog.setAppenderMode(appenderMode);
    }

    /**
     * Passing null as the varargs array leaves args null, so msg is written without String.format
     * and a '%' in it cannot throw; the Logger line runs even when open() was never called.
     */
    public static void v(String bussinessTag, String msg) {
        v(bussinessTag, msg, null);
        Logger.t(bussinessTag).v(msg);
    }

    public static void d(String bussinessTag, String msg) {
        // The private d takes a logType so monitor() can share it; here it is NORMAL.
        d(LogType.NORMAL, bussinessTag, msg, null);
        Logger.t(bussinessTag).d(msg);
    }

    public static void i(String bussinessTag, String msg) {
        i(bussinessTag, msg, null);
        Logger.t(bussinessTag).i(msg);
    }

    public static void w(String bussinessTag, String msg) {
        w(bussinessTag, msg, null);
        Logger.t(bussinessTag).w(msg);
    }

    public static void e(String bussinessTag, String msg) {
        e(bussinessTag, msg, null);
        Logger.t(bussinessTag).e(msg);
    }

    public static void f(String bussinessTag, String msg) {
        f(bussinessTag, msg, null);
        // Logger receives fatal records at error priority.
        Logger.t(bussinessTag).e(msg);
    }

    /**
     * Writes only to the Xlog file, with type MONITOR; nothing goes to Logger, so monitor records
     * never show in Logcat.
     */
    public static void monitor(String bussinessTag, String msg) {
        d(LogType.MONITOR, bussinessTag, msg, null);
    }


    /**
     * The tag is the caller's fully qualified class name from fmlTag, or FYLog when no frame is
     * found; the other one-argument methods below work the same way.
     */
    public static void v(String msg) {
        v(fmlTag(), msg);
    }

    public static void d(String msg) {
        d(fmlTag(), msg);
    }

    public static void i(String msg) {
        i(fmlTag(), msg);
    }

    public static void w(String msg) {
        w(fmlTag(), msg);
    }

    public static void e(String msg) {
        e(fmlTag(), msg);
    }

    public static void f(String msg) {
        f(fmlTag(), msg);
    }


    /**
     * Writes with the location and ids the caller supplies instead of reading the stack; the five
     * methods below do the same at their own levels.
     */
    public static void fatal(int logType, String bussinessTag, String className, String methodName, int line, int pid, long tid, String info) {
        if (!initialized) {
            return;
        }
        xlogImp.logF(logType, bussinessTag, className, methodName, line, pid, tid, info);
    }

    public static void info(int logType, String bussinessTag, String className, String methodName, int line, int pid, long tid, String info) {
        if (!initialized) {
            return;
        }
        xlogImp.logI(logType, bussinessTag, className, methodName, line, pid, tid, info);
    }

    public static void error(int logType, String bussinessTag, String className, String methodName, int line, int pid, long tid, String info) {
        if (!initialized) {
            return;
        }
        xlogImp.logE(logType, bussinessTag, className, methodName, line, pid, tid, info);
    }

    public static void verbose(int logType, String bussinessTag, String className, String methodName, int line, int pid, long tid, String info) {
        if (!initialized) {
            return;
        }
        xlogImp.logV(logType, bussinessTag, className, methodName, line, pid, tid, info);
    }

    public static void debug(int logType, String bussinessTag, String className, String methodName, int line, int pid, long tid, String info) {
        if (!initialized) {
            return;
        }
        xlogImp.logD(logType, bussinessTag, className, methodName, line, pid, tid, info);
    }


    public static void warning(int logType, String bussinessTag, String className, String methodName, int line, int pid, long tid, String info) {
        if (!initialized) {
            return;
        }
        xlogImp.logW(logType, bussinessTag, className, methodName, line, pid, tid, info);

    }

    /**
     * Formats only when args is non-null; the public f passes null, so format is written as is.
     */
    private static void f(String bussinessTag, String format, Object... args) {
        if (!initialized) {
            return;
        }

        String msg = (args != null) ? String.format(format, args) : format;
        // fml() is evaluated three times, once per field, and each call reads the stack again.
        xlogImp.logF(LogType.NORMAL, bussinessTag, fml()[0], fml()[1], Integer.valueOf(fml()[2]), Process.myPid(), Process.myTid(), msg);
    }

    private static void e(String bussinessTag, String msg, Object... args) {
        if (!initialized) {
            return;
        }

        if (args != null) {
            msg = String.format(msg, args);
        }
        // A null message becomes empty text, so Xlog never receives null from this path.
        if (msg == null) {
            msg = "";
        }
        xlogImp.logE(LogType.NORMAL, bussinessTag, fml()[0], fml()[1], Integer.valueOf(fml()[2]), Process.myPid(), Process.myTid(), msg);

    }

    private static void w(String bussinessTag, String msg, Object... args) {
        if (!initialized) {
            return;
        }
        if (args != null) {
            msg = String.format(msg, args);
        }
        if (msg == null) {
            msg = "";
        }
        xlogImp.logW(LogType.NORMAL, bussinessTag, fml()[0], fml()[1], Integer.valueOf(fml()[2]), Process.myPid(), Process.myTid(), msg);
    }

    private static void i(String bussinessTag, String msg, Object... args) {
        if (!initialized) {
            return;
        }
        if (args != null) {
            msg = String.format(msg, args);
        }
        if (msg == null) {
            msg = "";
        }
        xlogImp.logI(LogType.NORMAL, bussinessTag, fml()[0], fml()[1], Integer.valueOf(fml()[2]), Process.myPid(), Process.myTid(), msg);

    }

    /**
     * Shared by d() and monitor(); logType is passed through to Xlog and is the only value that
     * tells the two apart.
     */
    private static void d(int logType, String bussinessTag, String msg, Object... args) {
        if (!initialized) {
            return;
        }

        if (args != null) {
            msg = String.format(msg, args);
        }

        if (msg == null) {
            msg = "";
        }

        // 写日志信息，调用位置(文件、方法、行号)取自TraceUtil.getPreClassAndMethod()
        xlogImp.logD(logType, bussinessTag, fml()[0], fml()[1], Integer.valueOf(fml()[2]), Process.myPid(), Process.myTid(), msg);
    }


    private static void v(String bussinessTag, String msg, Object... args) {
        if (!initialized) {
            return;
        }

        if (args != null) {
            msg = String.format(msg, args);
        }
        if (msg == null) {
            msg = "";
        }

        xlogImp.logV(LogType.NORMAL, bussinessTag, fml()[0], fml()[1], Integer.valueOf(fml()[2]), Process.myPid(), Process.myTid(), msg);
    }

    /**
     * Takes level, tag, location and text from tm instead of stack frames; only pid and tid come
     * from the current process and thread.
     */
    public static void logMessage(TypeMessage tm) {
        if (!initialized) {
            return;
        }
        // 0:V 1:D 2:I 3:W 4:E 其他:F
        switch (tm.getLogLevel()) {
            case 0:
                xlogImp.logV(LogType.NORMAL, tm.getBussinessTag(), tm.getClassTag(), tm.getMethodTag(), tm.getLine(), Process.myPid(), Process.myTid(), tm.getInfo());
                break;
            case 1:
                xlogImp.logD(LogType.NORMAL, tm.getBussinessTag(), tm.getClassTag(), tm.getMethodTag(), tm.getLine(), Process.myPid(), Process.myTid(), tm.getInfo());
                break;
            case 2:
                xlogImp.logI(LogType.NORMAL, tm.getBussinessTag(), tm.getClassTag(), tm.getMethodTag(), tm.getLine(), Process.myPid(), Process.myTid(), tm.getInfo());
                break;
            case 3:
                xlogImp.logW(LogType.NORMAL, tm.getBussinessTag(), tm.getClassTag(), tm.getMethodTag(), tm.getLine(), Process.myPid(), Process.myTid(), tm.getInfo());
                break;
            case 4:
                xlogImp.logE(LogType.NORMAL, tm.getBussinessTag(), tm.getClassTag(), tm.getMethodTag(), tm.getLine(), Process.myPid(), Process.myTid(), tm.getInfo());
                break;
            // Any level outside 0 to 4, e.g. 5 or -1, is written as fatal.
            default:
                xlogImp.logF(LogType.NORMAL, tm.getBussinessTag(), tm.getClassTag(), tm.getMethodTag(), tm.getLine(), Process.myPid(), Process.myTid(), tm.getInfo());
                break;
        }
    }


    /**
     * Appends two spaces and the throwable's stack trace text to the message and writes the result
     * at error level; Log.getStackTraceString gives empty text for a null throwable.
     */
    private static void printErrStackTrace(String bussinessTag, Throwable tr, String format, Object... args) {
        if (!initialized) {
            return;
        }
        if (args != null) {
            format = String.format(format, args);
        }

        if (format == null) {
            format = "";
        }

        format += "  " + Log.getStackTraceString(tr);
        xlogImp.logE(LogType.NORMAL, bussinessTag, fml()[0], fml()[1], Integer.valueOf(fml()[2]), Process.myPid(), Process.myTid(), format);
    }


    /**
     * Built once when the class loads and never changed afterwards.
     */
    private static final String SYS_INFO;

    static {
        StringBuilder systemInfo = new StringBuilder();

        // Each field is written as NAME:[value], separated by spaces, e.g. "VERSION.RELEASE:[x]
        // VERSION.CODENAME:[y]"; the catch keeps class loading from failing, and whatever was
        // appended before a throw is kept.
        try {
            systemInfo.append("VERSION.RELEASE:").append("[").append(Build.VERSION.RELEASE).append("]");
            systemInfo.append(" VERSION.CODENAME:").append("[").append(Build.VERSION.CODENAME).append("]");
            systemInfo.append(" VERSION.INCREMENTAL:").append("[").append(Build.VERSION.INCREMENTAL).append("]");
            systemInfo.append(" BOARD:").append("[").append(Build.BOARD).append("]");
            systemInfo.append(" DEVICE:").append("[").append(Build.DEVICE).append("]");
            systemInfo.append(" DISPLAY:").append("[").append(Build.DISPLAY).append("]");
            systemInfo.append(" FINGERPRINT:").append("[").append(Build.FINGERPRINT).append("]");
            systemInfo.append(" HOST:").append("[").append(Build.HOST).append("]");
            systemInfo.append(" MANUFACTURER:").append("[").append(Build.MANUFACTURER).append("]");
            systemInfo.append(" MODEL:").append("[").append(Build.MODEL).append("]");
            systemInfo.append(" PRODUCT:").append("[").append(Build.PRODUCT).append("]");
            systemInfo.append(" TAGS:").append("[").append(Build.TAGS).append("]");
            systemInfo.append(" TYPE:").append("[").append(Build.TYPE).append("]");
            systemInfo.append(" USER:").append("[").append(Build.USER).append("]");
        } catch (Throwable e) {
            e.printStackTrace();
        }

        SYS_INFO = systemInfo.toString();
    }

    public static String getSysInfo() {
        return SYS_INFO;
    }

    /**
     * Returns the fully qualified class name of the frame TraceUtil picks, e.g. com.app.Main; the
     * one-argument methods use it as their business tag.
     */
    private static String fmlTag() {
        StackTraceElement cm = TraceUtil.getPreClassAndMethod();
        if (cm != null) {
            return cm.getClassName();
        } else {
            return TAG;
        }
    }

    /**
     * Packs file name, method name and line number as text; with no frame the result is {"", "",
     * "-1"}, and callers parse index 2 with Integer.valueOf, giving line -1.
     */
    private static String[] fml() {
        // file name, method, line
        String[] fml = new String[3];

        StackTraceElement cm = TraceUtil.getPreClassAndMethod();
        fml[0] = cm != null ? cm.getFileName() : "";
        fml[1] = cm != null ? cm.getMethodName() : "";
        fml[2] = cm != null ? "" + cm.getLineNumber() : "-1";
        return fml;
    }

}
