/*
 * Abstract item binder that keeps the adapter passed at construction and fills a holder of type V
 * from an item of type K through convert.
 */
package com.jalvera.doctor.phone.chat.viewholders;

import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * RecyclerView的ViewHolder
 */

public abstract class RecyclerViewHolder<T extends RecyclerView.Adapter, V extends BaseViewHolder, K> {
    private final T adapter;//当前level0的adapter

    public RecyclerViewHolder(T adapter) {
        this.adapter = adapter;
    }

    /**
     * 绑定item view
     *
     * @param holder item的holder
     * @param item   item的数据
     */
    public abstract void convert(V holder, K item);

    public T getAdapter() {
        return adapter;
    }
}
