// Stand-in for the Alibaba OSS Android SDK (not on Maven Central): bucket access rights.
package com.alibaba.sdk.android.oss.model;

public enum AccessControlList {
    PRIVATE, PUBLIC_READ, PUBLIC_READ_WRITE
}
