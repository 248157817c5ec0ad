/*
 * Key names that SpUtils uses to store device and user info.
 */
package com.dramevik.example.util

object SpConstants {
    const val SP_KEY_DEVICE_INFO = "deviceInfo"
    const val SP_KEY_USER_INFO = "userInfo"

}

/**
 * 功能描述： 常用常量
 */
