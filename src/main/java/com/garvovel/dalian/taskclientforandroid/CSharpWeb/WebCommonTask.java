/*
 * Runs one WebCommonFashion request off the UI thread per instance: execute is given an Integer
 * request code followed by that request's arguments, doInBackground switches on the code to pick
 * the matching call, and onPostExecute hands the reply to an optional Handler, then dismisses an
 * optional progress dialog. The code is held in the type field between the background and UI steps
 * so the callback can report which request produced the reply. Without a handler the result is
 * discarded; without a dialog nothing is shown.
 */
package com.garvovel.dalian.taskclientforandroid.CSharpWeb;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.garvovel.dalian.taskclientforandroid.entity.UserInfo;

/**
 * 与服务器连接的异步类
 * @ClassName: WebCommonTask
 * 
 *
 */
public class WebCommonTask extends AsyncTask<Object, Object, Object> {

	/**
	 * Written in doInBackground and read by callBack; AsyncTask runs onPostExecute only after
	 * doInBackground returns, so the callback sees the code for this run.
	 */
	private int type;

	/**
	 * Null when built with only a handler; cleared after dismissal.
	 */
	private Dialog dialog = null;
	private Context context;

	private WebCommonFashion webFashion;
	
	private Handler myHandler = null;

	/**
	 * 
	 * <p>
	 * Title: WebCommonTask
	 * </p>
	 * <p>
	 * Description: 初始化WebCommonTask
	 * </p>
	 */
	public WebCommonTask(Context context, String dialogValue) {
		this.context = context;
		// Both string-based constructors build their own non-cancelable ProgressDialog from the
		// message text.
		dialog = setDialog(dialogValue);
		webFashion = new WebCommonFashion(context);
	}

	/**
	 * 
	 * <p>
	 * Title: WebCommonTask
	 * </p>
	 * <p>
	 * Description: 初始化WebCommonTask
	 * </p>
	 */
	public WebCommonTask(Context context, String dialogValue, Handler handler) {
		this.context = context;
		dialog = setDialog(dialogValue);
		webFashion = new WebCommonFashion(context);
		this.myHandler = handler;
	}

	/**
	 * 
	 * <p>
	 * Title: WebCommonTask
	 * </p>
	 * <p>
	 * Description: 初始化WebCommonTask
	 * </p>
	 */
	public WebCommonTask(Context context, Handler handler) {
		this.context = context;
		webFashion = new WebCommonFashion(context);
		this.myHandler = handler;
	}

	/**
	 * 
	 * <p>
	 * Title: WebCommonTask
	 * </p>
	 * <p>
	 * Description: 初始化WebCommonTask
	 * </p>
	 */
	public WebCommonTask(Context context, Dialog dialog) {
		// A dialog supplied by the caller is shown and dismissed by this task just like a built
		// one.
		this.context = context;
		this.dialog = dialog;
		webFashion = new WebCommonFashion(context);
	}
	/**
	 * 
	 * <p>Title: WebCommonTask</p>  <p>Description: 初始化一个WebCommonTask</P>
	 * @param context
	 * @param dialog
	 * @param handler
	 */
	public WebCommonTask(Context context, Dialog dialog, Handler handler) {
		this.context = context;
		this.dialog = dialog;
		webFashion = new WebCommonFashion(context);
		this.myHandler = handler;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (dialog != null) {
			// Any exception from show, for example when the window can no longer host a dialog, is
			// swallowed so the request still runs without it.
			try {
				dialog.show();
			} catch (Exception e) {
			}
		}

	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		// The handler message is queued before the dialog is dismissed; with no handler the result
		// goes nowhere.
		callBack(result);

		if (dialog != null && dialog.isShowing()) {

			dialog.dismiss();
			dialog = null;
		}

	}

	@Override
	protected Object doInBackground(Object... params) {

		// params[0] must be an Integer code; e.g. execute(WebCommonFashion.ForwardLogInfo, id,
		// ext, target, server) unboxes 9 and reads params[1] to params[4].
		type = (Integer) params[0];

		Object retObject = null;

		switch (type) {

		case WebCommonFashion.userNameCheck:
			// Cases using toString accept any non-null object, while cases using a (String) cast
			// accept null but throw ClassCastException for non-String values.
			retObject = webFashion.userNameCheckMethod(params[1].toString());
			break;
		case WebCommonFashion.PhoneNumCheck:
			retObject = webFashion.PhoneNumCheckMethod(params[1].toString());
			break;
		case WebCommonFashion.getUserInfo:
			retObject = webFashion.getUserInfoMethod(params[1].toString(),
					params[2].toString(), params[3].toString(),params[4].toString());
			break;
		// test reads nothing after the code.
		case WebCommonFashion.test:
			retObject = webFashion.test();
			break;
		case WebCommonFashion.UserRegister:
			// params[1] must be a UserInfo; params[2] becomes the bytes text.
			retObject = webFashion.UserRegisterMethod((UserInfo) params[1],
					params[2].toString());
			break;
		case WebCommonFashion.ExtendMainInfo:
			retObject = webFashion
					.ExtendMainInfo((String) params[1]);
			break;
		case WebCommonFashion.getUserData:
			retObject = webFashion
					.getUserData((String) params[1]);
			break;
		case WebCommonFashion.ForwardLogInfo:
			retObject = webFashion
					.ForwardLogInfo((String) params[1], (String) params[2],
							(String) params[3], (String) params[4]);
			break;
		case WebCommonFashion.LastConsumptionIntegral:
			retObject = webFashion
					.LastConsumptionIntegral((String) params[1]);
			break;
		case WebCommonFashion.editUserInfos:
			retObject = webFashion.editUserInfosMethod((UserInfo) params[1],
					params[2].toString());
			break;
		case WebCommonFashion.editUserInfo:
			retObject = webFashion.editUserInfoMethod(params[1].toString(),
					params[2].toString());
			break;
		case WebCommonFashion.getPoints:
			retObject = webFashion
					.getPoints((String) params[1]);
			break;
		case WebCommonFashion.ViewExtend:
			retObject = webFashion
					.ViewExtend((String) params[1],(String) params[2]);
			break;
		case WebCommonFashion.ReturnForwordUrl:
			retObject = webFashion
					.ReturnForwordUrl((String) params[1],(String) params[2]);
			break;
		case WebCommonFashion.GetPublicInfo:
			retObject = webFashion
					.GetPublicInfo((String) params[1]);
			break;
		case WebCommonFashion.getIntegraInfo:
			retObject = webFashion
					.getIntegraInfo((String) params[1]);
			break;
		case WebCommonFashion.getOrderInfo:
			// getOrderInfo needs no arguments beyond the code.
			retObject = webFashion
					.getOrderInfo();
			break;
		case WebCommonFashion.DownLoadInfo:
			retObject = webFashion
					.DownLoadInfo((String) params[1],(String) params[2],(String) params[3]);
			break;
		case WebCommonFashion.GetMessageInfo:
			retObject = webFashion
					.GetMessageInfo((String) params[1]);
			break;	
		case WebCommonFashion.InsertIntegralUseLog:
			// Needs six strings after the code, params[1] through params[6].
			retObject = webFashion
					.InsertIntegralUseLog((String) params[1],(String) params[2],(String) params[3],(String) params[4],(String) params[5],(String) params[6]);
			break;	
		case WebCommonFashion.GetDetailEarn:
			retObject = webFashion
					.GetDetailEarn((String) params[1]);
			break;
		case WebCommonFashion.InsertChannelInfo:
			retObject = webFashion
					.InsertChannelInfo((String) params[1],(String) params[2],(String) params[3],(String) params[4],(String) params[5]);
			break;
		case WebCommonFashion.UpdateChannelRegTime:
			retObject = webFashion
					.UpdateChannelRegTime((String) params[1],(String) params[2],(String) params[3],(String) params[4]);
			break;
		case WebCommonFashion.getIntegralUseState:
			retObject = webFashion
					.getIntegralUseState(params[1].toString());
			break;
		case WebCommonFashion.YiZhiFu:
			retObject = webFashion
					.YiZhiFu((String) params[1],(String) params[2],(String) params[3],(String) params[4]);
			break;
		case WebCommonFashion.getMicAddress:
			retObject = webFashion
					.getMicAddress();
			break;
		case WebCommonFashion.GetPublicInfoYiZhiFu:
			retObject = webFashion
					.GetPublicInfoYiZhiFu((String) params[1]);
			break;
		case WebCommonFashion.insertChannelUserTel:
			retObject = webFashion
					.insertChannelUserTel((String) params[1],(String) params[2],(String) params[3],(String) params[4],(String) params[5]);
			break;
		case WebCommonFashion.updateUserInfoNew:
			retObject = webFashion
					.updateUserInfoNew((String) params[1],(String) params[2],(String) params[3]);
			break;
		case WebCommonFashion.checkChannelUserTel:
			retObject = webFashion
					.checkChannelUserTel((String) params[1],(String) params[2],(String) params[3],(String) params[4],(String) params[5]);
			break;
		// An unknown code leaves retObject null, and onPostExecute still sends a message with a
		// null obj.
		default:
			break;
		}
		return retObject;
	}

	private void callBack(Object obj) {
		if (myHandler != null) {
			// Every task uses the same what value, so a handler serving several tasks tells
			// replies apart by arg1.
			Message msg = new Message();
			// 回调消息标识，arg1 为请求类型
			msg.what = 123456;
			msg.arg1 = type;
			msg.obj = obj;
			myHandler.sendMessage(msg);
		}
	}

	private Dialog setDialog(String value) {
		// Non-cancelable so the back key does not close it while the request is pending.
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(value);
		dialog.setCancelable(false);

		return dialog;

	}
}
