/*
 * A plain pair of a code and a name, with data-class equality and copy support.
 */
package com.welmebex.wepay.net.bean

data class ServiceBean(var code: String, var name: String)
