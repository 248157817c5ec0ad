/*
 * Base adapter for multi-type lists that hands row binding, clicks and per-item grid spans to
 * subclass hooks. The constructor runs initSettings and then initLayoutType, after the data is
 * set.
 */
package com.dramevik.coreui.recycler;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.GridSpanSizeLookup;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.List;

public abstract class MutipleBaseAdapter extends BaseMultiItemQuickAdapter<MultipleItemEntity,
        MultipleViewHolder> implements GridSpanSizeLookup, OnItemClickListener
{


    public MutipleBaseAdapter(List<MultipleItemEntity> data)
    {
        super(data);
        //初始化一些基本设置
        initSettings();
        // 初始化类型
        initLayoutType();
    }

    @Override
    protected void convert(MultipleViewHolder helper, MultipleItemEntity item)
    {
        onConvert(helper, item);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, final View view, int position)
    {
        onMutiItemClick(adapter, view, position);
    }

    @Override
    public int getSpanSize(GridLayoutManager gridLayoutManager, int viewType, int position)
    {
        // Each item sets its own column span, so its SPAN_SIZE field must hold an integer for this
        // cast to succeed.
        return
                (int) getData().get(position).getField(MultipleFields.SPAN_SIZE);
    }

    /**
     * initSettings, onConvert and onMutiItemClick are package-private, so only subclasses in this
     * package can implement them.
     */
    abstract void initSettings();

    protected abstract void initLayoutType();

    abstract void onConvert(MultipleViewHolder helper, MultipleItemEntity item);

    abstract void onMutiItemClick(BaseQuickAdapter adapter, final View view, int position);

}
