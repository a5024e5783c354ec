package com.caldeto.userapp.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.caldeto.userapp.main.model.MainTab;

/**
 * A main-screen tab: shows the layout its MainTab names and sets its views up (onInit) the first
 * time it becomes the current tab.
 */
public abstract class MainTabFragment extends Fragment {

    private int containerId;

    private boolean loaded;

    public void setContainerId(int containerId) {
        this.containerId = containerId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(MainTab.fromFragmentId(containerId).layoutId, container, false);
    }

    /**
     * The tab became the current one.
     */
    public void onCurrent() {
        if (!loaded && getView() != null) {
            loaded = true;
            onInit();
        }
    }

    protected abstract void onInit();

    protected <T extends View> T findView(int resId) {
        return getView().findViewById(resId);
    }
}
