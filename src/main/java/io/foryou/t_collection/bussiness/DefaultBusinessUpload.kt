/*
 * Sends an upload notice as a single HTTP GET and returns the response body as text. The factory
 * turns an eight-element array into the constructor fields, and upload folds those fields plus the
 * file path into the query string.
 */
package io.foryou.t_collection.bussiness

import java.io.ByteArrayOutputStream
import java.net.HttpURLConnection
import java.net.URL

class DefaultBusinessUpload(val packageName: String, val userId: String?, val version: String,
                            val urlStr: String, val appPlatform: String,
                            val userMobile: String, val fileServer: String, val actionId: String) : BusinessUpload {


    override fun upload(filePath:String):String {
        // Values are appended as-is with no URL encoding, so a null userId appears as the literal
        // text "null" in the query.
        val url =urlStr+ "?package_name=" + packageName + "&user_id=" + userId + "&log_url=" + filePath + "&app_version=" + version + "&app_platform=" + appPlatform + "&user_mobile=" + userMobile + "&file_server=" + fileServer + "&actionId=" + actionId
        var result=""
        val urlSession= URL(url)
        val connection= urlSession.openConnection() as HttpURLConnection
        // Connection timeout is 3 * 1000 = 3000 ms; no read timeout is set, so a stalled response
        // can block the caller.
        connection.connectTimeout = 3 * 1000
        connection.setDoInput(true)
        connection.setDoOutput(true)
        connection.requestMethod = "GET"
        connection.useCaches = false
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        connection.connect()
        // Only a 200 response is read; any other status returns the empty string rather than
        // throwing.
        if(connection.responseCode== HttpURLConnection.HTTP_OK){
            val baos= ByteArrayOutputStream()
            var len: Int
            var buf: ByteArray? = ByteArray(1024)
            val `is` = connection.inputStream
            if (`is` != null) {
                // Copies the stream in 1024-byte chunks until read returns -1, so bodies of any
                // length accumulate in baos.
                while (`is`.read(buf).also { len = it } != -1) {
                    baos.write(buf, 0, len)
                }
                buf = baos.toByteArray()
                // The collected bytes are decoded as UTF-8 and appended to the empty result.
                result += String(buf!!,charset("utf-8"))
            }
            baos.close()
            `is`.close()
        }
        return result
    }

    class Factory : BusinessUpload.Factory {//业务相关的辅助对象 提供一个工厂模式
        /**
         * Needs at least eight entries whose first eight are all Strings; extra entries are
         * ignored, and their order must match the constructor parameters.
         */
        override fun create(args: Array<Any>?): BusinessUpload {
            if (args != null) {
                // 需要八个 String 参数
                val query_name =if (args.size >= 8 && args[0] as? String != null && args[1] as? String != null && args[2] as?String!=null && args[3] as?String!=null && args[4] as?String!=null && args[5] as?String!=null && args[6] as?String!=null && args[7] as?String!=null) args
                    else null

                if (query_name != null) {
                    return DefaultBusinessUpload(query_name[0] as String, query_name[1] as String,
                            query_name[2] as String, query_name[3] as  String, query_name[4]as String,
                            query_name[5]as String, query_name[6]as String, query_name[7] as String)
                } else {
                    // Reached when the array is too short or any of the first eight entries is not
                    // a String.
                    throw IllegalArgumentException("args is null or args size is invalid")
                }
            } else {
                throw IllegalArgumentException("args is null or args size is invalid")
            }
        }
    }


}
