/*
 * Offers an app update when the server version string differs from the local one, downloads the
 * new APK on a background thread, and installs it only if its signatures match the running app.
 * The flow runs checkUpdate, then showUpdateDialog, then showProgressDialog, which starts
 * downloadApk; the download thread reports through handler, whose finish case calls installApk
 * and, through it, hasOwnSignature. The download thread and the UI thread share the progress and
 * cancelled fields, and the handler uses the progress bar and dialog built earlier, so those must
 * exist before the download begins.
 */
package com.ixlara.pos.logic.channel;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.ixlara.pos.R;
import com.ixlara.pos.util.PrefUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

/**
 * 版本更新管理
 */
public class AppUpdateManager {

	/**
	 * Compared with localVersion to decide whether to prompt, and saved under the "ServerVersion"
	 * preference when the user ignores this version; the constructor turns null into "".
	 */
	private String serverVersion;

	private String localVersion;

	/**
	 * 是否强制升级
	 */
	private boolean forceUpdate;

	/**
	 * 下载连接
	 */
	private String downloadUrl;



	private String updateMessage;

	/**
	 * Set when the progress dialog is inflated; the handler writes progress into it, so it must
	 * exist before any progress message arrives.
	 */
	private ProgressBar progressBar;
	private AlertDialog versionDialog;
	private AlertDialog progressDialog;
	/**
	 * Percentage written by the download thread and read by the handler, which shows the latest
	 * value rather than one carried in the message.
	 */
	private int progress;
	private Context context;
	/**
	 * Set by the cancel button on the UI thread and polled by the download loop after each chunk
	 * it writes.
	 */
	private boolean cancelled = false;
	/**
	 * Both paths are relative to context.getFilesDir(); APK_PATH lies inside UPDATE_DIR, so the
	 * directory is created before the file is opened.
	 */
	private static final String UPDATE_DIR = "updateAPK";
	private static final String APK_PATH = "updateAPK/apkName.apk";

	/**
	 * 下载进度
	 */
	private static final int MSG_PROGRESS = 1;

	/**
	 * 下载完成
	 */
	private static final int MSG_FINISH = 2;

	/**
	 * 失败
	 */
	private static final int MSG_FAILED = 3;

	/**
	 * The no-argument Handler binds to the looper of the thread that builds this object, so the
	 * manager has to be constructed on the UI thread for these dialog and toast calls to run
	 * there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_PROGRESS:
				progressBar.setProgress(progress);
				break;
			case MSG_FINISH:
				if (progressDialog != null)
					progressDialog.dismiss();
				// Dismisses the progress dialog first, then verifies and launches the downloaded
				// file.
				installApk();
				break;
			case MSG_FAILED:
				if (progressDialog != null)
					progressDialog.dismiss();
				Toast.makeText(context, "下载失败,请重试!", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Null strings become "" so later equals calls never meet null; isForce of 1 makes the update
	 * forced, and any other value, such as 0 or 2, leaves it optional.
	 */
	public AppUpdateManager(Context context, String updMsg, String downloadUrl,
			String serverVersion, String localVersion, int isForce) {
		this.context = context;

		if (downloadUrl == null)
			downloadUrl = "";

		this.downloadUrl = downloadUrl;

		if (serverVersion == null)
			serverVersion = "";

		this.serverVersion = serverVersion;

		if (localVersion == null)
			localVersion = "";

		this.localVersion = localVersion;

		if (updMsg == null)
			updMsg = "";

		this.updateMessage = updMsg;

		if (isForce == 1)
			this.forceUpdate = true;
		else
			this.forceUpdate = false;
	}

	public void checkUpdate() {
		// Reads the version the user last chose to ignore; if it equals serverVersion, for example
		// both "2.1", no dialog is shown.
		String vs = PrefUtils.getPrefString(context,"PREFERENCES_DATA",
				"ServerVersion");
		if(!vs.equals(serverVersion))
			showUpdateDialog();
	}

	public void showUpdateDialog() {

		// Any difference counts, not only a higher number: server "1.9" against local "2.0" still
		// prompts, since this is plain string equality.
		if (!serverVersion.equals(localVersion)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("发现新版本 ：" + serverVersion);
			builder.setMessage(updateMessage);
			builder.setPositiveButton("现在更新",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							showProgressDialog();
						}
					});
			builder.setNeutralButton("下次更新",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});

			// 当更新方式为非强制升级时，添加忽略按钮
			if (!forceUpdate)
				builder.setNegativeButton("忽略此版本",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								// Saving this version makes checkUpdate skip the prompt until the
								// server reports a different version.
								PrefUtils.setPrefString(context, "PREFERENCES_DATA",
										"ServerVersion", serverVersion);

								dialog.dismiss();
							}
						});
			versionDialog = builder.create();
			// With cancel turned off the back key cannot close the prompt; only its buttons can.
			versionDialog.setCancelable(false);
			versionDialog.show();

		}
	}

	public void showProgressDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("正在更新");
		View v = LayoutInflater.from(context).inflate(R.layout.dialog_progress,
				null);
		progressBar = (ProgressBar) v.findViewById(R.id.progress);
		builder.setView(v);

		// 当更新方式为非强制升级时，添加取消按钮
		if (!forceUpdate)
			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// The download loop sees this flag after its next write and stops
							// without posting finish or failure, so nothing is installed.
							cancelled = true;
						}
					});

		progressDialog = builder.create();
		progressDialog.setCancelable(false);
		progressDialog.show();

		// Started after show() so the progress bar already exists when the first progress message
		// is handled.
		downloadApk();
	}

	public void downloadApk() {
		// a previous cancel must not stop a new download
		cancelled = false;
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				InputStream inputStream = null;
				FileOutputStream fos = null;
				try {
					URL url = new URL(downloadUrl);
					conn = (HttpURLConnection) url
							.openConnection();
					conn.connect();
					int length = conn.getContentLength();
					inputStream = conn.getInputStream();

					File file = new File(context.getFilesDir(), UPDATE_DIR);
					if (!file.exists())
						file.mkdir();
					file.setExecutable(true, false);

					File apkFile = new File(context.getFilesDir(), APK_PATH);
					fos = new FileOutputStream(apkFile);
					apkFile.setReadable(true, false);
					int count = 0;
					byte[] buf = new byte[1024];
					while (true) {
						int numRead = inputStream.read(buf);
						count += numRead;
						// Float division keeps the fraction: 512 bytes of a 2048-byte body gives
						// 0.25, which becomes 25.
						progress = (int) (((float) count / length) * 100);
						handler.sendEmptyMessage(MSG_PROGRESS);

						// read returns -1 at end of stream, which ends the loop and posts the
						// finish message that triggers installation.
						if (numRead <= 0) {
							handler.sendEmptyMessage(MSG_FINISH);
							break;
						} else
							fos.write(buf, 0, numRead);

						if (cancelled)
							break;
					}
					fos.close();
					inputStream.close();
				} catch (Exception e) {
					// Any failure, such as a MalformedURLException when downloadUrl was null and
					// became "", dismisses the dialog and shows a retry toast.
					handler.sendEmptyMessage(MSG_FAILED);
					e.printStackTrace();
				} finally {
					// Runs on every path, so streams and the connection are released after a
					// failure or cancel as well.
					if (fos != null) {
						try {
							fos.close();
						} catch (IOException ignored) {
						}
					}
					if (inputStream != null) {
						try {
							inputStream.close();
						} catch (IOException ignored) {
						}
					}
					if (conn != null)
						conn.disconnect();
				}
			}
		}).start();
	}

	public void installApk() {
		File apkFile = new File(context.getFilesDir(), APK_PATH);
		// If no file exists, nothing happens and no message is shown.
		if (apkFile.exists()) {
			// A file whose signatures do not match the installed app is deleted before the toast,
			// so it is not left at this path.
			if (!hasOwnSignature(apkFile)) {
				apkFile.delete();
				Toast.makeText(context, "下载失败,请重试!", Toast.LENGTH_LONG).show();
				return;
			}
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(
					Uri.parse("file://" + apkFile.toString()),
					"application/vnd.android.package-archive");
			context.startActivity(intent);
		}
	}

	/**
	 * True only when the archive can be parsed, has at least one signature, and its signature
	 * array equals the installed app's element by element in the same order; an unparsable file
	 * yields a null archive and false.
	 */
	private boolean hasOwnSignature(File apkFile) {
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(
					apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(
					context.getPackageName(), PackageManager.GET_SIGNATURES);
			return archive != null && archive.signatures != null
					&& archive.signatures.length > 0
					&& Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
