/*
 * Adds leveled logging extensions to LogManager. Each one builds a TypeMessage from the current
 * thread name, a page tag, a method tag, the text and a numeric level, then hands it to FYLog. The
 * levels are v=0, d=1, i=2, w=3 and e=4. Overloads taking a tag and method name use them as given.
 * Single-argument overloads find the caller through TraceUtil and fall back to "traceError".
 */
@file:JvmName("LogManagerKt")

package io.foryou.t_collection

import io.foryou.t_collection.message.TypeMessage
import io.foryou.t_collection.util.TraceUtil
import io.foryou.t_collection.xlog.FYLog

/**
 * 避免每个日志打印都进行栈信息解析
 */
fun LogManager.d(tag: String, methodName: String, info: String) {
    // funcTag records the name of the calling thread, read at the moment of the call.
    FYLog.logMessage(
        TypeMessage.Builder()
            .funcTag(Thread.currentThread().name)
            .pageTag(tag)
            .methodTag(methodName)
            .info(info)
            .logLevel(1)
            .build()
    )
}

/**
 * 避免每个日志打印都进行栈信息解析
 */
fun LogManager.i(tag: String, methodName: String, info: String) {
    // Level 2, one above d.
    FYLog.logMessage(
        TypeMessage.Builder()
            .funcTag(Thread.currentThread().name)
            .pageTag(tag)
            .methodTag(methodName)
            .info(info)
            .logLevel(2)
            .build()
    )
}

/**
 * 避免每个日志打印都进行栈信息解析
 */
fun LogManager.e(tag: String, methodName: String, info: String) {
    FYLog.logMessage(
        TypeMessage.Builder()
            .funcTag(Thread.currentThread().name)
            .pageTag(tag)
            .methodTag(methodName)
            .info(info)
            .logLevel(4)
            .build()
    )
}

/**
 * Level 0, the lowest of the five levels used here.
 */
fun LogManager.v(tag: String, methodName: String, info: String) {
    FYLog.logMessage(
        TypeMessage.Builder()
            .funcTag(Thread.currentThread().name)
            .pageTag(tag)
            .methodTag(methodName)
            .info(info)
            .logLevel(0)
            .build()
    )
}

/**
 * Level 3, between i and e.
 */
fun LogManager.w(tag: String, methodName: String, info: String) {
    FYLog.logMessage(
        TypeMessage.Builder()
            .funcTag(Thread.currentThread().name)
            .pageTag(tag)
            .methodTag(methodName)
            .info(info)
            .logLevel(3)
            .build()
    )
}


fun LogManager.d(info: String) {
    // Looks up the caller on every call, a cost the explicit-tag overloads avoid. A null result
    // tags both the page and the method as "traceError".
    val traceInfo = TraceUtil.getPreClassAndMethod()
    FYLog.logMessage(
        TypeMessage.Builder()
            .funcTag(Thread.currentThread().name)
            .pageTag(traceInfo?.className ?: "traceError")
            .methodTag(traceInfo?.methodName ?: "traceError")
            .info(info)
            .logLevel(1)
            .build()
    )
}

fun LogManager.i(info: String) {
    // Same caller lookup as d(info), logged at level 2.
    val traceInfo = TraceUtil.getPreClassAndMethod()
    FYLog.logMessage(
        TypeMessage.Builder()
            .funcTag(Thread.currentThread().name)
            .pageTag(traceInfo?.className ?: "traceError")
            .methodTag(traceInfo?.methodName ?: "traceError")
            .info(info)
            .logLevel(2)
            .build()
    )
}

fun LogManager.e(info: String) {
    // Same caller lookup, logged at level 4, the highest used here.
    val traceInfo = TraceUtil.getPreClassAndMethod()
    FYLog.logMessage(
        TypeMessage.Builder()
            .funcTag(Thread.currentThread().name)
            .pageTag(traceInfo?.className ?: "traceError")
            .methodTag(traceInfo?.methodName ?: "traceError")
            .info(info)
            .logLevel(4)
            .build()
    )
}

fun LogManager.v(info: String) {
    // Same caller lookup, logged at level 0.
    val traceInfo = TraceUtil.getPreClassAndMethod()
    FYLog.logMessage(
        TypeMessage.Builder()
            .funcTag(Thread.currentThread().name)
            .pageTag(traceInfo?.className ?: "traceError")
            .methodTag(traceInfo?.methodName ?: "traceError")
            .info(info)
            .logLevel(0)
            .build()
    )
}

fun LogManager.w(info: String) {
    // Same caller lookup, logged at level 3.
    val traceInfo = TraceUtil.getPreClassAndMethod()
    FYLog.logMessage(
        TypeMessage.Builder()
            .funcTag(Thread.currentThread().name)
            .pageTag(traceInfo?.className ?: "traceError")
            .methodTag(traceInfo?.methodName ?: "traceError")
            .info(info)
            .logLevel(3)
            .build()
    )
}
