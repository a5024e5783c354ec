package com.caldeto.userapp.main.model;

import com.caldeto.userapp.R;
import com.caldeto.userapp.main.fragment.DiscoverFragment;
import com.caldeto.userapp.main.fragment.MainTabFragment;
import com.caldeto.userapp.main.fragment.MeFragment;

/**
 * The main screen's tabs, in the order they show: the title, the fragment class, the id of the
 * page that holds the fragment and the fragment's layout.
 */
public enum MainTab {
    DISCOVER(R.string.main_tab_discover, DiscoverFragment.class, R.id.discover_tab_fragment, R.layout.main_tab_discover),
    ME(R.string.main_tab_me, MeFragment.class, R.id.me_tab_fragment, R.layout.main_tab_me);

    public final int resId;
    public final Class<? extends MainTabFragment> clazz;
    public final int fragmentId;
    public final int layoutId;

    MainTab(int resId, Class<? extends MainTabFragment> clazz, int fragmentId, int layoutId) {
        this.resId = resId;
        this.clazz = clazz;
        this.fragmentId = fragmentId;
        this.layoutId = layoutId;
    }

    public static MainTab fromFragmentId(int fragmentId) {
        for (MainTab tab : values()) {
            if (tab.fragmentId == fragmentId) {
                return tab;
            }
        }
        return null;
    }
}
