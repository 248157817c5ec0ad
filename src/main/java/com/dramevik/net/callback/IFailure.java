package com.dramevik.net.callback;

public interface IFailure {
    void onFailure(int code, String desc);
}
