/*
 * Keeps one shared manager that copies caller settings into CommonConstant's static fields, starts
 * the save and upload schedulers, and passes numbered events to one caller-supplied listener. init
 * must run before app is read, since app stays null until then. initLocation is a separate step
 * that sets up and starts location updates with one interval. resetUser blanks the identity fields
 * but leaves orderSn and the running schedules as they are.
 */
package com.dramevik.c_location_service

import android.app.Application
import android.util.Log

import com.dramevik.c_location_service.constant.CommonConstant
import com.dramevik.c_location_service.init.LocationInitTask
import com.dramevik.c_location_service.location.FYLocationManager
import com.dramevik.c_location_service.task.SaveTaskManager
import com.dramevik.c_location_service.task.UploadTaskManager

class FyLocationServiceManager private constructor() {
    /**
     * The default listener ignores every event, so callBack before init has no visible effect.
     */
    var locationServiceListener: (busType: Int?, result: Any?) -> Unit = { busType, result -> }

    companion object {
        /**
         * Taken from SingletonHolder, and the constructor is private, so every caller shares this
         * one instance.
         */
        val instanse = SingletonHolder.holder
        var app: Application? = null //只有在init之后才能安心调用，挺危险的
    }

    /*********************************共用主要初始化方法**********************************/
    fun init(application: Application,
             token: String? = null,
             guid: String? = null,
             logDebug: Boolean? = false,
             saveInterval: Long? = 30000, //保存位置的间隔 毫秒
             uploadInterval: Long? = 60000, //上传位置的间隔 毫秒
             listener: (busType: Int?, result: Any?) -> Unit) {
        Log.e("FyLocationServiceManag","init && guid="+guid);
        FyLocationServiceManager.app = application
        CommonConstant.token = token
        CommonConstant.driverId = guid
        // A null argument falls back to the same value as the parameter default; for example,
        // saveInterval = null gives 30000 ms.
        CommonConstant.logDebug = logDebug ?: false
        SaveTaskManager.INTERVAL_SAVE_LOCATION = saveInterval ?: 30000
        UploadTaskManager.INTERVAL_UPLOAD_LOCATION = uploadInterval ?: 60000
        locationServiceListener = listener
        // The intervals and listener are assigned above, before these two calls, so they are
        // already set when scheduling starts.
        SaveTaskManager.scheduleSaveDataTask()
        UploadTaskManager.scheduleUploadDataTask()
    }

    fun initLocation(app: Application, interval: Int? = 30000) {
        // The same interval goes to the option setup and to startLocation, and null becomes 30000
        // for both. LocationInitTask.init registers the listener and configures the SDK before
        // location is started.
        LocationInitTask.init(app, interval ?: 30000)
        FYLocationManager.getInstance().startLocation(interval ?: 30000)
    }

    /*********************************设置初始化方法********************************* */
    fun setMobile(mobile: String?) {
        CommonConstant.mobile = mobile
    }

    fun setToken(token: String?) {
        CommonConstant.token = token
    }

    fun setUserId(userId: String?) {
        CommonConstant.userId = userId
    }

    fun setDriverId(driverId: String?) {
        CommonConstant.driverId = driverId
    }

    fun setOrderSn(orderSn: String?) {
        // A null order number keeps the current orderSn, unlike the other setters, which store
        // null as given.
        orderSn?.let {
            CommonConstant.orderSn = it
        }
    }

    /*******************************公共回调方法******************************/
    /**
     * 0 保存落库发布任务
     * 1 查询当前订单
     * 2 查询当前订单成功
     * 3 回调位置信息
     * 4 查询当前订单失败
     */
    fun callBack(busType: Int?, result: Any? = null) {
        // The listener runs synchronously on the thread that called callBack.
        locationServiceListener.invoke(busType, result)
    }

    private object SingletonHolder {
        val holder = FyLocationServiceManager()
    }

    /****************************重置清空数据***********************************/
    fun resetUser() {
        // Fields are set to empty strings, not null. orderSn and LAST_REQ_LOC_TIME are left
        // unchanged.
        CommonConstant.token = ""
        CommonConstant.driverId = ""
        CommonConstant.userId = ""
        CommonConstant.mobile = ""
    }
}
