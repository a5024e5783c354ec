/*
 * Fetches one page of incoming (INCREASE) transaction records and delivers them to an
 * IncomeFragment inside a BillActivity. The request body is built from the wallet and merchant
 * constants and the page index. It is posted through tradeRecordQuery on an I/O thread, and the
 * reply is handled on the main thread. On success the loading dialog is hidden, load-more is
 * switched off for a short page, and any records are passed to the fragment. Both the success and
 * the failure path call finishComplete.
 */
package com.welmebex.wepay.ui.viewModel

import androidx.lifecycle.ViewModel

import com.google.gson.Gson
import com.welmebex.wepay.constant.Constants
import com.welmebex.wepay.net.api.WepayApi
import com.welmebex.wepay.net.bean.BaseBean
import com.welmebex.wepay.net.bean.ResponseBean
import com.welmebex.wepay.net.client.RetrofitClient
import com.welmebex.wepay.net.rxjava.FailedFlowable
import com.welmebex.wepay.ui.activity.BillActivity
import com.welmebex.wepay.ui.fragment.IncomeFragment

import io.reactivex.functions.Consumer

import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap

import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * 收入记录相关的数据显示操作封装类
 *
 */
class IncomeViewModel : ViewModel() {

    fun getData(fragment: IncomeFragment, pageIndex: Int) {
        // The cast fails at runtime unless the fragment is attached to a BillActivity.
        var activity = fragment.activity as BillActivity

        val params = HashMap<String, Any>().apply {
            this["version"] = "3.0"
            this["requestId"] = ""
            this["walletId"] = Constants.walletId
            this["merchantId"] = Constants.merchantId
            // This value has to match the 20 compared against the result size below.
            this["pageSize"] = "20"

            //设置交易时间跨度：初始  2018-08-01 00:00:00  ----  当前日期    23:59:59
            this["startDateTime"] = "2018-08-01 00:00:00"
            // The query runs up to the end of the current local day, using the default time zone.
            this["endDateTime"] = SimpleDateFormat("yyyy-MM-dd").format(Date()) + " 23:59:59"

            // The page number is sent as a string, exactly as the caller gave it.
            this["pageIndex"] = "$pageIndex"
            this["tradeType"] = ""
            // INCREASE limits results to incoming records, and the blank trade type fields apply
            // no extra filter.
            this["direction"] = "INCREASE"
            this["tradeSubType"] = ""
        }

        // The dialog is shown after the API proxy is built and just before the call is made.
        RetrofitClient.getInstance()
                .create(activity.applicationContext, WepayApi::class.java)
                .also { activity.showLoadingDialog() }
                .tradeRecordQuery(requestBody = RequestBody.create(
                                MediaType.parse("application/json"), Gson().toJson(params)
                        ))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        Consumer<BaseBean<ResponseBean.Records>> {
                            activity.hideLoadingDialog()
                            fragment.finishComplete()
                            // If the server sends no record list, the fragment's existing data and
                            // load-more state are left alone.
                            if (null != it.data.records) {
                                // a page shorter than the page size means there is nothing more to load
                                if (it.data.records.size < 20) {
                                    // For example, 12 records disable further loading but are
                                    // still displayed, while a full page of 20 leaves it enabled.
                                    fragment.setOpenLoadMore(false)
                                }
                                if (it.data.records.size > 0) {
                                    // Zero records skip setData, so the existing list is kept.
                                    fragment.setData(it.data.records)
                                }
                            }
                        },
                        object : FailedFlowable(activity) {

                            @Throws(Exception::class)
                            override fun accept(t: Throwable) {
                                // The base failure handling runs before the fragment's refresh
                                // state is finished.
                                super.accept(t)
                                fragment.finishComplete()
                            }
                        }
                )
    }

}
