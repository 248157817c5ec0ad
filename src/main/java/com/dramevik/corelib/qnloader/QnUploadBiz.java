/*
 * All methods share one static upload manager, so an init overload must run before any upload
 * call; until then the manager is null. Uploads come in three styles. Blocking calls either return
 * a URL or throw. Other blocking calls report a numeric status in a QNBaseEntity instead of
 * throwing. Callback-based puts log progress or emit it. The Rx wrappers run the blocking calls
 * inside flatMap, so they run on subscription and their exceptions become onError. Every
 * successful URL is BASE_URL joined to the key the server returns, with one trailing backslash
 * removed.
 */
package com.dramevik.corelib.qnloader;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dramevik.net.FoYoNet;
import com.dramevik.net.callback.IFailure;
import com.dramevik.net.http.IMethod;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.utils.AsyncRun;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class QnUploadBiz {
    /**
     * Set by the init overloads and used directly by every upload method.
     */
    private static UploadManager uploadManager;
    private static String mSpaceName;
    private static String mSecretKey;
    private static String mAccessKey;
    /**
     * Read by the cancellation signal built in uploadPicCanCancle; volatile so a write from
     * setCancle on another thread is seen there.
     */
    private static volatile boolean isCancelled = false;
    private QNProgressListener qnProgressListener;
    /**
     * Prefix for every returned URL, replaced by init(String); it is static, so a change affects
     * all later uploads.
     */
    public static String BASE_URL = "https://files.upload.example/";
    /**
     * Status codes stored in QNBaseEntity.code, each one more than the one before: CORRECT 0,
     * IMAGE_PATH_NULL 1, RES_INFO_NULL 2, RES_INFO_NO_OK 3, JSON_ERROR 4, URL_ILLEAGLE 5. They are
     * computed once at class load, so reassigning one later does not shift the others.
     */
    public static int CORRECT = 0;
    public static int IMAGE_PATH_NULL = CORRECT + 1;
    public static int RES_INFO_NULL = IMAGE_PATH_NULL + 1;
    public static int RES_INFO_NO_OK = RES_INFO_NULL + 1;
    public static int JSON_ERROR = RES_INFO_NO_OK + 1;
    public static int URL_ILLEAGLE = JSON_ERROR + 1;

    /**
     * Stores the bucket and key strings and builds a manager with an explicit configuration; the
     * other two overloads use a default-configured manager and leave these strings as they were.
     */
    public static void init(String bucket, String sKey, String aKey) {
        mAccessKey = aKey;
        mSecretKey = sKey;
        mSpaceName = bucket;
        // With these values, a file over the 1,048,576-byte threshold is sent in 524,288-byte
        // chunks; for example, a 3,145,728-byte file goes as six chunks.
        Configuration config = new Configuration.Builder()
                .chunkSize(512 * 1024)        //分片上传时，每片的大小
                .putThreshhold(1024 * 1024)   // 启用分片上传阀值
                .connectTimeout(10)           // 链接超时（秒）
                .useHttps(true)               // 是否使用https上传域名
                .responseTimeout(60)          // 服务器响应超时（秒）
                .zone(FixedZone.zone0)        // 设置区域，指定不同区域的上传域名
                .build();
        uploadManager = new UploadManager(config);
    }

    public static void init() {
        uploadManager = new UploadManager();
    }

    /**
     * Changes the URL prefix for every later result, then creates a default-configured manager.
     */
    public static void init(String url) {
        BASE_URL = url;
        uploadManager = new UploadManager();
    }


    /**
     * Requests a token and reports it through the listener. A response with a first data entry
     * passes on its token. A null response or an empty list gives a fixed failure message, and a
     * network failure gives a message that joins its code and desc.
     */
    public static void getQnTokenUpload(final Context context, final QNTokenListener qnTokenListener) {
        FoYoNet.builder()
                .context(context)
                .service(QNService.class)
                .method(QNService::getQNToken)
                .success(res -> {
                    if (res != null && res.getDataBean() != null) {
                        qnTokenListener.onTokenFetched(res.getDataBean().token);
                    } else {
                        qnTokenListener.onFail("返回数据为空");
                    }
                }).failure(new IFailure() {
            @Override
            public void onFailure(int code, String desc) {
                qnTokenListener.onFail("code:" + code  + " desc:" + desc);
            }
        }).build().excute();
    }

    public static String syncUploadPic(String imagePath, String token) throws Exception {
        return syncUploadPic(imagePath, token, null);
    }

    /**
     * Blocks the calling thread until the SDK answers. A missing path, a null response and a
     * non-OK response each throw; a response without a key field throws JSONException from
     * getString.
     */
    static String syncUploadPic(String imagePath, String token, String key) throws Exception {
        if (TextUtils.isEmpty(imagePath)) {
            throw new Exception("imagePath is null");
        }
        ResponseInfo responseInfo = uploadManager.syncPut(imagePath, key, token, null);
        if (responseInfo == null) {
            throw new Exception("responseInfo is null");
        }
        if (responseInfo.isOK()) {
            JSONObject jsonObject = responseInfo.response;//返回的json
            // A returned key of img-abc yields BASE_URL followed by img-abc.
            return BASE_URL + repExceptionCode(jsonObject.getString("key"));
        } else {
            throw new Exception("qnerror : " + responseInfo.error + ";  imagePath : " + imagePath);
        }
    }


    /**
     * Builds the token request inside flatMap, so nothing is sent until subscription and each
     * subscription sends a new request.
     */
    public static Observable<QNTokenEntity> doToken(String type) {
        return Observable.just(type)
                .flatMap(new Function<String, Observable<QNTokenEntity>>() {
                    @Override
                    public Observable<QNTokenEntity> apply(String s) throws Exception {
                        return FoYoNet.builder()
                                .service(QNService.class)
                                .method(new IMethod<QNService>() {
                                    @Override
                                    public Observable ob(QNService service, WeakHashMap params) {
                                        return service.getQNToken(params);
                                    }
                                }).build().request();
                    }
                });
    }

    public static Observable<String> doUpload(final QNTokenEntity.QNTokenBean bean, final String path) {
        return doUpload(bean, path, null);
    }

    /**
     * Wraps the blocking upload so it runs on subscription, on whatever scheduler the caller
     * chooses; an exception from syncUploadPic reaches subscribers as onError instead of being
     * thrown to the caller.
     */
    static Observable<String> doUpload(final QNTokenEntity.QNTokenBean bean, final String path, final String key) {
        return Observable.just(bean)
                .flatMap(new Function<QNTokenEntity.QNTokenBean, Observable<String>>() {
                    @Override
                    public Observable<String> apply(QNTokenEntity.QNTokenBean iTokenBean) throws Exception {
                        return Observable.just(
                                syncUploadPic(path, iTokenBean.token, key));
                    }
                });
    }

    public static QNBaseEntity syncUploadPicQNBase(String imagePath, String token, UploadOptions opts) {
        return syncUploadPicQNBase(imagePath, token, opts, null);
    }

    /**
     * Does the same blocking upload as syncUploadPic, but reports each checked outcome through
     * code and desc instead of throwing. image stays empty unless code is CORRECT, so stream
     * callers can filter on image alone.
     */
    static QNBaseEntity syncUploadPicQNBase(String imagePath, String token, UploadOptions opts, String key) {
        QNBaseEntity result = new QNBaseEntity();
        if (TextUtils.isEmpty(imagePath)) {
            result.image = "";
            result.code = IMAGE_PATH_NULL;
            result.desc = "image Path is null";
            return result;
        }
        ResponseInfo responseInfo = uploadManager.syncPut(imagePath, key, token, opts);
        if (responseInfo == null) {
            result.image = "";
            result.code = RES_INFO_NULL;
            result.desc = "responseInfo is null";
            return result;
        }
        if (responseInfo.isOK()) {
            JSONObject jsonObject = responseInfo.response;//返回的json
            try {
                // A returned key equal to the local path counts as invalid: path a/b.jpg answered
                // with key a/b.jpg gives code URL_ILLEAGLE (5).
                if (checkUrlCorrect(imagePath, jsonObject.getString("key"))) {
                    result.image = BASE_URL + repExceptionCode(jsonObject.getString("key"));
                    result.code = CORRECT;
                    result.desc = "success";
                } else {
                    result.image = "";
                    result.code = URL_ILLEAGLE;
                    result.desc = "qnUrl is uncorrect";
                }
            } catch (JSONException e) {
                e.printStackTrace();
                result.image = "";
                result.code = JSON_ERROR;
                result.desc = "get key json error";
            }
        } else {
            result.image = "";
            result.code = RES_INFO_NO_OK;
            result.desc = "responseInfo.isOK() is false";
        }
        return result;
    }

    public static Observable<QNBaseEntity> doUploadQNBase(final QNTokenEntity.QNTokenBean bean, final String imagePath, final UploadOptions opts) {

        return doUploadQNBase(bean, imagePath, opts, null);
    }

    /**
     * Defers the blocking call to subscription; unlike doUpload, the checked failures arrive as
     * onNext with a nonzero code rather than as onError.
     */
    static Observable<QNBaseEntity> doUploadQNBase(final QNTokenEntity.QNTokenBean bean, final String imagePath, final UploadOptions opts, final String key) {
        return Observable.just(bean).flatMap(new Function<QNTokenEntity.QNTokenBean, ObservableSource<QNBaseEntity>>() {
            @Override
            public ObservableSource<QNBaseEntity> apply(QNTokenEntity.QNTokenBean bean) throws Exception {
                return Observable.just(
                        QnUploadBiz.syncUploadPicQNBase(imagePath, bean.token, opts, key));
            }
        });

    }

    /**
     * 普通上传，带进度回调
     *
     * @param filePathorUri 文件路径或者 uri
     * @param key           上传key
     * @param token         上传token
     */
    public static void uploadPicWithProgress(String filePathorUri, String key, String token) {
        // Asynchronous put that returns at once; the SDK later calls the completion handler and
        // the progress handler.
        uploadManager.put(filePathorUri, key, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject res) {
//res包含hash、key等信息，具体字段取决于上传策略的设置。
                if (info.isOK()) {
                    try {
                        res.getString("key");
                        String hash = res.getString("hash");

                    } catch (JSONException e) {
                        AsyncRun.runInMain(new Runnable() {
                            public void run() {

                            }
                        });
                    }
                } else {
                    AsyncRun.runInMain(new Runnable() {
                        public void run() {

                        }
                    });
                }
            }
        }, new UploadOptions(null, null, false, new UpProgressHandler() {
            // Logs the key with the raw progress value, unscaled.
            public void progress(String key, double percent) {
                Log.i("qiniu", key + ": " + percent);
            }
        }, null));
    }

    /**
     * Fetches a fresh token and starts the upload with its first entry; subscribers get repeated
     * progress items and then one item carrying the URL.
     */
    public static Observable<UploadBean> uploadWithProgress(String filePathorUri, String key) {
        return doToken(filePathorUri).flatMap(tokenEntity -> internalUploadWithProgress(filePathorUri, key, tokenEntity.getDataBean().token));
    }

    private static Observable<UploadBean> internalUploadWithProgress(String filePathorUri, String key, String token) {
        // One UploadBean is created per subscription and changed in place, so every onNext hands
        // out the same object; a subscriber that keeps earlier items will see their fields change.
        return Observable.create(emitter -> {
            UploadBean uploadBean = new UploadBean();
            uploadBean.filePath = filePathorUri;
            uploadManager.put(filePathorUri, key, token, (key1, info, res) -> {
                // A failed upload ends the stream with an error whose message includes the
                // response info.
                if (!info.isOK()) {
                    emitter.onError(new IllegalStateException("upload failed: " + info));
                    return;
                }
                // optString gives an empty string when key is absent, so the URL then falls back
                // to BASE_URL alone instead of throwing.
                JSONObject jsonRes = info.response;//返回的json
                // A successful completion emits the bean with url set, then completes the stream;
                // a failed one ends the stream with an error.
                uploadBean.url = BASE_URL + repExceptionCode(jsonRes.optString("key"));
                emitter.onNext(uploadBean);
                emitter.onComplete();
            }, new UploadOptions(null, null, false,
                    (progressKey, percent) -> {
                        // The fraction is scaled and truncated, so 0.456 becomes 45 and 1.0
                        // becomes 100. Each tick emits the bean again with url still null.
                        int p = (int) (percent * 100);
                        uploadBean.progress = p;
                        emitter.onNext(uploadBean);
                    }, null));
        });
    }


    /**
     * Asynchronous put that logs its outcome and response and checks the shared cancel flag
     * through its cancellation signal.
     */
    public static void uploadPicCanCancle(String filePath, String key, String token) {

        uploadManager.put(filePath, key, token, (key1, info, res) -> {
            //res包含hash、key等信息，具体字段取决于上传策略的设置
            if (info.isOK()) {
                Log.i("qiniu", "Upload Success");
            } else {
                Log.i("qiniu", "Upload Fail");
                //如果失败，这里可以把info信息上报自己的服务器，便于后面分析上传错误原因
            }
            Log.i("qiniu", key1 + ",\r\n " + info + ",\r\n " + res);
        }, new UploadOptions(null, null, false,
                new UpProgressHandler() {
                    public void progress(String key, double percent) {
                        Log.i("qiniu", key + ": " + percent);
                    }
                }, new UpCancellationSignal() {
            public boolean isCancelled() {

                // The flag is static, so one setCancle(true) applies to every upload from this
                // method that is still running.
                return isCancelled;
            }
        }));
    }

    /**
     * Nothing else writes the flag, so after setCancle(true) later uploads through
     * uploadPicCanCancle also see it as cancelled until setCancle(false) is called.
     */
    public static void setCancle(boolean cancle) {
        isCancelled = cancle;
    }

    /**
     * Item emitted by uploadWithProgress: filePath is set at the start, progress holds 0 to 100,
     * and url stays null until the upload succeeds.
     */
    public static class UploadBean {
        public String url;
        public String filePath;
        public int progress;
    }


    /**
     * Returns false only when the returned key equals the file path exactly.
     */
    private static boolean checkUrlCorrect(String filePath, String qnUrl) {
        boolean result = true;
        if (filePath.equals(qnUrl)) {
            result = false;
        }

        return result;
    }

    /**
     * Removes one trailing backslash at most: a key ending in one backslash loses it, and a key
     * ending in two keeps one.
     */
    private static String repExceptionCode(String str) {
        return str.endsWith("\\") ? str.substring(0, str.length() - 1) : str;
    }
}
