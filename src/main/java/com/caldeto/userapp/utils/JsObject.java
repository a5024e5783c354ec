/*
 * Holds a getFile method that WebView page scripts can call through JavascriptInterface.
 */
package com.caldeto.userapp.utils;

import android.webkit.JavascriptInterface;

import java.io.File;

public class JsObject {

    @JavascriptInterface
    public File getFile() {
        return null;
    }

    }
