/*
 * Drives the wallet home screen of a MainActivity, showing the balance and routing each entry
 * button. Buttons for local screens start an activity directly. The others call evoke, which
 * fetches a token from the server for the button's AuthType and hands it to WalletPay.evoke. A
 * SUCCESS result from the wallet SDK re-runs walletQuery so the shown balance follows the change,
 * and any other result shows a toast. Both requests post a JSON body built from the shared
 * Constants merchant and wallet ids.
 */
package com.welmebex.wepay.ui.viewModel

import android.content.Intent
import android.view.View

import androidx.databinding.ObservableField

import com.ehking.sdk.wepay.interfaces.WalletPay
import com.ehking.sdk.wepay.net.bean.AuthType
import com.ehking.sdk.wepay.net.bean.AuthTypeName
import com.google.gson.Gson
import com.welmebex.wepay.constant.Constants
import com.welmebex.wepay.net.api.WepayApi
import com.welmebex.wepay.net.client.RetrofitClient
import com.welmebex.wepay.net.rxjava.FailedFlowable
import com.welmebex.wepay.ui.activity.BillActivity
import com.welmebex.wepay.ui.activity.MainActivity
import com.welmebex.wepay.ui.activity.OrderPayActivity
import com.welmebex.wepay.ui.activity.OrderRefundActivity
import com.welmebex.wepay.ui.activity.RechargeActivity
import com.welmebex.wepay.ui.activity.RedPacketActivity
import com.welmebex.wepay.ui.activity.ServicesActivity
import com.welmebex.wepay.utlis.ToastUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * 钱包首页：余额和各功能入口
 */
class MainModel(private val mActivity: MainActivity) {
    //    余额
    val amount = ObservableField<String>("0.00")

    /**
     * 0：二次授权，显示验证密码和删除证书；1：不显示
     */
    fun init(type: Int) {
        // Initialises the SDK singleton with this activity; evoke initialises it again before each
        // use.
        WalletPay.getInstance().init(mActivity)
        // Type 0 shows the password check and certificate delete buttons; any other value hides
        // them and takes them out of the layout.
        val visibility = if (type == 0) View.VISIBLE else View.GONE
        // The ?. calls make these updates do nothing while binding is null.
        mActivity.binding?.btnCheckPassword?.visibility = visibility
        mActivity.binding?.deleteCer?.visibility = visibility
    }

    fun walletQuery() {
        val map = HashMap<String, String>()
        map["version"] = "3.0"
        map["merchantId"] = Constants.merchantId
        map["walletId"] = Constants.walletId
        // The request runs on the IO scheduler and the result arrives on the main thread, where
        // the observable amount can be set for the UI; errors go to FailedFlowable.
        RetrofitClient.getInstance().create(mActivity.applicationContext, WepayApi::class.java)
                .walletQuery(RequestBody.create(MediaType.parse("application/json"), Gson().toJson(map)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { amount.set(it.data.balance) }, FailedFlowable(mActivity))
    }

    /**
     * 向商户后台取令牌，再由钱包SDK完成该功能；结果回来后刷新余额
     */
    private fun evoke(authType: AuthType) {
        // Hidden again in the success consumer once the token has arrived.
        mActivity.showLoadingDialog()
        val map = HashMap<String, String>()
        map["version"] = "3.0"
        map["merchantId"] = Constants.merchantId
        map["walletId"] = Constants.walletId
        // The enum name, for example WITHDRAW, is sent here and passed to WalletPay.evoke as well,
        // so the token and the SDK call name the same function.
        map["authType"] = authType.name
        RetrofitClient.getInstance().create(mActivity.applicationContext, WepayApi::class.java)
                .walletToken(RequestBody.create(MediaType.parse("application/json"), Gson().toJson(map)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    mActivity.hideLoadingDialog()
                    val walletPay = WalletPay.getInstance()
                    walletPay.init(mActivity)
                    // Registered before evoke so that the SDK's result has a handler.
                    walletPay.setWalletPayCallback { source, status, errorMessage ->
                        if (status == "SUCCESS") {
                            walletQuery()
                        } else {
                            // AuthTypeName needs a constant with the same name as authType, or
                            // valueOf throws IllegalArgumentException; the toast reads
                            // code:errorMessage.
                            ToastUtil.showToast(mActivity.applicationContext, AuthTypeName.valueOf(authType.name).code + ":" + errorMessage)
                        }
                    }
                    // Uses the merchant id, wallet id and token returned by the server rather than
                    // the Constants values.
                    walletPay.evoke(it.data.merchantId, it.data.walletId, it.data.token, authType.name)
                }, FailedFlowable(mActivity))
    }

    /**
     * Starts cls with no extras; used by the buttons that need no SDK token.
     */
    private fun open(cls: Class<*>) {
        mActivity.startActivity(Intent(mActivity.applicationContext, cls))
    }

    /**
     * The unused View parameter lets layouts bind these methods as click handlers.
     */
    fun recharge(view: View) = open(RechargeActivity::class.java)

    fun withdraw(view: View) = evoke(AuthType.WITHDRAW)

    fun bill(view: View) = open(BillActivity::class.java)

    fun redPacket(view: View) = open(RedPacketActivity::class.java)

    fun account(view: View) = evoke(AuthType.ACCOUNT)

    fun myCard(view: View) = evoke(AuthType.ACCESS_CARDLIST)

    fun settings(view: View) = evoke(AuthType.ACCESS_SAFETY)

    fun services(view: View) = open(ServicesActivity::class.java)

    fun transfer(view: View) = evoke(AuthType.TRANSFER)

    //    发出的红包
    fun send(view: View) {
        // Opens the same BillActivity as bill, but with type=send as an extra.
        mActivity.startActivity(Intent(mActivity.applicationContext, BillActivity::class.java).putExtra("type", "send"))
    }

    fun receive(view: View) = evoke(AuthType.RECEIVE)

    fun orderPay(view: View) = open(OrderPayActivity::class.java)

    fun orderRefund(view: View) = open(OrderRefundActivity::class.java)

    fun deleteCer(view: View) = evoke(AuthType.DELETE_CER)

    fun checkPassword(view: View) = evoke(AuthType.AUTHENTICATION)
}
