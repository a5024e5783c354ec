/*
 * Turns an order description, amount and remark typed into data-bound fields into a pre-order
 * request, and hands the returned token to the WalletPay SDK to start payment. The value of source
 * picks one of two request formats and endpoints. In the online-pay path, an SDK callback of
 * SUCCESS or PROCESS starts queryResult. queryResult polls the order query endpoint every two
 * seconds, using the same map that sure built. The polling counts down maxCount, which sure resets
 * to 5 before each payment. isClick is true while a request is in flight and is cleared on a
 * response, a failure or a failed result.
 */
package com.welmebex.wepay.ui.viewModel

import android.content.Intent
import android.os.Handler
import android.text.TextUtils
import android.view.View
import androidx.databinding.ObservableField
import com.alibaba.fastjson.JSON
import com.ehking.sdk.wepay.interfaces.WalletPay
import com.ehking.sdk.wepay.net.bean.AuthType
import com.ehking.sdk.wepay.net.bean.AuthTypeName
import com.ehking.sdk.wepay.utlis.LogUtil
import com.ehking.sdk.wepay.utlis.ToastUtil
import com.google.gson.Gson
import com.welmebex.wepay.constant.Constants
import com.welmebex.wepay.net.api.WepayApi
import com.welmebex.wepay.net.bean.BaseBean
import com.welmebex.wepay.net.bean.ResponseBean
import com.welmebex.wepay.net.client.RetrofitClient
import com.welmebex.wepay.net.rxjava.FailedFlowable
import com.welmebex.wepay.ui.activity.EndingActivity
import com.welmebex.wepay.ui.activity.OrderPayActivity
import com.welmebex.wepay.utlis.NetUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.math.BigDecimal
import okhttp3.MediaType
import okhttp3.RequestBody

class OrderPayModel(internal val mActivity: OrderPayActivity) {
    val amount = ObservableField<String>("")
    val description = ObservableField<String>("")
    val remark = ObservableField<String>("")
    /**
     * Chooses which branch sure takes. A value matching neither ONLINEPAY nor APP_PAY makes sure
     * stop after its setup steps, with no request sent.
     */
    var source = AuthType.ONLINEPAY.name
    val isClick = ObservableField<Boolean>(false)

    /**
     * Polling budget shared by sure and queryResult. Each delayed retry decrements it before
     * querying. Starting from 5, an order that stays PROCESS is queried five times in all, and the
     * loop ends when the count reaches 0.
     */
    internal var maxCount = 5

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this model, so delayed
     * retries run on that thread.
     */
    internal var handler = Handler()

    fun sure(view: View) {
        if (TextUtils.isEmpty(description.get())) {
            ToastUtil.showToast(mActivity, "请输入商品摘要")
            return
        }
        if (TextUtils.isEmpty(amount.get())) {
            ToastUtil.showToast(mActivity, "请输入支付金额")
            return
        }

        // Reset per attempt, so a previous payment's polling cannot shorten this one's.
        maxCount = 5
        // Kept so the success consumer can log how long the pre-order took.
        val startTime = System.currentTimeMillis()
        LogUtil.d(AuthTypeName.valueOf(AuthType.ONLINEPAY.name).code + "的业务开始时间:" + startTime)
        val api = RetrofitClient.getInstance().create(mActivity.applicationContext, WepayApi::class.java)
        val walletPay = WalletPay.getInstance()
        // The SDK is initialised with this activity before the callback is set and before evoke is
        // called.
        walletPay.init(mActivity)

        if (source == AuthType.ONLINEPAY.name) {
            val map = HashMap<String, String>()
            // the public IP is looked up in the background; the request waits up to a second for it
            // and goes without it when the lookup is slower
            var netIp: String? = null
            val ipLookup = Thread(Runnable { netIp = NetUtils.getNetIp() })
            ipLookup.start()
            ipLookup.join(1000)
            if (!ipLookup.isAlive) map["requestIp"] = netIp!!

            // Raised only after the IP wait of up to a second, then cleared by whichever outcome
            // arrives first.
            isClick.set(true)

            map["version"] = "3.0"
            // The current time in milliseconds serves as the request id.
            map["requestId"] = "${System.currentTimeMillis()}"
            map["merchantId"] = Constants.merchantId
            map["walletId"] = Constants.walletId
            map["timeout"] = "1440"
            map["productInfo"] = "${description.get()}"
            map["wakeUpModel"] = "SDK"

            val product = ResponseBean.Product()
            val list = ArrayList<ResponseBean.Product>()
            list.add(product)
            // A one-element list holding a default Product, serialised by fastjson as a JSON array
            // string.
            val hiddenPD = JSON.toJSONString(list)

            map["hiddenPD"] = hiddenPD
            LogUtil.d(JSON.toJSONString(product))

            map["currency"] = "CNY"

            // Converts yuan to cents, so "12.34" becomes 1234. toLong drops anything finer than a
            // cent, so "12.345" also gives 1234.
            val amountV = BigDecimal("${amount.get()}").multiply(BigDecimal(100))
            map["amount"] = "${amountV.toLong()}"
            map["notifyUrl"] = Constants.BASE_URL + Constants.onlinePayOrderNotify

            // Runs when the SDK finishes. SUCCESS or PROCESS starts polling, and any other status
            // only re-enables isClick.
            walletPay.setWalletPayCallback { s, status, errorMessage ->
                when (status) {
                    "SUCCESS", "PROCESS" -> {
                        mActivity.showLoadingDialog()
                        // Reuses the pre-order map, so the query carries the same requestId and
                        // merchant fields as the order it checks.
                        queryResult(map)
                    }
                    else -> {
                        isClick.set(false)
                    }
                }
            }

            mActivity.showLoadingDialog()
            // Gson serialises the map as a flat JSON object for the request body.
            val body = RequestBody.create(MediaType.parse("application/json"),
                    Gson().toJson(map))
            // The call runs on the io scheduler and is observed on the main thread, so dialog and
            // ObservableField updates happen on the UI thread.
            api.onlinePayOrder(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

                    .subscribe ( Consumer<BaseBean<ResponseBean.Token>> {
                        mActivity.hideLoadingDialog()
                        isClick.set(false)
                        LogUtil.d(AuthTypeName.valueOf(AuthType.ONLINEPAY.name).code + "的业务预下单的总时间:" + (System.currentTimeMillis() - startTime))
                        // The server token and source go to evoke, which opens the SDK payment
                        // flow. Its outcome returns through the callback set above.
                        walletPay.evoke(Constants.merchantId, Constants.walletId, it.data.token, source)
                    }, object : FailedFlowable(mActivity) {
                override fun accept(e: Throwable) {
                    // FailedFlowable handles the error first, and then the button state is
                    // restored.
                    super.accept(e)
                    isClick.set(false)
                }
            })
        } else if (source == AuthType.APP_PAY.name) {
            val map = HashMap<String, String>()
            // the public IP is looked up in the background; the request waits up to a second for it
            // and goes without it when the lookup is slower
            var netIp: String? = null
            val ipLookup = Thread(Runnable { netIp = NetUtils.getNetIp() })
            ipLookup.start()
            ipLookup.join(1000)
            if (!ipLookup.isAlive) map["requestIp"] = netIp!!

            isClick.set(true)

            map["version"] = "3.0"
            map["requestId"] = "${System.currentTimeMillis()}"
            map["merchantId"] = Constants.merchantId
            map["timeout"] = "1440"
            map["productInfo"] = "${description.get()}"
            map["remark"] = "${remark.get()}"
            map["paymentModeCode"] = "WEBOX-APP_PAY-P2P"
            map["openId"] = Constants.walletId
            map["callbackUrl"] = "https://dev-sdk.example/callback"
            map["notifyUrl"] = "https://dev-sdk.example/onlinepay/notify_V3"

            val product = ResponseBean.Product()
            val list = ArrayList<ResponseBean.Product>()
            list.add(product)
            val hiddenPD = JSON.toJSONString(list)

            map["hiddenPD"] = hiddenPD
            LogUtil.d(JSON.toJSONString(product))

            map["orderCurrency"] = "CNY"

            val amountV = BigDecimal("${amount.get()}").multiply(BigDecimal(100))
            // The amount is converted to cents as an Int, so "12.34" becomes 1234.
            map["orderAmount"] = "${amountV.toInt()}"
            // This put replaces the notifyUrl assigned a few lines above, so the request carries
            // this value.
            map["notifyUrl"] = Constants.BASE_URL + Constants.onlinePayOrderNotify

            walletPay.setWalletPayCallback { s, status, errorMessage ->

            }

            mActivity.showLoadingDialog()
            val body = RequestBody.create(MediaType.parse("application/json"),
                    Gson().toJson(map))

            api.appPayCreateOrder(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

                    .subscribe ( Consumer<BaseBean<ResponseBean.Token>> {
                        mActivity.hideLoadingDialog()
                        isClick.set(false)
                        LogUtil.d(AuthTypeName.valueOf(AuthType.ONLINEPAY.name).code + "的业务预下单的总时间:" + (System.currentTimeMillis() - startTime))
                        walletPay.evoke(Constants.merchantId, Constants.walletId, it.data.token, source)
                    }, object : FailedFlowable(mActivity) {
                override fun accept(e: Throwable) {
                    super.accept(e)
                    isClick.set(false)
                }
            })
        }
    }

    /**
     * Sends the map to the order query endpoint and branches on orderStatus. SUCCESS opens the
     * ending screen, PROCESS schedules another query, and anything else reports failure.
     */
    internal fun queryResult(map: HashMap<String, String>) {
        val api = RetrofitClient.getInstance().create(mActivity.applicationContext, WepayApi::class.java)
        val body = RequestBody.create(MediaType.parse("application/json"),
                Gson().toJson(map))

        api.onlinePayOrderQuery(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

                .subscribe ( Consumer<BaseBean<ResponseBean.RechargeQuery>> {
                    when(it.data.orderStatus) {
                        "SUCCESS" -> {
                            mActivity.hideLoadingDialog()
                            // Opens the result screen with type 5. The response amount is treated
                            // as cents and divided by 100, so 1234 is shown as 12.34.
                            mActivity.startActivity(Intent(mActivity.applicationContext, EndingActivity::class.java)
                                    .putExtra("type", 5).putExtra("description", "${description.get()}")
                                    .putExtra("amount", "${BigDecimal(it.data.amount).toDouble() / 100}"))
                            // Finishing this activity means Back does not return to the filled-in
                            // payment form.
                            mActivity.finish()
                        }
                        "PROCESS" -> {
                        // poll again after two seconds until the retries run out
                        handler.postDelayed(object : Runnable {
                            override fun run() {
                                // The count drops before the check. When the count is already 1 on
                                // entry, it becomes 0 here and polling stops without another
                                // query.
                                maxCount--

                                if (maxCount <= 0) {
                                    mActivity.hideLoadingDialog()
                                    com.welmebex.wepay.utlis.ToastUtil.showToast(mActivity.applicationContext, "支付处理中")
                                    return
                                }

                                // Each retry is a fresh request. A further PROCESS result posts
                                // another delayed runnable, forming a loop bounded by maxCount.
                                queryResult(map)
                            }
                        }, 2000)
                        }
                        else -> {
                            // Any status other than SUCCESS or PROCESS ends polling and lets the
                            // user try again.
                            mActivity.hideLoadingDialog()
                            isClick.set(false)
                            com.welmebex.wepay.utlis.ToastUtil.showToast(mActivity.applicationContext, "支付失败")
                        }
                    }
                }, object : FailedFlowable(mActivity) {
                    // A network or parse error schedules no retry, so polling ends here.
                    override fun accept(e: Throwable) {
                        super.accept(e)
                        isClick.set(false)
                    }
                })

    }
}
