/*
 * Retrofit definition of the token request: a form-encoded POST whose fields come from the map,
 * answered as a QNTokenEntity stream.
 */
package com.dramevik.corelib.qnloader;

import io.reactivex.Observable;

import java.util.WeakHashMap;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

@Deprecated
public interface QNService {
    @FormUrlEncoded
    @POST("api/app/common/getQiniuToken")
    Observable<QNTokenEntity> getQNToken(@FieldMap WeakHashMap<String, Object> map);
}
