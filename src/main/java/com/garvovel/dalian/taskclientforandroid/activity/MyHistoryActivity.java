/*
 * Fetches the signed-in user's participation history from the web service and lists it, opening a
 * detail screen when an entry is tapped. onCreate creates the local managers, wires the views,
 * then starts a WebCommonTask for getIntegraInfo with the user id. The task's reply arrives in
 * myHandler, which parses it into corpList, builds the adapter and replaces the do-nothing item
 * listener set in initView. A tap opens a screen only if the entry's EXTEND_ID also exists in the
 * local CorpExtendMain table. Umeng analytics are paused and resumed with the activity.
 */
package com.garvovel.dalian.taskclientforandroid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.garvovel.dalian.taskclientforandroid.CSharpWeb.WebCommonFashion;
import com.garvovel.dalian.taskclientforandroid.CSharpWeb.WebCommonTask;
import com.garvovel.dalian.taskclientforandroid.R;
import com.garvovel.dalian.taskclientforandroid.adapter.MyHistoryAdapter;
import com.garvovel.dalian.taskclientforandroid.application.TaskClientApplication;
import com.garvovel.dalian.taskclientforandroid.entity.CorpExtendMain;
import com.garvovel.dalian.taskclientforandroid.entity.MyHistory;
import com.garvovel.dalian.taskclientforandroid.entityManager.CorpExtendMainManager;
import com.garvovel.dalian.taskclientforandroid.entityManager.UserFavManager;
import com.garvovel.dalian.taskclientforandroid.util.JsonParse;
import com.garvovel.dalian.taskclientforandroid.util.LocalUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.activity.Activity;
import org.droidparts.persist.sql.stmt.Is;

public class MyHistoryActivity extends Activity implements View.OnClickListener {
	private Button btnBack;
	private ListView listView;
	private UserFavManager UserMan;
	private CorpExtendMainManager cropMan;
	private List<MyHistory> corpList = new ArrayList<MyHistory>();
	private MyHistoryAdapter adapter;
	private CorpExtendMain clickCrop;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before content is set, so this must
		// stay ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_history);
		UserMan = new UserFavManager(this);
		cropMan = new CorpExtendMainManager(this);
		initView();
		// The reply is not returned here; the task posts it to myHandler with arg1 set to
		// getIntegraInfo, which selects the branch below.
		new WebCommonTask(this, "正在加载数据...", myHandler).execute(
				WebCommonFashion.getIntegraInfo,
				String.valueOf(TaskClientApplication.userId));
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void initView() {
		btnBack = (Button) findViewById(R.id.btn_back);
		listView = (ListView) findViewById(R.id.lv_my_his);
		btnBack.setOnClickListener(this);
		// Until the history reply arrives, taps on rows are ignored; myHandler installs the
		// working listener once corpList is filled.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * Detail screens receive only the entry id under the key "EXTEND_ID", so they must reload the
	 * rest themselves.
	 */
	private void putIntentData(Intent intent, CorpExtendMain tsk) {
		intent.putExtra("EXTEND_ID", tsk.getEXTEND_ID());
	}

	@Override
	public void onBackPressed() {
		finishLogin(false);
	}

	/**
	 * Both the back key and the back button end here, and the activity finishes whatever the flag
	 * holds.
	 */
	private void finishLogin(boolean isLoginOffSuccess) {
		this.finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finishLogin(false);
			break;
		case R.id.btn_login_off:
			finishLogin(true);
			break;
		}
	}

	/**
	 * Created with the activity on the main thread, so messages are handled on the UI thread and
	 * may touch views directly.
	 */
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 123456:
				switch (msg.arg1) {
				case WebCommonFashion.getIntegraInfo:
					Log.e("我的参与", String.valueOf(msg.obj));
					// A missing reply and the literal text "null" both count as no data: a toast
					// is shown and the list keeps its earlier contents.
					if (msg.obj == null || "null".equals(msg.obj)) {
						LocalUtils.showToast(getString(R.string.remind_no_request),
								MyHistoryActivity.this);
						return;
					}
					// corpList is replaced rather than filled, so the adapter and the click
					// listener below both index this same new list by position.
					corpList = JsonParse.getMyHisList(String.valueOf(msg.obj));
					adapter = new MyHistoryAdapter(corpList,
							MyHistoryActivity.this);
					listView.setAdapter(adapter);
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// Two queries run per tap: the first only checks that a local row with
							// this EXTEND_ID exists; if none does, the tap does nothing.
							if (cropMan.readAll(
									cropMan.select().where(
											"EXTEND_ID",
											Is.EQUAL,
											corpList.get(position)
													.getEXTEND_ID())).size() > 0) {
								// clickCrop keeps the last tapped local row; putIntentData reads
								// only its EXTEND_ID.
								clickCrop = cropMan
										.readFirst(cropMan
												.select()
												.where("EXTEND_ID",
														Is.EQUAL,
														corpList.get(position)
																.getEXTEND_ID()));
								// 按推广类型打开对应的详情界面
								if (getResources().getString(R.string.type_news)
										.equals(corpList.get(position)
												.getEXTEND_TYPE())) {
									Intent itentT2 = new Intent();
									itentT2.setClass(MyHistoryActivity.this,
											TaskInfoDetailFinalActivity.class);
									putIntentData(itentT2, clickCrop);
									startActivity(itentT2);
								} else if (getResources().getString(
										R.string.type_active_pub).equals(
										corpList.get(position).getEXTEND_TYPE())) {
									Intent itentT2 = new Intent();
									itentT2.setClass(MyHistoryActivity.this,
											TaskInfoDetailFinalActivity.class);
									putIntentData(itentT2, clickCrop);
									startActivity(itentT2);
								} else if (getResources().getString(
										R.string.type_app_down).equals(
										corpList.get(position).getEXTEND_TYPE())) {
									// Only the app-download type opens
									// TaskInfoDetailAppDownActivity; news, active publishing and
									// any unrecognised type all open TaskInfoDetailFinalActivity.
									Intent itentT2 = new Intent();
									itentT2.setClass(MyHistoryActivity.this,
											TaskInfoDetailAppDownActivity.class);
									putIntentData(itentT2, clickCrop);
									startActivity(itentT2);
								} else {
									Intent itentT2 = new Intent();
									itentT2.setClass(MyHistoryActivity.this,
											TaskInfoDetailFinalActivity.class);
									putIntentData(itentT2, clickCrop);
									startActivity(itentT2);
								}
							}
						}
					});
					return;
				}
			}
		}
	};
}
