/*
 * Periodically stores the current location in the local database. scheduleSaveDataTask replaces
 * any running timer with a new one whose task fires after one second and then every
 * INTERVAL_SAVE_LOCATION milliseconds. Each run skips all work while the token is empty; otherwise
 * it calls saveLocPoint and then notifies FyLocationServiceManager with the DO_SAVE_SCHEDULE
 * ordinal. Exceptions are caught and logged inside run, so they do not end the timer thread.
 */
package com.dramevik.c_location_service.task

import android.text.TextUtils
import android.util.Log

import com.dramevik.c_location_service.FyLocationServiceManager
import com.dramevik.c_location_service.bean.LocationCallBackType
import com.dramevik.c_location_service.constant.CommonConstant
import com.dramevik.c_location_service.db.entitys.LocationData
import com.dramevik.c_location_service.location.LocManagerNew
import com.dramevik.c_location_service.utils.LocDBUtils

import java.util.Timer
import java.util.TimerTask

class SaveTaskManager private constructor() {

    companion object {
        private val TAG = "SaveTaskManager"

        private var saveDataTimer: Timer? = null

        /**
         * Period in milliseconds, 30 000 by default; a change only takes effect on the next
         * scheduleSaveDataTask call, because Timer.schedule reads it once.
         */
        var INTERVAL_SAVE_LOCATION = 30 * 1000.toLong()

        fun scheduleSaveDataTask() {
            try {
                Log.e(TAG, "scheduleSaveDataTask start")
                // Cancelling the old timer keeps repeated calls from stacking parallel save loops;
                // a cancelled Timer cannot be reused, so a fresh one is built below.
                if (saveDataTimer != null) {
                    saveDataTimer!!.cancel()
                }
                val timer = Timer("scheduleSaveDataTask")
                timer.schedule(getSaveTask(), 1000, INTERVAL_SAVE_LOCATION)
                saveDataTimer = timer
            } catch (e: Throwable) {
                Log.e(TAG, "scheduleSaveDataTask exception == ${e.message}")
            }
        }

        private fun getSaveTask() = object : TimerTask() {
            override fun run() {
                try {
                    Log.e(TAG, "saveData schedule run")
                    //未登录
                    if (TextUtils.isEmpty(CommonConstant.token)) {
                        Log.e(TAG, "saveData no login")
                        return
                    }
                    //开始保存位置
                    saveLocPoint()
                    // The callback fires even when no location was saved, because saveLocPoint
                    // catches and logs its own failures instead of throwing.
                    FyLocationServiceManager.instanse.callBack(LocationCallBackType.DO_SAVE_SCHEDULE.ordinal)
                } catch (e: Exception) {
                    Log.e(TAG, "saveData scheduleSaveDataTaskException e=${e.message}")
                }
            }
        }

        /** 保存定位点 */
        internal fun saveLocPoint() {
            try {
                Log.e(TAG, "有运单")
                // A null result means nothing is written for this tick; only the log line records
                // it.
                val locationData: LocationData? = LocManagerNew.getInstance().getLocBean(1)
                if (locationData != null) {
                    Log.d(TAG, "do save loc locationData = $locationData")
                    LocDBUtils.getInstance().saveOneData(locationData)
                } else {
                    Log.d(TAG, "do save loc locationData fail")
                }
            } catch (tr: Throwable) {
                Log.e(TAG, "saveLocPoint exception ${tr.message}")
            }

        }
    }


}
