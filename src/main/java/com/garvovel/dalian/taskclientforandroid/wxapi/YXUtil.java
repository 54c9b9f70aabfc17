/*
 * Shares a web page to Yixin. The constructor creates the API client bound to the activity.
 * updateYXStatus then wraps the URL, title and description in a YXMessage. It adds a thumbnail,
 * which is either the supplied image passed through ImageUtil.zoomImage with 65 or the launcher
 * icon when none is given. Finally it sends the message as a request for scene 1.
 */
package com.garvovel.dalian.taskclientforandroid.wxapi;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.garvovel.dalian.taskclientforandroid.R;
import com.garvovel.dalian.taskclientforandroid.util.ImageUtil;

import im.yixin.sdk.api.IYXAPI;
import im.yixin.sdk.api.SendMessageToYX;
import im.yixin.sdk.api.YXAPIFactory;
import im.yixin.sdk.api.YXMessage;
import im.yixin.sdk.api.YXWebPageMessageData;
import im.yixin.sdk.util.BitmapUtil;

public class YXUtil {

	private IYXAPI api;

	private Activity mActivity = null;

	public YXUtil(Activity ac) {
		this.mActivity = ac;
		// 通过YXAPIFactory工厂，获取IYXAPI的实例
		api = YXAPIFactory.createYXAPI(mActivity, "YX_APP_ID_PLACEHOLDER");
		Log.e("isNull", "--> " + api);

	}

	/**
	 * 修改易信状态
	 * 
	 * @param tl
	 *            标题
	 * @param dc
	 *            描述
	 * @param url
	 *            跳转url
	 * @param image
	 *            图片
	 */
	public void updateYXStatus(String tl, String dc, String url, Bitmap image) {
		// 初始化一个YXWebPageMessageData对象
		YXWebPageMessageData webpage = new YXWebPageMessageData();
		webpage.webPageUrl = url;
		// 用YXWebPageMessageData对象初始化一个YXMessage对象
		YXMessage msg = new YXMessage(webpage);
		msg.title = tl;
		msg.description = dc;
		// 缩略图，没有传入图片时使用应用图标
		Bitmap bmp;
		if (image != null) {
			bmp = ImageUtil.zoomImage(mActivity, image, 65);
		} else {
			bmp = BitmapFactory.decodeResource(mActivity.getResources(),
					R.drawable.ic_launcher);
		}
		msg.thumbData = BitmapUtil.bmpToByteArray(bmp, true);

		// 构造一个Req
		SendMessageToYX.Req req = new SendMessageToYX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		// 分享场景
		req.scene = 1;
		// 调用api接口发送数据到易信
		api.sendRequest(req);
	}

	/**
	 * Returns type followed by the current millisecond clock, such as "webpage" plus those digits,
	 * so requests made in different milliseconds get distinct ids; a null type yields the digits
	 * alone.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

}
