/*
 * Collects the details for a new wallet through observable form fields and submits them to the
 * server in one JSON request. sure shows the loading dialog, and the success consumer hides it.
 * The returned wallet id replaces Constants.walletId and is saved to SharedPreferences. The user
 * is then sent back to StartActivity and this screen closes. Request errors go to FailedFlowable.
 */
package com.welmebex.wepay.ui.viewModel

import android.content.Intent
import android.view.View

import androidx.databinding.ObservableField

import com.ehking.sdk.wepay.utlis.SharedPreferencesUtil
import com.google.gson.Gson
import com.welmebex.wepay.constant.Constants
import com.welmebex.wepay.net.api.WepayApi
import com.welmebex.wepay.net.client.RetrofitClient
import com.welmebex.wepay.net.rxjava.FailedFlowable
import com.welmebex.wepay.ui.activity.OpenWalletActivity
import com.welmebex.wepay.ui.activity.StartActivity
import com.welmebex.wepay.utlis.ToastUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * 开户：实名信息提交到商户后台，成功后回到配置页并带上新的钱包id
 */
class OpenWalletModel(private val mActivity: OpenWalletActivity) {
    val name = ObservableField<String>("")
    val idCardNo = ObservableField<String>("")
    val mobile = ObservableField<String>("")
    val nickName = ObservableField<String>("")
    //    职业
    val profession = ObservableField<String>("")

    fun sure(view: View) {
        mActivity.showLoadingDialog()
        val map = HashMap<String, String>()
        map["version"] = "3.0"
        map["merchantId"] = Constants.merchantId
        // The current time in milliseconds, so two submissions in the same millisecond would share
        // one requestId.
        map["requestId"] = "${System.currentTimeMillis()}"
        // A string template renders a null field as the text null; each field starts empty, so an
        // untouched one is sent as an empty string.
        map["name"] = "${name.get()}"
        // The id document type is fixed; only its number comes from the form.
        map["idCardType"] = "IDCARD"
        map["idCardNo"] = "${idCardNo.get()}"
        map["mobile"] = "${mobile.get()}"
        map["nickName"] = "${nickName.get()}"
        map["profession"] = "${profession.get()}"
        RetrofitClient.getInstance().create(mActivity.applicationContext, WepayApi::class.java)
                .walletCreate(RequestBody.create(MediaType.parse("application/json"), Gson().toJson(map)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    mActivity.hideLoadingDialog()
                    // The other models send Constants.walletId in their requests, so it is
                    // replaced before leaving this screen.
                    Constants.walletId = it.data.walletId
                    SharedPreferencesUtil.savePreference(mActivity.applicationContext, "walletId", "walletId", it.data.walletId)
                    ToastUtil.showToast(mActivity.applicationContext, "开户成功")
                    // CLEAR_TOP removes any activities above an existing StartActivity in the
                    // task, and finish() closes this screen as well.
                    mActivity.startActivity(Intent(mActivity.applicationContext, StartActivity::class.java)
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK))
                    mActivity.finish()
                }, FailedFlowable(mActivity))
    }
}
