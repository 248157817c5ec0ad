/*
 * Uploads an image to Qiniu storage in two chained steps. First, QnUploadBiz.doToken fetches an
 * upload token for the path. Then QnUploadBiz.doUpload or doUploadQNBase sends the file with that
 * token's data bean. The only instance comes from newInstance. Each upload method assigns the
 * fetched token to QNTokenBean's token field before uploading, and initQnToken assigns the same
 * field ahead of time from a callback.
 */
package com.dramevik.corelib.qnloader;

import android.content.Context;

import com.qiniu.android.storage.UploadOptions;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

/**
 * 图片上传到 七牛服务器
 */
@Deprecated
public class QnUploadPresenter {

  private QnUploadPresenter() {
  }
  private static QnUploadPresenter mInstance;
  /**
   * Creates the instance on the first call and hands back that same object on every later call.
   */
  public static QnUploadPresenter newInstance() {
    if (mInstance == null) {
      mInstance = new QnUploadPresenter();
    }
    return mInstance;
  }

  /**
   * 图片上传司机
   */
  public Observable<String> driverUploadPic(String imagePath){
      return uploadPic(imagePath,null);
  }

  Observable<String> uploadPic(final String imagePath, final String key){
    // The value emitted by just is ignored, since both steps use the captured imagePath. The
    // upload starts only after a token has been emitted.
    return Observable.just(imagePath).flatMap(
      s -> QnUploadBiz.doToken(imagePath)
    ).flatMap(new Function<QNTokenEntity, Observable<String>>() {
      @Override public Observable<String> apply(QNTokenEntity token) throws Exception {
        new QNTokenEntity.QNTokenBean().token = token.getDataBean().token;
        return QnUploadBiz.doUpload(token.getDataBean(), imagePath, key);
      }
    });
  }
  /**
   * 返回整个QNBaseEntity的版本
   */
  public Observable<QNBaseEntity> driverUploadPicQNBase(String imagePath,UploadOptions options){
    return uploadPicQNBase(imagePath,options,null);
  }

  /**
   * Same two steps as uploadPic, but it forwards UploadOptions and emits the whole QNBaseEntity
   * rather than a string.
   */
  Observable<QNBaseEntity> uploadPicQNBase(final String imagePath, final UploadOptions options, final String key){
    return Observable.just(imagePath).flatMap(new Function<String, Observable<QNTokenEntity>>() {
      @Override public Observable<QNTokenEntity> apply(String path) throws Exception {
        return QnUploadBiz.doToken(imagePath);
      }
    }).flatMap(new Function<QNTokenEntity, Observable<QNBaseEntity>>() {
      @Override public Observable<QNBaseEntity> apply(QNTokenEntity entity) throws Exception {
        new QNTokenEntity.QNTokenBean().token = entity.getDataBean().token;
        return QnUploadBiz.doUploadQNBase(entity.getDataBean(), imagePath, options, key);
      }
    });
  }

  /**
   * 预先获取七牛token token获取后会存储到公用类中当做一个全局
   */
  public void initQnToken(Context context){
    QnUploadBiz.getQnTokenUpload(context, new QNTokenListener() {
      @Override public void onTokenFetched(String token) {
        new QNTokenEntity.QNTokenBean().token = token;
      }

      @Override public void onFail(String msg) {

      }
    });
  }

}
