/*
 * Holds fixed logging limits and storage paths. The limits are assigned once in init and are
 * read-only from outside.
 */
package io.foryou.t_collection.configuration

import android.os.Environment
import java.io.File

object Constant{
    var ITEM_SIZE_DEFAULT = 0
        private set

    var ITEM_SIZE_MAX = 0
        private set

    var FILE_FLUSH_INTERNEL = 0
        private set

    var FILE_SAVE_TIME_DAY = 0
        private set

    var FILE_SAVE_SIZE_M = 0
        private set

    /**
     * Resolved when the object is first accessed, so both log directories depend on external
     * storage at that moment.
     */
    private val ROOT_DIR = Environment.getExternalStorageDirectory()

    /**
     * For example, a root of /sdcard gives "/sdcard/fyLog/xlog/", always ending with a separator.
     */
    val FILE_LOG_DIR = ROOT_DIR.toString() + File.separator + "fyLog" + File.separator + "xlog" + File.separator

    val FILE_LOG_CACHE_DIR = ROOT_DIR.toString() + File.separator + "fyLog" + File.separator + "cache" + File.separator

    init {
        ITEM_SIZE_DEFAULT = 30
        ITEM_SIZE_MAX = 100
        // Sixty seconds, expressed as 60 * 1000 = 60000 ms.
        FILE_FLUSH_INTERNEL = 60 * 1000
        FILE_SAVE_TIME_DAY = 3
        FILE_SAVE_SIZE_M = 1024
    }
}
