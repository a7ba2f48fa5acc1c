/*
 * Uploads local image files to a cloud object storage bucket through the OSS Android SDK. The
 * constructor reads the access key, secret and bucket name from the application's manifest
 * meta-data and then configures the SDK service. That configuration sets the host, a private ACL,
 * AK/SK signing through a token generator built on those keys, the reference time and network
 * limits. asyncUpload checks the local file, makes an object named after the file and starts a
 * background upload. Its callbacks report success, progress and failure to an optional Handler and
 * then to an optional UploadCallback.
 */
package com.ixlara.pos.logic.channel;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

import com.alibaba.sdk.android.oss.OSSService;
import com.alibaba.sdk.android.oss.OSSServiceProvider;
import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.AccessControlList;
import com.alibaba.sdk.android.oss.model.AuthenticationType;
import com.alibaba.sdk.android.oss.model.ClientConfiguration;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.alibaba.sdk.android.oss.model.TokenGenerator;
import com.alibaba.sdk.android.oss.storage.OSSBucket;
import com.alibaba.sdk.android.oss.storage.OSSFile;
import com.alibaba.sdk.android.oss.util.OSSLog;
import com.alibaba.sdk.android.oss.util.OSSToolKit;
import com.ixlara.pos.ui.coupons.addto.TicketPublishBase3Acitivity;
import com.ixlara.pos.util2.Logger;

import java.io.File;
import java.io.FileNotFoundException;

public class OssUploadManager {
	/**
	 * Holds the SDK service once initOssClient has run. It is public, so callers can reach the
	 * same configured instance.
	 */
	public OSSService ossService;
	private static final String tag = "AliyunOSSManage";
	private Context context;

	/**
	 * These values are read once in the constructor and used by the token generator on every
	 * signed request.
	 */
	private String accessKeyId;
	private String accessKeySecret;
	private String bucketName;

	public OssUploadManager(Context ctx){
		this.context = ctx;
		try {
			// Each line fetches ApplicationInfo again with GET_META_DATA. If the meta-data bundle
			// is missing, the resulting exception is logged, initOssClient is skipped and
			// ossService stays null.
			accessKeyId = this.context.getPackageManager().getApplicationInfo(this.context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("com.alibaba.app.ossak");
			accessKeySecret = this.context.getPackageManager().getApplicationInfo(this.context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("com.alibaba.app.osssk");
			bucketName = this.context.getPackageManager().getApplicationInfo(this.context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("com.alibaba.app.ossbucketname");
			initOssClient();
		}catch (Exception e){
			Logger.error(tag,e.getMessage(),e);
		}
	}


	private void initOssClient() {
		OSSLog.enableLog();

		// The settings below go through the service returned by getService as global defaults, not
		// as per-upload options.
		ossService = OSSServiceProvider.getService();
		ossService.setApplicationContext(context);

		ossService.setGlobalDefaultHostId("oss-cn-hangzhou.aliyuncs.com");
		// 设置OSS访问权限
		ossService.setGlobalDefaultACL(AccessControlList.PRIVATE);


		// 设置鉴权模式为AK/SK鉴权
		ossService.setAuthenticationType(AuthenticationType.ORIGIN_AKSK);

		// 使用配置中的AK/SK生成签名
		ossService.setGlobalDefaultTokenGenerator(new TokenGenerator() {
			@Override
			public String generateToken(String httpMehod, String md5, String type,
										String date, String ossHeaders, String resource) {
				// The string to sign is the method, MD5, content type and date, each followed by a
				// newline, with the OSS headers and resource appended directly. For example,
				// "PUT\n" + md5 + "\nimage/png\n" + date + "\n" + headers + resource.
				String content = httpMehod + "\n" + md5 + "\n" + type + "\n" + date + "\n"
						+ ossHeaders + resource;
				return OSSToolKit.generateToken(accessKeyId, accessKeySecret, content);
			}
		});

		// Gives the SDK the device clock in epoch seconds, taken once when the client is
		// initialised.
		ossService.setCustomStandardTimeWithEpochSec(System.currentTimeMillis() / 1000);

		// 设置全局的网络配置
		ClientConfiguration conf = new ClientConfiguration();
		// Both the connect and socket timeouts are 30 × 1000 = 30000 ms.
		conf.setConnectTimeout(30 * 1000); // 连接超时
		conf.setSocketTimeout(30 * 1000); // Socket超时
		conf.setMaxConcurrentTaskNum(5); // 最大并发请求数
		conf.setIsSecurityTunnelRequired(false);
		ossService.setClientConfiguration(conf);

	}


	/**
	 * Returns false at once for a missing path or a directory. True only means the background
	 * upload was started; the outcome arrives later through the callbacks.
	 */
	public boolean asyncUpload(String path, final TicketPublishBase3Acitivity.UploadCallback callback, final Handler handler) {
		Logger.info(tag,"asyncUpload path="+path);
		File file = new File(path);
		if (!file.exists() || !file.isFile()) {
			Logger.info(tag,"asyncUpload false");
			return false;
		}
		// Uses the bucket name from meta-data. If that read failed, this line runs against a
		// service that was never initialised.
		OSSBucket bucket = ossService.getOssBucket(bucketName);

		// 创建上传请求
		OSSFile uploadFile = ossService.getOssFile(bucket, file.getName());
		try {
			// setUploadFilePath()中的第一个参数传入的是本地文件的路径
			uploadFile.setUploadFilePath(path, "image/png");
		} catch (FileNotFoundException e) {
			Logger.error(tag,e.getMessage(),e);
			return false;
		}

		// Turns on MD5 checking for this upload through the SDK.
		uploadFile.enableUploadCheckMd5sum();

		uploadFile.uploadInBackground(new SaveCallback() {
			@Override
			public void onSuccess(String objectKey) {
				Logger.debug("AliyunOSSManage", "[onSuccess] - " + objectKey + " upload success!");
				// Each event goes to the handler first and then to the callback, and each is
				// skipped when null. Success, progress and failure use three distinct what codes
				// that the receiving handler must match.
				if(handler!=null) {
					Message msg = new Message();
					msg.what = 22020097;
					msg.obj = objectKey;
					handler.sendMessage(msg);
				}
				if (callback!=null) {
					callback.onUploadSuccess(objectKey);
				}
			}

			@Override
			public void onProgress(String objectKey, int byteCount, int totalSize) {
				Logger.debug("AliyunOSSManage", "[onProgress] - " + objectKey + " bytes: " + byteCount + " in totalSize: " + totalSize);
				if(handler!=null) {
					Message msg = new Message();
					msg.what = 22020099;
					// Passes the SDK's byteCount and totalSize through unchanged in arg1 and arg2,
					// with the object key in obj.
					msg.arg1 = byteCount;
					msg.arg2 = totalSize;
					msg.obj = objectKey;
					handler.sendMessage(msg);
				}
				if (callback!=null) {
					callback.onUploadProgress(objectKey,byteCount,totalSize);
				}
			}

			@Override
			public void onFailure(String objectKey, OSSException ossException) {
				Logger.error("AliyunOSSManage", "[onFailure] - " + "upload " + objectKey + " failed!\n" + ossException.toString(),ossException);
				if(handler!=null) {
					Message msg = new Message();
					msg.what = 22020098;
					msg.obj = objectKey;
					handler.sendMessage(msg);
				}
				if (callback!=null) {
					// The callback learns only that the upload failed. The object key is sent
					// through the handler message, and the exception is written only to the log.
					callback.onUploadFailed();
				}
			}
		});
		Logger.info(tag,"asyncUpload true");
		return true;
	}

}
