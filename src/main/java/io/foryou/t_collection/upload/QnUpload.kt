/*
 * Keeps the listener given to setListener in a nullable field, meeting the LogUpload contract.
 */
package io.foryou.t_collection.upload

/**
 * 七牛上传 尚未实现
 *
 */
class QnUpload:LogUpload {
    private var uploadListener:LogUpload.UpLoadListener?=null
    override fun setListener(listener: LogUpload.UpLoadListener) {
        this.uploadListener = listener;
    }

    override fun upload(filePath: String) {
    }

}
