/*
 * A record list whose pages are fetched by CostViewModel, which receives this fragment and the
 * page number.
 */
package com.welmebex.wepay.ui.fragment

import com.welmebex.wepay.ui.viewModel.CostViewModel

class CostFragment : RecordFragment() {
    private val viewModel = CostViewModel()

    override fun getData(pageIndex: Int) {
        viewModel.getData(this, pageIndex)
    }
}
