/*
 * Periodically triggers upload of stored location rows. A Timer task runs first after
 * INTERVAL_UPLOAD_LOCATION plus five seconds, then every interval, and when a token is present it
 * posts a message to a main-looper Handler. The handler then calls updateDbDataToServer(false) on
 * the main thread. An AtomicBoolean keeps task runs from overlapping, but it is reset right after
 * the message is sent, so it covers only the send, not the upload.
 */
package com.dramevik.c_location_service.task

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Log

import com.dramevik.c_location_service.constant.CommonConstant
import com.dramevik.c_location_service.utils.LocDBUtils

import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.atomic.AtomicBoolean

class UploadTaskManager private constructor() {

    companion object {
        private val TAG = "UploadTaskManager"

        private var uploadDataTimer: Timer? = null

        var INTERVAL_UPLOAD_LOCATION = 60 * 1000.toLong()

        /**
         * Every message, whatever its what value, triggers the same call, and the upload starts on
         * the main thread rather than on the Timer thread.
         */
        var mHandler: Handler = @SuppressLint("HandlerLeak")
        object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                Log.e(TAG, "scheduleUploadDataTaskRun receive handler msg")
                LocDBUtils.getInstance().updateDbDataToServer(false)
            }
        }

        internal val atomicBoolean = AtomicBoolean(false)

        fun scheduleUploadDataTask() {
            try {
                Log.e(TAG, "scheduleUploadDataTask start")
                // Cancelling first means only the newest timer keeps posting messages.
                if (uploadDataTimer != null) {
                    uploadDataTimer!!.cancel()
                }
                val timer = Timer("scheduleUploadDataTask")
                // With the default 60 000 ms interval, the first run happens at 65 000 ms and
                // later runs follow every 60 000 ms.
                timer.schedule(getUploadTask(), INTERVAL_UPLOAD_LOCATION + 5000, INTERVAL_UPLOAD_LOCATION)
                uploadDataTimer = timer
            } catch (e: Throwable) {

            }
        }

        private fun getUploadTask() = object : TimerTask() {
            override fun run() {
                // Only a run that flips the flag from false to true proceeds; a run that finds it
                // already true logs and gives up this tick.
                if (atomicBoolean.compareAndSet(false, true)) {
                    try {
                        if (!TextUtils.isEmpty(CommonConstant.token)) {
                            Log.e(TAG, "scheduleUploadDataTaskRun send handler msg")
                            mHandler.sendEmptyMessage(1)

                        }
                    } catch (e: Exception) {
                        Log.e(TAG, "scheduleUploadDataTaskException e=${e.message}")
                    } finally {
                        // Resetting in finally keeps an exception from leaving the flag at true,
                        // which would block every later run.
                        atomicBoolean.set(false)
                    }
                } else {
                    Log.e(TAG, "scheduleUploadDataTaskException give up")
                }

            }
        }
    }

}
