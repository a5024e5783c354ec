/*
 * Adapter base for one item layout over its own list, with an optional header view as row 0.
 * refresh replaces the items and loadMore appends them; both copy the given items into mList and
 * rebind every row. Subclasses bind one item at a time through the abstract onBindViewHolder,
 * which gets the data index rather than the adapter row.
 */
package com.caldeto.userapp.main.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldeto.userapp.main.viewholder.SmartViewHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 类描述：通用的列表适配器，一种布局，数据由 refresh/loadMore 提供
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<SmartViewHolder> {

    private final int mLayoutId;
    private final List<T> mList = new ArrayList<>();
    protected AdapterView.OnItemClickListener mListener;
    /**
     * View type of the header row; every data row has type 0.
     */
    private static final int TYPE_HEADER = 1;
    private View mHeaderView;

    public BaseRecyclerAdapter(int layoutId) {
        mLayoutId = layoutId;
    }

    @Override
    public SmartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // The header holder is given no item click listener.
            return new SmartViewHolder(mHeaderView, null);
        }
        return new SmartViewHolder(LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false), mListener);
    }

    @Override
    public void onBindViewHolder(SmartViewHolder holder, int position) {
        if (mHeaderView != null) {
            // The header is row 0; the data rows follow it.
            if (position == 0) {
                return;
            }
            position--;
        }
        // position is now a data index: with a header, adapter row 3 binds mList.get(2).
        onBindViewHolder(holder, mList.get(position), position);
    }

    protected abstract void onBindViewHolder(SmartViewHolder holder, T model, int position);

    @Override
    public int getItemCount() {
        return mList.size() + (mHeaderView == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        return mHeaderView != null && position == 0 ? TYPE_HEADER : 0;
    }

    public BaseRecyclerAdapter<T> setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyDataSetChanged();
        return this;
    }

    /**
     * Indexes the data list, so with a header an adapter row must first be reduced by one.
     */
    public T get(int position) {
        return mList.get(position);
    }

    public BaseRecyclerAdapter<T> setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * 替换全部数据
     */
    public BaseRecyclerAdapter<T> refresh(Collection<T> list) {
        // addAll copies the elements, so later changes to the caller's collection do not show
        // until the next refresh.
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
        return this;
    }

    /**
     * 加载更多
     */
    public BaseRecyclerAdapter<T> loadMore(Collection<T> list) {
        mList.addAll(list);
        notifyDataSetChanged();
        return this;
    }
}
