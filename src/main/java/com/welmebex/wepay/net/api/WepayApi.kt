/*
 * Declares the backend's POST endpoints. Each method sends a RequestBody the caller has already
 * built and returns an RxJava 2 Observable of a BaseBean that wraps a ResponseBean type.
 * RetrofitClient.create builds the implementation. Its interceptor adds the walletId header and
 * turns any reply whose code is not "200" into an error before the Observable emits. The paths
 * have no leading slash, so Retrofit resolves them relative to the path of Constants.BASE_URL.
 */
package com.welmebex.wepay.net.api

import com.welmebex.wepay.net.bean.BaseBean
import com.welmebex.wepay.net.bean.ResponseBean

import io.reactivex.Observable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 商户后台接口
 */
interface WepayApi {
    //    开户
    @POST("wepay/wallet/create")
    fun walletCreate(@Body requestBody: RequestBody): Observable<BaseBean<ResponseBean.WalletCreate>>

    //    钱包查询
    @POST("wepay/wallet/query")
    fun walletQuery(@Body requestBody: RequestBody): Observable<BaseBean<ResponseBean.WalletQuery>>

    //    钱包功能的令牌
    @POST("wepay/wallet/token")
    fun walletToken(@Body requestBody: RequestBody): Observable<BaseBean<ResponseBean.Token>>

    //    充值
    @POST("wepay/recharge/create")
    fun walletRecharge(@Body requestBody: RequestBody): Observable<BaseBean<ResponseBean.Token>>

    /**
     * Returns a RechargeQuery, the result type that the other query endpoints below also share.
     */
    @POST("wepay/recharge/query")
    fun walletRechargeQuery(@Body requestBody: RequestBody): Observable<BaseBean<ResponseBean.RechargeQuery>>

    //    交易记录
    @POST("wepay/trade/records")
    fun tradeRecordQuery(@Body requestBody: RequestBody): Observable<BaseBean<ResponseBean.Records>>

    //    订单支付
    @POST("wepay/onlinepay/create")
    fun onlinePayOrder(@Body requestBody: RequestBody): Observable<BaseBean<ResponseBean.Token>>

    /**
     * Looks up an online payment and reuses the RechargeQuery result type.
     */
    @POST("wepay/onlinepay/query")
    fun onlinePayOrderQuery(@Body requestBody: RequestBody): Observable<BaseBean<ResponseBean.RechargeQuery>>

    /**
     * Like the other create calls, it returns a Token.
     */
    @POST("wepay/apppay/create")
    fun appPayCreateOrder(@Body requestBody: RequestBody): Observable<BaseBean<ResponseBean.Token>>

    //    退款
    @POST("wepay/onlinepay/refund")
    fun onlinePayRefundOrder(@Body requestBody: RequestBody): Observable<BaseBean<Any>>

    //    红包
    @POST("wepay/redpacket/create")
    fun redPacket(@Body requestBody: RequestBody): Observable<BaseBean<ResponseBean.Token>>

    /**
     * Looks up a red packet and returns a RechargeQuery.
     */
    @POST("wepay/redpacket/query")
    fun redPacketQuery(@Body requestBody: RequestBody): Observable<BaseBean<ResponseBean.RechargeQuery>>

    //    转账
    @POST("wepay/transfer/create")
    fun transferCreateOrder(@Body requestBody: RequestBody): Observable<BaseBean<ResponseBean.Token>>

    /**
     * Looks up a transfer and returns a RechargeQuery.
     */
    @POST("wepay/transfer/query")
    fun transferQueryOrder(@Body requestBody: RequestBody): Observable<BaseBean<ResponseBean.RechargeQuery>>

    //    增值服务
    @POST("wepay/valueadded/create")
    fun valueAddedCreate(@Body requestBody: RequestBody): Observable<BaseBean<ResponseBean.Token>>
}
