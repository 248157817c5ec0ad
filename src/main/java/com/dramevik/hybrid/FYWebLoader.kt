/*
 * Entry point for the library: init wires the application context into WebLoader, config hands
 * back the shared HybridConfig singleton, and url starts a Postcard builder for one page.
 */
package com.dramevik.hybrid

import android.content.Context
import com.dramevik.hybrid.core.HybridConfig
import com.dramevik.hybrid.core.WebLoader

class FYWebLoader {

    companion object {
        /**
         * 初始化
         * @param context
         */
        fun init(context: Context): HybridConfig {
            return WebLoader.init(context)
        }

        /**
         * 配置
         */
        fun config(): HybridConfig {
            return HybridConfig
        }


        /***
         * 获取 PostCard
         */
        fun url(url: String?): Postcard {
            return Postcard(url)
        }
    }

}
