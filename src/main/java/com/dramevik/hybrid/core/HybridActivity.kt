/*
 * Hosts a web page in a WebView under a native title bar and connects it to native code through a
 * JavaScript bridge. The page can change the bars, read screen insets and the app environment,
 * save images, make HTTP requests and run methods listed in HybridConfig. onCreate sets up the
 * view, web settings, bridge handlers and cookies in that order, then loads the URL from the
 * intent, or finishes if there is none. Image saving runs from a long press or bridge call through
 * realSaveImage, generateFile and scanFile. File upload runs from onShowFileChooser through
 * pickFile to onActivityResult, with mUploadMessageArray and imageUri carrying state between them.
 */
package com.dramevik.hybrid.core

import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaScannerConnection
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.View
import android.webkit.CookieManager
import android.webkit.GeolocationPermissions
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.ToastUtils
import com.dramevik.corelib.util.SdCardUtils
import com.dramevik.hybrid.ARGS_URL
import com.dramevik.hybrid.R
import com.dramevik.hybrid.logd
import com.dramevik.hybrid.http.HttpHelper
import com.dramevik.hybrid.http.request
import com.dramevik.hybrid.util.BarUtil
import com.dramevik.hybrid.util.JsonHelper
import com.github.lzyzsd.jsbridge.BridgeWebViewClient
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.gyf.immersionbar.ImmersionBar
import kotlinx.android.synthetic.main.hybrid_activity_hybrid.*
import org.json.JSONObject
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.lang.ref.WeakReference
import java.util.UUID

class HybridActivity : Activity() {

    companion object {

        const val INTENT_TITLE = "intent_title"  //标题
        const val INTENT_TITLE_SHOW = "intent_title_show"   //是否显示标题
        const val INTENT_BACK_ENABLE = "intent_back_enable" //是否显示返回按钮

        /**
         * Handlers prefixed JN are registered here for the page to call, while the NJ names are
         * handlers on the page that native code invokes through callHandler.
         */
        private const val JN_GET_APP_CONTEXT_HANDLER = "JNGetAppContextHandler"
        private const val JN_CONFIG_TOP_BAR_HANDLER = "JNConfigTopBarHandler"
        private const val JN_GET_SAFE_AREA_INSETS_HANDLER = "JNGetSafeAreaInsets"
        private const val JN_SHOW_BACK_BUTTON_HANDLER  = "JNShowBackBtnHandler"
        private const val JN_SHOW_CLOSE_BUTTON_HANDLER  = "JNShowCloseBtnHandler"
        private const val JN_BACK_ENABLE_HANDLER  = "JNBackEnableHandler"
        private const val NJ_VIEW_BACK_HANDLER = "NJViewBackHandler"
        private const val NJ_VIEW_MOUNTED = "NJViewMounted"
        private const val JN_SAVE_PHOTO_HANDLER = "JNSavePhotoHandler"
        private const val JN_AJAX = "JNAjax"

        /**
         * Matched in onActivityResult so that only the chooser started by pickFile delivers a
         * result to the pending upload callback.
         */
        const val REQUEST_CODE_IMAGE = 110

    }

    /**
     * Camera and video capture output target created in pickFile; used as the result when the
     * chooser returns OK without a data URI.
     */
    private var imageUri: Uri? = null
    /**
     * Set only after permissions are granted in onShowFileChooser and cleared in onActivityResult,
     * so each WebView upload request gets exactly one answer.
     */
    var mUploadMessageArray: ValueCallback<Array<Uri>>? = null


    /**
     * True means back walks the WebView history; false hands the next back press to the page once,
     * after which onBackPressed resets it to true.
     */
    private var isNativeHandleBackPress = true  //默认由native处理后退

    /**
     * Skips NJViewMounted on the first resume, which follows onCreate's load; each later resume,
     * such as returning from another screen, notifies the page.
     */
    private var isFirstResume = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Status bar styling is applied before setContentView; the bridge handler
        // JNConfigTopBarHandler can later replace it.
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.hybrid_white)
            .init()

        setContentView(R.layout.hybrid_activity_hybrid)
        initView()
        initWebView()

        // Handlers and cookies are set up before loadUrl, so they are in place when the first
        // request goes out and the page starts calling the bridge.
        registerHandler()
        initCookie()


        // The return skips finish(); a null intent or a missing URL extra closes the activity
        // straight away.
        intent?.let {
            val url = it.getStringExtra(ARGS_URL);
            url?.let {
                web_view.loadUrl(url)
                return
            }
        }

        finish()


    }

    override fun onDestroy() {

        //移除临时方法
        HybridConfig.methods.removeAll { m -> m.isTemp }

        // Stops loading and disables JavaScript before clearing and destroying the WebView, and
        // all of this runs before super.onDestroy.
        web_view.stopLoading()
        web_view.settings.javaScriptEnabled = false
        web_view.clearHistory()
        web_view.removeAllViews()
        web_view.destroy()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()

        // Every configured method gets weak references to the most recently resumed activity and
        // its WebView, so methods act on the visible screen without keeping a destroyed one alive.
        HybridConfig.methods.forEach { m ->
            m.weakActivity = WeakReference(this)
            m.weakWebView = WeakReference(web_view)
        }

        if (!isFirstResume)
            web_view.callHandler(NJ_VIEW_MOUNTED, null) { }

        isFirstResume = false
    }

    private fun initView() {
        // The back icon goes through the overridden onBackPressed (history, page handling,
        // back-enable extra), while the close text below calls super directly and always closes
        // the activity.
        aiv_back.setOnClickListener {
            onBackPressed()
        }

        atv_finish.setOnClickListener {
            super.onBackPressed()
        }

        //browse 标题
        intent.getStringExtra(INTENT_TITLE)?.let { t ->
            atv_title.text = t
            // The intent title is only the initial value; onReceivedTitle overwrites it with the
            // page title.
            title = t
        }

        //是否显示标题
        val titleOn = intent.getBooleanExtra(INTENT_TITLE_SHOW, true)
        toolbar.visibility = if (titleOn) View.VISIBLE else View.GONE

        //是否显示返回按钮
        val backEnable = intent.getBooleanExtra(INTENT_BACK_ENABLE, true)
        // onBackPressed reads the same extra, so false both hides the icon and makes every back
        // press do nothing.
        aiv_back.visibility = if (backEnable) View.VISIBLE else View.GONE

    }


    private fun initWebView() {

        val setting = web_view.settings;
        setting.javaScriptEnabled = true;
        setting.domStorageEnabled = true;
        setting.textZoom = 100;
        // 设置是否允许访问 Android应用程序内容提供者。
        setting.allowContentAccess = true;
        // 设置是否允许访问文件系统。
        setting.allowFileAccess = true;
        //设置地理定位是否启用。如果启用，除非重写 WebChromeClient#onGeolocationPermissionsShowPrompt（String, GeolocationPermissions.Callback） 来设置权限，否则该WebView将自动拒绝地理定位请求
        setting.setGeolocationEnabled(true)
        // A wide viewport combined with overview mode lays out pages that have no viewport meta
        // tag at full width, zoomed out to fit the screen.
        setting.useWideViewPort = true
        setting.loadWithOverviewMode = true
        // Appends the HybridConfig app value plus the version name and version code to the default
        // user agent, so the page can identify the host app and its version.
        setting.userAgentString = "${setting.userAgentString} FYApp/${HybridConfig.app}-${AppUtils.getAppVersionName()}-${AppUtils.getAppVersionCode()}/FYWebKit-${AppUtils.getAppVersionName()}"


        //根据混合内容模式设置方案配置WebView是否应允许混合安全和不安全的内容。
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and above, HTTPS pages cannot load HTTP subresources.
            setting.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW;
        }

        // Uses software rendering when Build.PRODUCT exactly matches one of the entries in
        // shouldSofeware.
        if (shouldSofeware())
            web_view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        //长按图片时提供保存选项
        web_view.setOnLongClickListener { view ->
            val result = (view as WebView).hitTestResult
            result?.let { r ->

                when (r.type) {
                    WebView.HitTestResult.IMAGE_TYPE,
                    WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE -> {
                        saveImage(r.extra)
                    }
                }

            }

            // The long press is consumed on every path, so the WebView's default long-press
            // behaviour never runs, even for non-image targets.
            true
        }


        web_view.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                // A title that RegexUtils treats as a URL is ignored, so the bar keeps the intent
                // title or the previous page title.
                if (!RegexUtils.isURL(title)) {
                    atv_title.text = title
                    this@HybridActivity.title = title
                }
            }

            override fun onGeolocationPermissionsShowPrompt(
                origin: String?,
                callback: GeolocationPermissions.Callback?
            ) {

                // The dialog cannot be cancelled, so the callback is answered by one of the two
                // buttons; retain is false, so the site is asked again next time.
                AlertDialog.Builder(this@HybridActivity)
                    .setMessage("$origin 请求获取您的位置")
                    .setPositiveButton("允许") { _, _ -> callback?.invoke(origin, true, false) }
                    .setNegativeButton("拒绝") { _, _ -> callback?.invoke(origin, false, false) }
                    .setCancelable(false)
                    .show()

                super.onGeolocationPermissionsShowPrompt(origin, callback)
            }


            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: FileChooserParams?
            ): Boolean {

                // Returning true tells the WebView the chooser is handled here; denial answers the
                // page at once with null, and grant stores the callback for onActivityResult.
                PermissionUtils.permission("CAMERA", "STORAGE")
                    .callback(object : PermissionUtils.SimpleCallback {
                        override fun onGranted() {
                            mUploadMessageArray = filePathCallback
                            pickFile()
                        }

                        override fun onDenied() {
                            filePathCallback?.onReceiveValue(null)
                        }

                    }).request()

                return true
            }

        }

        web_view.webViewClient = object : BridgeWebViewClient(web_view) {
            // The optional HybridConfig hook runs before the bridge client's own page-start
            // handling.
            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                Log.d("onIntercept", "onPageStarted $url")

                if (HybridConfig.onPageStartedOption != null) {

                    Log.d("onIntercept", "onPageStartedOption $url")
                    HybridConfig.onPageStartedOption?.invoke(view, url, favicon)

                }
                super.onPageStarted(view, url, favicon)

            }

            //针对分享拨打电题
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest?): Boolean {
                // tel: links open the dialer. Otherwise an interceptor returning true cancels the
                // load; every other case, including a null request, falls to the bridge client.
                return request?.url?.let {
                    val url = it.toString()
                    if (url.startsWith("tel:")) {
                        startActivity(Intent(Intent.ACTION_VIEW, it))
                        return true
                    } else if (HybridConfig.webRequestInterceptor != null) {
                        val req = WebRequest(request.url.toString())
                        if (HybridConfig.webRequestInterceptor!!.onIntercept(req, web_view)) {
                            return true
                        }

                        return super.shouldOverrideUrlLoading(view, request)
                    } else {
                        super.shouldOverrideUrlLoading(view, request)
                    }

                } ?: super.shouldOverrideUrlLoading(view, request)
            }

            override fun onPageFinished(view: WebView, url: String) {

                super.onPageFinished(view, url)

                // The close button shows only when there is history to go back through; this
                // resets any visibility set by JNShowCloseBtnHandler on each page finish.
                atv_finish.visibility = if (web_view.canGoBack()) View.VISIBLE else View.GONE
            }

            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                // Any certificate error cancels the load, so the page is never shown over an
                // invalid connection.
                handler?.cancel()
            }

        }
    }


    /**
     * 图片长按监听
     */
    private fun saveImage(imgUrl: String?) {


        // A null or empty URL shows no dialog.
        if (imgUrl.isNullOrEmpty()) return

        AlertDialog.Builder(this)
            .setItems(R.array.hybrid_long_click_option) { _, which ->
                when (which) {

                    // Only the first option of the hybrid_long_click_option array saves the image;
                    // any other choice just closes the dialog.
                    0 -> {
                        realSaveImage(imgUrl)
                    }

                    else -> {
                    }
                }
            }
            .create()
            .show()

    }


    /**
     * Shared by the long-press menu and JNSavePhotoHandler; if storage permission is denied,
     * nothing happens and no message is shown.
     */
    private fun realSaveImage(imgUrl: String) {
        PermissionUtils.permission("STORAGE")
            .callback(object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                    //目标文件
                    if (RegexUtils.isURL(imgUrl)) {

                        val file = generateFile()
                        HttpHelper.download(
                            url = imgUrl,
                            file = file,
                            success = {
                                ///成功更新
                                scanFile(file)

                            },
                            fail = {
                                ToastUtils.showShort("保存失败，请检查网络")
                            }
                        )


                    } else {

                        //base64字符串解析
                        val arrays = try {
                            // Invalid base64 shows a toast and returns from onGranted without
                            // creating a file.
                            Base64.decode(imgUrl.substringAfterLast(","), Base64.DEFAULT)
                        } catch (e: IllegalArgumentException) {
                            ToastUtils.showShort("图片保存失败")
                            return
                        }
                        // decodeByteArray returns null when the bytes are not an image; then no
                        // file is created and no message is shown.
                        BitmapFactory.decodeByteArray(arrays, 0, arrays.size)?.let {
                            val file = generateFile()
                            // The image is re-encoded as JPEG whatever its source format, matching
                            // the .jpeg name and the image/jpeg MIME type used in scanFile.
                            ImageUtils.save(it, file, Bitmap.CompressFormat.JPEG)
                            it.recycle()
                            scanFile(file)

                        }
                    }


                }

                override fun onDenied() {

                }

            }).request()

    }

    /**
     * Returns a new, empty, UUID-named .jpeg file. On Android Q and above it sits in a subfolder
     * of the app's external cache; below Q it sits in a subfolder of the shared external storage
     * root. Missing folders are created first.
     */
    private fun generateFile(): File {
        val externalFileDir = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            File(this.externalCacheDir.toString() + File.separator + "foryou")
        } else {
            File(Environment.getExternalStorageDirectory().toString() + File.separator + "foryou")
        }

        Log.e("lyw", externalFileDir.absolutePath)
        if (!externalFileDir.exists()) {
            externalFileDir.mkdirs()
        }
        val fileName = UUID.randomUUID().toString() + ".jpeg"
        val file = File(externalFileDir, fileName)
        file.createNewFile()

        return file
    }


    /**
     * On Q and above the cached file is not visible to the gallery, so it is copied into a new
     * MediaStore image entry under DCIM. Below Q the file is already in shared storage, and the
     * media scanner indexes it in place, toasting success in its callback.
     */
    private fun scanFile(file: File) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            val displayName = file.name
            val cv = ContentValues()
            cv.put(MediaStore.Images.Media.DISPLAY_NAME, displayName)
            cv.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            cv.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM)

            val uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cv)
            // A failed insert means no gallery entry exists, so the method reports failure and
            // stops before opening any stream.
            if (uri == null) {
                ToastUtils.showShort("图片保存失败")
                return
            }
            try {
                val out = contentResolver.openOutputStream(uri)
                val inputStream: InputStream = FileInputStream(file)
                out?.let {
                    try {
                        // Copies in 2048-byte chunks until read returns -1 at end of file.
                        val buffer = ByteArray(2048)
                        var len = inputStream.read(buffer)
                        while (len != -1) {
                            out.write(buffer, 0, len)
                            len = inputStream.read(buffer)
                        }
                    } catch (e: IOException) {
                        e.printStackTrace()
                        // Removes the half-written MediaStore entry so the gallery does not show a
                        // broken image.
                        contentResolver.delete(uri, null, null)
                        ToastUtils.showShort("图片保存失败")
                        return
                    } finally {
                        inputStream.close()
                        out.close()
                    }
                    ToastUtils.showShort("图片保存成功")

                }
            } catch (e: IOException) {
                e.printStackTrace()
            }

        } else {

            MediaScannerConnection.scanFile(this, arrayOf(file.path), arrayOf("image/jpeg")) { _, _ ->
                ToastUtils.showShort("图片保存成功")
            }
        }


    }

    /**
     * Builds a chooser whose main option is GET_CONTENT for images and videos, with photo and
     * video capture added as extra options. Both capture options write to imageUri, a new
     * timestamp-named .png under the SdCardUtils picture path.
     */
    public fun pickFile() {


        val intentFile = Intent(
                Intent.ACTION_GET_CONTENT,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        )
        intentFile.addCategory(Intent.CATEGORY_OPENABLE)
        intentFile.type = "*/*"
        intentFile.putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/*", "video/*"))

        val captureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

        val imagePath = File(SdCardUtils.getPicturePath(this) + System.currentTimeMillis() + ".png")
        if (!imagePath.exists()){
            try {
                imagePath.createNewFile()
            }catch (e:Exception){
            }

        }

        if (Build.VERSION.SDK_INT >= 24) {
            imageUri = FileProvider.getUriForFile(this, "$packageName.fileprovider", imagePath)
            captureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        } else if (Build.VERSION.SDK_INT == 23) {
            captureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            imageUri = Uri.fromFile(imagePath)
        } else {
            imageUri = Uri.fromFile(imagePath)
        }
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
        val videoCaptureIntent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
        videoCaptureIntent.addCategory(Intent.CATEGORY_DEFAULT)
        // Video capture writes to the same imageUri as photo capture, so whichever one the user
        // picks produces the file that onActivityResult falls back to.
        videoCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)

        val chooser = Intent(Intent.ACTION_CHOOSER)
        // 设置弹出框的标题
        chooser.putExtra(Intent.EXTRA_TITLE, "选择文件")
        // 肯定注意啊，这个EXTRA_INTENT就是selectionIntent EXTRA_INTENT  一个是intent 一个是Intent intent    一个大写一个小写   这是坑
        chooser.putExtra(Intent.EXTRA_INTENT, intentFile)
        // 设置choose额外的Intent选项
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(captureIntent,videoCaptureIntent))
        startActivityForResult(chooser, REQUEST_CODE_IMAGE)
    }


    /**
     * On an OK result with data, the picked content URI is sent; on OK without data, the capture
     * target imageUri is sent, or Uri.EMPTY if it is null. Any other result code sends null, which
     * the WebView treats as a cancel.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_IMAGE) {
            mUploadMessageArray?.let { um ->

                val uri: Uri? = if (resultCode == RESULT_OK) {
                    if (data == null || data.data == null) {
                        imageUri ?: Uri.EMPTY
                    } else {
                        data.data!!
                    }

                } else {
                    null
                }

                um.onReceiveValue(uri?.let { arrayOf(it) })

            }
            // Cleared even when no callback was pending, so a later chooser cannot receive a stale
            // result.
            mUploadMessageArray = null
        }
    }


    /**
     * 指定机型上webview改用软件渲染
     */
    private fun shouldSofeware(): Boolean {
        // Build.PRODUCT must equal a listed entry exactly; an empty value returns false.
        val model = Build.PRODUCT
        if (TextUtils.isEmpty(model)) return false
        val softwareModule = arrayOf("starqltesq", "star2qltesq", "starqlteue", "star2qlteue")
        return softwareModule.contains(model)
    }

    private fun registerHandler() {

        //隐藏状态栏，设置状态栏背景色
        web_view.registerHandler(JN_CONFIG_TOP_BAR_HANDLER) { data: String?, function: CallBackFunction ->
            if (data.isNullOrEmpty()) {
                // An empty payload still gets a reply, so the page's callback runs.
                function.onCallBack("")
                return@registerHandler
            }

            // Keys are hide (boolean) and status_bar_style (int); missing keys read as false and
            // 0. With hide true the toolbar is gone and content draws under a transparent status
            // bar; style 0 selects dark status bar text, and any other value light text.
            val json = JSONObject(data)
            val hide = json.optBoolean("hide")
            toolbar.visibility = if (hide) View.GONE else View.VISIBLE

            //1 黑色状态栏 0白色状态栏
            val statusBarStyle = json.optInt("status_bar_style") == 0

            ImmersionBar.with(this)
                .fitsSystemWindows(!hide)
                .statusBarDarkFont(statusBarStyle)
                .transparentStatusBar()
                .init()

            function.onCallBack("")

        }

        //得到设备屏幕上不安全的区域
        web_view.registerHandler(JN_GET_SAFE_AREA_INSETS_HANDLER) { _: String?, function: CallBackFunction ->
            val json = JSONObject()
            val data = JSONObject()
            // Replies with {"insets":{"bottom":navBarHeight,"top":statusBarHeight}}, taking both
            // heights from BarUtil as floats.
            data.put("bottom", BarUtil.getNavBarHeight(this).toFloat())
            data.put("top", BarUtil.getStatusBarHeight(this).toFloat())
            json.put("insets", data)
            function.onCallBack(json.toString())
        }

        //得到当前APP环境信息
        web_view.registerHandler(JN_GET_APP_CONTEXT_HANDLER) { data: String?, function: CallBackFunction ->
            val env = if (HybridConfig.debuggable) HybridConfig.pathPrefix else ""
            val json = JSONObject()
            json.put("env", env)
            function.onCallBack(json.toString())
        }

        web_view.registerHandler(JN_SHOW_BACK_BUTTON_HANDLER,object:FlagBridgeHandler(){
            override fun handle(flag: Boolean?, callFunction: CallBackFunction) {
                // A null flag leaves the back icon as it is but still replies.
                flag?.let{
                    aiv_back.visibility = if(it) View.VISIBLE else View.GONE
                }
                callFunction.onCallBack("")
            }

        })

        web_view.registerHandler(JN_SHOW_CLOSE_BUTTON_HANDLER,object:FlagBridgeHandler(){
            override fun handle(flag: Boolean?, callFunction: CallBackFunction) {
                flag?.let{
                    // This setting lasts only until the next onPageFinished recomputes visibility
                    // from canGoBack.
                    atv_finish.visibility = if(it) View.VISIBLE else View.GONE
                }

                callFunction.onCallBack("")
            }

        })

        web_view.registerHandler(JN_BACK_ENABLE_HANDLER,object :FlagBridgeHandler(){
            override fun handle(flag: Boolean?, callFunction: CallBackFunction) {
                // false routes the next back press to the page; a null flag restores native
                // handling.
                isNativeHandleBackPress = flag ?: true
                callFunction.onCallBack("")
            }
        })

        web_view.registerHandler(JN_SAVE_PHOTO_HANDLER) { data: String?, function: CallBackFunction ->
            //{"image": 图片url或base64字符串}
            try {
                // Expects {"image": url or base64}; malformed JSON shows a toast with the parse
                // message. No path sends a reply through function.
                val json = JSONObject(data)
                realSaveImage(json.optString("image"))

            }catch (e:Exception){
                ToastUtils.showShort("数据格式错误${e.message}")
            }

        }

        web_view.registerHandler(JN_AJAX){ data: String?, function: CallBackFunction ->

            val ajax = JsonHelper.convertJsonToFYAjax(data)

            // Both url and type must be present and non-empty; otherwise the page receives
            // {status:-1}. A missing header or data map is sent as empty.
            if (ajax?.url != null
                    && ajax.url!!.isNotEmpty()
                    && ajax.type != null
                    && ajax.type!!.isNotEmpty()) {

                request(
                        ajax.url!!,
                        ajax.type!!,
                        ajax.header ?: emptyMap(),
                        ajax.data ?: emptyMap(),
                success = {
                    val result = JSONObject()
                    result.put("status",it.status)
                    result.put("header",it.header?.toMap())
                    val jsonData = runCatching<Any?> { JSONObject(it.data) }.getOrDefault(it.data)
                    result.put("data", jsonData)

                    logd(result.toString())

                    function.onCallBack(result.toString())
                },
                fail = {
                    function.onCallBack("{status:-1}")
                })

                return@registerHandler
            }

            function.onCallBack("{status:-1}")
        }

        //调用方法处理
        HybridConfig.methods.forEach { m ->
            web_view.registerHandler(m.methodName) { data: String?, function:CallBackFunction? ->

                m.onApply(data,object:JavaScriptCallback{
                    override fun callback(data: String?) {
                        function?.onCallBack(data?:"")
                    }
                })

            }
        }
    }


    /**
     * Each HybridConfig.cookies value is set for the intent URL with a fixed domain and root path,
     * and flushed so it is stored before loadUrl; map keys are not used.
     */
    private fun initCookie() {
        val url = intent.getStringExtra(ARGS_URL)

        HybridConfig.cookies.forEach {
            val cookie = it.value
            val cookieMsg = "$cookie;Domain=.webhost.example;Path=/"
            CookieManager.getInstance().setAcceptCookie(true)
            CookieManager.getInstance().setCookie(url, cookieMsg) //指定要修改cookies的页面URL
            CookieManager.getInstance().flush()
        }

    }


    /**
     * With the back-enable extra false, both the system back key and the back icon do nothing.
     * With native handling on, back goes through history or closes the activity; otherwise the
     * page is told via NJViewBackHandler and native handling returns for the next press.
     */
    override fun onBackPressed() {

        //是否显示返回按钮
        val backEnable = intent.getBooleanExtra(INTENT_BACK_ENABLE, true)
        if(!backEnable) return

        if (isNativeHandleBackPress) {
            if (web_view.canGoBack())
                web_view.goBack()
            else super.onBackPressed()
        } else {//web view处理
            web_view.callHandler(NJ_VIEW_BACK_HANDLER, null) { }
            isNativeHandleBackPress = true  //重新回到native处理
        }

    }
}
