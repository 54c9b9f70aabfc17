/*
 * Shares a web page to WeChat through the IWXAPI given at construction. Both public methods call
 * sendWebPage and differ only in the scene constant. sendWebPage wraps the URL, title and
 * description in a WXWebpageObject message and shrinks the image with ImageUtil.zoomImage. It then
 * PNG-encodes the result as the thumbnail and sends the request. The Activity is used only for
 * that image scaling.
 */
package com.garvovel.dalian.taskclientforandroid.wxapi;

import android.app.Activity;
import android.graphics.Bitmap;

import com.garvovel.dalian.taskclientforandroid.util.ImageUtil;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.io.ByteArrayOutputStream;

/**
 * 微信分享(网页)：朋友圈和个人
 */
public class WXUtil {

	// 缩略图长边(像素)
	private static final int THUMB_SIZE = 120;

	private IWXAPI api;

	private Activity mActivity = null;

	public WXUtil(Activity ac, IWXAPI api) {
		this.mActivity = ac;
		this.api = api;
	}

	/**
	 * 转发至微信朋友圈
	 */
	public void shareWebPage(String url, String title, String description,
			Bitmap image) {
		sendWebPage(url, title, description, image,
				SendMessageToWX.Req.WXSceneTimeline);
	}

	/**
	 * 转发至微信个人
	 */
	public void shareToPerson(String url, String title, String description,
			Bitmap image) {
		sendWebPage(url, title, description, image,
				SendMessageToWX.Req.WXSceneSession);
	}

	private void sendWebPage(String url, String title, String description,
			Bitmap image, int scene) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = description;
		// 缩略图
		msg.thumbData = bmpToByteArray(ImageUtil.zoomImage(mActivity, image,
				THUMB_SIZE));

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The transaction is "webpage" followed by the current millisecond count, which makes it
		// differ between shares made at different milliseconds.
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		req.scene = scene;
		api.sendReq(req);
	}

	private byte[] bmpToByteArray(Bitmap bmp) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect and the array holds the whole
		// encoded thumbnail.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		return output.toByteArray();
	}

	private String buildTransaction(final String type) {
		// With a null type only the millisecond count is returned.
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}
}
