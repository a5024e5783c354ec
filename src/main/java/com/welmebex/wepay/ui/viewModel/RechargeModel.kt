/*
 * Runs a wallet recharge from a data-bound form. sure sends the entered amount, in hundredths, to
 * the recharge endpoint and passes the returned merchantId, walletId and token to WalletPay. When
 * the WalletPay callback reports SUCCESS or PROCESS, queryResult polls the status endpoint with
 * the same order map, every 2 seconds, until the status is final or maxCount runs out. sure and
 * the polling loop share maxCount, handler and isClick, so sure resets maxCount before each
 * attempt.
 */
package com.welmebex.wepay.ui.viewModel

import android.content.Intent
import android.os.Handler
import android.view.View

import androidx.databinding.ObservableField

import com.ehking.sdk.wepay.interfaces.WalletPay
import com.ehking.sdk.wepay.net.bean.AuthType
import com.google.gson.Gson
import com.welmebex.wepay.net.api.WepayApi
import com.welmebex.wepay.net.client.RetrofitClient
import com.welmebex.wepay.net.rxjava.FailedFlowable
import com.welmebex.wepay.ui.activity.EndingActivity
import com.welmebex.wepay.ui.activity.RechargeActivity
import com.welmebex.wepay.utlis.ToastUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.math.BigDecimal
import java.util.HashMap

import okhttp3.MediaType
import okhttp3.RequestBody

class RechargeModel(val mActivity: RechargeActivity) {


    /**
     * Parsed with BigDecimal in sure, so an empty or non-numeric value throws before any request
     * is sent.
     */
    val amount = ObservableField<String>("")
    val remark = ObservableField<String>("")
    /**
     * Set true when sure starts, and false again when the recharge response arrives or a step
     * fails.
     */
    val isClick = ObservableField<Boolean>(false)


    fun sure(view: View) {
        maxCount = 5
        val api = RetrofitClient.getInstance()
            .create(mActivity.applicationContext, WepayApi::class.java)
        isClick.set(true)
        // Amounts above 1000000000 stop here with a toast, and no request is made.
        if (BigDecimal(amount.get().toString()).toDouble() > 1000000000) {
            isClick.set(false)
            ToastUtil.showToast(mActivity.applicationContext, "最多充值金额为1元")
            return
        }
        // The amount is sent as a whole number of hundredths: "12.34" becomes "1234", and toLong
        // drops further digits, so "1.239" becomes "123".
        val order = HashMap<String, String>()

        /**用户支付前的业务逻辑**/
        order["amount"] =
            BigDecimal(amount.get().toString()).multiply(BigDecimal(100)).toLong().toString()

        val wepay = WalletPay.getInstance()
        wepay.init(mActivity)
        wepay.setWalletPayCallback(object : WalletPay.WalletPayCallback {
            override fun callback(source: String?, status: String?, errorMessage: String?) {
                when (status) {
                    "SUCCESS", "PROCESS" -> {
                        mActivity.showLoadingDialog()
                        queryResult(order)
                    }
                    else ->
                        //充值失败

                    {
                        isClick.set(false)
                        ToastUtil.showToast(
                            mActivity.applicationContext,
                            errorMessage + ""
                        )
                    }

                }

            }
        })

        mActivity.showLoadingDialog()
        val rechargeRequest = api.walletRecharge(
            RequestBody.create(MediaType.parse("application/json"), Gson().toJson(order))
        )

        // The request runs on the IO scheduler and results arrive on the main thread, where the
        // dialog and fields are updated.
        rechargeRequest.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer { it ->

                mActivity.hideLoadingDialog()
                isClick.set(false)

                // This adds to the same map, so status queries send both amount and requestId.
                order["requestId"] = it.data.requestId
                wepay.evoke(
                    it.data.merchantId,
                    it.data.walletId,
                    it.data.token,
                    AuthType.RECHARGE.name
                )

            }, object : FailedFlowable(mActivity) {
                // The super call handles the error first, then the button state is released.
                override fun accept(t: Throwable) {
                    super.accept(t)
                    isClick.set(false)
                }
            })


    }


    /**
     * Polling budget, decremented once per PROCESS reply.
     */
    var maxCount = 5

    /**
     * Posts the delayed retries of queryResult.
     */
    var handler = Handler()

    fun queryResult(order: HashMap<String, String>) {

        val api = RetrofitClient.getInstance()
            .create(mActivity.applicationContext, WepayApi::class.java)


        val statusQuery = api.walletRechargeQuery(
            RequestBody.create(MediaType.parse("application/json"), Gson().toJson(order))
        )
        statusQuery.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                when (it.data.orderStatus) {
                    "PROCESS" -> {
                        handler.postDelayed(object : Runnable {
                            override fun run() {
                                // Starting at 5, replies of PROCESS lower it to 4, 3, 2 and 1,
                                // each followed by another query. After the fifth PROCESS reply it
                                // reaches 0, so at most five queries are sent.
                                maxCount--
                                if (maxCount <= 0) {
                                    mActivity.hideLoadingDialog()
                                    ToastUtil.showToast(
                                        mActivity.applicationContext,
                                        "充值处理中"
                                    )
                                } else {
                                    queryResult(order)

                                }

                            }
                        }, 2000)
                    }
                    "SUCCESS" -> {
                        mActivity.hideLoadingDialog()
                        //充值成功
                        mActivity.startActivity(Intent(mActivity.applicationContext, EndingActivity::class.java)
                            .putExtra("type", 1)
                            .putExtra("amount", (BigDecimal(it.data.amount).toDouble()/100.00).toString()))
                        mActivity.finish()
                    }
                    else ->  {
                        // Any status other than PROCESS or SUCCESS ends polling and shows the
                        // server's error message.
                        mActivity.hideLoadingDialog()

                        isClick.set(false)
                        ToastUtil.showToast(
                            mActivity.applicationContext,
                            it.data.orderErrorMessage
                        )
                    }
                }


            }, object : FailedFlowable(mActivity) {
                // A network or parse failure also ends polling, without another retry.
                override fun accept(t: Throwable) {
                    super.accept(t)

                    isClick.set(false)
                }
            })
    }

}
