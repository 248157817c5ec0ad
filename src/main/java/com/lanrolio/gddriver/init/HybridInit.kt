/*
 * Registers one native method, "JNAuthenticationSetting", with the hybrid web loader so that web
 * pages can open device settings screens. The loader is built with debug off and the app name
 * "FYLucky". Each call carries a JSON payload that is parsed into AuthenSettingEntity. The
 * payload's type string picks one of four screens, and its activity field is the host the screen
 * starts from.
 */
package com.lanrolio.gddriver.init

import android.content.Context
import android.content.Intent
import android.provider.Settings
import com.dramevik.alive.guide.RomStrategyFactoryImpl
import com.dramevik.c_location_service.location.LocationCheckUtils
import com.dramevik.corelib.util.GsonUtil
import com.dramevik.hybrid.FYWebLoader
import com.dramevik.hybrid.core.JavaScriptCallback
import com.dramevik.hybrid.core.NativeMethod
import com.lanrolio.gddriver.AuthenSettingEntity

class HybridInit {
    companion object {
        fun init(context: Context) {
            FYWebLoader.init(context)
                .debug(false)
                .app("FYLucky")
                .withNativeMethod(object : NativeMethod("JNAuthenticationSetting") {
                    override fun onApply(data: String?, javaScriptCallback: JavaScriptCallback) {
                        // A null payload returns at once, so nothing is opened.
                        data ?: return

                        // If parsing gives null, nothing happens. A type string that matches none
                        // of the four cases also falls through the when and is ignored.
                        GsonUtil.fromJson(data, AuthenSettingEntity::class.java)?.run {
                            type?.apply {
                                when (this) {
                                    "self_launch" -> {
                                        // When activity is null the request is dropped
                                        // without notice.
                                        activity?.let {
                                            // Each request builds a new strategy from the activity
                                            // and opens the self-start screen from it.
                                            RomStrategyFactoryImpl().createStrategy(it)
                                                .startSelfStartActivity()
                                        }
                                    }
                                    "location_auth" -> {
                                        activity?.let {
                                            LocationCheckUtils.startSettingActivity(it)
                                        }
                                    }
                                    "keep_online" -> {
                                        activity?.let {
                                            // This is the same strategy path as self_launch, but
                                            // it opens the protect screen.
                                            RomStrategyFactoryImpl().createStrategy(it)
                                                .startProtectActivity()
                                        }
                                    }
                                    "location_service" -> {
                                        // This branch starts the platform location-source settings
                                        // intent directly. The safe call skips it when the
                                        // activity is null.
                                        activity?.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                                    }
                                }

                            }
                        }


                    }
                })
                .build()
        }
    }

}
