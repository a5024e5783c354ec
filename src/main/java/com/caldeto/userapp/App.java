package com.caldeto.userapp;

import android.app.Application;

import com.caldeto.nim.uikit.api.NimUIKit;
import com.caldeto.nim.uikit.common.DemoCache;

/** Sets the program going: hands the context to the parts that need it. */
public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        DemoCache.setContext(this);
        NimUIKit.init(this);
    }
}
