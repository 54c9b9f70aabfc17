/*
 * Scales a bitmap for sharing so its longer side becomes size pixels, and uses the launcher icon
 * when no bitmap is given.
 */
package com.garvovel.dalian.taskclientforandroid.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.garvovel.dalian.taskclientforandroid.R;

/**
 * 图片工具类
 */
public class ImageUtil {

	/**
	 * 缩放分享用的缩略图，使长边为size像素
	 * 
	 * @return 缩放后的图片；bitmap为null(分享图还没下载好)时用应用图标
	 */
	public static Bitmap zoomImage(Context context, Bitmap bitmap, int size) {
		if (bitmap == null) {
			bitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.ic_launcher);
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// For example 400x300 with size 150 gives scale 0.375 and 150x113, since 112.5 rounds up.
		// Math.max keeps each side at least 1 for very thin images, and images smaller than size
		// are enlarged.
		float scale = (float) size / Math.max(width, height);
		int newWidth = Math.max(1, Math.round(width * scale));
		int newHeight = Math.max(1, Math.round(height * scale));
		return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
	}
}
