package io.foryou.t_collection.xlog;

/**
 * 日志类型
 */
public class LogType {
    /**
     * 普通日志
     */
    public static final int NORMAL = 0;
    /**
     * 监控日志
     */
    public static final int MONITOR = 1;
}
