/*
 * Page-numbered Paging data source that turns page keys into calls to the subclass's loadData and
 * reports each outcome as a ResponseStatus on a LiveData. The initial load asks for page 1 and
 * hands Paging the key 2. Each later load requests its own key and passes on key plus one. An
 * empty or failed page posts a status instead of delivering data.
 */
package com.dramevik.coreui.paging;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.PageKeyedDataSource;

import com.dramevik.coreui.paging.BaseDataSource.GetTaskCallback;

import java.util.List;

/**
 * 递增分页的数据仓库
 *
 * @param <V>
 */
public abstract class PagingBasePageDataSource<V> extends PageKeyedDataSource<Integer, V> {

    /**
     * Statuses are sent with postValue because load callbacks may arrive off the main thread;
     * observers still receive them on the main thread.
     */
    private MutableLiveData<ResponseStatus> resposeLiveData = new MutableLiveData();

    public MutableLiveData<ResponseStatus> getResposeLiveData() {
        return resposeLiveData;
    }

    /**
     * 执行数据加载的方法
     *
     * @param pageIndex
     * @param pageSize
     * @param callback
     */
    public abstract void loadData(int pageIndex, int pageSize, GetTaskCallback<List<V>> callback);

    @Override
    public void loadInitial(@NonNull final LoadInitialParams<Integer> params, @NonNull final LoadInitialCallback<Integer, V> callback) {
        Log.i("paging:", Thread.currentThread().getName());
        loadData(1, params.requestedLoadSize, new GetTaskCallback<List<V>>() {
            @Override
            public void onTaskLoaded(List<V> task) {
                if (task != null && task.size() > 0) {
                    // A null previous key marks page 1 as the start, so nothing is loaded before
                    // it; 2 is the key that loadAfter receives next.
                    callback.onResult(task, null, 2);
                    dealDataLoadStatus(ResponseStatus.FIRST_PAGE_SUCCESS);
                } else {
                    // An empty or null first page never calls onResult; only the FIRST_PAGE_EMPTY
                    // status is posted.
                    dealDataLoadStatus(ResponseStatus.FIRST_PAGE_EMPTY);
                }
            }

            @Override
            public void onDataNotAvailable(int errorCode, String errorMsg) {
                dealDataLoadStatus(ResponseStatus.FIRST_PAGE_FAILURE, errorCode, errorMsg);
            }
        });

    }

    private void dealDataLoadStatus(int status) {
        ResponseStatus response = new ResponseStatus(status);
        resposeLiveData.postValue(response);
    }

    private void dealDataLoadStatus(int status, int errorCode, String errorMsg) {
        ResponseStatus response = new ResponseStatus(status, errorCode, errorMsg);
        resposeLiveData.postValue(response);
    }

    @Override
    public void loadBefore(@NonNull final LoadParams<Integer> params, @NonNull final LoadCallback<Integer, V> callback) {

    }

    @Override
    public void loadAfter(@NonNull final LoadParams<Integer> params, @NonNull final LoadCallback<Integer, V> callback) {
        // Example: with key 3 this loads page 3 with requestedLoadSize items and, if it has rows,
        // hands over key 4 for the next call.
        loadData(params.key,
                params.requestedLoadSize, new GetTaskCallback<List<V>>() {
                    @Override
                    public void onTaskLoaded(List<V> task) {
                        if (task != null && task.size() > 0) {
                            callback.onResult(task, params.key + 1);
                        } else {
                            // Without onResult no next key is given; only THAN_FIRST_PAGE_EMPTY
                            // reaches observers.
                            dealDataLoadStatus(ResponseStatus.THAN_FIRST_PAGE_EMPTY);
                        }
                    }

                    @Override
                    public void onDataNotAvailable(int errorCode, String errorMsg) {
                        dealDataLoadStatus(ResponseStatus.THAN_FIRST_PAGE_FAILURE, errorCode, errorMsg);
                    }
                });
    }
}
