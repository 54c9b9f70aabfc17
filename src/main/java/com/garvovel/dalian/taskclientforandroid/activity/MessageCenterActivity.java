/*
 * Shows a message centre whose single ListView switches between pushed messages and wallet
 * records, chosen by isLeft. onCreate only sets the layout and the user manager; onResume rebuilds
 * everything each time: it starts a GetDetailEarn request for the stored user, loads both lists
 * from the local tables, creates the adapters, binds the views and attaches the adapter of the
 * current tab. The server reply replaces the local integral-use table and refreshes the wallet
 * list. Tapping a push message marks it read and opens a task or message detail; tapping a wallet
 * record opens its detail.
 */
package com.garvovel.dalian.taskclientforandroid.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.garvovel.dalian.taskclientforandroid.CSharpWeb.WebCommonFashion;
import com.garvovel.dalian.taskclientforandroid.CSharpWeb.WebCommonTask;
import com.garvovel.dalian.taskclientforandroid.R;
import com.garvovel.dalian.taskclientforandroid.adapter.PushMessageAdapter;
import com.garvovel.dalian.taskclientforandroid.adapter.WalletMessageAdapter;
import com.garvovel.dalian.taskclientforandroid.entity.IntegralUseLog;
import com.garvovel.dalian.taskclientforandroid.entity.MessageInfo;
import com.garvovel.dalian.taskclientforandroid.entityManager.IntegralUseLogManager;
import com.garvovel.dalian.taskclientforandroid.entityManager.MessageInfoManager;
import com.garvovel.dalian.taskclientforandroid.entityManager.UserInfoManager;
import com.garvovel.dalian.taskclientforandroid.util.JsonParse;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class MessageCenterActivity extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private ArrayList<MessageInfo> mesPushList;
	private ArrayList<IntegralUseLog> walletList;
	private ListView listView;
	private PushMessageAdapter pushMesAdapter;
	private WalletMessageAdapter walletMesAdapter;
	private Button btnBack;
	private Button btnMesPush;
	private Button btnWallet;
	private RelativeLayout rL;
	/**
	 * True while the push-message tab is shown; it is reset only in onCreate, so the chosen tab
	 * survives a pause and resume.
	 */
	private boolean isLeft = true;

	private UserInfoManager userInfoMan;
	private MessageInfoManager messageInfoMan;
	private IntegralUseLogManager useLogMan;
	/**
	 * A second manager for the same table: the handler writes through this one, while useLogMan
	 * reads the rows back.
	 */
	private IntegralUseLogManager IntegralUserLogMan;

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_center);
		userInfoMan = new UserInfoManager(this);
		isLeft = true;
	}

	private void initView() {
		btnBack = (Button) findViewById(R.id.btn_back);
		btnMesPush = (Button) findViewById(R.id.btn_TS);
		btnMesPush.setOnClickListener(this);
		btnWallet = (Button) findViewById(R.id.btn_QB);
		btnWallet.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.lv_msg);
		btnBack.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		rL = (RelativeLayout) findViewById(R.id.rl_1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_TS:
			// Acts only on an actual tab change, so pressing the active tab does nothing.
			if (!isLeft) {
				isLeft = true;
				listView.setAdapter(pushMesAdapter);
				rL.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.mesage_tab1));
			}
			break;
		case R.id.btn_QB:
			if (isLeft) {
				isLeft = false;
				walletMesAdapter.notifyDataSetChanged();
				listView.setAdapter(walletMesAdapter);
				rL.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.mesage_tab2));
			}
			break;
		}
	}

	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 123456: // 请求成功
				switch (msg.arg1) {
				case WebCommonFashion.GetDetailEarn:
					ArrayList<IntegralUseLog> useLogList = new ArrayList<IntegralUseLog>();
					// A null parse result leaves the local table and list as they were.
					useLogList = JsonParse
							.getDetailEarnInfo(String.valueOf(msg.obj));
					if (useLogList != null) {
						// Emptying the table first means that after the loop it holds exactly the
						// entries from this reply, with no leftovers from earlier loads.
						IntegralUserLogMan.delete().execute();// 清空表
						Log.e("兑换信息",
								"ID"
										+ String.valueOf(IntegralUserLogMan
												.read(1)));

						for (int i = 0; i < useLogList.size(); i++) {
							// Each parsed entry is copied field by field into a new entity before
							// it is stored.
							IntegralUseLog userLog = new IntegralUseLog();
							userLog.setAPCLIENT_ID(useLogList.get(i)
									.getAPCLIENT_ID());
							userLog.setUSE_ID(useLogList.get(i).getUSE_ID());
							userLog.setUSE_INFO(useLogList.get(i)
									.getUSE_INFO());
							userLog.setUSE_INTEGRAL(useLogList.get(i)
									.getUSE_INTEGRAL());
							userLog.setUSE_TIME(useLogList.get(i)
									.getUSE_TIME());
							userLog.setUSE_TYPE(useLogList.get(i)
									.getUSE_TYPE());
							userLog.setUSE_MONEY(useLogList.get(i)
									.getUSE_MONEY());
							userLog.setCASH_WAY(useLogList.get(i)
									.getCASH_WAY());
							userLog.setPAY_CODE(useLogList.get(i)
									.getPAY_CODE());
							IntegralUserLogMan.create(userLog);
						}
						// Refills walletList in place rather than assigning a new list, then
						// notifies the adapter that was built with it.
						walletList.clear();
						walletList.addAll(useLogMan.readAll(useLogMan.select()));
						walletMesAdapter.notifyDataSetChanged();

					}
					break;

				}
				break;
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {
		if (isLeft) {
			// IS_READ 2 marks the message as read; createOrUpdate saves that flag before
			// navigating.
			mesPushList.get(position).setIS_READ(2);
			messageInfoMan.createOrUpdate(mesPushList.get(position));
			// A non-zero RELATIVE_ID links the message to a task: app-download tasks open
			// TaskInfoDetailAppDownActivity, others TaskInfoDetailFinalActivity; with 0 the
			// message text itself is shown.
			if(mesPushList.get(position).getRELATIVE_ID() != 0){
				if (getResources().getString(R.string.type_app_down).equals(mesPushList.get(position).getTYPE())) {
					Intent intent = new Intent(
							MessageCenterActivity.this,
							TaskInfoDetailAppDownActivity.class);
					intent.putExtra("EXTEND_ID",
							mesPushList.get(position).getRELATIVE_ID());
					startActivity(intent);
				} else {
					Intent intent = new Intent(
							MessageCenterActivity.this,
							TaskInfoDetailFinalActivity.class);
					intent.putExtra("EXTEND_ID",
							mesPushList.get(position).getRELATIVE_ID());
					startActivity(intent);
				}
			}else{
				Intent intent = new Intent(
						MessageCenterActivity.this,
						PushMessageDetailActivity.class);
				intent.putExtra("id",
						mesPushList.get(position).getMESSAGE_ID());
				intent.putExtra("title",
						mesPushList.get(position).getMESSAGE_CAPTION());
				intent.putExtra("content",
						mesPushList.get(position).getMESSAGE_INFO());
				startActivity(intent);
			}			
		} else {
			// On the wallet tab the position indexes walletList, the list behind the adapter shown
			// there.
			Intent intent = new Intent(MessageCenterActivity.this,
					WalletDetailInfoActivity.class);
			intent
					.putExtra("USE_ID", walletList.get(position)
							.getUSE_ID());
			startActivity(intent);
		}
	}	

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);		
		// Created before the request starts, because the reply handler writes through this
		// manager.
		IntegralUserLogMan = new IntegralUseLogManager(this);
		// The request runs only when a user row exists and row 1 has an APCLIENT_ID.
		if (userInfoMan.readAll(userInfoMan.select()).size() > 0) {
			if (userInfoMan.read(1).getAPCLIENT_ID() != null) {
				new WebCommonTask(MessageCenterActivity.this , myHandler).execute(WebCommonFashion.GetDetailEarn,
								userInfoMan.read(1).getAPCLIENT_ID());
			}
		}
		
		messageInfoMan = new MessageInfoManager(this);
		useLogMan = new IntegralUseLogManager(this);
		mesPushList = new ArrayList<MessageInfo>();
		walletList = new ArrayList<IntegralUseLog>();		
		
		// Both lists are read from the local tables, so the screen first shows stored data; the
		// wallet list is refreshed when the server reply arrives.
		mesPushList = messageInfoMan.readAll(messageInfoMan.select());
		walletList = useLogMan.readAll(useLogMan.select());
		pushMesAdapter = new PushMessageAdapter(mesPushList,
				MessageCenterActivity.this);
		walletMesAdapter = new WalletMessageAdapter(walletList,
				MessageCenterActivity.this);
		//初始化控件
		initView();
		
		// Puts back whichever tab isLeft records, keeping the tab chosen before the pause.
		if (isLeft) {
			pushMesAdapter.notifyDataSetChanged();
			listView.setAdapter(pushMesAdapter);
		} else {
			walletMesAdapter.notifyDataSetChanged();
			listView.setAdapter(walletMesAdapter);
		}
	}
}
