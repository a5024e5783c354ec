/*
 * Hands each page load that RecordFragment asks for to a SendViewModel, passing this fragment and
 * the page index.
 */
package com.welmebex.wepay.ui.fragment

import com.welmebex.wepay.ui.viewModel.SendViewModel

class SendFragment : RecordFragment() {
    private val viewModel = SendViewModel()

    override fun getData(pageIndex: Int) {
        viewModel.getData(this, pageIndex)
    }
}
