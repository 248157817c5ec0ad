/*
 * Adapts an RxJava Observer to a success/failure pair for responses that carry a status code. A
 * null value gives the parse-error code and name, a nonzero code goes to onFailure with desc, and
 * zero goes to onSuccess. Stream errors go through ErrorStatus.getStatus to onFailure, and
 * completion does nothing.
 */
package com.dramevik.corelib.qnloader;

import com.dramevik.corelib.entity.FoYoStatus;
import com.dramevik.net.http.ErrorStatus;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

@Deprecated
public abstract class QNObserver<T extends FoYoStatus> implements Observer<T> {
    private Disposable disposable;

    @Override
    public void onSubscribe(Disposable dispo) {
        this.disposable = dispo;
    }

    @Override
    public void onNext(T value) {
        // Disposes on the first value, so later values are dropped; onSubscribe must have stored
        // the disposable before this runs.
        if (!disposable.isDisposed()) {
            disposable.dispose();
        }

        if (value == null) {
            onFailure(ErrorStatus.ErrorCode.CODE_PARSE_ERROR.code, ErrorStatus.ErrorCode.CODE_PARSE_ERROR.name);
            return;
        }
        if (value.code != 0) {
            onFailure(value.code, value.desc);
        }
        else {
            onSuccess(value);
        }
    }

    @Override
    public void onError(Throwable e) {
        ErrorStatus status = ErrorStatus.getStatus(e);
        onFailure(status.code, status.msg);
    }

    @Override
    public void onComplete() {

    }

    public abstract void onSuccess(T value);

    public abstract void onFailure(int code, String desc);
}
