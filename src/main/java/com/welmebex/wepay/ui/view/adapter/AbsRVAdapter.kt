/*
 * Base RecyclerView adapter over a list fixed at construction. The item count is the list size,
 * and binding does nothing unless a subclass overrides it. Subclasses reach the click listener
 * registered through setOnItemClickListener.
 */
package com.welmebex.wepay.ui.view.adapter

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.RecyclerView

abstract class AbsRVAdapter<T, VH : RecyclerView.ViewHolder>(
        protected val mContext: Context,
        val data: List<T>
) : RecyclerView.Adapter<VH>() {

    interface OnItemClickListener {
        fun onItemClick(v: View?, position: Int)
    }

    private var listener: OnItemClickListener? = null

    /**
     * Reading this before setOnItemClickListener has been called throws NullPointerException.
     */
    protected val onItemClickListener: OnItemClickListener
        get() = listener!!

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
    }

    override fun getItemCount(): Int = data.size
}
