/*
 * Turns each LogInterface call into a single Xlog.logWrite3 call, choosing the Xlog level constant
 * that matches the method, from LEVEL_VERBOSE for logV to LEVEL_FATAL for logF. All other
 * arguments, including logType and the caller location, pass through unchanged. Nothing is
 * filtered, formatted or buffered here, so level checks and file output are left to Xlog as
 * configured by FYLog.open().
 */
package io.foryou.t_collection.xlog;

import com.tencent.mars.xlog.Xlog;

public class XLogImpl implements LogInterface {
	@Override
	public void logV(int logType, String tag, String className, String methodName, int line, int pid, long tid,
			String logContent) {
		Xlog.logWrite3(logType, Xlog.LEVEL_VERBOSE, tag, className, methodName, line, pid, tid, logContent);
	}

	@Override
	public void logD(int logType, String tag, String className, String methodName, int line, int pid, long tid,
			String logContent) {
		Xlog.logWrite3(logType, Xlog.LEVEL_DEBUG, tag, className, methodName, line, pid, tid, logContent);
	}

	@Override
	public void logI(int logType, String tag, String className, String methodName, int line, int pid, long tid,
			String logContent) {
		Xlog.logWrite3(logType, Xlog.LEVEL_INFO, tag, className, methodName, line, pid, tid, logContent);
	}

	@Override
	public void logW(int logType, String tag, String className, String methodName, int line, int pid, long tid,
			String logContent) {
		Xlog.logWrite3(logType, Xlog.LEVEL_WARNING, tag, className, methodName, line, pid, tid, logContent);
	}

	@Override
	public void logE(int logType, String tag, String className, String methodName, int line, int pid, long tid,
			String logContent) {
		Xlog.logWrite3(logType, Xlog.LEVEL_ERROR, tag, className, methodName, line, pid, tid, logContent);
	}

	@Override
	public void logF(int logType, String tag, String className, String methodName, int line, int pid, long tid,
			String logContent) {
		Xlog.logWrite3(logType, Xlog.LEVEL_FATAL, tag, className, methodName, line, pid, tid, logContent);
	}
}
