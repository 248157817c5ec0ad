/*
 * Callbacks for a zip job: start, completion with the archive path, or failure.
 */
package io.foryou.t_collection.zip

interface ZipListener{

    fun zipStart(file :String)

    fun zipComplete(file :String,zipFile :String)


    fun zipError(file :String)
}
