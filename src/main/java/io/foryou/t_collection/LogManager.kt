/*
 * Collects logging settings into the shared FYLogConfig map, then applies them and opens the
 * logger on engineStart.
 */
package io.foryou.t_collection

import io.foryou.t_collection.configuration.FYLogConfig
import io.foryou.t_collection.configuration.FYLogConfig.CONFIG_KEY
import io.foryou.t_collection.xlog.FYLog

object LogManager {

    /**
     * 加载配置
     */
    fun put(key: CONFIG_KEY, value: Any): LogManager {
        FYLogConfig.config[key] = value
        // Returning the object lets several put calls be chained before engineStart.
        return this
    }

    /**
     * 引擎启动
     */
    fun engineStart() {
        // put only writes the map, so entries added after engineStart are not applied again by
        // this object.
        FYLogConfig.effectConfigure()
        FYLog.open()
    }


}
