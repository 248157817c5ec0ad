/*
 * Binds this device's push ID on the server in two ways. bindPush2 returns a lazy Observable built
 * through the FoYoNet builder, which hands the pushId parameter to PushService.bindPush, so the
 * caller must subscribe. bindPush instead builds its own Retrofit client, attaches the
 * Authorization header from the network config, and sends the request asynchronously, only logging
 * the result.
 */
package com.lanrolio.gddriver.repository

import android.util.Log
import com.dramevik.corelib.entity.FoYoBaseEntity
import com.dramevik.net.FoYoNet
import com.dramevik.net.config.ConfigKeys
import com.lanrolio.gddriver.netservice.PushService
import io.reactivex.Observable
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.HashMap
import java.util.WeakHashMap

object PushRepository {
    @Throws(Exception::class)
    fun bindPush2(pushId: String): Observable<FoYoBaseEntity> {
        // The method lambda casts the created service and the parameter map before calling
        // bindPush.
        return FoYoNet.builder()
            .service(PushService::class.java)
            .params("pushId", pushId)
            .method { o: Any?, params: WeakHashMap<*, *>? ->
                (o as PushService).bindPush(
                    params as WeakHashMap<String, Any>
                )
            }
            .build()
            .request()

    }

    fun bindPush(pushId: String) {
        // A new Retrofit instance is built on every call. The base URL is the configured API
        // host's toString, so it must be a valid URL.
        val retrofit = Retrofit.Builder()
            .baseUrl(FoYoNet.getConfiguration<Any>(ConfigKeys.API_HOST).toString())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        // This cast throws if the header config is not a HashMap.
        val map =
            FoYoNet.getConfigurator().getConfiguration<Any>(ConfigKeys.NET_HEADERS) as HashMap<*, *>
        // A missing header gives a null token, which is still sent. The log prints only whether it
        // is null and masks the value otherwise.
        val token = map["Authorization"] as String?
        Log.e("PUSH_BIND", "bind push token：${if (token == null) "null" else "***"}")
        retrofit.create(PushService::class.java)
            .bindPushWithHeader(HashMap<String, String>().apply {
                this["pushId"] = pushId
                // osType is always sent as "1" alongside the push ID.
                this["osType"] = "1"
            }, token)
            .enqueue(object : Callback<FoYoBaseEntity> {
                override fun onResponse(
                    call: Call<FoYoBaseEntity>,
                    response: Response<FoYoBaseEntity>
                ) {
                    // Only a response with a non-null body and status is logged. The !! calls
                    // below depend on this check.
                    if (null != response.body()?.status) {
                        Log.e("PUSH_BIND", "bind push 回调成功：${response.body()!!.status.desc}")
                        if (0 == response.body()!!.status.code) {
                            //成功！
                        }
                    }
                }

                override fun onFailure(
                    call: Call<FoYoBaseEntity>,
                    t: Throwable
                ) {
                    // The failure log includes both the message and the throwable itself.
                    Log.e("PUSH_BIND", "bind push回调失败：${t.message}" + "," + t)
                }
            })
    }

}
