/*
 * Base BaseAdapter for contact lists. It keeps its own copy of the items, makes one view holder
 * per row view through the subclass's newViewHolder, and stores the holder in the view's tag so
 * recycled views reuse it. Every getView call refreshes the holder with the item at that position.
 * The optional disable filter decides which rows are enabled; the filter itself is fixed at
 * construction.
 */
package com.caldeto.nim.uikit.business.contact.core.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.caldeto.nim.uikit.business.contact.core.item.ContactIdFilter;
import com.caldeto.nim.uikit.business.contact.core.item.ContactItem;
import com.caldeto.nim.uikit.business.contact.core.viewholder.AbsContactViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of contacts; rows whose contact the disable filter catches are not enabled.
 */
public abstract class ContactDataAdapter extends BaseAdapter {

    protected final Context context;
    /**
     * Owned by the adapter: setItems copies into it, so later changes to the caller's list do not
     * reach the rows.
     */
    protected final List<ContactItem> items = new ArrayList<>();
    private final ContactIdFilter disableFilter;

    public ContactDataAdapter(Context context, ContactIdFilter disableFilter) {
        this.context = context;
        this.disableFilter = disableFilter;
    }

    public void setItems(List<ContactItem> list) {
        // Clearing before adding makes the call a full replacement, and an empty list leaves no
        // rows. The notify call makes the ListView redraw with the new items.
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ContactItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow positions and refer to different contacts
        // after setItems.
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // A null filter enables every row. For example, a filter over ids [a] with exclude true
        // disables contact a. With exclude false it disables every contact except a.
        return disableFilter == null || !disableFilter.filter(items.get(position).getContact());
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AbsContactViewHolder<ContactItem> holder;
        // A new row view gets a fresh holder that inflates it, and the holder is kept in the tag.
        // A recycled view's tag must therefore be a holder made by this adapter.
        if (convertView == null) {
            holder = newViewHolder();
            convertView = holder.create(context);
            convertView.setTag(holder);
        } else {
            holder = (AbsContactViewHolder<ContactItem>) convertView.getTag();
        }
        // Refreshed on every call, because a recycled view still shows whichever item it held
        // before.
        holder.refresh(this, position, items.get(position));
        return convertView;
    }

    protected abstract AbsContactViewHolder<ContactItem> newViewHolder();
}
