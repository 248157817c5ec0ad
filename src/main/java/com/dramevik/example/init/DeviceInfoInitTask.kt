/*
 * Makes sure a device-info entry exists in MMKV and then configures FoYoNet with the headers from
 * ApnInit. Each path ends in doRefrence: a stored imei, an empty or missing one, and an exception
 * while reading.
 */
package com.dramevik.example.init

import android.app.Application
import android.util.Log

import com.dramevik.example.util.SpConstants
import com.dramevik.example.util.SpUtils
import com.dramevik.net.FoYoNet
import com.lanrolio.gddriver.entity.DeviceInfoEntity
import com.lanrolio.gddriver.init.ApnInit

object DeviceInfoInitTask {

    fun init(app: Application) {
        try {
            // mmkv!! throws when the MMKV instance is null; that and any decode failure fall into
            // the catch below.
            val deviceInfoEntity = SpUtils.mmkv!!.decodeParcelable(SpConstants.SP_KEY_DEVICE_INFO,
                    DeviceInfoEntity::class.java)
            val deviceId = deviceInfoEntity?.imei
            Log.e("fykc_app_deviceid", "GET_IMEI_START imei current: $deviceId")
            // With a stored imei, the network headers are built now. Otherwise a placeholder
            // device is stored under the device-info key first.
            if (deviceId != null && deviceId.isNotEmpty()) {
                //初始化
                doRefrence(app)
            } else {
                SpUtils.put(SpConstants.SP_KEY_DEVICE_INFO, DeviceInfoEntity("123456", null, null, null, null))
                doRefrence(app)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // This is the same fallback as the empty-imei branch, so an unreadable entry is
            // overwritten with the placeholder entity before the network headers are built.
            SpUtils.put(SpConstants.SP_KEY_DEVICE_INFO, DeviceInfoEntity("123456", null, null, null, null))
            doRefrence(app)
        }
    }

    private fun doRefrence(app: Application) {
        ApnInit.init(app, 1, "1.0")
        FoYoNet.getConfigurator().withNetGlobleParams(ApnInit.getHeads()).configure()

    }


}
