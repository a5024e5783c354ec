/*
 * Loads one page of the wallet's outgoing red-packet trade records for SendFragment and drives its
 * paging state. getData() builds the query for the requested page and shows the activity's loading
 * dialog. On a reply it hides the dialog, ends the fragment's load-more spinner, turns load-more
 * off when the page is short and hands non-empty records to the fragment. On failure,
 * FailedFlowable handles the error and the spinner is still ended.
 */
package com.welmebex.wepay.ui.viewModel

import androidx.lifecycle.ViewModel

import com.ehking.sdk.wepay.ui.base.BaseActivity
import com.google.gson.Gson
import com.welmebex.wepay.constant.Constants
import com.welmebex.wepay.net.api.WepayApi
import com.welmebex.wepay.net.bean.BaseBean
import com.welmebex.wepay.net.bean.ResponseBean
import com.welmebex.wepay.net.client.RetrofitClient
import com.welmebex.wepay.net.rxjava.FailedFlowable
import com.welmebex.wepay.ui.fragment.SendFragment

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap

import okhttp3.MediaType
import okhttp3.RequestBody

class SendViewModel : ViewModel() {
    fun getData(fragment: SendFragment, pageIndex: Int) {
        //请求参数
        val activity = fragment.activity as BaseActivity
        // Every value, numbers included, goes into the JSON body as a string.
        val map = HashMap<String,String>()
        map["version"] = "3.0"
//        请求号
        map["requestId"] = ""
//        钱包编号
        map["walletId"] = Constants.walletId
//        会员号
        map["merchantId"] = Constants.merchantId
//        分页
        map["pageSize"] = "20"
//        指定页
        map["pageIndex"] = "$pageIndex"
//        交易类型
        map["tradeType"] = "WEBOX_REDPACKET"
//        支出
        map["direction"] = "DECREASE"
//        交易子类型
        map["tradeSubType"] = ""
//        开始时间
        map["startDateTime"] = "2018-08-01 00:00:00"
//        结束时间
        map["endDateTime"] = SimpleDateFormat("yyyy-MM-dd").format(Date()) + " 23:59:59"
        //获取实例
        val service = RetrofitClient.getInstance().create(activity.applicationContext, WepayApi::class.java)
//        请求body
        val body = RequestBody.create(MediaType.parse("application/json"), Gson().toJson(map))
//        显示加载进度
        activity.showLoadingDialog()
//        请求
        service.tradeRecordQuery(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<BaseBean<ResponseBean.Records>> { it ->
//                    隐藏加载进度
                    activity.hideLoadingDialog()
                    //         结束加载更多
                    fragment.finishComplete()
//            没有更多数据
                    if (it.data.records != null && it.data.records.size < 20) {
                        // A page shorter than pageSize 20 is taken as the last one. For example, 7
                        // records turn load-more off and are still shown, 20 records keep it on
                        // for the next page, and 0 records turn it off without calling setData.
                        fragment.setOpenLoadMore(false)
                    }
//                有数据
                    if (it.data.records != null && it.data.records.size > 0) {
//                    设置数据
                        fragment.setData(it.data.records)
                    }
                }, object : FailedFlowable(activity) {
                    // Ends the spinner here as well, so a failed page does not leave load-more
                    // running.
                    override fun accept(e: Throwable) {
                        super.accept(e)
                        //         结束加载更多
                        fragment.finishComplete()
                    }
                })
    }
}
