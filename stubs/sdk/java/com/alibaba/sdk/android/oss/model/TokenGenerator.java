// Stand-in for the Alibaba OSS Android SDK (not on Maven Central): signs one request.
package com.alibaba.sdk.android.oss.model;

public interface TokenGenerator {
    String generateToken(String httpMethod, String md5, String type, String date, String ossHeaders, String resource);
}
