/*
 * Per-row view helper for contact lists. create runs once per row view, lets the subclass inflate
 * the layout and keeps the context. refresh then runs each time the row is bound to an item.
 */
package com.caldeto.nim.uikit.business.contact.core.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.caldeto.nim.uikit.business.contact.core.model.ContactDataAdapter;

/**
 * Shows one item of a contact list in its row view.
 */
public abstract class AbsContactViewHolder<T> {

    protected Context context;

    private View view;

    /**
     * The context is kept for refresh to use. getView returns null until create has run.
     */
    public View create(Context context) {
        this.context = context;
        view = inflate(LayoutInflater.from(context));
        return view;
    }

    public View getView() {
        return view;
    }

    public abstract void refresh(ContactDataAdapter contactAdapter, int position, T item);

    public abstract View inflate(LayoutInflater inflater);
}
