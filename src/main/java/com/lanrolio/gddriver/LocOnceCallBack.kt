/*
 * Implements FYLocationManager.RequestLocationCallBack, which delivers a nullable FyLocationBean
 * when a location request succeeds, or a separate call when permission is missing.
 */
package com.lanrolio.gddriver

import com.dramevik.c_location_service.location.FYLocationManager
import com.dramevik.hylocaiiton.bean.FyLocationBean

class LocOnceCallBack: FYLocationManager.RequestLocationCallBack {
    override fun requestSucc(locationBean: FyLocationBean?) {
        TODO("Not yet implemented")
    }

    override fun noPermission() {
        TODO("Not yet implemented")
    }

}
