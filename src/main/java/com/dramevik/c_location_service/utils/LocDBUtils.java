/*
 * Stores LocationData rows through DaoLocationData and uploads them in batches.
 * updateDbDataToServer reads a batch, serializes it to JSON and posts it with appCalorie. On
 * success, postSuccess deletes those rows and calls updateDbDataToServer(true), so the loop drains
 * the table until a batch is empty or a post fails. Failures are only logged, and the rows stay
 * for the next trigger. lastReqTime throttles calls that are not part of that loop.
 */
package com.dramevik.c_location_service.utils;

import android.text.TextUtils;
import android.util.Log;

import com.dramevik.c_location_service.constant.CommonConstant;
import com.dramevik.c_location_service.db.dao.DaoLocationData;
import com.dramevik.c_location_service.db.entitys.LocationData;
import com.dramevik.c_location_service.net.LocationService;
import com.dramevik.c_location_service.net.LocationServiceWithHeader;
import com.dramevik.corelib.entity.FoYoBaseEntity;
import com.dramevik.corelib.util.GsonUtil;
import com.dramevik.net.FoYoNet;
import com.dramevik.coreui.paging.BaseDataSource;
import com.dramevik.net.callback.ISuccess;
import com.dramevik.net.config.ConfigKeys;
import com.dramevik.net.http.IMethod;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class LocDBUtils {
    private final String TAG = "LocDBUtils";

    private static LocDBUtils mLocDbUtils;
    private final DaoLocationData mDao;

    private LocDBUtils() {
        mDao = new DaoLocationData();
    }

    /**
     * Created on the first call and reused afterwards.
     */
    public static LocDBUtils getInstance() {
        if (mLocDbUtils == null) {
            mLocDbUtils = new LocDBUtils();
        }
        return mLocDbUtils;
    }

    /**
     * 存储一条位置数据
     *
     * @param locationBean 位置数据
     */
    public void saveOneData(LocationData locationBean) {
        mDao.insertlocInfo(locationBean);
    }

    private final int ONE_UPDATE_COUNT = 100;

    /**
     * 查询数据库数据
     */
    public List<LocationData> getDbData() {
        // Passes 25 to the DAO as the batch size for each query.
        return mDao.queryLocInfoList(25);
    }

    /**
     * 查询数据库数据
     */
    public List<LocationData> getDbDataLazy() {
        // The variant the upload loop reads from, with the same batch size of 25.
        return mDao.queryLocInfoLazyList(25);
    }

    /**
     * @param wkPositions    ： 上传的位置数据 JSON
     * @param locationBeans: 上传成功后从数据库删除的数据
     */
    public void postDataToServer(String wkPositions, List<LocationData> locationBeans) {
        // locationBeans must be exactly the rows serialized into wkPositions, because postSuccess
        // deletes precisely this list.
        appCalorie(wkPositions, new BaseDataSource.GetTaskCallback<FoYoBaseEntity>() {
            @Override
            public void onTaskLoaded(FoYoBaseEntity foYoBaseEntity) {
                postSuccess(locationBeans);
            }

            @Override
            public void onDataNotAvailable(int errCode, String errMessage) {
                postFail(errCode, errMessage);
            }
        });
    }

    /**
     * 通用接口
     *
     * @param wkPositions: data
     */
    public void appCalorie2(String wkPositions, final BaseDataSource.GetTaskCallback<FoYoBaseEntity> callBack) {
        // Returns without calling the callback when the token or API host is empty.
        if (TextUtils.isEmpty(CommonConstant.Companion.getToken()) || TextUtils.isEmpty(FoYoNet.getConfiguration(ConfigKeys.API_HOST))) {
            return;
        }
        FoYoNet.builder()
                .params("data", wkPositions)
                .params("uid", CommonConstant.Companion.getUserId())
                .params("driverId", CommonConstant.Companion.getDriverId())
                .params("actionTime", "3")
                .params("Authorization", CommonConstant.Companion.getToken())
                .service(LocationService.class)
                .method((IMethod<LocationService>) LocationService::appCalorie)
                .success((ISuccess<FoYoBaseEntity>) foYoBaseEntity -> {
                    if (callBack != null) {
                        if (foYoBaseEntity != null && foYoBaseEntity.status != null) {
                            // Status code 0 means success. A nonzero code forwards the server's
                            // code and desc, and a missing body or status becomes -100.
                            if (foYoBaseEntity.status.code != 0) {
                                callBack.onDataNotAvailable(foYoBaseEntity.status.code, foYoBaseEntity.status.desc);
                                return;
                            }
                            callBack.onTaskLoaded(foYoBaseEntity);
                        } else {
                            callBack.onDataNotAvailable(-100, "数据异常");
                        }
                    }
                }).failure((code, msg) -> {
                    if (callBack != null) {
                        callBack.onDataNotAvailable(code, msg);
                    }
                })
                .build()
                .excute();
    }

    public void appCalorie(String wkPositions, final BaseDataSource.GetTaskCallback<FoYoBaseEntity> callBack) {
        // A new Retrofit is built on every call from the configured API_HOST. Retrofit requires
        // that base URL to end with '/'.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(FoYoNet.getConfiguration(ConfigKeys.API_HOST).toString())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        LocationServiceWithHeader locationService = retrofit.create(LocationServiceWithHeader.class);
        Map<String, String> body = new HashMap<>();
        body.put("data", wkPositions);
        body.put("driverId", CommonConstant.Companion.getDriverId());
        body.put("actionTime", "3");
        // The token goes out both as a form field and as the Authorization header.
        body.put("Authorization", CommonConstant.Companion.getToken());
        Call<FoYoBaseEntity> call = locationService.appCalorie(body, CommonConstant.Companion.getToken());
        // Asynchronous: callers return immediately, and the result arrives later through the
        // callback.
        call.enqueue(new Callback<FoYoBaseEntity>() {
            @Override
            public void onResponse(Call<FoYoBaseEntity> call, Response<FoYoBaseEntity> response) {
                // Retrofit gives a null body for non-2xx responses, so HTTP errors also end up as
                // -100.
                FoYoBaseEntity foYoBaseEntity = response.body();
                if (callBack != null) {
                    if (foYoBaseEntity != null && foYoBaseEntity.status != null) {
                        if (foYoBaseEntity.status.code != 0) {
                            callBack.onDataNotAvailable(foYoBaseEntity.status.code, foYoBaseEntity.status.desc);
                            return;
                        }
                        callBack.onTaskLoaded(foYoBaseEntity);
                    } else {
                        callBack.onDataNotAvailable(-100, "数据异常");
                        return;
                    }
                }
                // Reached after success, or whenever no callback was supplied.
                if (foYoBaseEntity != null && foYoBaseEntity.status != null) {
                    Log.e(TAG, "upload post回调成功：" + foYoBaseEntity.status.desc);
                }
            }

            @Override
            public void onFailure(Call<FoYoBaseEntity> call, Throwable t) {
                Log.e(TAG, "upload post回调失败：" + t.getMessage()
                        + "," + t.toString());
                if (callBack != null) {
                    // Network or conversion failures are reported as code -1.
                    callBack.onDataNotAvailable(-1, t.getMessage());
                }
            }
        });
    }

    /**
     * Time of the last accepted upload attempt, used by the 2-second throttle.
     */
    long lastReqTime = 0;

    /**
     * 上传位置信息
     */
    public void updateDbDataToServer(boolean reDo) {
        try {
            //过滤一下连续请求接口
            if (!reDo && System.currentTimeMillis() - lastReqTime < 2000) {
                Log.d(TAG, "同一时间多次请求接口了");
                return;
            }
            lastReqTime = System.currentTimeMillis();
            List<LocationData> locationBeans = getDbDataLazy();
            // An empty batch ends the upload loop.
            if (locationBeans.size() > 0) {
                String locationDataStr = GsonUtil.toJson(locationBeans);
                Log.d(TAG, "Location data count" + locationBeans.size());
                postDataToServer(locationDataStr, locationBeans);
            } else {
                Log.d(TAG, "Location data is empty");
            }
        } catch (Exception e) {
            Log.d(TAG, "updateDbDataToServer fail " + e.toString());
            e.printStackTrace();
        }
    }

    private void postFail(int errCode, String errMessage) {
        // Nothing is retried here. Unsent rows remain in the database.
        Log.e(TAG, "user/loc failed code： " + errCode + " msg: " + errMessage);
    }

    /**
     * 上传成功后删除已上传的数据并继续上传
     *
     * @param wkPositions 已上传的位置数据
     */
    private void postSuccess(List<LocationData> wkPositions) {
        if (wkPositions != null) {
            Log.e(TAG, "run delete");
            // Deleting before re-querying matters: otherwise the next getDbDataLazy would return
            // and repost the same rows indefinitely.
            mDao.deletelocInfo(wkPositions);
            Log.e(TAG, "redo update");
            //递归更新
            updateDbDataToServer(true);
        }
    }
}
