// Stand-in for the Alibaba OSS Android SDK (old 1.x API, not on Maven Central): keeps the settings the
// app makes and builds the bucket and file objects. Uploads go to the endpoint named by the app's
// setting "net.aliyun.add" (system property first, then res/raw/config), i.e. where the app loads images from.
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.model.AccessControlList;
import com.alibaba.sdk.android.oss.model.AuthenticationType;
import com.alibaba.sdk.android.oss.model.ClientConfiguration;
import com.alibaba.sdk.android.oss.model.TokenGenerator;
import com.alibaba.sdk.android.oss.storage.OSSBucket;
import com.alibaba.sdk.android.oss.storage.OSSFile;

import java.io.InputStream;
import java.util.Properties;

public class OSSService {

    private Context context;
    private String hostId;
    private AccessControlList acl;
    private AuthenticationType authenticationType;
    private TokenGenerator tokenGenerator;
    private long timeOffsetSec;
    private ClientConfiguration configuration = new ClientConfiguration();

    public void setApplicationContext(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setGlobalDefaultHostId(String hostId) {
        this.hostId = hostId;
    }

    public void setGlobalDefaultACL(AccessControlList acl) {
        this.acl = acl;
    }

    public void setAuthenticationType(AuthenticationType type) {
        this.authenticationType = type;
    }

    public void setGlobalDefaultTokenGenerator(TokenGenerator generator) {
        this.tokenGenerator = generator;
    }

    public void setCustomStandardTimeWithEpochSec(long epochSec) {
        this.timeOffsetSec = epochSec - System.currentTimeMillis() / 1000;
    }

    public void setClientConfiguration(ClientConfiguration configuration) {
        this.configuration = configuration;
    }

    public OSSBucket getOssBucket(String bucketName) {
        return new OSSBucket(bucketName);
    }

    public OSSFile getOssFile(OSSBucket bucket, String objectKey) {
        return new OSSFile(this, bucket, objectKey);
    }

    public TokenGenerator getTokenGenerator() {
        return tokenGenerator;
    }

    public ClientConfiguration getClientConfiguration() {
        return configuration;
    }

    public long getTimeOffsetSec() {
        return timeOffsetSec;
    }

    /** http://{net.aliyun.add}/ : where the stored objects are served from. */
    public String getEndpoint() {
        String address = System.getProperty("net.aliyun.add");
        if (address == null && context != null) {
            int id = context.getResources().getIdentifier("config", "raw", context.getPackageName());
            if (id != 0) {
                Properties properties = new Properties();
                try (InputStream in = context.getResources().openRawResource(id)) {
                    properties.load(in);
                } catch (Exception e) {
                    // no setting
                }
                address = properties.getProperty("net.aliyun.add");
            }
        }
        if (address == null) {
            address = hostId;
        }
        return "http://" + address + "/";
    }
}
