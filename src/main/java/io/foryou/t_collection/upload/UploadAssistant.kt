/*
 * Flushes pending log output, zips the log directory (or the cache directory when the log
 * directory is empty), and passes the archive to a LogUpload built by the given factory. The class
 * receives both zip and upload events and forwards them to the optional zipListener and
 * uploadListener. Once an upload finishes, successfully or not, the local zip file is deleted. On
 * success, defaultBusiness also receives the remote path.
 */
package io.foryou.t_collection.upload

import android.app.Application
import android.text.TextUtils
import io.foryou.t_collection.bussiness.BusinessUpload
import io.foryou.t_collection.configuration.FYLogConfig
import io.foryou.t_collection.util.FileUtils
import io.foryou.t_collection.xlog.FYLog
import io.foryou.t_collection.zip.ZipAssistant
import io.foryou.t_collection.zip.ZipListener
import java.io.File

class UploadAssistant : ZipListener, LogUpload.UpLoadListener {
    public var zipListener: ZipListener? = null
    public var uploadListener: LogUpload.UpLoadListener? = null
    private val TAG = UploadAssistant::class.java.simpleName
    private var upload: LogUpload? = null
    public var defaultBusiness: BusinessUpload? = null

    /**
     * The uploader reports its events back to this instance, so set the listeners before calling
     * upLoad.
     */
    constructor(app: Application, factory: LogUpload.Factory) {
        upload=factory.create(app)
        upload?.setListener(this)
    }

    // Falls back to the cache path when the log directory holds no files
    fun getValidPath():String{
        // The cast throws if the config has no string stored under this key.
        var validPath = FYLogConfig.getConfig()[FYLogConfig.CONFIG_KEY.KEY_LOG_PATH] as String
        // listFiles returns null for a missing directory, so size is null and the cache path is
        // used; the cache directory's contents are not checked.
        val size = File(validPath).listFiles()?.size
        if(size==null||size<=0){
            validPath= FYLogConfig.getConfig()[FYLogConfig.CONFIG_KEY.KEY_CACHE_PATH] as String
        }
        return validPath
    }

    fun upLoad(){
        // Flushing first writes buffered log entries to disk, where they count toward the
        // empty-directory check and end up in the archive.
        FYLog.flush()
        val validPath = getValidPath()
        if (TextUtils.isEmpty(validPath)){
            return
        }
        var zipPath = ""
        try {
            zipStart(validPath)
            val file = FileUtils.getFileByPath(validPath);
            // For a directory, the archive is a file named "zip" inside it; ZipAssistant packs
            // only .xlog files, so the archive never includes itself.
            zipPath = file.absolutePath + File.separator +"zip"
            ZipAssistant().zipFileOrDir(validPath, zipPath)
            zipComplete(validPath,zipPath)
        }catch (e:Exception){
            e.printStackTrace()
            zipError(validPath)
            // Clearing zipPath marks the failure, so the upload below is skipped.
            zipPath = ""
        }
        if (!TextUtils.isEmpty(zipPath)){
            this.upload?.upload(zipPath)
        }

    }
    override fun zipStart(file: String) {
        zipListener?.zipStart(file)
    }

    override fun zipComplete(file: String, zipFilePath: String) {
        zipListener?.zipComplete(file,zipFilePath)
    }

    override fun zipError(file: String) {
        zipListener?.zipError(file)
    }

    override fun upLoadStart(filePath: String) {
        uploadListener?.upLoadStart(filePath)
    }

    override fun upLoadProgress(max: Long, current: Long, filePath: String) {
        uploadListener?.upLoadProgress(max, current, filePath)
    }

    override fun uploadComplete(remoteFilePath :String, filePath :String) {
        uploadListener?.uploadComplete(remoteFilePath,filePath)
        defaultBusiness?.upload(remoteFilePath)
        FileUtils.deleteFile(filePath)
    }

    override fun upLoadError(filePath :String, errorMsg: String) {
        uploadListener?.upLoadError(filePath,errorMsg)
        FileUtils.deleteFile(filePath)
    }

}
