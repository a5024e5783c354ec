// Stand-in for the pull-to-refresh layout library's RefreshFooter (not served here): the footer view.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshFooter {
    View getView();
}
