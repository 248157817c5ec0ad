package com.dramevik.net.http;

import java.util.WeakHashMap;

import io.reactivex.Observable;

/**
 * Picks the service method a request calls, with the request's fields.
 */
public interface IMethod<S> {
    Observable ob(S service, WeakHashMap params);
}
