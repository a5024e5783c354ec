/*
 * Runs a wallet transfer from a screen. sure posts the form map as JSON to create an order, writes
 * the returned id and requestId back into that same map, then hands the token to the WalletPay
 * SDK. The SDK callback starts queryResult on SUCCESS or PROCESS. queryResult polls every two
 * seconds while the order status is PROCESS, limited by maxCount, and reports the id through
 * Callback on SEND. The map is shared and changed across these calls, so sure must run before any
 * query.
 */
package com.welmebex.wepay.ui.viewModel

import android.app.Activity
import android.os.Handler

import androidx.databinding.ObservableField

import com.ehking.sdk.wepay.interfaces.WalletPay
import com.ehking.sdk.wepay.net.bean.AuthType
import com.ehking.sdk.wepay.utlis.LogUtil
import com.google.gson.Gson
import com.welmebex.wepay.net.api.WepayApi
import com.welmebex.wepay.net.bean.BaseBean
import com.welmebex.wepay.net.bean.ResponseBean
import com.welmebex.wepay.net.client.RetrofitClient
import com.welmebex.wepay.net.rxjava.FailedFlowable
import com.welmebex.wepay.utlis.ToastUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import okhttp3.MediaType
import okhttp3.RequestBody

class TransferModel(private val mActivity: Activity) {


    val amount = ObservableField("")
    val remark = ObservableField("")
    val targetWalletId = ObservableField("")
    /**
     * Set back to false when order creation fails, when the SDK reports a failure, or when the
     * query fails or ends in an unknown status.
     */
    val isClick = ObservableField(false)
    /**
     * Polling budget. It starts at 5 and drops before each repeat, so a run that stays in PROCESS
     * makes 1 + 4 queries before the "still processing" toast.
     */
    private var maxCount = 5
    /**
     * The no-argument Handler uses the Looper of the thread that builds this model, so the delayed
     * polls run on that thread.
     */
    private var handler = Handler()

    interface Callback{
         fun success(id: String)
    }


    fun sure(map: HashMap<String, String>, callback: Callback) {
        // Reset here so each new transfer starts with a full polling budget.
        maxCount = 5
        val api = RetrofitClient.getInstance().create(
                mActivity.applicationContext,
                WepayApi::class.java
        )

        val walletPay = WalletPay.getInstance()
        // The SDK is initialised and its callback is set before evoke is called in the success
        // consumer below.
        walletPay.init(mActivity)
        // SUCCESS and PROCESS are both confirmed by querying the order. Any other status is a
        // failure the user is told of.
        walletPay.setWalletPayCallback(object : WalletPay.WalletPayCallback {

            override fun callback(source: String?, status: String?, errorMessage: String?) {
                LogUtil.d("status:" + status)

                when (status) {

                    "SUCCESS" -> {
                        queryResult(map, callback)
                    }
                    "PROCESS" -> {
                        queryResult(map,callback)
                    }
                    else -> {
                        ToastUtil.showToast(mActivity.applicationContext, errorMessage)
                        isClick.set(false)
                    }

                }
            }
        })



        val body =
                RequestBody.create(MediaType.parse("application/json"), Gson().toJson(map))

        api.transferCreateOrder(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<BaseBean<ResponseBean.Token>> {
                    @Throws(Exception::class)
                    override fun accept(response: BaseBean<ResponseBean.Token>) {

                        // Written into the caller's map, so the later query bodies carry id and
                        // requestId, and Callback.success can read id.
                        map["id"] = response.data.id.toString()
                        map["requestId"] = response.data.requestId

                        // The token, ids and requestId come from the created order. The auth type
                        // is sent as the enum's name string.
                        walletPay.evoke(response.data.merchantId, response.data.walletId, response.data.token, AuthType.TRANSFER.name, response.data.requestId)

                    }
                }, object : FailedFlowable(mActivity) {
                    @Throws(Exception::class)
                    override fun accept(e: Throwable) {
                        super.accept(e)
                        // Runs after FailedFlowable's own handling, so the user can try again.
                        isClick.set(false)
                    }
                })


    }


    private fun queryResult(map: HashMap<String, String>, callback: Callback) {
        val api = RetrofitClient.getInstance().create(
                mActivity.applicationContext,
                WepayApi::class.java
        )

        // Rebuilt on every poll from the map, which by now holds id and requestId.
        val body =
                RequestBody.create(MediaType.parse("application/json"), Gson().toJson(map))

        api.transferQueryOrder(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<BaseBean<ResponseBean.RechargeQuery>> {

                    @Throws(Exception::class)
                    override fun accept(response: BaseBean<ResponseBean.RechargeQuery>) {


                        when (response.data.orderStatus) {

                            "PROCESS" -> {
                                // Poll again after a delay until the retries run out
                                handler.postDelayed({
                                    // Decremented inside the delayed task, so the count changes
                                    // only when a retry is actually attempted.
                                    maxCount--

                                    if (maxCount <=0){
                                        ToastUtil.showToast(mActivity.applicationContext,"转账处理中")
                                    }else{
                                        queryResult(map, callback)
                                    }

                                }, 2000)

                            }

                            "SEND" -> {
                               // id is present only if sure's success consumer stored it. Without
                               // it, Callback is never called.
                               map["id"]?.let { callback.success(it) }
                            }

                            else -> {
                                ToastUtil.showToast(mActivity.applicationContext,"转账失败")
                                isClick.set(false)
                            }
                        }

                    }
                }, object : FailedFlowable(mActivity) {
                    @Throws(Exception::class)
                    override fun accept(e: Throwable) {
                        super.accept(e)
                        isClick.set(false)
                    }
                })


    }
}
