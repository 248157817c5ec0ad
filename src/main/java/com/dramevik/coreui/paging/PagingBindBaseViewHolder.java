/*
 * View holder for one data-binding row; the binding's root becomes the item view, and the
 * package-private constructor lets only this package create one.
 */
package com.dramevik.coreui.paging;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 分页的ViewHolder
 *
 * @param <D>
 */
public class PagingBindBaseViewHolder<D extends ViewDataBinding> extends RecyclerView.ViewHolder {

    public final D binding;

    PagingBindBaseViewHolder(D binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}
