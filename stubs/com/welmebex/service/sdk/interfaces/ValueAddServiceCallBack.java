// Stand-in for the value-added services SDK's result callback.
package com.welmebex.service.sdk.interfaces;

public interface ValueAddServiceCallBack {
    void callback(String source, String status, String errorMsg);
}
