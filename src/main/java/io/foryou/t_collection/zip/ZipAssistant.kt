/*
 * Creates a zip at zipFilePath, either from a single file or from the .xlog files found directly
 * in a directory. Any existing file at the target path is replaced.
 */
package io.foryou.t_collection.zip

import io.foryou.t_collection.util.FileUtils
import io.foryou.t_collection.util.ZipUtils
import java.io.File

class ZipAssistant {

    public fun zipFileOrDir(filePath: String, zipFilePath: String) {
        val file = FileUtils.getFileByPath(filePath)
        if (FileUtils.isDir(file)) {
            // An empty or unreadable directory leaves files null, and no archive is written.
            val files = file.listFiles()?.takeUnless(Array<File>::isEmpty)
            if (files != null) {
                val zipFile = FileUtils.getFileByPath(zipFilePath)
                if (zipFile.exists()){
                    zipFile.delete()
                }
                zipFile.createNewFile()
                val list = ArrayList<File>()
                files.forEach {
                    // The match is exact and case-sensitive, so subdirectories and files such as
                    // "a.XLOG" are left out.
                    if (it.extension == "xlog"){
                        list.add(it)
                    }
                }
                ZipUtils.zipFiles(list,zipFile)
            }
        } else if (FileUtils.isFile(file)) {
            val zipFile = FileUtils.getFileByPath(zipFilePath)
            if (zipFile.exists()){
                zipFile.delete()
            }
            ZipUtils.zipFile(file, zipFile)
        }
    }
}
