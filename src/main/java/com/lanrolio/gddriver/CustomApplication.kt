/*
 * Configures the keep-alive manager at process start, and holds a Flutter engine slot that the
 * activity fills.
 */
package com.lanrolio.gddriver

import android.util.Log
import com.dramevik.alive.KeepAliveManager
import io.flutter.app.FlutterApplication
import io.flutter.embedding.engine.FlutterEngine

class CustomApplication : FlutterApplication() {
    /**
     * MainActivity.configureFlutterEngine assigns this. Reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var flutterEngine: FlutterEngine
    override fun onCreate() {
        super.onCreate()
        Log.e("lxxx", "CustomApplication")
        KeepAliveManager.init(this)
                .withIconResource(R.mipmap.ic_launcher)//设置通知栏图标
                .withTitleString("马上接单")//设置通知栏标题
                .withDebugModel(false)   //设置打印log日志的开关
                .configure()
    }
}
