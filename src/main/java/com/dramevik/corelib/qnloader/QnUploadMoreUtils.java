/*
 * Turns paths or URIs into a JSON array of uploaded image URLs, with an optional compression step
 * before each upload. Each pipeline first removes null and empty entries from the caller's list
 * and resolves every entry to a file path. It then uploads each file through QnUploadPresenter
 * with a key that QNTools.fileName builds from tag, and collects the image strings into a
 * JsonArray. Any result with an empty image fails the whole stream. The single-path overloads wrap
 * the path in a new list and return the array's first element.
 */
package com.dramevik.corelib.qnloader;

import android.content.Context;
import android.text.TextUtils;

import com.dramevik.corelib.util.CompressorUtils;
import com.dramevik.corelib.util.FileUtilUri;
import com.google.gson.JsonArray;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Deprecated
public class QnUploadMoreUtils {

    /**
     * With no tag, QNTools.fileName returns null, so each upload gets a null key.
     */
    public static Observable<String> upLoadImagesWithCompressor(Context context, String path) {
        return upLoadImagesWithCompressor(context, path, null);
    }

    /**
     * A null or empty path is removed by the list overload, which then emits an empty array;
     * get(0) below then throws and the stream ends with an error.
     */
    public static Observable<String> upLoadImagesWithCompressor(Context context, String path, String tag) {
        List<String> paths = new ArrayList<>();
        paths.add(path);

        return upLoadImagesWithCompressor(context, paths, tag)
                .flatMap(new Function<JsonArray, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(JsonArray jsonElements) throws Exception {
                        return Observable.just(jsonElements.get(0).getAsString());
                    }
                });
    }

    public static Observable<JsonArray> upLoadImagesWithCompressor(Context context, List<String> imageStrs) {
        return upLoadImagesWithCompressor(context, imageStrs, null);
    }

    /**
     * A null list, or one left empty after cleaning, emits an empty array at once and uploads
     * nothing.
     */
    public static Observable<JsonArray> upLoadImagesWithCompressor(Context context, List<String> imageStrs, String tag) {
        if (imageStrs == null) {
            return Observable.just(new JsonArray());
        }
        // 移除空数据
        imageStrs.removeAll(Collections.singleton(null));
        // Both removals change the caller's list in place: a list of a, null, empty, b is left as
        // a, b after this call.
        imageStrs.removeAll(Collections.singleton(""));

        if (imageStrs.size() == 0) {
            return Observable.just(new JsonArray());
        }

        // flatMap merges the per-image streams, so the array follows the order in which results
        // arrive; that matches input order only when each inner stream emits synchronously.
        return Observable.fromIterable(imageStrs)
                //压缩
                .flatMap(new Function<String, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(String s) throws Exception {
                        File compressFile;
                        // Entries that isAppDir accepts are used directly as file paths; the rest
                        // go through getPhotoPathFormUri first.
                        if (FileUtilUri.isAppDir(context, s)) {
                            compressFile = new File(s);
                        } else {
                            compressFile = new File(FileUtilUri.getPhotoPathFormUri(context, s));
                        }
                        // The string this stream emits is what the next step uploads.
                        return CompressorUtils.compressorPngToFile(compressFile, context);
                    }
                })
                //压缩后上传
                .flatMap(new Function<String, ObservableSource<QNBaseEntity>>() {
                    @Override
                    public ObservableSource<QNBaseEntity> apply(String s) throws Exception {
                        // Each image gets its own key from tag, and a null tag gives a null key;
                        // the second argument is passed as null.
                        return QnUploadPresenter.newInstance().uploadPicQNBase(s, null, QNTools.fileName(tag));
                    }
                })
                //结果解析
                .map(new Function<QNBaseEntity, String>() {
                    @Override
                    public String apply(QNBaseEntity entity) throws Exception {
                        //过滤不成功的请求
                        if (TextUtils.isEmpty(entity.image)) {
                            // One failed image ends the stream here, so toList never emits and
                            // subscribers get the error with no partial array.
                            throw new Exception("上传图片失败");
                        }
                        return entity.image;
                    }
                })
                .toList()
                .map(new Function<List<String>, JsonArray>() {
                    // Copies the collected strings into a JsonArray in list order.
                    @Override
                    public JsonArray apply(List<String> images) throws Exception {
                        JsonArray jsonElements = new JsonArray();
                        for (int i = 0; i < images.size(); i ++) {
                            jsonElements.add(images.get(i));
                        }
                        return jsonElements;
                    }
                })
                .flatMapObservable(new Function<JsonArray, Observable<JsonArray>>() {
                    // Turns the single result of toList back into an Observable that carries one
                    // array.
                    @Override
                    public Observable<JsonArray> apply(JsonArray jsonElements) throws Exception {
                        return Observable.just(jsonElements);
                    }
                });
    }

    public static Observable<String> upLoadImagesNoCompressor(Context context, String path) {
        return upLoadImagesNoCompressor(context, path, null);
    }

    /**
     * Unwraps the result like the compressing single-path variant, so a null or empty path makes
     * get(0) throw inside the stream.
     */
    public static Observable<String> upLoadImagesNoCompressor(Context context, String path, String tag) {
        List<String> paths = new ArrayList<>();
        paths.add(path);

        return upLoadImagesNoCompressor(context, paths, tag)
                .flatMap(new Function<JsonArray, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(JsonArray jsonElements) throws Exception {
                        return Observable.just(jsonElements.get(0).getAsString());
                    }
                });
    }

    public static Observable<JsonArray> upLoadImagesNoCompressor(Context context, List<String> imageStrs) {
        return upLoadImagesNoCompressor(context, imageStrs, null);
    }

    /**
     * Cleans the list and handles results like the compressing variant, but uploads each entry as
     * resolved, without compression.
     */
    public static Observable<JsonArray> upLoadImagesNoCompressor(Context context, List<String> imageStrs, String tag) {
        if (imageStrs == null) {
            return Observable.just(new JsonArray());
        }
        // 移除空数据
        imageStrs.removeAll(Collections.singleton(null));
        imageStrs.removeAll(Collections.singleton(""));

        if (imageStrs.size() == 0) {
            return Observable.just(new JsonArray());
        }

        return Observable.fromIterable(imageStrs)
                //上传
                .flatMap(new Function<String, ObservableSource<QNBaseEntity>>() {
                    @Override
                    public ObservableSource<QNBaseEntity> apply(String originStr) throws Exception {
                        String str = originStr;
                        // Entries that isAppDir rejects are turned into a file path through
                        // getPhotoPathFormUri before upload.
                        if (!FileUtilUri.isAppDir(context, originStr)) {
                            str = FileUtilUri.getPhotoPathFormUri(context, originStr);
                        }
                        return QnUploadPresenter.newInstance().uploadPicQNBase(str, null, QNTools.fileName(tag));
                    }
                })
                //结果解析
                .map(new Function<QNBaseEntity, String>() {
                    @Override
                    public String apply(QNBaseEntity entity) throws Exception {
                        //过滤不成功的请求
                        if (TextUtils.isEmpty(entity.image)) {
                            // Fails the whole batch on the first result with an empty image.
                            throw new Exception("上传图片失败");
                        }
                        return entity.image;
                    }
                })
                .toList()
                .map(new Function<List<String>, JsonArray>() {
                    @Override
                    public JsonArray apply(List<String> images) throws Exception {
                        JsonArray jsonElements = new JsonArray();
                        for (int i = 0; i < images.size(); i ++) {
                            jsonElements.add(images.get(i));
                        }
                        return jsonElements;
                    }
                })
                .flatMapObservable(new Function<JsonArray, Observable<JsonArray>>() {
                    @Override
                    public Observable<JsonArray> apply(JsonArray jsonElements) throws Exception {
                        return Observable.just(jsonElements);
                    }
                });
    }

}
