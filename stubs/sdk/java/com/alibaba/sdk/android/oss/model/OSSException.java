// Stand-in for the Alibaba OSS Android SDK (not on Maven Central): a failed request.
package com.alibaba.sdk.android.oss.model;

public class OSSException extends Exception {

    public OSSException(String message, Throwable cause) {
        super(message, cause);
    }
}
