/*
 * Template adapter. onCreateViewHolder inflates the subclass's layout for the view type and lets
 * the subclass wrap it. onBindViewHolder passes the item at that position to bindData.
 */
package com.melsanor.intl.yingshi.ui.my.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * A list over the data it was given: subclasses name the row layout, make its holder and bind it.
 */
public abstract class AbsRVAdapter<T, VH extends AbsHolder> extends RecyclerView.Adapter<VH> {

    protected Context mContext;
    protected List<T> mData;

    public AbsRVAdapter(Context context, List<T> data) {
        mContext = context;
        // Keeps the caller's list itself rather than a copy. Later changes show once the caller
        // notifies the adapter, and getItemCount reads the list's current size.
        mData = data;
    }

    protected abstract int setLayoutId(int type);

    protected abstract VH getViewHolder(View view, int type);

    protected abstract void bindData(VH holder, int position, T item);

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return getViewHolder(LayoutInflater.from(mContext).inflate(setLayoutId(viewType), parent, false), viewType);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        bindData(holder, position, mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
