/*
 * A record list whose pages are fetched by IncomeViewModel, which receives this fragment and the
 * requested page number.
 */
package com.welmebex.wepay.ui.fragment

import com.welmebex.wepay.ui.viewModel.IncomeViewModel

class IncomeFragment : RecordFragment() {
    private val viewModel = IncomeViewModel()

    override fun getData(pageIndex: Int) {
        viewModel.getData(this, pageIndex)
    }
}
