/*
 * Uploads one local file at a time to a Tencent COS bucket through the SDK's TransferManager,
 * reporting to a LogUpload.UpLoadListener. The constructor builds the service and transfer manager
 * at once. upload checks and sets the running flag, then hands off to realUpload, whose success or
 * failure callback clears it. Temporary keys come from a nested provider that fetches them over
 * HTTP from an endpoint under LOG_URL.
 */
package io.foryou.t_collection.upload

import android.app.Application
import android.content.Context
import android.text.TextUtils
import com.tencent.cos.xml.CosXmlService
import com.tencent.cos.xml.CosXmlServiceConfig
import com.tencent.cos.xml.exception.CosXmlClientException
import com.tencent.cos.xml.exception.CosXmlServiceException
import com.tencent.cos.xml.listener.CosXmlResultListener
import com.tencent.cos.xml.model.CosXmlRequest
import com.tencent.cos.xml.model.CosXmlResult
import com.tencent.cos.xml.transfer.TransferConfig
import com.tencent.cos.xml.transfer.TransferManager
import com.tencent.cos.xml.transfer.TransferState
import com.tencent.cos.xml.transfer.TransferStateListener
import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials
import com.tencent.qcloud.core.auth.SessionQCloudCredentials
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.UUID

/**
 * 腾讯 云存储上传封装
 *
 */
class TencentUpload(private val appContext: Context) : LogUpload {

    /**
     * LOG_URL is the base of the temporary-key endpoint, REGION configures the service, and
     * BUCKET_NAME is the upload target.
     */
    companion object {

        @JvmStatic
        val LOG_URL = "https://logs.example"
        @JvmStatic
        val REGION = "ap-nanjing" //腾讯云区域
        @JvmStatic
        val BUCKET_NAME = "YOUR_BUCKET-YOUR_APPID" //存储空间
    }

    /**
     * Set in initSdk during construction; realUpload reaches it through ?., so no task or callback
     * exists while it is null.
     */
    private var transferManager: TransferManager? = null

    /**
     * 上传监听
     *
     */
    private var uploadListener: LogUpload.UpLoadListener? = null

    /**
     * true 当前运行  false 当前未运行
     *
     */
    private var running = false

    init {
        initSdk();
    }

    /**
     * 初始化腾讯云 sdk
     */
    private fun initSdk() {
        //创建 CosXmlServiceConfig 对象，根据需要修改默认的配置参数
        val serviceConfig = CosXmlServiceConfig.Builder().setRegion(REGION).isHttps(true).builder()

        // Keys are fetched through this provider's fetchNewCredentials when the SDK asks for them,
        // not while building the service.
        val credentialProvider = TencentSessionCredentialProvider()
        //使用自定义的凭证提供者
        val cosXmlService = CosXmlService(appContext, serviceConfig, credentialProvider)

        //创建 TransferConfig 对象，根据需要修改默认的配置参数
        val transferConfig =
            TransferConfig.Builder().build()

        //初始化 TransferManager
        transferManager = TransferManager(cosXmlService, transferConfig);

    }

    /**
     * 构建随机objectKey 两个一样的文件也不能覆盖 所以使用随机
     *
     */
    private fun createObjectKey(): String {
       // A fresh random key per call, so two uploads of identical files land in different objects.
       return UUID.randomUUID().toString()
    }

    /**
     * 进行上传
     *
     */
    override fun upload(filePath: String) {
        //如果有任务在执行 通知任务执行中
        if (running) {
            // A second call while one is in flight is refused through upLoadError and starts
            // nothing.
            uploadListener?.upLoadError(filePath, "upload running,please wait")
            return
        }
        // Set before the task starts; only the result listener's onSuccess or onFail clears it.
        running = true
        uploadListener?.upLoadStart(filePath)
        realUpload(filePath)
    }


    /**
     * 从服务端获取临时密钥
     */
    class TencentSessionCredentialProvider : BasicLifecycleCredentialProvider() {

        /**
         * Reads info.credentials.tmpSecretId, tmpSecretKey and sessionToken plus info.startTime
         * and info.expiredTime from the fetched JSON. An empty body, as on any non-200 status,
         * leaves the ids null and both times 0, and they are passed on unchanged. A body lacking
         * these keys makes the org.json getters throw.
         */
        override fun fetchNewCredentials(): QCloudLifecycleCredentials {
            val stsData = fetchStsInfo()

            var tempSecretId: String? = null
            var tmpSecretKey: String? = null
            var sessionToken: String? = null
            var startTime: Long = 0
            var expireTime: Long = 0

            if(!TextUtils.isEmpty(stsData)){
                val json = JSONObject(stsData)
                val appTokenData = json.getJSONObject("info")
                val credentials = appTokenData.getJSONObject("credentials")
                tempSecretId = credentials.getString("tmpSecretId")
                tmpSecretKey = credentials.getString("tmpSecretKey")
                sessionToken = credentials.getString("sessionToken")
                startTime = appTokenData.getLong("startTime")
                expireTime = appTokenData.getLong("expiredTime")
            }


            return SessionQCloudCredentials(
                tempSecretId,
                tmpSecretKey,
                sessionToken,
                startTime,
                expireTime
            )
        }

        /**
         * Sends a GET with a 3000 ms connect timeout and returns the whole body as UTF-8, read in
         * 1024-byte chunks. Any status other than 200 yields an empty string.
         */
        private fun fetchStsInfo(): String {
            val primaryUrl = "$LOG_URL/log_fishing/getTencentSTSInfo"
            var data = ""
            val url = URL(primaryUrl)
            val conn = url.openConnection() as HttpURLConnection

            conn.connectTimeout = 3000
            conn.doInput = true
            conn.doOutput = true
            conn.requestMethod = "GET"
            conn.useCaches = false
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")

            conn.connect()

            if (conn.responseCode == 200) {
                val bos = ByteArrayOutputStream()
                val buffer = ByteArray(1024)
                val inputStream: InputStream? = conn.inputStream

                var byteCount: Int
                if (inputStream != null) {
                    byteCount = inputStream.read(buffer)

                    while (byteCount != -1) {
                        bos.write(buffer, 0, byteCount)
                        byteCount = inputStream.read(buffer)
                    }

                    data += String(bos.toByteArray(), charset("utf-8"))
                }
                bos.close()
                inputStream!!.close()
            }
            return data
        }


    }

    /**
     * 上传文件 并设置各项回调
     */
    private fun realUpload(filePath: String) {

        val objectKey = createObjectKey()
        // The progress callback below receives (complete, target) and forwards them swapped into
        // (max, current). For example, 512 of 2048 bytes becomes upLoadProgress(2048, 512,
        // filePath).
        val cosxmlUploadTask =
            transferManager?.upload(BUCKET_NAME, objectKey, filePath, null)

        //设置传输进度回调
        cosxmlUploadTask?.setCosXmlProgressListener { complete, target ->
            uploadListener?.upLoadProgress(target,complete,filePath)
        }
        //设置返回结果回调
        cosxmlUploadTask?.setCosXmlResultListener(object : CosXmlResultListener {
            // Reports the random objectKey as the remote path, then lets the next upload through.
            override fun onSuccess(request: CosXmlRequest, result: CosXmlResult) {
                uploadListener?.uploadComplete(objectKey,filePath)
                running = false
            }

            override fun onFail(
                request: CosXmlRequest,

                clientException: CosXmlClientException?,
                serviceException: CosXmlServiceException?
            ) {
                // When both exceptions are present, the service exception's message wins because
                // it is assigned last.
                var errorMsg: String? = null
                if (clientException != null) {
                    clientException.printStackTrace()
                    errorMsg = clientException.message
                }
                if (serviceException != null) {
                    serviceException.printStackTrace()
                    errorMsg = serviceException.message
                }
                // The message always carries this fixed prefix, followed by null when neither
                // exception is given.
                uploadListener?.upLoadError(filePath, "upload ali oss failed $errorMsg")
                running = false
            }
        })
        //设置任务状态回调, 可以查看任务过程
        cosxmlUploadTask?.setTransferStateListener(object : TransferStateListener {
            // Only prints the state name; the upload listener is not told.
            override fun onStateChanged(state: TransferState) {
                print(state.name)
            }
        })
    }


    /**
     * 设置上传监听
     *
     */
    override fun setListener(listener: LogUpload.UpLoadListener) {
        // The callbacks read this field when they fire, so replacing it mid-upload redirects the
        // remaining events.
        uploadListener = listener
    }

    /**
     * 构建工厂
     *
     */
    class Factory() : LogUpload.Factory {

        /**
         * Passes the application context, so the uploader does not keep a narrower context.
         */
        override fun create(app: Application): LogUpload {
            return TencentUpload(app.applicationContext)
        }

        override fun providerParams(): Array<Any>? {
            return null
        }


    }


}
