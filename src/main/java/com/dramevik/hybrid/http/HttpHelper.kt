/*
 * Runs HTTP calls and file downloads with OkHttp on RxJava's io scheduler and hands each outcome
 * to callbacks on the Android main thread. The top-level request function packs its arguments into
 * a Req and passes it to HttpHelper.request. That path builds a form body and method from the Req,
 * enqueues the call, and turns the response into a Res built from the status code, a header map
 * and the body text. download streams a response body into a file through realDownload, which
 * emits percent progress that download ignores; only fail or success is called at the end. Both
 * paths share one client, and downloads use a copy of it with the overall call timeout removed.
 */
package com.dramevik.hybrid.http

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.Locale
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.Headers
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

fun request(
    url: String, method: String, headers: Map<String, String> = mapOf(),
    params: Map<String, Any> = mapOf(), success: ((res: Res) -> Unit)? = null, fail: ((res: Res) -> Unit)? = null
) {
    val req = Req(url, method, headers, params, success, fail)
    HttpHelper.request(req)
}

/**
 * Each name is lower-cased so lookups ignore case, and a repeated name keeps only its last value.
 * Set-Cookie entries are dropped after the loop.
 */
fun Headers.toMap(): Map<String, String> {
    val map = mutableMapOf<String, String>().let {
        for (i in 0 until size()) {
            it[name(i).toLowerCase(Locale.US)] = value(i)
        }
        it
    }
    map.remove("set-cookie")
    return map
}


object HttpHelper {
    /**
     * Each phase may take up to 5 seconds, but the whole call is capped at 10 (a download is not).
     */
    private val client = OkHttpClient.Builder()
        .connectTimeout(5, TimeUnit.SECONDS)
        .writeTimeout(5, TimeUnit.SECONDS)
        .readTimeout(5, TimeUnit.SECONDS)
        .callTimeout(10, TimeUnit.SECONDS)
        .addInterceptor(LogInterceptor())
        .build()

    fun download(
        url: String,
        file: File,
        success: (() -> Unit)? = null,
        fail: (() -> Unit)? = null
    ) {
        // Rx delivers either an error or completion, never both, so a download calls exactly one
        // of fail or success.
        Observable.just(url)
            .flatMap { realDownload(url, file) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({

            }, {
                it.printStackTrace()
                fail?.invoke()
            }, {
                success?.invoke()
            })
    }

    private fun realDownload(
        url: String,
        file: File
    ): Observable<Int> {
        return Observable.create { emitter: ObservableEmitter<Int> ->
            val request = Request.Builder().url(url).build()
            // A call timeout of 0 means no overall limit, so a large file is not cut off after 10
            // seconds; the 5-second connect, write and read timeouts still apply to this copy.
            client.newBuilder().callTimeout(0, TimeUnit.SECONDS).build().newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    emitter.onError(e)
                }

                override fun onResponse(call: Call, response: Response) {
                    // A response without a body, or with an error status, ends the stream with an
                    // error instead of completing.
                    response.body()?.takeIf { response.isSuccessful }?.let { body ->
                        var inStream: InputStream? = null
                        var outStream: OutputStream? = null
                        try {
                            inStream = body.byteStream()
                            outStream = file.outputStream()

                            var current = 0L
                            val total = body.contentLength()
                            // Progress starts at 0 before any bytes are copied.
                            emitter.onNext(0)

                            file.deleteOnExit()
                            file.createNewFile()
                            val buf = ByteArray(1024)
                            var len: Int = inStream.read(buf)
                            while (len != -1) {
                                outStream.write(buf, 0, len)
                                current += len
                                // For example, 3072 bytes copied out of a contentLength of 10240
                                // gives 3072 / 10240 * 100 = 30.
                                emitter.onNext((current.toFloat() / total * 100).toInt())
                                len = inStream.read(buf)
                            }
                            outStream.flush()
                            emitter.onComplete()
                        } catch (e: IOException) {
                            emitter.onError(e)
                        } finally {
                            // Both streams are closed whether the copy finished or threw.
                            inStream?.close()
                            outStream?.close()
                        }

                    } ?: emitter.onError(RuntimeException("网络错误"))
                }
            })
        }
    }


    fun request(req: Req) {
        Observable.just(req)
            .flatMap { realRequest(req) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ res ->
                req.success?.invoke(res)
            }, { e ->
                e.printStackTrace()
                // Transport errors and body read failures both reach fail as a Res with code -1.
                // HTTP error statuses still arrive through success with their real code.
                req.fail?.invoke(Res(-1))
            })
    }

    private fun realRequest(req: Req): Observable<Res> {
        return Observable.create { emitter: ObservableEmitter<Res> ->
            val formBody = FormBody.Builder().apply {
                // Entries with an empty key are skipped; other values are sent as their toString()
                // text.
                req.params.forEach { (key, value) ->
                    if (key.isNotEmpty() && value != null) {
                        add(key, value.toString())
                    }
                }
            }.build()
            val request = Request.Builder()
                .url(req.url)
                .headers(Headers.of(req.headers.toMutableMap()))
                .apply {
                    // Method matching ignores case. An unknown method falls back to GET, and a GET
                    // request never sends the form body.
                    when (req.method.toUpperCase(Locale.getDefault())) {
                        "GET" -> get()
                        "POST" -> post(formBody)
                        "PUT" -> put(formBody)
                        "DELETE" -> delete(formBody)
                        "PATCH" -> patch(formBody)
                        else -> get()
                    }
                }.build()
            client.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    emitter.onError(e)
                }

                override fun onResponse(call: Call, response: Response) {
                    // Reading the body text can throw IOException; that ends the stream with an
                    // error and returns before onNext, so the caller gets fail rather than
                    // success.
                    val res = try {
                        Res(
                            response.code(),
                            response.headers().toMap(),
                            response.body()?.string()
                        )
                    } catch (e: IOException) {
                        emitter.onError(e)
                        return
                    }
                    emitter.onNext(res)
                    emitter.onComplete()
                }
            })
        }
    }
}
