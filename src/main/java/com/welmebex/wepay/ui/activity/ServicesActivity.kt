/*
 * Shows a fixed set of value-added services in a three-column grid and, when one is tapped, asks
 * the backend for a token for that item. The token is then passed to the ValueAddedServices SDK's
 * evoke, together with the merchant and wallet ids. A loading dialog covers the request and is
 * dismissed on success or on error. The request's Disposable is kept in a field so that onDestroy
 * can cancel it before releasing the SDK's activity.
 */
package com.welmebex.wepay.ui.activity

import android.util.Log
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.ehking.sdk.wepay.interfaces.WalletPay
import com.ehking.sdk.wepay.net.rxjava.ExternalFlowable
import com.ehking.sdk.wepay.ui.base.BaseActivity
import com.google.gson.Gson
import com.welmebex.service.sdk.instance.ValueAddedServices
import com.welmebex.service.sdk.interfaces.ValueAddServiceCallBack
import com.welmebex.service.sdk.net.bean.ServiceAuthType
import com.welmebex.wepay.R
import com.welmebex.wepay.constant.Constants
import com.welmebex.wepay.net.api.WepayApi
import com.welmebex.wepay.net.bean.BaseBean
import com.welmebex.wepay.net.bean.ResponseBean
import com.welmebex.wepay.net.bean.ServiceBean
import com.welmebex.wepay.net.client.RetrofitClient
import com.welmebex.wepay.ui.view.adapter.AbsRVAdapter
import com.welmebex.wepay.ui.view.adapter.ServiceRVAdapter
import com.welmebex.wepay.ui.view.dialog.LoadingDialog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import androidx.recyclerview.widget.RecyclerView

import okhttp3.MediaType
import okhttp3.RequestBody

class ServicesActivity : BaseActivity() {
    private val TAG: String = "ServicesActivity"

    private lateinit var mAdapter: ServiceRVAdapter
    private val walletPay: WalletPay = WalletPay.getInstance()
    private var mData = mutableListOf<ServiceBean>()
    /**
     * Holds only the most recent token subscription, because each tap replaces it.
     */
    private var tokenRequest: Disposable? = null


    override fun setContentView() {
        setContentView(R.layout.activity_services)
    }

    override fun fetchData() {

    }

    override fun initView() {
        // The list order is the grid order, and each entry's code is sent as itemCode when its
        // cell is tapped.
        mData.add(ServiceBean("KOI_FINANCIAL","我的金融"))
        mData.add(ServiceBean("UAT_KOI_FINANCIAL","UAT我的金融"))
        mData.add(ServiceBean("KOI_TEST","百度"))
        mData.add(ServiceBean("UAT_WBOXSVC","服务号支付"))
        mData.add(ServiceBean("PRO_SDK_593","欧非测试"))
        mData.add(ServiceBean("OFPAY_MALL","欧非正式"))
        val rl_services = findViewById<RecyclerView>(R.id.rl_services)
        // Three columns, so the six entries lay out as two rows.
        rl_services.layoutManager = GridLayoutManager(applicationContext,3)
        mAdapter = ServiceRVAdapter(applicationContext, mData)
        // The position is used directly as an index into mData, so the adapter must show mData in
        // the same order.
        mAdapter.setOnItemClickListener(object : AbsRVAdapter.OnItemClickListener{
            override fun onItemClick(v: View?, position: Int) {
                //获取token
                getToken(mData[position].code)
            }
        })
        rl_services.adapter = mAdapter
    }

    override fun initActionBar() {
        super.initActionBar()
    }

    private fun getToken(code:String) {
        // Each tap creates its own dialog, and only this request's callbacks dismiss it.
        val loadingDialog = LoadingDialog(this)
        loadingDialog.show()
        val api = RetrofitClient.getInstance().create(applicationContext, WepayApi::class.java)
        val paramsMap = HashMap<String, String>()
        paramsMap["version"] = "3.0"
        paramsMap["merchantId"] = Constants.merchantId
        paramsMap["walletId"] = Constants.walletId
        // The current epoch milliseconds are sent as a decimal string.
        paramsMap["requestId"] = "" + System.currentTimeMillis()
        paramsMap["itemCode"] = code

        // The SDK's result callback is registered on the singleton before evoke can run, and it is
        // re-registered on every tap. It only logs the source, status and error text.
        ValueAddedServices.getInstance()
            .setServicePayCallback(object : ValueAddServiceCallBack {

                override fun callback(source: String?, status: String?, errorMsg: String?) {
                    Log.i(TAG, "来源:$source" + "处理结果:$status" + "错误原因:$errorMsg")
                }
            })
        // Gson turns the flat String map into a JSON object, for example
        // {"version":"3.0","itemCode":"KOI_TEST",...}, which becomes the request body.
        val body = RequestBody.create(MediaType.parse("application/json"),Gson().toJson(paramsMap))
            // The network call runs on the IO scheduler, and results arrive on the main thread, so
            // the dialog and evoke are touched only from the UI thread.
            tokenRequest = api.valueAddedCreate(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<BaseBean<ResponseBean.Token>> {
                override fun accept(t: BaseBean<ResponseBean.Token>) {
                    loadingDialog.dismiss()
                    // The merchant and wallet ids must be the same ones used to request the token,
                    // and this activity is passed as the host for the SDK flow.
                    ValueAddedServices.getInstance()
                        .evoke(
                            Constants.merchantId, Constants.walletId, t.data.token,
                            ServiceAuthType.VALUE_ADDED.name, this@ServicesActivity
                        )
                }
            }, object : ExternalFlowable(this) {
                // The error handler runs its parent's error handling first and then hides the
                // dialog, so a failed request does not leave the dialog on screen.
                override fun accept(t: Throwable) {
                    super.accept(t)
                    loadingDialog.dismiss()
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // A token request still in flight is dropped with the activity.
        tokenRequest?.dispose()
        ValueAddedServices.getInstance().releaseActivity();
    }

}
