/*
 * Sets up the FoYoNet client at app start. init first calls initBaseUrl, then builds the network
 * configuration from Constant.baseUrl, the header and log interceptors, the current token and
 * ApnInit's headers, and applies it with configure.
 */
package com.dramevik.example.init

import android.app.Application

import com.dramevik.hybrid.http.LogInterceptor
import com.dramevik.net.FoYoNet
import com.lanrolio.gddriver.init.ApnInit
import com.lanrolio.gddriver.interceptor.HeadersInterceptor
import com.lanrolio.gddriver.utils.Constant
import com.lanrolio.gddriver.utils.UserManager

object NetWorkInitTask {

    fun init(app: Application) {
        initBaseUrl(app)
        initNetConfig(app)
    }

    private fun initNetConfig(app: Application) {
        //网络库初始化
        FoYoNet.init(app)
                .withApiHost(Constant.baseUrl)
                ?.apply {
                    withInterceptor(HeadersInterceptor())
                    withInterceptor(LogInterceptor())
                    withToken(UserManager.get().getToken())
                    withNetGlobleParams(ApnInit.getHeads())
                    withLoggerAdapter()
                    withDebugMode(false)
                    withNoProxy(true)
                    configure()
                }


    }

    private fun initBaseUrl(app: Application) {

    }

}
