// Stand-in for the Alibaba OSS Android SDK (not on Maven Central): uploads one local file with an
// HTTP PUT to {endpoint}/{objectKey}, signed by the app's TokenGenerator, on a background thread.
package com.alibaba.sdk.android.oss.storage;

import android.util.Base64;

import com.alibaba.sdk.android.oss.OSSService;
import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.alibaba.sdk.android.oss.util.OSSLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Uploads read the whole file into memory and send it in one PUT on a shared pool whose size is
 * fixed by the first call's configuration. onProgress fires only once, with the full size, after a
 * 2xx answer. The OSS SDK instead reports progress as bytes are sent. Any exception, including a
 * non-2xx status, reaches onFailure wrapped in an OSSException.
 */
public class OSSFile {

    private static ExecutorService executor;

    private final OSSService service;
    private final OSSBucket bucket;
    private final String objectKey;
    private String uploadFilePath;
    private String contentType;
    private boolean checkMd5;

    public OSSFile(OSSService service, OSSBucket bucket, String objectKey) {
        this.service = service;
        this.bucket = bucket;
        this.objectKey = objectKey;
    }

    public void setUploadFilePath(String path, String contentType) throws FileNotFoundException {
        if (!new File(path).isFile()) {
            throw new FileNotFoundException(path);
        }
        this.uploadFilePath = path;
        this.contentType = contentType;
    }

    public void enableUploadCheckMd5sum() {
        checkMd5 = true;
    }

    public void uploadInBackground(final SaveCallback callback) {
        synchronized (OSSFile.class) {
            if (executor == null) {
                executor = Executors.newFixedThreadPool(Math.max(1, service.getClientConfiguration().getMaxConcurrentTaskNum()));
            }
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] data = Files.readAllBytes(new File(uploadFilePath).toPath());
                    upload(data);
                    callback.onProgress(objectKey, data.length, data.length);
                    callback.onSuccess(objectKey);
                } catch (Exception e) {
                    callback.onFailure(objectKey, new OSSException("upload " + objectKey + " failed: " + e.getMessage(), e));
                }
            }
        });
    }

    private void upload(byte[] data) throws Exception {
        String md5 = checkMd5 ? Base64.encodeToString(MessageDigest.getInstance("MD5").digest(data), Base64.NO_WRAP) : "";
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        String date = format.format(new Date(System.currentTimeMillis() + service.getTimeOffsetSec() * 1000));
        URL url = new URL(service.getEndpoint() + objectKey);
        OSSLog.log("PUT " + url);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(service.getClientConfiguration().getConnectTimeout());
        connection.setReadTimeout(service.getClientConfiguration().getSocketTimeout());
        connection.setRequestMethod("PUT");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", contentType);
        connection.setRequestProperty("Date", date);
        if (checkMd5) {
            connection.setRequestProperty("Content-MD5", md5);
        }
        if (service.getTokenGenerator() != null) {
            connection.setRequestProperty("Authorization", service.getTokenGenerator().generateToken("PUT", md5, contentType,
                    date, "", "/" + bucket.getBucketName() + "/" + objectKey));
        }
        connection.setFixedLengthStreamingMode(data.length);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(data);
        }
        int status = connection.getResponseCode();
        connection.disconnect();
        if (status / 100 != 2) {
            throw new IllegalStateException("HTTP " + status);
        }
    }
}
