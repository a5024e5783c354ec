/*
 * Shows a three-page intro in a ViewPager, with a row of three grey dots and a separate white dot
 * that slides along them as the pages scroll. The spacing between the dots is measured once, after
 * the first layout pass. The scroll listener then sets the white dot's left margin from that
 * spacing and the scroll position. A view on the last page opens the code-login screen and closes
 * this activity.
 */
package com.caldeto.userapp.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.caldeto.nim.uikit.common.util.sys.ScreenUtil;
import com.caldeto.userapp.R;
import com.caldeto.userapp.login.LoginByCodeActivity;

public class GuideActivity extends AppCompatActivity {
    private ViewPager viewpager;
    private LinearLayout ll_point_group;
    private ImageView ivWhitePoint;
    /**
     * Pixel distance between the first two dots. It is 0 until the global-layout callback runs, so
     * the white dot cannot move before then.
     */
    private int leftmax;
    private View splash1;
    private View splash2;
    private View splash3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
        initData();
        initListener();
    }

    private void initView() {
        setContentView(R.layout.activity_guild);
        ll_point_group = findViewById(R.id.ll_point_group);
        viewpager = findViewById(R.id.viewpager);
        ivWhitePoint = findViewById(R.id.iv_white_point);

        // Each page is inflated once without a parent and kept; the adapter attaches and detaches
        // these same instances.
        splash1 = LayoutInflater.from(this).inflate(R.layout.guilde_1,null);
        splash2 = LayoutInflater.from(this).inflate(R.layout.guilde_2,null);
        splash3 = LayoutInflater.from(this).inflate(R.layout.guilde_3,null);
    }

    private void initData() {

        //准备数据

        //加小点
        int dp_10 = ScreenUtil.dip2px(10);
        // Three dots to match the adapter's fixed count; every dot except the first gets a 10dp
        // left margin.
        for (int i = 0; i < 3; i++) {
            ImageView point = new ImageView(this);
            point.setBackgroundResource(R.drawable.guilde_point_normal);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            if (i != 0) {
                params.leftMargin = dp_10;
            }
            point.setLayoutParams(params);
            ll_point_group.addView(point);
        }
        //设置适配器
        viewpager.setAdapter(new MyPagerAdapter());



    }

    private void initListener() {
        // View positions are not set until layout, so the dot spacing is read in a global-layout
        // callback.
        ivWhitePoint.getViewTreeObserver().addOnGlobalLayoutListener(new MyOnGlobalLayoutListener());
        //页面滑动的监听
        viewpager.addOnPageChangeListener(new MyOnPageChangeListener());
        // splash3 already exists from initView, so its entry view can get a click listener before
        // that page is shown.
        splash3.findViewById(R.id.iv_entry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginByCodeActivity.start(GuideActivity.this);
                finish();
            }
        });
    }

    private void startLoginActivity() {
        Intent intent = new Intent(GuideActivity.this, LoginByCodeActivity.class);
        startActivity(intent);
        finish();
    }

    private class MyOnGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        @Override
        public void onGlobalLayout() {
            // Removed at once so the spacing is measured only on the first layout pass; it needs
            // at least two dots in the group.
            ivWhitePoint.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            //两个小点之间的距离
            leftmax = ll_point_group.getChildAt(1).getLeft() - ll_point_group.getChildAt(0).getLeft();
        }
    }

    /**
     * Always three pages, backed by the three views inflated in initView.
     */
    class MyPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so identity is enough to match them.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = null;
            // Any position other than 0 or 1 falls through to the third page.
            if (position == 0) {
                view = splash1;
                container.addView(view);
            } else if (position == 1) {
                view = splash2;
                container.addView(view);
            } else {
                view = splash3;
                container.addView(view);
            }
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; the inflated instance stays in its field and is added again
            // when the page comes back.
            container.removeView((View) object);
        }
    }

    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            //滑动过程中的回调,监听白点移动坐标并实时修改
            int leftMargin = (int) (position * leftmax + positionOffset * leftmax);
            // The white dot's params are cast to RelativeLayout's type, which needs the dot to sit
            // in a RelativeLayout. Example: leftmax 40, position 1, offset 0.5 gives a margin of
            // 60, halfway between the second and third dots.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivWhitePoint.getLayoutParams();
            params.leftMargin = leftMargin;
            ivWhitePoint.setLayoutParams(params);
        }

        @Override
        public void onPageSelected(int position) {
            //选中某个页面的回调
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            //滑动状态改变的回调
        }
    }
}
