/*
 * Declares an upload contract that returns a string, plus a factory building implementations from
 * an untyped argument array.
 */
package io.foryou.t_collection.bussiness

interface BusinessUpload {
    fun upload(filePath:String):String

    interface Factory{//工厂模式
        fun create(args:Array<Any>?):BusinessUpload
    }
}
