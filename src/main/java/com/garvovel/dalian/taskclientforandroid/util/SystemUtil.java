/*
 * Helpers for an activity's picture flow: open the gallery, crop the picked image to a square and
 * turn a bitmap into PNG bytes, plus network and storage checks. The constructor's context must be
 * an Activity for the two picker methods, since they cast it to start activities for result.
 * Results come back to that activity's onActivityResult with the request codes below.
 */
package com.garvovel.dalian.taskclientforandroid.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;

/**
 * 系统工具类：网络、相册、裁剪、存储卡
 */
public class SystemUtil {

	// 与UserinfoActivity的请求码一致
	private static final int CODE_GALLERY_REQUEST = 0;
	private static final int CODE_RESULT_REQUEST = 2;

	private Context context;

	public SystemUtil(Context context) {
		this.context = context;
	}

	/**
	 * 网络是否可用
	 */
	public boolean isNetworkAvailable(Context context) {
		// Uses the context argument, not the stored field, so any context works here.
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 从本地相册选取图片
	 */
	public void openLocalPic() {
		Intent intentFromGallery = new Intent(Intent.ACTION_PICK, null);
		intentFromGallery.setDataAndType(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		((Activity) context).startActivityForResult(intentFromGallery,
				CODE_GALLERY_REQUEST);
	}

	/**
	 * 裁剪原始图片，结果Bitmap在返回Intent的"data"中
	 */
	public void cropRawPhoto(Uri uri, int outputX, int outputY) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// 宽高比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// 裁剪图片宽高
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		// return-data true asks the crop activity to put the Bitmap in the result extras under
		// data. An aspect of 1:1 gives a square of outputX by outputY.
		intent.putExtra("return-data", true);
		((Activity) context).startActivityForResult(intent,
				CODE_RESULT_REQUEST);
	}

	/**
	 * Bitmap转PNG字节数组
	 */
	public byte[] ImageToByte(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect on the output.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	/**
	 * 是否有存储卡
	 */
	public static boolean hasSdCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}
}
