/*
 * Runs the app's startup in two stages. initWithOutLogin sets up logging, MMKV storage, the hybrid
 * bridge, device info, ApnInit and a Umeng pre-init, none of which needs a user. initWithLogin
 * adds networking and the location reporting service, but only after login and once a base URL is
 * known. updateOrderSn forwards order numbers to the same location service singleton that
 * initMakePointService configures.
 */
package com.lanrolio.gddriver.init

import android.app.Application
import com.dramevik.c_location_service.FyLocationServiceManager
import com.dramevik.example.init.DeviceInfoInitTask
import com.dramevik.example.init.NetWorkInitTask
import com.lanrolio.gddriver.BuildConfig
import com.lanrolio.gddriver.utils.Constant
import com.lanrolio.gddriver.utils.UserManager
import com.tencent.mmkv.MMKV
import com.umeng.commonsdk.UMConfigure
import io.flutter.embedding.engine.FlutterEngine
import io.foryou.t_collection.LogManager
import io.foryou.t_collection.configuration.FYLogConfig

object InitHelper {

    /**
     * 登录前初始化
     */
    fun initWithOutLogin(app: Application, flutterEngine: FlutterEngine) {
        initLogFishing(app, flutterEngine)
        // MMKV is initialized before the tasks that follow it, so any of them that read MMKV
        // depend on this order.
        MMKV.initialize(app)
        HybridInit.init(app)
        DeviceInfoInitTask.init(app)
        ApnInit.init(app, BuildConfig.VERSION_CODE, BuildConfig.VERSION_NAME)
        preInitUmeng(app,flutterEngine)
    }

    private fun initLogFishing(app: Application, flutterEngine: FlutterEngine) {
        LogManager.put(FYLogConfig.CONFIG_KEY.KEY_CONTEXT, app)
            .put(FYLogConfig.CONFIG_KEY.KEY_LOGCAT_OPEN, false)
            .engineStart()
    }

    /**
     * 登录后初始化
     */
    fun initWithLogin(app: Application, flutterEngine: FlutterEngine) {
        // Both checks must pass. Example: the user is logged in but baseUrl is empty, so nothing
        // runs, and the method can simply be called again later.
        if (UserManager.get().isLogin()) {
            // 初始化网络框架
            if (!Constant.baseUrl.isNullOrEmpty()) {
                NetWorkInitTask.init(app)
                initMakePointService(app, flutterEngine)
            }
        }
    }

    /**
     * 初始化打点服务
     */
    public fun initMakePointService(app: Application, flutterEngine: FlutterEngine) {
        // The token and guid are read from UserManager at call time. A null guid is passed on as
        // null, and the result callback ignores both of its arguments.
        FyLocationServiceManager.instanse.init(
            app,
            UserManager.get().getToken(),
            UserManager.get().getGuid()?.toString(),
            false,
            30000,
            60000
        ) { _, _ -> }
        FyLocationServiceManager.instanse.initLocation(app, 30000)
    }

    /**
     * 更新打点的订单sn
     */
    fun updateOrderSn(orderSn: String) {
        FyLocationServiceManager.instanse.setOrderSn(orderSn)
    }

    private fun preInitUmeng(app: Application,flutterEngine: FlutterEngine) {
        // Umeng logging is switched off before the pre-init runs.
        UMConfigure.setLogEnabled(false)
        UmengInit.preInit(app)
    }

}
