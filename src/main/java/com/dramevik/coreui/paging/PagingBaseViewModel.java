/*
 * Turns a paging data source into PagedList updates for a bound adapter and status updates for a
 * result observer, linked by observeForever chains. launch sets the source, and its observer wraps
 * it in a factory, builds a fresh PagedList LiveData and subscribes to the source's status
 * LiveData. PagedLists pass through dataLiveData to the adapter's submitList, and statuses pass
 * through responseLiveData to ResultObserver.onResult. bindPaging must run before launch, or each
 * PagedList is logged and dropped. onDestroy removes the forever observers.
 */
package com.dramevik.coreui.paging;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;
import androidx.paging.PagedListAdapter;

import com.dramevik.coreui.baseui.BaseViewModel;

/**
 * 递增分页加载的數據ViewModel基类
 *
 * @param <V>
 */
public abstract class PagingBaseViewModel<V> extends BaseViewModel {

    /* 数据仓库的LiveData*/
    private MutableLiveData<PagingBasePageDataSource<V>> sourceLiveData = new MutableLiveData<>();
    /*单个PagedList的LiveData*/
    private MutableLiveData<PagedList<V>> dataLiveData = new MutableLiveData<>();
    /*请求状态LiveData*/
    private MutableLiveData<ResponseStatus> responseLiveData = new MutableLiveData<>();
    /**
     * This is replaced on every source change; the old one is unobserved first, so its lists stop
     * reaching dataLiveData.
     */
    private LiveData<PagedList<V>> pagedListLiveData;
    private ResultObserver<V> observer;
    private PagedListAdapter pagedListAdapter;

    /**
     * 分页的配置
     */
    private PagedList.Config config = new PagedList.Config.Builder()
            .setInitialLoadSizeHint(getFirstLoadSize())
            .setPageSize(getPageSize())
            .setPrefetchDistance(getPrefetchDistance())
            .setEnablePlaceholders(false)
            .build();


    public PagingBaseViewModel(Application application) {
        super(application);
        // dataSourceObserver is declared below, but field initializers run before the constructor
        // body, so it is already assigned here.
        sourceLiveData.observeForever(dataSourceObserver);
    }

    /**
     * 观察者：转换DataSource
     */
    private Observer dataSourceObserver = new Observer<PagingBasePageDataSource<V>>() {

        @Override
        public void onChanged(PagingBasePageDataSource<V> pagingBasePageDataSource) {
            // The factory returns the same instance every time, so a refresh rebuilds the
            // PagedList on top of the existing source.
            DataSource.Factory factory = new DataSource.Factory<Integer, V>() {
                @Override
                public DataSource<Integer, V> create() {
                    return pagingBasePageDataSource;
                }
            };
            //加载状态监听
            if (pagingBasePageDataSource != null && pagingBasePageDataSource.getResposeLiveData() != null) {
                // Observing forever keeps statuses flowing without a lifecycle owner, which is why
                // the observer is removed in onDestroy.
                pagingBasePageDataSource.getResposeLiveData().observeForever(responseObserver);
            }
            //间接转换
            if (pagedListLiveData != null) {
                pagedListLiveData.removeObserver(pageListObserver);
            }
            // With the config defaults, page size is 20, so the initial load and the prefetch
            // distance are also 20, and placeholders are off.
            pagedListLiveData = new LivePagedListBuilder(factory, config).build();
            //分页数据监听
            pagedListLiveData.observeForever(pageListObserver);
        }
    };

    /**
     * 观察者：请求状态
     */
    private Observer responseObserver = new Observer<ResponseStatus>() {

        @Override
        public void onChanged(ResponseStatus responseStatus) {
            // setValue is allowed here because postValue from the source delivers on the main
            // thread.
            responseLiveData.setValue(responseStatus);
        }
    };

    /**
     * 观察者：分页数据
     */
    private Observer pageListObserver = new Observer<PagedList<V>>() {

        @Override
        public void onChanged(PagedList<V> vPagedList) {
            // Without an observer from bindPaging the list would go nowhere, so it is dropped and
            // logged.
            if (dataLiveData.hasObservers()) {
                dataLiveData.setValue(vPagedList);
            } else {
                Log.e("PagingBaseViewModel", "you mush call method of bindPaging before launch");
            }
        }
    };

    /**
     * 绑定的数据监听者：提交分页数据到Adapter
     */
    private Observer dataLiveDataObserver = new Observer<PagedList<V>>() {

        @Override
        public void onChanged(PagedList<V> vPagedList) {
            pagedListAdapter.submitList(vPagedList);
        }
    };

    /**
     * 绑定的请求状态监听者
     */
    private Observer responseLiveDataObserver = new Observer<ResponseStatus>() {

        @Override
        public void onChanged(ResponseStatus responseStatus) {
            observer.onResult(responseStatus);
        }
    };


    /**
     * 触发数据加载
     */
    public void launch(PagingBasePageDataSource<V> dataSource) {
        // setValue requires the main thread; setting an equal source still notifies observers,
        // which doRefresh relies on.
        sourceLiveData.setValue(dataSource);
    }

    /**
     * 绑定数据用于初始化
     *
     * @param pagedListAdapter
     * @param observer
     */
    public void bindPaging(PagedListAdapter pagedListAdapter, ResultObserver<V> observer) {
        this.observer = observer;
        this.pagedListAdapter = pagedListAdapter;
        dataLiveData.observeForever(dataLiveDataObserver);
        responseLiveData.observeForever(responseLiveDataObserver);
    }

    /**
     * 触发刷新数据的方法
     */
    public void doRefresh() {
        // Setting the current source again rebuilds the PagedList LiveData, so loading restarts
        // from page 1.
        sourceLiveData.setValue(sourceLiveData.getValue());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        sourceLiveData.removeObserver(dataSourceObserver);
        if (pagedListLiveData != null) {
            pagedListLiveData.removeObserver(pageListObserver);
        }
        //状态监听注册在数据仓库的LiveData上
        PagingBasePageDataSource<V> dataSource = sourceLiveData.getValue();
        if (dataSource != null && dataSource.getResposeLiveData() != null) {
            dataSource.getResposeLiveData().removeObserver(responseObserver);
        }
        dataLiveData.removeObserver(dataLiveDataObserver);
        responseLiveData.removeObserver(responseLiveDataObserver);
    }

    /**
     * 预加载的数目，达到预加载才会继续加载数据，默认为PageSize
     *
     * @return
     */
    protected int getPrefetchDistance() {
        // Example: with the default page size of 20, another page is requested once access comes
        // within 20 items of the loaded end.
        return getPageSize();
    }

    /**
     * 首次加载的数据量，默认为PageSize
     *
     * @return
     */
    protected int getFirstLoadSize() {
        // This becomes requestedLoadSize in the data source's loadInitial, which loads it as page
        // 1.
        return getPageSize();
    }

    /* 获取分页的容量Pagesize*/
    protected int getPageSize() {
        // This is used as loadAfter's requestedLoadSize and as the default for both hints above;
        // page indices count pages, not items.
        return 20;
    }

    /**
     * 请求结果的响应接口
     *
     * @param <V>
     */
    public interface ResultObserver<V> {
        void onResult(ResponseStatus responseStatus);
    }
}
