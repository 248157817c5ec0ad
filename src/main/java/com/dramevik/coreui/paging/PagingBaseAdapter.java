/*
 * Base RecyclerView adapter for PagedList data shown through Android data binding. Each row is
 * inflated from the subclass's layout into a binding, which its view holder keeps. Filling the row
 * is left to the subclass's bind method, which gets that binding, the item at the position and the
 * position.
 */
package com.dramevik.coreui.paging;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;

/**
 * 使用Paging递增加载数据的基类
 *
 * @param <V>
 */
public abstract class PagingBaseAdapter<V, D extends ViewDataBinding> extends PagedListAdapter<V, PagingBindBaseViewHolder<D>> {

    public PagingBaseAdapter() {
        super(new DiffUtil.ItemCallback<V>() {
            @Override
            public boolean areItemsTheSame(@NonNull V oldItem, @NonNull V newItem) {
                return false;
            }

            @Override
            public boolean areContentsTheSame(@NonNull V oldItem, @NonNull V newItem) {
                return false;
            }
        });
    }

    @NonNull
    @Override
    public PagingBindBaseViewHolder<D> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        D binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), providerItemLayoutId(), parent, false);
        return new PagingBindBaseViewHolder<>(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull PagingBindBaseViewHolder<D> holder, int position) {
        bind(holder.binding, getItem(position), position);
        // Applies the binding changes now, so the row shows the new item before it is laid out
        // rather than on a later frame.
        holder.binding.executePendingBindings();
    }

    /**
     * 返回子类布局的ID
     *
     * @return
     */
    protected abstract int providerItemLayoutId();

    /**
     * 在子类中绑定数据占位属性
     *
     * @param binding
     * @param item
     * @param position
     */
    protected abstract void bind(D binding, V item, int position);

}
