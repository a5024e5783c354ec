/*
 * Shows a list of ServiceBean items in a RecyclerView as buttons labelled with each item's name,
 * relying on AbsRVAdapter for the data list, the context and the click listener.
 * onCreateViewHolder inflates the item layout into a ServiceBeanHolder, and onBindViewHolder fills
 * its button and forwards taps to onItemClickListener.
 */
package com.welmebex.wepay.ui.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

import com.welmebex.wepay.R
import com.welmebex.wepay.net.bean.ServiceBean

class ServiceRVAdapter(context: Context, data: List<ServiceBean>) :
    AbsRVAdapter<ServiceBean, ServiceRVAdapter.ServiceBeanHolder>(context, data) {

    override fun onBindViewHolder(holder: ServiceBeanHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val bean = data[position]
        holder.nameTv?.text = bean.name
        // The lambda captures the position given at this bind, so a click reports that index into
        // data.
        holder.nameTv?.setOnClickListener {
            onItemClickListener.onItemClick(holder.nameTv!!, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ServiceBeanHolder {
        // Passing parent with attachToRoot false takes layout params from the RecyclerView but
        // leaves attaching the view to it.
        val view = LayoutInflater.from(mContext)
            .inflate(R.layout.item_service, parent, false)
        return ServiceBeanHolder(view)
    }

    class ServiceBeanHolder : RecyclerView.ViewHolder {

        fun bindData(mContext: Context, bean: ServiceBean, position: Int) {

        }

        var nameTv: Button? = null

        constructor(itemView: View) : super(itemView) {
            // The layout must give item_service_name as a Button, or this cast throws.
            nameTv = itemView.findViewById<View>(R.id.item_service_name) as Button
        }

        companion object {
            fun createViewHolder(binding: ViewDataBinding): ServiceBeanHolder {
                return ServiceBeanHolder(binding.root, binding)
            }

        }

        // Holder built from a data binding: the binding is kept in the view's tag, nameTv stays unset
        constructor(itemView: View, binding: ViewDataBinding) : super(itemView) {
            itemView.tag = binding
        }

    }

}
