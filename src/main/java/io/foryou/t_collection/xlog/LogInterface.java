/*
 * Declares one write method per severity, verbose through fatal, each taking log type, tag, class,
 * method, line, process id, thread id and text; FYLog sends all its file records through one
 * instance of this type.
 */
package io.foryou.t_collection.xlog;

public interface LogInterface {
	public void logV(int logType, String tag, String className, String methodName, int line, int pid, long tid, String logContent);
	public void logD(int logType, String tag, String className, String methodName, int line, int pid, long tid, String logContent);
	public void logI(int logType, String tag, String className, String methodName, int line, int pid, long tid, String logContent);
	public void logW(int logType, String tag, String className, String methodName, int line, int pid, long tid, String logContent);
	public void logE(int logType, String tag, String className, String methodName, int line, int pid, long tid, String logContent);
	public void logF(int logType, String tag, String className, String methodName, int line, int pid, long tid, String logContent);
}
