/*
 * Base row for a TAdapter. getView stores the context and adapter, inflates the layout from
 * getResId with no parent, then calls inflate, so subclasses can look up child views with
 * findView. refresh later shows each item.
 */
package com.caldeto.nim.uikit.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

/**
 * One row of a TAdapter: inflates its layout once, then shows each item given to refresh.
 */
public abstract class TViewHolder {

    /**
     * Set by getView; null until the row's view has been created.
     */
    protected Context context;
    protected View view;
    protected BaseAdapter adapter;
    protected int position;

    View getView(Context context, BaseAdapter adapter) {
        this.context = context;
        this.adapter = adapter;
        // Passing a null parent means layout params from the root of the XML are not applied
        // against any container.
        view = LayoutInflater.from(context).inflate(getResId(), null);
        inflate();
        return view;
    }

    /**
     * The adapter sets this before refresh, because refresh receives only the item and not its
     * position.
     */
    void setPosition(int position) {
        this.position = position;
    }

    protected abstract int getResId();

    protected abstract void inflate();

    protected abstract void refresh(Object item);

    /**
     * Only valid after getView, since view is null until then.
     */
    protected <T extends View> T findView(int id) {
        return view.findViewById(id);
    }
}
