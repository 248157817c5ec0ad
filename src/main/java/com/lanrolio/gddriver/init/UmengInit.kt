/*
 * Configures the push library with channel, icon, credentials, listeners and a message strategy,
 * and then starts it. preInit applies this configuration before calling PushManager.PreInit, so
 * the library starts with these settings in place. When a notification is clicked, its message is
 * parsed as JSON into a PushEntity, and any non-empty url is sent to the Flutter side over the
 * "push" MethodChannel. A successful registration sends the token to PushRepository, but only
 * while a user is logged in.
 */
package com.lanrolio.gddriver.init

import android.app.Application
import android.util.Log
import com.dramevik.corelib.util.GsonUtil
import com.dramevik.push.PushManager
import com.lanrolio.gddriver.CustomApplication
import com.lanrolio.gddriver.R
import com.lanrolio.gddriver.entity.PushEntity
import com.lanrolio.gddriver.push_tool.PushStrategyInit
import com.lanrolio.gddriver.repository.PushRepository
import com.lanrolio.gddriver.utils.UserManager
import io.flutter.plugin.common.MethodChannel
import java.util.LinkedHashMap

object UmengInit {


    val TAG = UmengInit::class.java.simpleName

    fun preInit(app: Application?) {
        Log.e(TAG, "message === 预初始化友盟推送")
        initUmengPushParams(app)
        PushManager.PreInit(app)
    }

    fun initUmengPushParams(app: Application?) {
        Log.e(TAG, "initUmengPushParams")
        PushManager.initPushParams(app)
            .withUmengChannel( "Umeng")
            .withIconResourId(R.mipmap.ic_launcher)
            .withUmengAppKey("YOUR_UMENG_APP_KEY")
            .withUmengSecret("YOUR_UMENG_SECRET")
            .withPushMessageListener { code, message ->
                try {
                    Log.e(TAG, "message === $message")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            .withMessageClickListener { code, message ->
                try {
                    Log.e(TAG, "message === $message")
                    // The message may not be valid JSON or may not match PushEntity; any exception
                    // is caught below and only printed.
                    val entity = GsonUtil.fromJson(message, PushEntity::class.java)
                    entity?.apply {
                        // takeIf turns an empty string into null as well, so both {"url":""} and a
                        // missing url skip the channel call.
                        val url = this.url.takeIf { !it.isNullOrEmpty() }
                        if (url != null) {
                            // The cast needs app to be the CustomApplication instance; a null or
                            // different Application throws here, and the catch block only prints
                            // the stack trace.
                            val binaryMessenger = (app as CustomApplication).flutterEngine.dartExecutor.binaryMessenger

                            // The Dart side receives the method "open_page" with a map holding the
                            // single key "url".
                            MethodChannel(binaryMessenger, "push").invokeMethod(
                                "open_page", LinkedHashMap<String, Any>().apply { put("url", url) }
                            );

                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            .withPushMessageStrategy(
                PushStrategyInit.initPushStrategy()
            )
            .withUseBrandChannel(true)
            .withSpeechListener { block, msg ->
            }
            .configure()
    }


    fun initUmengPush(app: Application?) {

        PushManager.initUmengPush(FYPushInitCallBack(app),"Umeng")
    }

    /**
     * Uses the caller's channel name instead of the fixed "Umeng" passed by initUmengPush, then
     * registers the agent with a separate callback instance.
     */
    fun registerPush(app: Application?,channel:String) {
        PushManager.initUmengPush(FYPushInitCallBack(app),channel)
        PushManager.registerPushAgent(app,FYPushInitCallBack(app));
    }



    class FYPushInitCallBack(app: Application?) : PushManager.IPushInitCallBack {
        override fun onSuccess(token :String?) {

            Log.w(TAG, "token == $token")
            // The token is not kept anywhere when no user is logged in, so binding depends on a
            // later onSuccess call.
            if (!UserManager.get().isLogin()) {
                Log.w("init", "user not login with bindPushId")
                return
            }

            if (token == null) {
                return
            }
            PushRepository.bindPush(
                token
            )
        }

        override fun onFailure(code :String, message: String) {
            Log.e(TAG, "code:$code:message:$message")
        }
    }

}
