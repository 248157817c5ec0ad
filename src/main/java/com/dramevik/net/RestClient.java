/*
 * Builds and runs one network call. request merges the configured global params with the call's
 * own params, creates the Retrofit API for the service interface, and lets the IMethod pick the
 * call. excute subscribes and routes the result to the success or failure callback. Each request
 * builds a new OkHttp client and Retrofit from the current configuration, so settings changed
 * between calls apply to the next one.
 */
package com.dramevik.net;

import android.text.TextUtils;
import android.util.Log;

import com.dramevik.corelib.entity.FoYoBaseEntity;
import com.dramevik.net.callback.IFailure;
import com.dramevik.net.callback.ISuccess;
import com.dramevik.net.config.ConfigKeys;
import com.dramevik.net.http.ErrorStatus;
import com.dramevik.net.http.IMethod;

import java.net.Proxy;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One request, sent through Retrofit to the configured host with the configured interceptors,
 * token, headers and global params.
 */
public final class RestClient {

    private static final String TAG = "FoYoNet";

    private final Class<?> service;
    private final IMethod method;
    private final WeakHashMap<String, Object> params;
    private final ISuccess success;
    private final IFailure failure;

    RestClient(Class<?> service, IMethod<?> method, WeakHashMap<String, Object> params,
               ISuccess<?> success, IFailure failure) {
        this.service = service;
        this.method = method;
        this.params = params;
        this.success = success;
        this.failure = failure;
    }

    /**
     * The answer, on the main thread; the request runs on the io scheduler when subscribed.
     */
    @SuppressWarnings("unchecked")
    public final Observable<FoYoBaseEntity> request() {
        Map<String, Object> globalParams = FoYoNet.getConfiguration(ConfigKeys.NET_GLOBLE_PARAMS);
        WeakHashMap<String, Object> fields = new WeakHashMap<>();
        if (globalParams != null) {
            fields.putAll(globalParams);
        }
        // Call params are added after the global ones, so a key present in both takes the call's
        // value. For example, a global page=1 and a call page=3 send page=3.
        fields.putAll(params);
        Object api = retrofit().create(service);
        // The cast assumes the chosen service method returns an RxJava Observable of the answer
        // type. Nothing is sent until something subscribes.
        return ((Observable<FoYoBaseEntity>) method.ob(api, fields))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends the request: success gets the answer, failure the code and text of the error.
     */
    @SuppressWarnings("unchecked")
    public final void excute() {
        request().subscribe(response -> {
            if (success != null) {
                success.onSuccess(response);
            }
        }, throwable -> {
            // ErrorStatus reduces any throwable to a code and message, so the failure callback
            // gets the same shape for every error. With no callbacks set, the call still runs and
            // only logs.
            ErrorStatus status = ErrorStatus.getStatus(throwable);
            Log.e(TAG, "request failed: " + status.code + " " + status.msg);
            if (failure != null) {
                failure.onFailure(status.code, status.msg);
            }
        });
    }

    private static Retrofit retrofit() {
        OkHttpClient.Builder client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(RestClient::addHeaders);
        // Configured interceptors are added after the header interceptor, in list order. The loop
        // reads the list without a null check, so INTERCEPTOR must be set before the first
        // request.
        List<Interceptor> interceptors = FoYoNet.getConfiguration(ConfigKeys.INTERCEPTOR);
        for (Interceptor interceptor : interceptors) {
            client.addInterceptor(interceptor);
        }
        // Only an explicit Boolean true disables proxies; null or false keeps the default proxy
        // selection.
        if (Boolean.TRUE.equals(FoYoNet.getConfiguration(ConfigKeys.NO_PROXY))) {
            client.proxy(Proxy.NO_PROXY);
        }
        // An unset host becomes the text "null" through String.valueOf, and Retrofit rejects that
        // as a base URL.
        return new Retrofit.Builder()
                .baseUrl(String.valueOf((Object) FoYoNet.getConfiguration(ConfigKeys.API_HOST)))
                .client(client.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * The configured headers, and the token as Authorization where the headers name none.
     */
    private static okhttp3.Response addHeaders(Interceptor.Chain chain) throws java.io.IOException {
        Request.Builder request = chain.request().newBuilder();
        Map<String, String> headers = FoYoNet.getConfiguration(ConfigKeys.NET_HEADERS);
        String token = FoYoNet.getConfiguration(ConfigKeys.TOKEN);
        // The token is sent only when the headers map names no Authorization. For example, headers
        // {Authorization: a} with token b send a.
        if (!TextUtils.isEmpty(token) && (headers == null || headers.get("Authorization") == null)) {
            request.header("Authorization", token);
        }
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                // Entries with a null key or value are skipped, because OkHttp's header method
                // does not accept nulls.
                if (header.getKey() != null && header.getValue() != null) {
                    request.header(header.getKey(), header.getValue());
                }
            }
        }
        // Logs the incoming request's method and URL, not the rebuilt one, and only when the
        // logger flag is exactly true.
        if (Boolean.TRUE.equals(FoYoNet.getConfiguration(ConfigKeys.LOGGER_ADAPTER))) {
            Log.d(TAG, chain.request().method() + " " + chain.request().url());
        }
        return chain.proceed(request.build());
    }
}
