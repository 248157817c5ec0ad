/*
 * Declares a Retrofit endpoint that form-encodes each entry of the given map as a field and POSTs
 * it to the location upload path.
 */
package com.dramevik.c_location_service.net

import com.dramevik.corelib.entity.FoYoBaseEntity

import io.reactivex.Observable

import java.util.WeakHashMap

import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface LocationService {
    /**
     * 上传位置数组
     */
    @FormUrlEncoded
    @POST("dvr/api/app/lbs/location/upload")
    fun appCalorie(@FieldMap params: WeakHashMap<String, Any>): Observable<FoYoBaseEntity>
}
