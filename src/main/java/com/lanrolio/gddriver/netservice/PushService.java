/*
 * Retrofit interface for the push bind endpoint: both methods POST form-encoded fields to the same
 * path, and each map entry becomes one form field.
 */
package com.lanrolio.gddriver.netservice;

import com.dramevik.corelib.entity.FoYoBaseEntity;

import io.reactivex.Observable;

import java.util.Map;
import java.util.WeakHashMap;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface PushService {

    @FormUrlEncoded
    @POST("/dvr/api/app/push/bind")
    Observable<FoYoBaseEntity> bindPush(@FieldMap WeakHashMap<String, Object> params);

    /**
     * Call variant that sends an explicit Authorization header and string-only fields; the caller
     * chooses execute or enqueue.
     */
    @FormUrlEncoded
    @POST("/dvr/api/app/push/bind")
    Call<FoYoBaseEntity> bindPushWithHeader(@FieldMap Map<String, String> params,
                                            @Header("Authorization") String authorization);

}
