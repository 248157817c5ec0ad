/*
 * Callback contracts for loaders: each one reports either the loaded list or single item, or a
 * failure with an error code and message.
 */
package com.dramevik.coreui.paging;

import java.util.List;

public interface BaseDataSource {


    /**
     * 加载多个的数据的callback接口
     *
     * @param <T>
     */
    interface LoadTasksCallback<T> {
        void onTasksLoaded(List<T> tasks);

        void onDataNotAvailable(int errorCode, String errorMsg);
    }

    /**
     * 加载一个数据的回调
     *
     * @param <T>
     */
    interface GetTaskCallback<T> {

        void onTaskLoaded(T task);

        void onDataNotAvailable(int errorCode, String errorMsg);
    }
}
