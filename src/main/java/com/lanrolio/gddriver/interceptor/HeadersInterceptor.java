package com.lanrolio.gddriver.interceptor;

import com.lanrolio.gddriver.init.ApnInit;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Puts the common headers (a fresh trace and span id) on each request.
 */
public class HeadersInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder request = chain.request().newBuilder();
        for (Map.Entry<String, String> header : ApnInit.getCommonHeaders().entrySet()) {
            request.header(header.getKey(), header.getValue());
        }
        return chain.proceed(request.build());
    }
}
