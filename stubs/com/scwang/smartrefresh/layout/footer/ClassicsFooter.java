// Stand-in for the pull-to-refresh layout library's ClassicsFooter (not served here): one line of
// text under the list telling whether more rows can be loaded.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

public class ClassicsFooter extends FrameLayout implements RefreshFooter {

    public static final int ID_TEXT_TITLE = View.generateViewId();

    private final TextView title;

    public ClassicsFooter(Context context) {
        super(context);
        title = new TextView(context);
        title.setId(ID_TEXT_TITLE);
        title.setGravity(Gravity.CENTER);
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setNoMoreData(false);
    }

    public void setNoMoreData(boolean noMoreData) {
        title.setText(noMoreData ? "没有更多数据了" : "上拉加载更多");
    }

    @Override
    public View getView() {
        return this;
    }
}
