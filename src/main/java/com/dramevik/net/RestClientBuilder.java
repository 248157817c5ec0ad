package com.dramevik.net;

import com.dramevik.net.callback.IFailure;
import com.dramevik.net.callback.ISuccess;
import com.dramevik.net.http.IMethod;

import java.util.WeakHashMap;

/**
 * Gathers one request: the Retrofit service, the method it calls, its fields and callbacks.
 */
public final class RestClientBuilder {

    private final WeakHashMap<String, Object> params = new WeakHashMap<>();
    private Class<?> service;
    private IMethod<?> method;
    private ISuccess<?> success;
    private IFailure failure;

    RestClientBuilder() {
    }

    public final RestClientBuilder service(Class<?> service) {
        this.service = service;
        return this;
    }

    public final RestClientBuilder params(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public final <S> RestClientBuilder method(IMethod<S> method) {
        this.method = method;
        return this;
    }

    public final <T> RestClientBuilder success(ISuccess<T> success) {
        this.success = success;
        return this;
    }

    public final RestClientBuilder failure(IFailure failure) {
        this.failure = failure;
        return this;
    }

    public final RestClient build() {
        return new RestClient(service, method, params, success, failure);
    }
}
