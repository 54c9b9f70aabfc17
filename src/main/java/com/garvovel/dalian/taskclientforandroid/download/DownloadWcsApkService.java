/*
 * Downloads one APK into the app's external files directory and then opens the system installer. A
 * client binds with the URL in the intent extra, registers a callback through the binder and calls
 * start. The copy runs on a new thread and reports success or failure by message to mHandler,
 * which runs the install and the callback on the thread that created the service.
 */
package com.garvovel.dalian.taskclientforandroid.download;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.garvovel.dalian.taskclientforandroid.util.LocalUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载推广应用的APK并调起安装。由应用下载详情页绑定，Intent中"downUrl"为APK地址。
 */
public class DownloadWcsApkService extends Service {

	private static final int INSTALL_TOKEN = 1;
	private static final int FAIL_TOKEN = 2;
	// 下载APK的保存文件名
	private static final String saveFileName = "temp.apk";

	private String downUrl;
	private ICallbackResult callback;
	private DownloadBinder binder = new DownloadBinder();

	@Override
	public IBinder onBind(Intent intent) {
		// The URL must come with the bind intent, because start reads it later from this field.
		downUrl = intent.getStringExtra("downUrl");
		return binder;
	}

	public class DownloadBinder extends Binder {

		public void addCallback(ICallbackResult callback) {
			DownloadWcsApkService.this.callback = callback;
		}

		/**
		 * 开始下载(子线程)
		 */
		public void start() {
			// Each call starts a separate thread that writes the same file, so calls should not
			// overlap.
			new Thread(downApkRunnable).start();
		}
	}

	private File getApkFile() {
		// Every download writes over the same temp.apk in the app-specific external files
		// directory.
		return new File(getExternalFilesDir(null), saveFileName);
	}

	private Runnable downApkRunnable = new Runnable() {

		@Override
		public void run() {
			HttpURLConnection conn = null;
			InputStream in = null;
			FileOutputStream out = null;
			try {
				URL url = new URL(downUrl);
				conn = (HttpURLConnection) url.openConnection();
				conn.connect();
				in = conn.getInputStream();
				out = new FileOutputStream(getApkFile());
				byte[] buffer = new byte[1024];
				int len = 0;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
				out.flush();
				// Sent only after the whole body is written and flushed, so the installer never
				// sees a partial file from this run. An HTTP error status makes getInputStream
				// throw, which lands in the catch.
				mHandler.sendEmptyMessage(INSTALL_TOKEN);
			} catch (Exception e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(FAIL_TOKEN);
			} finally {
				// The streams and connection are released in finally on both the success and
				// failure paths, the output file first.
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
	};

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case INSTALL_TOKEN:
				installApk();
				if (callback != null) {
					// The callback gets the literal finish once the installer has been started,
					// not when installation completes. It is also called when installApk returned
					// early because the file was missing.
					callback.OnBackResult("finish");
				}
				break;
			case FAIL_TOKEN:
				LocalUtils.showToast("下载失败", DownloadWcsApkService.this);
				break;
			}
		}
	};

	/**
	 * 安装APK
	 */
	private void installApk() {
		File apkfile = getApkFile();
		if (!apkfile.exists()) {
			return;
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK is required because the activity is started from a Service context rather than
		// an activity.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setDataAndType(Uri.fromFile(apkfile),
				"application/vnd.android.package-archive");
		startActivity(i);
	}
}
