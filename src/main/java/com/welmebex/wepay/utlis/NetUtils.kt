/*
 * Finds the first non-loopback IPv4 address across the device's network interfaces, in enumeration
 * order.
 */
package com.welmebex.wepay.utlis

import java.net.Inet4Address
import java.net.NetworkInterface

object NetUtils {
    /**
     * 本机的IPv4地址（没有网卡地址时为回环地址）
     */
    fun getNetIp(): String {
        // Any exception while enumerating is swallowed, and the code falls through to the loopback
        // address.
        try {
            for (nif in NetworkInterface.getNetworkInterfaces()) {
                for (address in nif.inetAddresses) {
                    if (!address.isLoopbackAddress && address is Inet4Address) {
                        return address.hostAddress ?: continue
                    }
                }
            }
        } catch (e: Exception) {
        }
        return "127.0.0.1"
    }
}
