/*
 * Receives the page's reply when NativeMethod.callJs invokes a JS handler.
 */
package com.dramevik.hybrid.core

interface NativeCallback {

    fun callback(data: String)
}
