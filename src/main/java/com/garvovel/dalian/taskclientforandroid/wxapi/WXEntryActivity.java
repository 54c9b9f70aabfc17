/*
 * Receives WeChat SDK callbacks. onCreate creates the API and passes the launching intent to
 * handleIntent, which calls back onReq or onResp on this activity. On ERR_OK, onResp starts a
 * WebCommonTask that reports a forward with the app id, extend id, a label and ServerId, and the
 * activity then finishes for every response code. The task's reply reaches myHandler; when the
 * user is logged in, element 1 of the reply is parsed and its present fields overwrite the
 * matching fields of the stored user record 1 before it is saved.
 */
package com.garvovel.dalian.taskclientforandroid.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.garvovel.dalian.taskclientforandroid.CSharpWeb.WebCommonFashion;
import com.garvovel.dalian.taskclientforandroid.CSharpWeb.WebCommonTask;
import com.garvovel.dalian.taskclientforandroid.R;
import com.garvovel.dalian.taskclientforandroid.application.TaskClientApplication;
import com.garvovel.dalian.taskclientforandroid.entity.UpdateUserInfo;
import com.garvovel.dalian.taskclientforandroid.entity.UserInfo;
import com.garvovel.dalian.taskclientforandroid.entityManager.UserInfoManager;
import com.garvovel.dalian.taskclientforandroid.util.JsonParse;
import com.garvovel.dalian.taskclientforandroid.util.LocalUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信回调类
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;
	private String[] resultArray;
	private UserInfoManager userMan;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userMan = new UserInfoManager(this);
		api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", false);
		api.registerApp("WX_APP_ID_PLACEHOLDER");
		api.handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq req) {

	}

	/**
	 * Treats both null and the literal string "null" as absent; an empty string counts as present.
	 */
	private boolean isNotNull(String str) {
		if (!"null".equals(str) && str != null)
			return true;
		else
			return false;
	}

	Handler myHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 123456:
				switch (msg.arg1) {
				case WebCommonFashion.ForwardLogInfo:
					if (TaskClientApplication.isLogined) {
						resultArray = LocalUtils.getResultArrayAnyType(String
								.valueOf(msg.obj));
						// The user data sits at index 1, so a reply with fewer than two elements
						// leaves the stored user unchanged.
						if (resultArray.length >= 2) {
							UpdateUserInfo updateInfo = JsonParse
									.getUpdateUserInfo(resultArray[1]);
							// Only fields the server actually sent are copied, so absent values
							// keep their previous local contents.
							UserInfo user = userMan.read(1L);
							if (isNotNull(updateInfo.getTOTAL_INTEGRAL())) {
								user.setTOTAL_INTEGRAL(updateInfo
										.getTOTAL_INTEGRAL());
							}
							if (isNotNull(updateInfo.getTOTAL_USE())) {
								user.setTOTAL_USE(updateInfo.getTOTAL_USE());
							}
							if (isNotNull(updateInfo.getBALANCE_INTEGRA())) {
								user.setBALANCE_INTEGRA(updateInfo
										.getBALANCE_INTEGRA());
							}
							if (isNotNull(updateInfo.getYESTERDAY_INCOME())) {
								user.setYestdayMoneyEarnValue(updateInfo
										.getYESTERDAY_INCOME());
							}
							if (isNotNull(updateInfo.getTODAY_VIEW())) {
								user.setTodayBrowseTotalCount(updateInfo
										.getTODAY_VIEW());
							}
							if (isNotNull(updateInfo.getLAST_CONSUMPTION())) {
								user.setLastPayValue(updateInfo.getLAST_CONSUMPTION());
							}
							userMan.update(user);
						}
					}
					// Logged for every ForwardLogInfo reply, whether or not the user is logged in.
					Log.e("转发成功", "--> " + msg.obj);
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
		}

	};

	@Override
	public void onResp(BaseResp resp) {
		// Only ERR_OK starts a request; any other code falls straight through to finish().
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			Log.e("回调了", "TaskClientApplication.WX_TYPE--->    微信");
			// The two branches differ only in the second argument: an empty app id is sent as "".
			// A null id fails the equality test and goes into the first branch.
			if (!"".equals(TaskClientApplication.wxApplientId)) {
				new WebCommonTask(WXEntryActivity.this, myHandler).execute(WebCommonFashion.ForwardLogInfo,
						TaskClientApplication.wxApplientId,
						TaskClientApplication.wxExtendId, "微信",
						TaskClientApplication.ServerId);
			} else {
				new WebCommonTask(WXEntryActivity.this, myHandler).execute(WebCommonFashion.ForwardLogInfo,
						"", TaskClientApplication.wxExtendId, "微信",
						TaskClientApplication.ServerId);
			}
			break;
		}

		finish();
		this.overridePendingTransition(R.anim.change_in, R.anim.change_out);
	}

}
