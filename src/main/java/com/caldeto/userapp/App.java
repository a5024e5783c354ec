package com.caldeto.userapp;

import android.app.Application;

import com.caldeto.nim.uikit.api.NimUIKit;
import com.caldeto.nim.uikit.business.extension.CustomAttachParser;
import com.caldeto.nim.uikit.common.DemoCache;
import com.caldeto.userapp.session.SessionHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;

/** Sets the program going: hands the context to the parts that need it. */
public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        DemoCache.setContext(this);
        NimUIKit.init(this);
        // Custom messages are read back through the parser, and each is shown by its view holder.
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());
        SessionHelper.init();
    }
}
