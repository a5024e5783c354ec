/*
 * Groups plain data holders as nested classes of one object, each with generated equals, hashCode,
 * toString and copy. TradeStatis holds two Statistics values and Records holds a list of
 * Transaction entries. Amounts, counts and balances are typed as String, so arithmetic on them
 * needs conversion first.
 */
package com.welmebex.wepay.net.bean

import java.io.Serializable
import java.util.ArrayList

/**
 * The object holds no state of its own, so the nested classes are referenced through it, as in
 * ResponseBean.Token.
 */
object ResponseBean {

    data class Token(
    var id: Int,
    var orderStatus: String,
    var merchantId: String,
    var requestId: String,
    var serialNumber: String,
    var walletId: String,
    var amount: String,
    var token: String,
    var createDateTime: String
    )

    /**
     * Every field has a default, so Product() with no arguments carries the fixed literals below,
     * and named arguments can override any subset of them.
     */
    data class Product(
    var name: String = "手机",
    var quantity: String = "2",
    var amount: String = "5000",
    var receiver: String = "张三",
    var description: String = "测试手机321312312323232"
    )

    data class Statistics(
    var averageAmount: String,
    var count: String,
    var sumAmount: String
    )

    data class TradeStatis(
    var decreaseTradeStatisVO: Statistics,
    var total: String,
    var increaseTradeStatisVO: Statistics
    )

    /**
     * All properties here are val, unlike most siblings, so changing one means building a new
     * instance, for example with copy.
     */
    data class WalletCreate(
                                val accountType: String,
                                val authTimes: String,
                                val balance: String,
                                val id: Int,
                                val idCardNoDesc: String,
                                val idCardRzStatus: String,
                                val idCardType: String,
                                val merchantId: String,
                                val merchantUserId: String,
                                val mobileDesc: String,
                                val nameDesc: String,
                                val nickName: String,
                                val operatorRzStatus: String,
                                val personRzStatus: String,
                                val profession: String,
                                val requestId: String,
                                val riskScore: String,
                                val setUpPasswrod: Boolean,
                                val walletId: String,
                                val walletStatus: String,
                                val secretKey: String
    )

    data class RechargeQuery(
    var singleAmount: String,
    var amount: String,
    var errorMessage: String,
    var orderErrorMessage: String,
    var orderStatus: String
    )

    /**
     * Only the nullable properties may be absent; balance, walletId and operatorRzStatus must be
     * non-null to build an instance.
     */
    data class WalletQuery(
    var idCardNoDesc: String?,
    var authTimes: String?,
    var idCardRzStatus: String?,
    var balance: String,
    var mobileDesc: String?,
    var nameDesc: String?,
    var walletId: String,
    var operatorRzStatus: String
    )

    /**
     * java.util.ArrayList is mutable, so the list can be changed in place through any reference to
     * it.
     */
    data class Records(
            var records: ArrayList<Transaction>
    )

    /**
     * Only this class implements Serializable, so only its instances can go through Java
     * serialization; its String properties are serializable too.
     */
    data class Transaction(
    var productInfo: String,
    var paymentTypeText: String,
    var serialNumber: String,
    var tradeSubType: String,
    var redPacketReceiveAmount: String,
    var redPacketCount: String,
    var redPacketReceiveCount: String,
    var requestId: String,
    var direction: String,
    var paymentType: String,
    var tradeType: String,
    var completeDateTime: String,
    var amount: String,
    var tradeTypeDesc: String,
    var status: String
    ) : Serializable

    data class Info(
            var data: String
    )
}
