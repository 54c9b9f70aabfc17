package com.garvovel.dalian.taskclientforandroid.util;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 图片工具类
 */
public class ImageUtil {

	/**
	 * 缩放分享用的缩略图，使长边为size像素
	 * 
	 * @return 缩放后的图片，bitmap为null时返回null
	 */
	public static Bitmap zoomImage(Context context, Bitmap bitmap, int size) {
		if (bitmap == null) {
			return null;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		float scale = (float) size / Math.max(width, height);
		int newWidth = Math.max(1, Math.round(width * scale));
		int newHeight = Math.max(1, Math.round(height * scale));
		return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
	}
}
