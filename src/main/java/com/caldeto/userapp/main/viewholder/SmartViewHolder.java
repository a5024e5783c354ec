/*
 * RecyclerView holder that passes a click on the whole row to an AdapterView.OnItemClickListener,
 * and offers a chainable text setter. It also works under list adapters, where the adapter records
 * the position through setPosition.
 */
package com.caldeto.userapp.main.viewholder;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 通用的列表ViewHolder：整行点击交给 OnItemClickListener
 */
public class SmartViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private final AdapterView.OnItemClickListener mListener;
    private int mPosition = -1;

    public SmartViewHolder(View itemView, AdapterView.OnItemClickListener listener) {
        super(itemView);
        this.mListener = listener;
        itemView.setOnClickListener(this);
    }

    /**
     * 作为 ListAdapter 使用时由适配器设置位置
     */
    public void setPosition(int position) {
        mPosition = position;
    }

    @Override
    public void onClick(View v) {
        // getAdapterPosition is negative when the holder is not bound through a RecyclerView, so
        // the position from setPosition is used instead. If both are negative, the click is
        // dropped.
        int position = getAdapterPosition();
        if (position < 0) {
            position = mPosition;
        }
        if (mListener != null && position >= 0) {
            // There is no AdapterView here, so the parent argument is null.
            mListener.onItemClick(null, v, position, getItemId());
        }
    }

    public SmartViewHolder text(int id, CharSequence text) {
        View view = itemView.findViewById(id);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
        return this;
    }
}
