/*
 * Lists what the current user follows. Favourite rows for TaskClientApplication.userId are read
 * from the local database and mapped to CorpExtendMain items by getCropListByFav, which the
 * adapter shows. onResume repeats the query and swaps the adapter's list, so entries changed on
 * other screens show up on return. Tapping an item opens a detail screen chosen by its
 * EXTEND_TYPE.
 */
package com.garvovel.dalian.taskclientforandroid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.garvovel.dalian.taskclientforandroid.R;
import com.garvovel.dalian.taskclientforandroid.adapter.UserFavAdapter;
import com.garvovel.dalian.taskclientforandroid.application.TaskClientApplication;
import com.garvovel.dalian.taskclientforandroid.entity.CorpExtendMain;
import com.garvovel.dalian.taskclientforandroid.entity.UserFav;
import com.garvovel.dalian.taskclientforandroid.entityManager.CorpExtendMainManager;
import com.garvovel.dalian.taskclientforandroid.entityManager.UserFavManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.activity.Activity;
import org.droidparts.persist.sql.stmt.Is;

/**
 * 用户关注列表
 */
public class UserFavActivity extends Activity implements View.OnClickListener {

	private List<UserFav> favList = new ArrayList<UserFav>();
	/**
	 * Replaced wholesale on each reload; the click listener reads this field at tap time, so
	 * positions match the list last given to the adapter.
	 */
	private List<CorpExtendMain> corpList = new ArrayList<CorpExtendMain>();

	private Button btnBack;
	private ListView listView;
	private UserFavAdapter favAdapter;
	private UserFavManager UserMan;
	private CorpExtendMainManager cropMan;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, as Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_fav);
		UserMan = new UserFavManager(this);
		cropMan = new CorpExtendMainManager(this);
		Log.e("userId", "--> " + TaskClientApplication.userId);
		// Filtered by the user id in application state; an id with no stored favourites yields an
		// empty list and an empty screen.
		favList = UserMan.readAll(UserMan.select()
				.where("USER_ID", Is.EQUAL, TaskClientApplication.userId));

		corpList = cropMan.getCropListByFav(favList);
		// Must run here so favAdapter exists before onResume calls setList on it.
		initView();
	}

	private void initView() {
		btnBack = (Button) findViewById(R.id.btn_back);
		listView = (ListView) findViewById(R.id.lv_fav);

		btnBack.setOnClickListener(this);

		favAdapter = new UserFavAdapter(corpList, this);
		listView.setAdapter(favAdapter);
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// News, published activities and any unmatched type all open
				// TaskInfoDetailFinalActivity; only the app-download type opens
				// TaskInfoDetailAppDownActivity.
				if (getResources().getString(R.string.type_news).equals(corpList.get(position).getEXTEND_TYPE())) {// 资讯
					Intent itentT2 = new Intent();
					itentT2.setClass(UserFavActivity.this,
							TaskInfoDetailFinalActivity.class);
					putIntentData(itentT2, corpList.get(position));
					startActivity(itentT2);
				} else if (getResources().getString(R.string.type_active_pub).equals(corpList.get(position).getEXTEND_TYPE())) {// 发布活动
					Intent itentT2 = new Intent();
					itentT2.setClass(UserFavActivity.this,
							TaskInfoDetailFinalActivity.class);
					putIntentData(itentT2, corpList.get(position));
					startActivity(itentT2);
				} else if (getResources().getString(R.string.type_app_down).equals(corpList.get(position).getEXTEND_TYPE())) {// 下载类型
					Intent itentT2 = new Intent();
					itentT2.setClass(UserFavActivity.this,
							TaskInfoDetailAppDownActivity.class);
					putIntentData(itentT2, corpList.get(position));
					startActivity(itentT2);
				}   else {// 活动
					Intent itentT2 = new Intent();
					itentT2.setClass(UserFavActivity.this,
							TaskInfoDetailFinalActivity.class);
					putIntentData(itentT2, corpList.get(position));
					startActivity(itentT2);
				}

			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// 获取数据库数据
		favList = UserMan.readAll(UserMan.select()
				.where("USER_ID", Is.EQUAL, TaskClientApplication.userId));
		// onResume always follows onCreate, so on first open the query runs twice; after that,
		// this is what refreshes the list.
		corpList = cropMan.getCropListByFav(favList);
		// 刷新适配器
		favAdapter.setList(corpList);
		favAdapter.notifyDataSetChanged();
	}

	private void putIntentData(Intent intent, CorpExtendMain tsk) {

		// Only the item's id is put in the intent.
		intent.putExtra("EXTEND_ID", tsk.getEXTEND_ID());
	}

	@Override
	public void onBackPressed() {
		finishLogin(false);
	}

	/**
	 * The flag is ignored; every path through here just closes the screen.
	 */
	private void finishLogin(boolean isLoginOffSuccess) {
		finish();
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

}
