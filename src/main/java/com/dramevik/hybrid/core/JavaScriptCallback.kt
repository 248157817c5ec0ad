/*
 * Receives the result a NativeMethod produces in onApply; data may be null.
 */
package com.dramevik.hybrid.core

interface JavaScriptCallback {
    fun callback(data: String?)
}
