/*
 * Hosts the Flutter UI and is the one native handler for seven method channels. Each call is sent
 * by method name to push registration, consent storage, login token setup, location, upgrade,
 * settings or web-view actions. configureFlutterEngine publishes the engine to CustomApplication,
 * binds the channels and runs the pre-login init. onCreate starts the keep-alive services.
 * onMethodCall then reads and writes shared preferences and the shared NET_HEADERS map. Unknown
 * method names get notImplemented.
 */
package com.lanrolio.gddriver

import android.content.ComponentName
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import com.dramevik.alive.KeepAliveManager
import com.dramevik.c_location_service.location.FYLocationManager
import com.dramevik.corelib.util.GsonUtil
import com.dramevik.example.init.NetWorkInitTask
import com.dramevik.hybrid.FYWebLoader
import com.dramevik.net.FoYoNet
import com.dramevik.upgrade.UpgradeManager
import com.dramevik.upgrade.entity.UpgradeEntity
import com.lanrolio.gddriver.entity.UserInfoEntity
import com.lanrolio.gddriver.init.InitHelper
import com.lanrolio.gddriver.init.UmengInit
import com.lanrolio.gddriver.upgrade.DriverUpdatePrompter
import com.lanrolio.gddriver.utils.Constant
import com.lanrolio.gddriver.utils.UserManager
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import io.flutter.plugins.GeneratedPluginRegistrant
import java.util.HashMap
import java.util.Timer
import java.util.TimerTask

class MainActivity : FlutterActivity(), MethodCallHandler {
    private val TAG = "MainActivity"
    private var pushDriverChannel: MethodChannel? = null
    private var gdDriverChannel: MethodChannel? = null
    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        Log.e(TAG, "configureFlutterEngine")
        (application as CustomApplication).flutterEngine = flutterEngine
        // All seven channels share this handler, and onMethodCall never sees the channel name. A
        // method name therefore behaves the same whichever channel carries it.
        MethodChannel(flutterEngine.dartExecutor.binaryMessenger, "push").setMethodCallHandler(this)
        MethodChannel(flutterEngine.dartExecutor.binaryMessenger, "u-push-helper").setMethodCallHandler(this)
        MethodChannel(flutterEngine.dartExecutor.binaryMessenger, "location").setMethodCallHandler(this)
        MethodChannel(flutterEngine.dartExecutor.binaryMessenger, "gd_driver").setMethodCallHandler(this)
        MethodChannel(flutterEngine.dartExecutor.binaryMessenger, "upgrade").setMethodCallHandler(this)
        MethodChannel(flutterEngine.dartExecutor.binaryMessenger, "updateOrderSn").setMethodCallHandler(this)
        MethodChannel(flutterEngine.dartExecutor.binaryMessenger, "huaweiSetting").setMethodCallHandler(this)
        GeneratedPluginRegistrant.registerWith(flutterEngine)
        Log.e(TAG, "initWithOutLogin")
        InitHelper.initWithOutLogin(application, flutterEngine)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Log.e(TAG, "onCreate")
        super.onCreate(savedInstanceState)
        // On API 26 or 27, only the screen listener and core service start. On any other level,
        // for example 29, the alive service also starts once, 5000 ms later on the Timer's own
        // thread. The task then cancels its timer, so it runs only once.
        if (Build.VERSION.SDK_INT == 27 || Build.VERSION.SDK_INT == 26) {
            KeepAliveManager.getsInstance().registerScreenListener()
            KeepAliveManager.getsInstance().startCoreService()
        } else {
            KeepAliveManager.getsInstance().registerScreenListener()
            KeepAliveManager.getsInstance().startCoreService()
            val timer = Timer()
            timer.schedule(object : TimerTask() {
                override fun run() {
                    KeepAliveManager.getsInstance().startAliveService()
                    timer.cancel()
                }
            }, 5000)
        }
    }

    override fun onMethodCall(call: MethodCall, result: Result) {
        when (call.method) {
            "regist" -> {
                Log.e(TAG, "register")
                // The arguments must be a map whose channel entry is a String. A missing or
                // non-String entry makes the cast throw.
                UmengInit.registerPush(application, (call.arguments as Map<*, *>)["channel"] as String)
                result.success(0)
            }
            "isAgreed" -> {
                // The consent flag in my_prefs reads false until agree has stored true.
                val prefs = getSharedPreferences("my_prefs", MODE_PRIVATE)
                result.success(prefs.getBoolean("key_agreed", false))
            }
            "agree" -> {
                val prefs = getSharedPreferences("my_prefs", MODE_PRIVATE)
                // apply persists the value asynchronously, but the in-memory value is visible to a
                // later isAgreed at once.
                prefs.edit().putBoolean("key_agreed", true).apply()
                Log.i(TAG, "agreed")
                result.success(null)
            }
            "save_base_info" -> {
                Log.e(TAG, "save_base_info")
                // userInfo is a JSON string. When it is absent, nothing is saved, but the call
                // still reports 0.
                val userInfo = call.argument<String>("userInfo")
                userInfo?.let {
                    UserManager.get().saveUserInfo(GsonUtil.fromJson(it, UserInfoEntity::class.java))
                    // The token is read back from UserManager after saving. It is set as the
                    // configurator token and as the Authorization entry of NET_HEADERS, and the
                    // whole map is then given to the configurator. A later save replaces that
                    // entry.
                    FoYoNet.getConfigurator().withToken(UserManager.get().getToken())
                    NET_HEADERS["Authorization"] = UserManager.get().getToken()
                    FoYoNet.getConfigurator().withNetHeaders(NET_HEADERS)
                }
                result.success(0)
            }
            "updateOrderSn" -> {
                Log.e(TAG, "updateOrderSn")
                // orderSn must be present as a String, or the cast throws.
                val sn = (call.arguments as Map<*, *>)["orderSn"] as String
                InitHelper.updateOrderSn(sn)
                result.success(0)
            }
            "start" -> {
                Log.e(TAG, "start")
                InitHelper.initMakePointService(application, flutterEngine)
                result.success(0)
            }
            "stop" -> {
                Log.e(TAG, "location --- stop")
                FYLocationManager.getInstance().stopLocation()
                result.success(0)
            }
            "set_base_url" -> {
                Log.e(TAG, "set_base_url")
                // A null argument falls back to Constant.defaultUrl, and any other argument must
                // be a String. baseUrl is assigned before NetWorkInitTask.init runs, so that call
                // sees the new value.
                Constant.baseUrl = if (call.arguments != null) call.arguments as String else Constant.defaultUrl
                NetWorkInitTask.init(application)
                result.success(0)
            }
            "open" -> {
                // Each entry is cast without a null check. The map must carry url, content and
                // fileMD5 as Strings, fileSize as an Int and isForce as a Boolean.
                val arguments = call.arguments as Map<*, *>
                val entity = UpgradeEntity()
                entity.downUrl = arguments["url"] as String
                entity.title = "新版本升级"
                entity.updateMsg = arguments["content"] as String
                entity.size = arguments["fileSize"] as Int
                entity.apkMd5 = arguments["fileMD5"] as String
                // Maps the Boolean to the entity's integer flag: isForce true gives 1, and false
                // gives 0.
                entity.isForceUpgrade = if (arguments["isForce"] as Boolean) 1 else 0
                // Only the upgrade builder and mission sit inside the try. Their exceptions are
                // printed and the call still reports 0.
                try {
                    UpgradeManager.builder()
                            .setActivity(this)
                            .setAppName(getString(R.string.app_name))
                            .setDownLoadTitle("正在下载更新")
                            .setPrompter(DriverUpdatePrompter(this) {})
                            .build()
                            .doUpgradeMission(entity)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                result.success(0)
            }
            "open_huawei_setting" -> {
                // Launches the system manager's startup list activity in a new task. If that
                // component is not installed, startActivity throws ActivityNotFoundException.
                val intent = Intent()
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.component = ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity")
                startActivity(intent)
                result.success(null)
            }
            "openNativeWebView" -> {
                // The argument is cast to a nullable String and passed straight to the loader,
                // with no check here.
                FYWebLoader.url(call.arguments as String?).start()
                result.success(0)
            }
            else -> result.notImplemented()
        }
    }

    /**
     * Created with the activity and kept across save_base_info calls. Only the Authorization key
     * is written here, so it holds the last saved token.
     */
    private val NET_HEADERS: HashMap<String?, String?> = HashMap()

}
