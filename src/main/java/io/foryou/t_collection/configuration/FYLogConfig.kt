/*
 * Keeps logging settings in a shared map keyed by an enum. Callers put values into config, then
 * call effectConfigure, which fills every still-null key with a default. The full-log flag is
 * mirrored to persistent storage through SpUtil.
 */
package io.foryou.t_collection.configuration

import android.app.Application
import android.content.Context
import io.foryou.t_collection.exception.ConfigureException
import io.foryou.t_collection.util.SpUtil
import java.util.EnumMap

object FYLogConfig{

    enum class CONFIG_KEY{
        KEY_CONTEXT,
        KEY_SUFFIX,
        KEY_LOG_KEEP_TIME,
        KEY_FULL_LOG_ENABLE,
        KEY_LOG_PATH,
        KEY_CACHE_PATH,
        KEY_LOGCAT_OPEN
    }

    /**
     * Shared mutable state with no synchronization; values are untyped, so readers cast on access.
     */
    val config:EnumMap<CONFIG_KEY,Any?>
        = EnumMap<CONFIG_KEY,Any?>(CONFIG_KEY::class.java)

    //set
    fun setFullLogEnable(fulllogEnable:Boolean){
        config[CONFIG_KEY.KEY_FULL_LOG_ENABLE] = fulllogEnable
        // KEY_CONTEXT must already be set, otherwise the cast of null to Context throws.
        SpUtil.setFullEnable(config[CONFIG_KEY.KEY_CONTEXT] as Context,fulllogEnable)
    }

    //get
    fun getFullLogEnable(): Boolean {
        // Throws if called before the flag is set directly or by effectConfigure.
        return config[CONFIG_KEY.KEY_FULL_LOG_ENABLE] as Boolean
    }

    /**
     * Only overwrites null entries, so values set beforehand win; the context must be an
     * Application or a ConfigureException is thrown.
     */
    fun effectConfigure(){
//        context初始化
        val context = config[CONFIG_KEY.KEY_CONTEXT]
        if (context == null || context !is Application) {
            throw ConfigureException("LogFishing configure context error")
        }

        if (config[CONFIG_KEY.KEY_SUFFIX] == null) {
                config[CONFIG_KEY.KEY_SUFFIX] =  context.packageName
        }
        if (config[CONFIG_KEY.KEY_LOG_KEEP_TIME] == null){
            // Default keep time is 7.
            config[CONFIG_KEY.KEY_LOG_KEEP_TIME] = 7
        }
        if (config[CONFIG_KEY.KEY_LOG_PATH] == null) {
                config[CONFIG_KEY.KEY_LOG_PATH] = Constant.FILE_LOG_DIR
        }

        if (config[CONFIG_KEY.KEY_CACHE_PATH] == null){
            // Stays null when filesDir is null, so KEY_CACHE_PATH can remain null after
            // configuration.
            var cacheDir: String? = null
            if (context.filesDir != null){
                cacheDir = context.filesDir.absolutePath + "/xlog"
            }
            config[CONFIG_KEY.KEY_CACHE_PATH] = cacheDir
        }
        if (config[CONFIG_KEY.KEY_FULL_LOG_ENABLE] == null) { // bool 的默认值 从配置文件中取出
            // Restores the last value saved through SpUtil instead of a fixed default.
            config[CONFIG_KEY.KEY_FULL_LOG_ENABLE] = SpUtil.getFullEnable(context)
        }
        if (config[CONFIG_KEY.KEY_LOGCAT_OPEN] == null) {
                config[CONFIG_KEY.KEY_LOGCAT_OPEN] = false
        }
    }

}//等价一个单例
