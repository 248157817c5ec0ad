package com.dramevik.c_location_service.bean

/**
 * Ordinals 0–4 are the busType codes passed to callBack, so keep the order.
 */
enum class LocationCallBackType {
    DO_SAVE_SCHEDULE, //0,保存落库发布任务
    QUERY_CURRENT_ORDER, //1,查询当前订单
    QUERY_CURRENT_ORDER_SUCC, //2,查询当前订单返回
    RETURN_LOCATION, //3回调位置信息
    QUERY_CURRENT_ORDER_FAIL //4，查询当前订单失败
}
