// Stand-in for the value-added services SDK's business types.
package com.welmebex.service.sdk.net.bean;

public enum ServiceAuthType {
    VALUE_ADDED
}
