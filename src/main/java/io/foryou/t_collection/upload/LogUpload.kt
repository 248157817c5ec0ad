/*
 * Defines the upload contract. A Factory creates an uploader from the Application, a caller
 * registers an UpLoadListener, then passes a local file path to upload. Start, progress,
 * completion and errors are reported back through that listener.
 */
package io.foryou.t_collection.upload

import android.app.Application

/**
 * 上传封装
 *
 */
interface LogUpload {

    /**
     * 工厂构建
     *
     */
    interface Factory {
        /**
         * TencentUpload's factory takes only the application context from this argument.
         */
        fun create(app: Application): LogUpload

        fun providerParams(): Array<Any>?
    }

    /**
     * 上传某个文件
     *
     */
    fun upload(filePath: String)

    /**
     * 设置上传监听
     *
     */
    fun setListener(listener: UpLoadListener)

    /**
     * 上传监听
     */
    interface UpLoadListener {
        /**
         * 开始上传
         */
        fun upLoadStart(filePath: String)

        /**
         * 进度
         */
        fun upLoadProgress(max: Long, current: Long, filePath: String)

        /**
         * 上传完成
         */
        fun uploadComplete(remoteFilePath: String, filePath: String)

        /**
         * 上传失败
         */
        fun upLoadError(filePath: String, errorMsg: String)
    }


}
