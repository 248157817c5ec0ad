package com.dramevik.net.callback;

public interface ISuccess<T> {
    void onSuccess(T response);
}
