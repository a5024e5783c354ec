/*
 * Shows transaction rows in a RecyclerView, fetching page 1 when the view is created and the next
 * page when scrolling reaches the bottom. Subclasses fetch in getData and report back through
 * setData, which appends rows, finishComplete, which ends the current load, and setOpenLoadMore,
 * which turns paging on or off. The loading flag keeps at most one scroll-triggered request
 * running at a time. The empty note is re-checked after every append and every completed load.
 */
package com.welmebex.wepay.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.welmebex.wepay.R
import com.welmebex.wepay.net.bean.ResponseBean
import com.welmebex.wepay.ui.view.adapter.AbsRVAdapter

import java.math.BigDecimal

/**
 * 交易记录列表：分页加载，滑到底部且还有更多时取下一页
 */
abstract class RecordFragment : Fragment() {
    /**
     * Rows accumulate across pages. The adapter holds this same list, so appending and then
     * notifying is enough to show new rows.
     */
    private val records = ArrayList<ResponseBean.Transaction>()
    /**
     * The page most recently requested. It starts at 1 and is incremented before each
     * scroll-triggered fetch, so the first scroll fetch asks for page 2.
     */
    private var pageIndex = 1
    private var openLoadMore = true
    /**
     * True from each getData call until finishComplete. Scroll events are ignored meanwhile, so a
     * subclass that never calls finishComplete stops all further paging.
     */
    private var loading = false
    private lateinit var adapter: RecordAdapter

    abstract fun getData(pageIndex: Int)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_record, container, false)
        val list = view.findViewById<RecyclerView>(R.id.rv_record)
        adapter = RecordAdapter(inflater.context, records)
        list.layoutManager = LinearLayoutManager(inflater.context)
        list.adapter = adapter
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // canScrollVertically(1) is false at the bottom, and also for a list too short to
                // scroll, in which case any scroll event can trigger the next page.
                if (openLoadMore && !loading && !recyclerView.canScrollVertically(1)) {
                    loading = true
                    getData(++pageIndex)
                }
            }
        })
        // Marks the first load as running so scroll events cannot request page 2 before page 1
        // returns.
        loading = true
        getData(pageIndex)
        return view
    }

    fun setData(data: ArrayList<ResponseBean.Transaction>) {
        records.addAll(data)
        // A full refresh, because setData does not track which positions were appended.
        adapter.notifyDataSetChanged()
        showEmpty()
    }

    fun finishComplete() {
        loading = false
        showEmpty()
    }

    /** The note shows only while the list is empty (the rows may arrive after finishComplete). */
    private fun showEmpty() {
        view?.findViewById<TextView>(R.id.tv_empty)?.visibility = if (records.isEmpty()) View.VISIBLE else View.GONE
    }

    fun setOpenLoadMore(open: Boolean) {
        openLoadMore = open
    }

    class RecordAdapter(context: Context, data: List<ResponseBean.Transaction>) :
            AbsRVAdapter<ResponseBean.Transaction, RecordAdapter.Holder>(context, data) {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
                Holder(LayoutInflater.from(mContext).inflate(R.layout.item_record, parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val t = data[position]
            val sign = if (t.direction == "DECREASE") "-" else "+"
            holder.type.text = t.tradeTypeDesc
            // The amount string is divided by 100 and shown with two decimals. For example, "1234"
            // with direction DECREASE shows "-12.34", and any other direction shows "+12.34".
            holder.amount.text = sign + BigDecimal(t.amount).divide(BigDecimal(100)).setScale(2).toPlainString()
            // Shows the completion time and serial number on one line, separated by a space.
            holder.info.text = t.completeDateTime + " " + t.serialNumber
        }

        class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val type: TextView = itemView.findViewById(R.id.tv_trade_type)
            val amount: TextView = itemView.findViewById(R.id.tv_trade_amount)
            val info: TextView = itemView.findViewById(R.id.tv_trade_info)
        }
    }
}
