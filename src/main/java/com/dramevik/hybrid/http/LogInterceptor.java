/*
 * Logs each OkHttp call to the NetWork tag twice. The first line goes out before sending and holds
 * the request with its X-B3 trace and span headers. The second goes out only for plain-text
 * responses that are not encoded, and adds the elapsed time, URL and body parameters, the response
 * and its body text. The response object is returned unchanged on every path.
 */
package com.dramevik.hybrid.http;

import android.util.Log;

import com.dramevik.net.interceptors.FoYoInterceptor;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.util.LinkedHashMap;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

/**
 * @description: 网络拦截器
 */

public class LogInterceptor extends FoYoInterceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        // Taken before chain.proceed so the measured time covers the whole round trip.
        long startTime = System.currentTimeMillis();
        Request request = chain.request();
        Log.d("NetWork",  request.toString()+"\n"+"tId:"+ request.headers().get("X-B3-TraceId")+"\n"+"sId:"+request.headers().get("X-B3-SpanId")+"\nstartTime:"+startTime);
        Response response = chain.proceed(request);
        long endTime = System.currentTimeMillis();
        ResponseBody responseBody = response.body();
        if(responseBody == null) return response;

        if (!bodyEncoded(response.headers())) {
            BufferedSource source = responseBody.source();
            // Pulls the whole body into the source's own buffer without consuming it, so whoever
            // reads the body later still gets every byte.
            source.request(Long.MAX_VALUE); // Buffer the entire body.
            Buffer buffer = source.buffer();

            Charset charset = UTF8;
            MediaType contentType = responseBody.contentType();
            if (contentType != null) {
                try {
                    charset = contentType.charset(UTF8);
                } catch (UnsupportedCharsetException e) {
                    // An unknown charset in Content-Type ends logging for this call, but the
                    // response is still returned.
                    return response;
                }
            }

            if (!isPlaintext(buffer)) return response;

            // Reads from a clone, because reading the buffer itself would drain the bytes the
            // caller's body still needs.
            String result = buffer.clone().readString(charset);
            LinkedHashMap<String, String> p = getUrlParameters(chain);
            LinkedHashMap<String, String> bodyPar = getBodyParameters(chain);
            String cost = cacuTimeResuming(startTime,endTime);
            submitHorus(startTime,request,result,bodyPar);
            Log.d("NetWork",request.toString() +"\n"+"tId:"+ request.headers().get("X-B3-TraceId")+"\n"+"sId:"+request.headers().get("X-B3-SpanId")+"\n"+"startTime:"+startTime+"\n"+"TimeConsuming:"+cost+"\n"+"UrlParameter:"+p+"\nBodyParameter:"+bodyPar+"\n"+ response + "\nResult:"+result + "\n");

        }
        return response;
    }

    private void submitHorus(long startTime,Request request,String result,LinkedHashMap<String, String> bodyPar){
    }

    /**
     * Plain millisecond difference with a unit suffix: start 1000 and stop 1250 give "250ms".
     */
    private String cacuTimeResuming(long start, long stop){
        long cost = stop - start;

        return cost + "ms";

    }
}
