package io.foryou.t_collection.util;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class TraceUtil {

    /**
     * The logging classes themselves, skipped when looking for the caller.
     */
    private static final Set<String> LOG_CLASSES = new HashSet<>(Arrays.asList(
            TraceUtil.class.getName(),
            "io.foryou.t_collection.xlog.FYLog",
            "io.foryou.t_collection.xlog.XLogImpl",
            "io.foryou.t_collection.LogManager",
            "io.foryou.t_collection.LogManagerKt",
            Thread.class.getName(),
            "dalvik.system.VMStack"));

    /**
     * The stack frame of the code that called the logger; null when there is none.
     */
    public static StackTraceElement getPreClassAndMethod() {
        for (StackTraceElement element : Thread.currentThread().getStackTrace()) {
            if (!LOG_CLASSES.contains(element.getClassName())) {
                return element;
            }
        }
        return null;
    }
}
