/*
 * Registers a result listener with FyLocation, then configures it with the application, the
 * SDK.GAODE backend and options built from the interval, and initialises it.
 */
package com.dramevik.c_location_service.init

import android.app.Application
import android.util.Log

import com.dramevik.c_location_service.constant.CommonConstant
import com.dramevik.c_location_service.location.FYLocationManager
import com.dramevik.hylocaiiton.FyLocation
import com.dramevik.hylocaiiton.bean.FyLocationBean
import com.dramevik.hylocaiiton.sdk.SDK

object LocationInitTask {
    fun init(app: Application, interval: Int) {
        // The listener is registered before init(), so it is already in place when initialisation
        // runs. It logs each result only when logDebug is on.
        FyLocation.getInstance().registerLocationListener { bean: FyLocationBean? ->
            if (CommonConstant.logDebug) {
                Log.e("FyLocation", bean.toString())
            }
            if (bean?.errorCode != null) {

            }
        }
        // init() comes last in the chain, after the app, SDK and options are set.
        FyLocation.getInstance().setApp(app).setSdk(SDK.GAODE).setOption(FYLocationManager.createLocationOptions(interval)).init()
    }

}
