// Stand-in for the Sina Weibo share SDK's com.sina.weibo.sdk.api.ImageObject (not served by any
// registry): the picture part of a share. The Bitmap setters store the picture as PNG bytes.
package com.sina.weibo.sdk.api;

import java.io.ByteArrayOutputStream;

import android.graphics.Bitmap;

public class ImageObject {

	public byte[] imageData;
	public byte[] thumbData;
	public String actionUrl;

	public void setImageObject(Bitmap bitmap) {
		imageData = png(bitmap);
	}

	public void setThumbImage(Bitmap bitmap) {
		thumbData = png(bitmap);
	}

	private static byte[] png(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}
}
