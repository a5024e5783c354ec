/*
 * Hosts the main screen: onCreate either ends a logout or builds one page and one bar label per
 * MainTab that has a fragment class, then shows the first. A logout is a self-start carrying
 * EXTRA_APP_QUIT and KICK_OUT. Whether it arrives in onCreate or, for a running instance, in
 * onNewIntent, onParseIntent logs out, opens LoginByCodeActivity and finishes. Switching tabs
 * toggles page visibility and label colour, then tells the chosen fragment it is current.
 */
package com.caldeto.userapp.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.caldeto.nim.uikit.common.activity.BaseActivity;
import com.caldeto.userapp.R;
import com.caldeto.userapp.login.LoginByCodeActivity;
import com.caldeto.userapp.login.LogoutHelper;
import com.caldeto.userapp.main.fragment.MainTabFragment;
import com.caldeto.userapp.main.model.MainTab;
import com.caldeto.userapp.team.TeamCreateHelper;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The main screen: one page per MainTab and a tab bar to switch. Also where logout ends: the
 * account is logged out and the login screen comes back.
 */
public class MainActivity extends BaseActivity {

    /**
     * Extra keys for the logout request that logout builds and onParseIntent reads back.
     */
    private static final String EXTRA_APP_QUIT = "APP_QUIT";
    private static final String KICK_OUT = "KICK_OUT";

    /**
     * Both maps are filled together in setupTabs, with the same keys in MainTab order. So the
     * first key is the first tab with a class, and tabViews.get never misses in selectTab.
     */
    private final Map<MainTab, MainTabFragment> fragments = new LinkedHashMap<>();
    private final Map<MainTab, TextView> tabViews = new LinkedHashMap<>();

    public static void start(Context context, Intent extras) {
        Intent intent = new Intent(context, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an instance already in the task: the screens above it
        // close, and it gets the intent in onNewIntent instead of a second copy starting.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    /**
     * Logs out and goes back to the login screen; kickOut tells the user the account was pushed
     * out by another login.
     */
    public static void logout(Context context, boolean kickOut) {
        Intent extras = new Intent();
        extras.putExtra(EXTRA_APP_QUIT, true);
        extras.putExtra(KICK_OUT, kickOut);
        start(context, extras);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A logout request finishes the screen here, so the layout and tabs are not built.
        if (onParseIntent()) {
            return;
        }
        setContentView(R.layout.main_activity);
        setupTabs();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // the "me" tab's new team steps
        TeamCreateHelper.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this new intent, which onParseIntent reads; without it,
        // the first intent's extras would be checked.
        setIntent(intent);
        onParseIntent();
    }

    private boolean onParseIntent() {
        if (!getIntent().getBooleanExtra(EXTRA_APP_QUIT, false)) {
            return false;
        }
        LogoutHelper.logout();
        LoginByCodeActivity.start(this, getIntent().getBooleanExtra(KICK_OUT, false));
        finish();
        return true;
    }

    private void setupTabs() {
        FrameLayout pages = findViewById(R.id.main_tab_pages);
        LinearLayout bar = findViewById(R.id.main_tab_bar);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (MainTab tab : MainTab.values()) {
            if (tab.clazz == null) {
                continue;
            }
            FrameLayout page = new FrameLayout(this);
            page.setId(tab.fragmentId);
            pages.addView(page, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            // A fragment the manager already holds under this id, as after recreation, is reused
            // instead of a second one being added.
            MainTabFragment fragment = (MainTabFragment) getSupportFragmentManager().findFragmentById(tab.fragmentId);
            if (fragment == null) {
                try {
                    // Needs a public no-argument constructor; any reflection failure becomes an
                    // IllegalStateException.
                    fragment = tab.clazz.newInstance();
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
                transaction.add(tab.fragmentId, fragment);
            }
            fragments.put(tab, fragment);

            TextView tabView = new TextView(this);
            tabView.setText(tab.resId);
            tabView.setGravity(Gravity.CENTER);
            tabView.setOnClickListener(v -> selectTab(tab));
            bar.addView(tabView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            tabViews.put(tab, tabView);
        }
        // commitNow attaches the added fragments before selectTab calls onCurrent on one. If no
        // tab has a class, next() throws NoSuchElementException.
        transaction.commitNow();
        selectTab(fragments.keySet().iterator().next());
    }

    private void selectTab(MainTab current) {
        for (MainTab tab : fragments.keySet()) {
            findViewById(tab.fragmentId).setVisibility(tab == current ? View.VISIBLE : View.GONE);
            tabViews.get(tab).setTextColor(getResources().getColor(tab == current ? R.color.blue : R.color.color_999999));
        }
        fragments.get(current).onCurrent();
    }
}
