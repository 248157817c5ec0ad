/*
 * Retrofit interface that posts location data as form-encoded fields to the upload endpoint, with
 * the token in the Authorization header; LocDBUtils.appCalorie creates it.
 */
package com.dramevik.c_location_service.net;

import com.dramevik.corelib.entity.FoYoBaseEntity;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface LocationServiceWithHeader {
    /**
     * 定位上传数据
     */
    @POST("dvr/api/app/lbs/location/upload")
    @FormUrlEncoded
    Call<FoYoBaseEntity> appCalorie(
            @FieldMap  Map<String, String> body, @Header("Authorization") String token
    );
}
