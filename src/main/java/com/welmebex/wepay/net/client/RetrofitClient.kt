/*
 * Lazily builds one Retrofit instance on the first create call and hands out service
 * implementations from it. That first call also sets Constants.BASE_URL from the base_url string
 * resource. The OkHttp client uses ten-second connect and read timeouts. Its interceptor checks
 * every reply before the converter sees it and throws ServerException for backend failures, which
 * reach the caller's RxJava error handler.
 */
package com.welmebex.wepay.net.client

import android.content.Context
import android.text.TextUtils

import com.ehking.sdk.wepay.utlis.SharedPreferencesUtil
import com.welmebex.wepay.R
import com.welmebex.wepay.constant.Constants

import com.google.gson.JsonParser

import java.io.IOException
import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * 商户后台的 Retrofit 客户端；每个请求带上当前钱包id（请求体里没有时后台用它）
 */
class RetrofitClient private constructor() {
    /**
     * Built on the first create call and reused afterwards. The interceptor keeps the context from
     * that first call for its preference lookups.
     */
    private var retrofit: Retrofit? = null

    fun <T> create(context: Context, service: Class<T>): T {
        if (retrofit == null) {
            // Passing "" fills a single %s placeholder in the resource; a resource without
            // placeholders is returned unchanged.
            Constants.BASE_URL = String.format(context.getString(R.string.base_url), "")
            val client = OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .addInterceptor { chain ->
                        var walletId = Constants.walletId
                        // Constants.walletId wins. The stored preference is read only when that
                        // value is null or empty, both of which TextUtils.isEmpty covers.
                        if (TextUtils.isEmpty(walletId)) {
                            walletId = SharedPreferencesUtil.getPreference(context.applicationContext, "walletId", "walletId")
                        }
                        // header() replaces any walletId header already on the request instead of
                        // adding a second one.
                        val response = chain.proceed(chain.request().newBuilder().header("walletId", walletId).build())
                        //    后台的业务失败（code 不是 200）交给 FailedFlowable 提示
                        val reply = JsonParser.parseString(response.peekBody(1024 * 1024).string()).asJsonObject
                        // peekBody copies up to 1 MiB without consuming the body, so the Gson
                        // converter can still read it afterwards. A missing or non-"200" code
                        // throws. For example, {"code":"500","message":"x"} becomes
                        // ServerException("x"), and a missing message uses the fixed fallback
                        // text.
                        if (reply.get("code")?.asString != "200") {
                            throw ServerException(reply.get("message")?.asString ?: "请求失败")
                        }
                        response
                    }
                    .build()
            retrofit = Retrofit.Builder()
                    .baseUrl(Constants.BASE_URL)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
        }
        // A new service proxy is created on every call; only the Retrofit instance is cached.
        return retrofit!!.create(service)
    }

    /**
     * Extends IOException so the interceptor failure is treated as a failed call and delivered
     * through the Observable's error path. There, FailedFlowable shows its message.
     */
    class ServerException(message: String) : IOException(message)

    /**
     * One instance is created eagerly, and the private constructor makes getInstance the only way
     * to reach it.
     */
    companion object {
        private val instance = RetrofitClient()

        fun getInstance(): RetrofitClient = instance
    }
}
