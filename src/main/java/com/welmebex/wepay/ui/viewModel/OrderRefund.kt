/*
 * Submits a refund for an earlier payment. It checks that an amount was entered, converts that
 * amount to cents and posts it with the original serial number to the refund endpoint. A toast is
 * shown on success, and errors go to FailedFlowable.
 */
package com.welmebex.wepay.ui.viewModel

import android.text.TextUtils
import android.view.View
import androidx.databinding.ObservableField
import com.google.gson.Gson
import com.welmebex.wepay.constant.Constants
import com.welmebex.wepay.net.api.WepayApi
import com.welmebex.wepay.net.client.RetrofitClient
import com.welmebex.wepay.net.rxjava.FailedFlowable
import com.welmebex.wepay.ui.activity.OrderRefundActivity
import com.welmebex.wepay.utlis.ToastUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.math.BigDecimal
import okhttp3.MediaType
import okhttp3.RequestBody

class OrderRefund(private val mActivity: OrderRefundActivity) {
    /**
     * Has no initial value. If it is still null, the string template below sends the text "null".
     */
    val oriSerialNumber = ObservableField<String>()
    val amount = ObservableField<String>("")

    fun refund(view: View) {
        if (TextUtils.isEmpty(amount.get())) {
            ToastUtil.showToast(mActivity, "请输入退款金额")
            return
        }
        // The dialog is hidden in the success consumer, and the failure path is left to
        // FailedFlowable.
        mActivity.showLoadingDialog()
        val api = RetrofitClient.getInstance().create(mActivity.applicationContext, WepayApi::class.java)

        val map = HashMap<String, String>()
        map["version"] = "3.0"
        map["merchantId"] = Constants.merchantId
        map["oriSerialNumber"] = "${oriSerialNumber.get()}"
        map["remark"] = ""
        map["requestId"] = "${System.currentTimeMillis()}"
        // Yuan to cents, so "5.5" becomes 550.
        val amountV = BigDecimal("${amount.get()}").multiply(BigDecimal(100))
        map["amount"] = "${amountV.toLong()}"
        map["notifyUrl"] = Constants.BASE_URL + Constants.onlinePayRefundNotify

        val body = RequestBody.create(MediaType.parse("application/json"),
                Gson().toJson(map))
        api.onlinePayRefundOrder(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

                .subscribe ( Consumer<Any> {
                    mActivity.hideLoadingDialog()
                    ToastUtil.showToast(mActivity.applicationContext, "退款成功")
                }, FailedFlowable(mActivity))

    }
}
