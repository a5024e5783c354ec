/*
 * Backs a list or grid with items. The delegate names the TViewHolder class and enabled state for
 * each position. getView makes a holder by reflection, or reuses the one in a recycled view's tag,
 * then refreshes it with the item.
 */
package com.caldeto.nim.uikit.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter whose rows are TViewHolders chosen by a TAdapterDelegate.
 */
public class TAdapter<T> extends BaseAdapter {

    protected final Context context;
    protected final List<T> items;
    private final TAdapterDelegate delegate;

    public TAdapter(Context context, List<T> items, TAdapterDelegate delegate) {
        this.context = context;
        this.items = items;
        this.delegate = delegate;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        return delegate.enabled(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TViewHolder holder;
        // A recycled view is reused only when its tag holder has exactly the class wanted at this
        // position; otherwise a new holder and view are made.
        if (convertView == null || convertView.getTag() == null
                || convertView.getTag().getClass() != delegate.viewHolderAtPosition(position)) {
            try {
                // newInstance needs an accessible no-argument constructor, and any failure is
                // rethrown as an IllegalStateException.
                holder = delegate.viewHolderAtPosition(position).newInstance();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            convertView = holder.getView(context, this);
            convertView.setTag(holder);
        } else {
            holder = (TViewHolder) convertView.getTag();
        }
        holder.setPosition(position);
        holder.refresh(getItem(position));
        return convertView;
    }
}
