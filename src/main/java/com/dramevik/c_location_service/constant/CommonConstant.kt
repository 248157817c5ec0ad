/*
 * Holds process-wide mutable settings in a companion object: FyLocationServiceManager writes them
 * and other code reads them.
 */
package com.dramevik.c_location_service.constant

class CommonConstant {
    companion object {
        var mobile: String? = null
        var token: String? = null //登录token
        var userId: String? = null

        @JvmField
        var LAST_REQ_LOC_TIME: Long = 0 //上次查询当前订单的时间
        const val CUSTOMER_TYPE: String = "3" //C端type为3
        var NEED_ENCRYPT: Boolean = true// 是否需要加密
        var driverId: String? = null
        var logDebug: Boolean = false //debug打印
        @JvmField
        var orderSn: String = "" //当前服务订单号
    }
}
