/*
 * Backs the start screen by holding the wallet id and display options bound to the form, and on
 * confirmation checks the wallet with the server before moving to MainActivity. init restores the
 * last saved wallet id. sure() copies the form into the shared Constants, pushes the colors to
 * WalletPay and queries the wallet. On success it stores the ids in shared preferences and
 * forwards the name and option strings as intent extras. The saved walletId key is the one init
 * reads on the next start.
 */
package com.welmebex.wepay.ui.viewModel

import android.content.Intent
import android.text.TextUtils
import android.view.View

import androidx.databinding.ObservableField

import com.ehking.sdk.wepay.interfaces.WalletPay
import com.ehking.sdk.wepay.utlis.SharedPreferencesUtil
import com.google.gson.Gson
import com.welmebex.wepay.constant.Constants
import com.welmebex.wepay.net.api.WepayApi
import com.welmebex.wepay.net.client.RetrofitClient
import com.welmebex.wepay.net.rxjava.FailedFlowable
import com.welmebex.wepay.ui.activity.MainActivity
import com.welmebex.wepay.ui.activity.OpenWalletActivity
import com.welmebex.wepay.ui.activity.StartActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.HashMap

import okhttp3.MediaType
import okhttp3.RequestBody

class StartModel(private val mActivity: StartActivity) {
    //    钱包id
    val walletId = ObservableField<String>("")
    //    是否二次授权
    val authType = ObservableField<String>("")
    //    是否开启随机键盘
    val isRandomKeyboard = ObservableField<String>("true")
    //    试试是否仅仅支持余额支付
    val isOnlySupportBalance = ObservableField<String>("false")
    //    主题颜色
    val titleColor = ObservableField<String>("#f3f4f6")
    //    标题文字颜色
    val titleTextColor = ObservableField<String>("#666666")
    //    按钮颜色
    val buttonColor = ObservableField<String>("#FF5252")
    //    按钮文字颜色
    val buttonTextColor = ObservableField<String>("#FFFFFF")

    /**
     * Click handler that starts OpenWalletActivity; the view argument is unused.
     */
    fun open(view: View) {
        mActivity.startActivity(Intent(mActivity.applicationContext, OpenWalletActivity::class.java))
    }

    fun sure(view: View) {
        mActivity.showLoadingDialog()
        // Copied even when empty, unlike the colors below; a null field becomes the text "null"
        // through toString().
        Constants.walletId = walletId.get().toString()
        // Each color replaces its Constants value only when the field is non-empty. For example,
        // if titleColor is cleared, the current toolbar color stays in place.
        if (!TextUtils.isEmpty(titleColor.get().toString())) {
            Constants.toolBarColor = titleColor.get().toString()
        }
        if (!TextUtils.isEmpty(titleTextColor.get().toString())) {
            Constants.toolBarTextColor = titleTextColor.get().toString()
        }
        if (!TextUtils.isEmpty(buttonColor.get().toString())) {
            Constants.buttonColor = buttonColor.get().toString()
        }
        if (!TextUtils.isEmpty(buttonTextColor.get().toString())) {
            Constants.buttonTextColor = buttonTextColor.get().toString()
        }
//        设置颜色
        WalletPay.getInstance().setColor(Constants.buttonColor, Constants.toolBarColor, Constants.buttonTextColor, Constants.toolBarTextColor)
//        设置日志开关
        WalletPay.getInstance().setDebug(true)
//        查询钱包信息
        val service = RetrofitClient.getInstance().create(mActivity.applicationContext, WepayApi::class.java)
        // The query uses the wallet id just stored in Constants, so it checks what was typed
        // rather than what was saved earlier.
        val map = HashMap<String, String>()
        map["version"] = "3.0"
        map["merchantId"] = Constants.merchantId
        map["walletId"] = Constants.walletId
        val body = RequestBody.create(MediaType.parse("application/json"), Gson().toJson(map))
        //请求
        service.walletQuery(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer {
            // Preferences are written only after the wallet query succeeds, so a wallet id the
            // server rejects is not restored by init next time.
            mActivity.hideLoadingDialog()
            //            保存钱包id
            SharedPreferencesUtil.savePreference(mActivity.applicationContext, "walletId", "walletId", Constants.walletId)
//            保存会员号
            SharedPreferencesUtil.savePreference(mActivity.applicationContext, "memberId", "memberId", Constants.merchantId)
            // The SDK instance is released before leaving this screen. The extras carry the option
            // fields as their raw strings, such as "true" or "false".
            WalletPay.getInstance().destroy()
            mActivity.startActivity(Intent(mActivity.applicationContext, MainActivity::class.java)
                    .putExtra("name", it.data.nameDesc)
                    .putExtra("authType", authType.get().toString())
                    .putExtra("isOnlySupportBalance", isOnlySupportBalance.get().toString())
                    .putExtra("isRandomKeyboard", isRandomKeyboard.get().toString())
            )
        }, FailedFlowable(mActivity))


    }

    init {
        // Reads the same file and key that sure() writes, and falls back to a fixed default when
        // nothing is saved.
        val savedWalletId = SharedPreferencesUtil.getPreference(mActivity.applicationContext, "walletId", "walletId")
        if (!TextUtils.isEmpty(savedWalletId)) {
            walletId.set(savedWalletId)
        }else{
            walletId.set("6288883790000003636")
        }
        WalletPay.getInstance().setIsRandomKeyboard(false)
    }
}
