// Stand-in for the Alibaba OSS Android SDK (not on Maven Central): how requests are signed.
package com.alibaba.sdk.android.oss.model;

public enum AuthenticationType {
    ORIGIN_AKSK, FEDERATION_TOKEN
}
