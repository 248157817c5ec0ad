/*
 * Relays the Uri of an image returned by the system to the given ValueCallback, wrapped as a
 * one-element array.
 */
package com.dramevik.hybrid.core

import android.net.Uri
import android.webkit.ValueCallback

import com.dramevik.image.entity.PickerImage
import com.dramevik.image.listener.OnSystemResultListener

/**
 * 相机拍照结果
 */
internal class CameraResultListener(private val filePathCallback: ValueCallback<Array<Uri>>?) :
    OnSystemResultListener {
    override fun onSystemResult(image: PickerImage) {
        // With a null callback the result is dropped silently.
        filePathCallback?.onReceiveValue(arrayOf(image.uri))
    }
}
