/*
 * Wraps the default MMKV instance with typed put and get helpers. Writes go through mmkv!! and
 * return the result of MMKV's encode. Reads go through mmkv?. and give null when the instance is
 * null; otherwise they give the stored value or a zero, false or empty default.
 */
package com.dramevik.example.util

import android.os.Parcelable

import com.tencent.mmkv.MMKV

import java.util.Collections

/**
 * @description 将键值对进行存取，支持String、int、double、Float、Boolean、Long、Set<String>、Byte[]
 */
object SpUtils {

    var mmkv: MMKV? = MMKV.defaultMMKV()

    /**
     * Dispatches on the runtime type. A null value or an unlisted type, such as a Set or a
     * Parcelable whose static type is Any, returns false without writing.
     */
    fun put(key: String, value: Any?): Boolean {
        return when (value) {
            is String -> mmkv!!.encode(key, value)
            is Float -> mmkv!!.encode(key, value)
            is Boolean -> mmkv!!.encode(key, value)
            is Int -> mmkv!!.encode(key, value)
            is Long -> mmkv!!.encode(key, value)
            is Double -> mmkv!!.encode(key, value)
            is ByteArray -> mmkv!!.encode(key, value)
            else -> false
        }
    }

    /**
     * A null value returns false and leaves any existing entry under the key as it was.
     */
    fun <T : Parcelable> put(key: String, t: T?): Boolean {
        if (t == null) {
            return false
        }
        return mmkv!!.encode(key, t)
    }

    fun put(key: String, sets: Set<String>?): Boolean {
        if (sets == null) {
            return false
        }
        return mmkv!!.encode(key, sets)
    }

    fun getInt(key: String): Int? {
        // A missing key and a stored 0 both read as 0, so callers cannot tell them apart; the
        // other numeric and boolean getters behave the same way.
        return mmkv?.decodeInt(key, 0)
    }

    fun getDouble(key: String): Double? {
        return mmkv?.decodeDouble(key, 0.0)
    }

    fun getLong(key: String): Long? {
        return mmkv?.decodeLong(key, 0)
    }

    fun getBoolean(key: String): Boolean? {
        return mmkv?.decodeBool(key, false)
    }

    fun getFloat(key: String): Float? {
        return mmkv?.decodeFloat(key, 0f)
    }

    fun getByteArray(key: String): ByteArray? {
        return mmkv?.decodeBytes(key)
    }

    fun getString(key: String): String? {
        // A missing key reads as the empty-string default rather than null.
        return mmkv?.decodeString(key, "")
    }

    inline fun <reified T : Parcelable> getParcelableKotlin(key: String): T? {
        // Reified T supplies the Class that decodeParcelable needs, so callers pass only the key
        // and the type argument.
        return mmkv?.decodeParcelable(key, T::class.java)
    }

    fun getStringSet(key: String): Set<String>? {
        return mmkv?.decodeStringSet(key, Collections.emptySet())
    }

    fun removeKey(key: String) {
        mmkv?.removeValueForKey(key)
    }

    fun clearAll() {
        mmkv?.clearAll()
    }
}
