package com.dramevik.upgrade.update;

public interface OnFailureListener {
    void onFailure(int code, String message);
}
