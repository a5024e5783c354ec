/*
 * Drives sending a red packet through the wallet SDK, then polls the server until the order
 * settles. sure() posts the caller's map as the order request and passes the returned merchant,
 * wallet, token and request ids to WalletPay.evoke(). The SDK callback then starts queryResult().
 * queryResult() posts the same map, which by then also holds id, requestId and queryType. While
 * the status stays PROCESS it reschedules itself on handler every two seconds, spending the shared
 * maxCount budget, which sure() resets so each send starts with five tries.
 */
package com.welmebex.wepay.ui.viewModel

import android.app.Activity
import android.os.Handler

import androidx.databinding.ObservableField

import com.ehking.sdk.wepay.interfaces.WalletPay
import com.google.gson.Gson
import com.welmebex.wepay.net.api.WepayApi
import com.welmebex.wepay.net.client.RetrofitClient
import com.welmebex.wepay.net.rxjava.FailedFlowable

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import com.ehking.sdk.wepay.net.bean.AuthType

import okhttp3.MediaType
import okhttp3.RequestBody

class RedPacketPayModel(private val mActivity: Activity) {
    interface Callback {
        fun fail(message: String)
        fun success(id:String)
    }

    //    待发
    val amount = ObservableField<String>("")
    //   总金额
    val allAmount = ObservableField<String>("0.00")
    val allAmountText = ObservableField<String>("¥ 0.00")
    //    单个金额
    val singleAmount = ObservableField<String>("")
    //    数量
    val num = ObservableField<String>("")
    //    接收人id
    val targetWalletId = ObservableField<String>("")
    //    备注
    val remark = ObservableField<String>("")
    val isSingle = ObservableField<Boolean>(false)

    val isClick = ObservableField<Boolean>(false)
    fun sure(map: HashMap<String, String>, callback: Callback) {
        // Reset for each send because queryResult() only counts down; without this, a second send
        // would inherit a spent budget and fail after its first PROCESS reply.
        maxCount = 5
        var walletPay = WalletPay.getInstance()
        var service = RetrofitClient.getInstance().create(mActivity.applicationContext, WepayApi::class.java)
        walletPay.init(mActivity)
        // Registered before the order request so the result of evoke() is not missed; both SUCCESS
        // and PROCESS go to the status query, and any other status is a failure.
        walletPay.setWalletPayCallback { source, status, errorMessage ->
            when (status) {
                //支付结果返回 - 成功
                "SUCCESS" -> {
                    map["queryType"] = "SIMPLE"
                    queryResult(map, callback)
                }
            //支付结果未知
                "PROCESS" -> {
                    map["queryType"] = "SIMPLE"
                    queryResult(map, callback)
                }
                else -> callback.fail(errorMessage)
            }
        }
        // The caller's map is serialized as it stands and is then changed in place below, so the
        // caller also sees the added id, requestId and queryType keys afterwards.
        val body = RequestBody.create(MediaType.parse("application/json"), Gson().toJson(map))
        service.redPacket(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer {
            // Kept in the map for the status query body and for the id handed to success().
            map["id"] = it.data.id.toString()
            map["requestId"] = it.data.requestId
            walletPay.evoke(it.data.merchantId, it.data.walletId, it.data.token, AuthType.REDPACKET.name, it.data.requestId)
        }, object : FailedFlowable(mActivity) {
            override fun accept(e: Throwable) {
                super.accept(e)
            }
        })
    }

    internal var maxCount = 5

    internal fun queryResult(map: HashMap<String, String>, callback: Callback) {
        var service = RetrofitClient.getInstance().create(mActivity.applicationContext, WepayApi::class.java)
        val body = RequestBody.create(MediaType.parse("application/json"), Gson().toJson(map))
        service.redPacketQuery(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer {
            when (it.data.orderStatus) {
                "SEND" -> {
                    // Only SEND counts as delivered; if the map has no id entry, neither success
                    // nor fail is called.
                    map["id"]?.let { id -> callback.success(id) }
                }
                "PROCESS" -> {
                    handler.postDelayed({
                        // The count drops after the wait. With maxCount 5, the first query answers
                        // PROCESS, re-queries run at counts 4, 3, 2 and 1, and the fifth PROCESS
                        // reply takes it to 0 and fails, about ten seconds after the first PROCESS
                        // reply.
                        maxCount -= 1
                        if (maxCount <= 0) {
                            callback.fail("发红包处理中")
                            return@postDelayed
                        }
                        queryResult(map, callback)
                    }, 2000L)
                }
                else -> {
                    callback.fail(it.data.errorMessage)
                }

            }


        }, object : FailedFlowable(mActivity) {
            override fun accept(e: Throwable) {
                super.accept(e)
            }
        })
    }

    /**
     * Handler() binds to the looper of the thread that constructs the model, so the delayed
     * re-queries run on that thread.
     */
    internal var handler = Handler()

}
