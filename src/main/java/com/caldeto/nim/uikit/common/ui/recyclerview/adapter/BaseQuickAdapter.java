/*
 * The base RecyclerView adapter over a list of items. Subclasses give each view type a layout id
 * and bind each row in convert. onCreateViewHolder inflates that layout into a BaseViewHolder, and
 * onBindViewHolder passes the item, its position and whether the list is scrolling to convert. The
 * data methods change the list and send the matching notify call.
 */
package com.caldeto.nim.uikit.common.ui.recyclerview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.caldeto.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over a list of items; subclasses give each view type's layout and bind each item in
 * convert.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    /**
     * Taken from the RecyclerView, so its inflater uses the list's theme.
     */
    public Context mContext;

    protected LayoutInflater mLayoutInflater;

    /**
     * Never null: a null list is replaced with an empty one. Otherwise the caller's own list is
     * held, so changes made through that list are visible here.
     */
    protected List<T> mData;

    /**
     * Read on each bind to get the scroll state.
     */
    protected RecyclerView mRecyclerView;

    public BaseQuickAdapter(RecyclerView recyclerView, List<T> data) {
        this.mRecyclerView = recyclerView;
        this.mContext = recyclerView.getContext();
        this.mLayoutInflater = LayoutInflater.from(mContext);
        this.mData = data == null ? new ArrayList<T>() : data;
    }

    public List<T> getData() {
        return mData;
    }

    public void setNewData(List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        // Redraws everything, since no finer change is known.
        notifyDataSetChanged();
    }

    public void add(int position, T item) {
        // The position must lie between 0 and the list size; List.add throws otherwise.
        mData.add(position, item);
        notifyItemInserted(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder is always a plain BaseViewHolder, so K must be BaseViewHolder for this cast
        // to hold at use. The row is inflated with the parent for layout params but is not
        // attached to it.
        return (K) new BaseViewHolder(mLayoutInflater.inflate(getLayoutId(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        // isScrolling is true whenever the list is dragging or settling, not only during a fling.
        convert(holder, mData.get(position), position, mRecyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE);
    }

    protected abstract int getLayoutId(int viewType);

    protected abstract void convert(K helper, T item, int position, boolean isScrolling);
}
