package com.dramevik.net.http;

import com.google.gson.JsonParseException;

import java.io.IOException;

import retrofit2.HttpException;

/**
 * The code and text that a failed request reports to IFailure.
 */
public class ErrorStatus {

    public static final int CODE_NETWORK_ERROR = -1;
    public static final int CODE_PARSE_ERROR = -2;
    public static final int CODE_UNKNOWN_ERROR = -3;

    public int code;
    public String msg;

    public ErrorStatus(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public static ErrorStatus getStatus(Throwable e) {
        if (e instanceof HttpException) {
            return new ErrorStatus(((HttpException) e).code(), e.getMessage());
        } else if (e instanceof JsonParseException) {
            return new ErrorStatus(CODE_PARSE_ERROR, "数据解析错误");
        } else if (e instanceof IOException) {
            return new ErrorStatus(CODE_NETWORK_ERROR, "网络连接失败");
        }
        return new ErrorStatus(CODE_UNKNOWN_ERROR, String.valueOf(e.getMessage()));
    }
}
