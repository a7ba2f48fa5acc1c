// Stand-in for the Alibaba OSS Android SDK (not on Maven Central): network settings of the uploads.
package com.alibaba.sdk.android.oss.model;

/**
 * setIsSecurityTunnelRequired ignores its argument in this stub, while in the OSS SDK it switches
 * uploads to HTTPS.
 */
public class ClientConfiguration {

    private int connectTimeout = 30000;
    private int socketTimeout = 30000;
    private int maxConcurrentTaskNum = 5;

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public void setSocketTimeout(int socketTimeout) {
        this.socketTimeout = socketTimeout;
    }

    public void setMaxConcurrentTaskNum(int maxConcurrentTaskNum) {
        this.maxConcurrentTaskNum = maxConcurrentTaskNum;
    }

    public void setIsSecurityTunnelRequired(boolean required) {
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getSocketTimeout() {
        return socketTimeout;
    }

    public int getMaxConcurrentTaskNum() {
        return maxConcurrentTaskNum;
    }
}
