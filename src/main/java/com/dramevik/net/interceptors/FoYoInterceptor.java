package com.dramevik.net.interceptors;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.RequestBody;
import okio.Buffer;

/**
 * Base of the app's interceptors, with the helpers that read a request's parameters and body.
 */
public abstract class FoYoInterceptor implements Interceptor {

    protected static final Charset UTF8 = Charset.forName("UTF-8");

    protected boolean bodyEncoded(Headers headers) {
        String contentEncoding = headers.get("Content-Encoding");
        return contentEncoding != null && !contentEncoding.equalsIgnoreCase("identity");
    }

    /**
     * True when the first 64 code points of the buffer hold no control characters but white space.
     */
    protected static boolean isPlaintext(Buffer buffer) {
        try {
            Buffer prefix = new Buffer();
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, byteCount);
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            return false;
        }
    }

    protected LinkedHashMap<String, String> getUrlParameters(Interceptor.Chain chain) {
        HttpUrl url = chain.request().url();
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        for (String name : url.queryParameterNames()) {
            params.put(name, url.queryParameter(name));
        }
        return params;
    }

    protected LinkedHashMap<String, String> getBodyParameters(Interceptor.Chain chain) {
        RequestBody body = chain.request().body();
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        if (body instanceof FormBody) {
            FormBody form = (FormBody) body;
            for (int i = 0; i < form.size(); i++) {
                params.put(form.name(i), form.value(i));
            }
        } else if (body != null) {
            try {
                Buffer buffer = new Buffer();
                body.writeTo(buffer);
                params.put("body", buffer.readString(UTF8));
            } catch (IOException e) {
                params.put("body", e.toString());
            }
        }
        return params;
    }
}
