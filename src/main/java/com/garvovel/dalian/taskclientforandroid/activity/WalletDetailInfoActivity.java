/*
 * Shows one points-use log entry, found in local storage by the USE_ID extra, as cash, type, time,
 * points and detail text. Clicking back finishes the screen, and Umeng MobclickAgent is told of
 * each resume and pause.
 */
package com.garvovel.dalian.taskclientforandroid.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garvovel.dalian.taskclientforandroid.R;
import com.garvovel.dalian.taskclientforandroid.entity.IntegralUseLog;
import com.garvovel.dalian.taskclientforandroid.entityManager.IntegralUseLogManager;
import com.umeng.analytics.MobclickAgent;

//赏币交易流水明细
public class WalletDetailInfoActivity extends Activity implements View.OnClickListener {
	private TextView TvCash, TvType,TvTime, TvIntegral, TvDetailInfo;
	private Button BtnBack;
	private IntegralUseLogManager detailInfoMan;
	private IntegralUseLog useLog;
	private String UseId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallet_info_detail);
		// Without a USE_ID an empty log is shown; a lookup result of null leaves every text view
		// unchanged.
		useLog = new IntegralUseLog();
		UseId = getIntent().getStringExtra("USE_ID");
		detailInfoMan = new IntegralUseLogManager(WalletDetailInfoActivity.this);
		if (UseId!=null) {
			useLog = detailInfoMan.getUseLogByID(UseId);
		}
		initView();
	}

	private void initView() {
		//初始化控件
		BtnBack = (Button) findViewById(R.id.btn_back);
		BtnBack.setOnClickListener(this);
		TvCash = (TextView) findViewById(R.id.tv_cash);
		TvType = (TextView) findViewById(R.id.tv_type);
		TvTime = (TextView) findViewById(R.id.tv_time);
		TvIntegral = (TextView) findViewById(R.id.tv_integral);
		TvDetailInfo = (TextView) findViewById(R.id.tv_detail_info);
		//填充内容
		if (useLog!=null) {
			// Cash gets a "+" prefix, and a null amount shows as empty text.
			if (useLog.getUSE_MONEY()!=null) {
				TvCash.setText("+"+useLog.getUSE_MONEY());
			}else {
				TvCash.setText("");
			}
			// The type text is CASH_WAY followed directly by USE_TYPE.
			TvType.setText(String.valueOf(useLog.getCASH_WAY())+useLog.getUSE_TYPE());
			TvTime.setText(useLog.getUSE_TIME());
			TvIntegral.setText("-"+useLog.getUSE_INTEGRAL());
			TvDetailInfo.setText(useLog.getUSE_INFO());
		}
		
	}

	@Override
	public void onClick(View v) {
		// Back is the only view with this listener, so any click finishes.
		finish();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// MobclickAgent's onResume and onPause are paired with the activity's own lifecycle calls.
		MobclickAgent.onResume(WalletDetailInfoActivity.this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(WalletDetailInfoActivity.this);
	}
}
