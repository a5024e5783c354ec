package com.caldeto.nim.uikit.common.adapter;

/**
 * Tells a TAdapter which view holder shows each row.
 */
public interface TAdapterDelegate {

    int getViewTypeCount();

    Class<? extends TViewHolder> viewHolderAtPosition(int position);

    boolean enabled(int position);
}
