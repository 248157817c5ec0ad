/*
 * View holder that caches child views by id, searching the item view for each id only on its first
 * request.
 */
package com.dramevik.corelib.base;

import android.view.View;

import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    private SparseArrayCompat<View> mViews;
    public BaseViewHolder(View itemView) {
        super(itemView);
        mViews = new SparseArrayCompat<>();
    }

    public <V extends View> V getViewById(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // Unchecked cast: a wrong target type fails at the caller's assignment.
        return (V) view;
    }
}
