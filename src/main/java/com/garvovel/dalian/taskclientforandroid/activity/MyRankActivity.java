/*
 * Shows two leaderboards, yesterday's and the all-time total, and tells the user either their rank
 * or how many points they lack to get on the board. The user's own scores and phone code come from
 * the locally stored UserInfo row with id 1. Every load, whether at start or from either tab
 * button, sends the same getOrderInfo request; myHandler splits the reply in two and isLeft
 * decides which half is parsed and shown. Onlist finds the user's 1-based rank by phone code, and
 * Compare or CompareYesterday give the score gap when the user is not listed.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvovel.dalian.taskclientforandroid.CSharpWeb.WebCommonFashion;
import com.garvovel.dalian.taskclientforandroid.CSharpWeb.WebCommonTask;
import com.garvovel.dalian.taskclientforandroid.R;
import com.garvovel.dalian.taskclientforandroid.adapter.MyRankAdapter;
import com.garvovel.dalian.taskclientforandroid.entity.CorpExtendMain;
import com.garvovel.dalian.taskclientforandroid.entity.MyRank;
import com.garvovel.dalian.taskclientforandroid.entity.UserInfo;
import com.garvovel.dalian.taskclientforandroid.entityManager.UserFavManager;
import com.garvovel.dalian.taskclientforandroid.entityManager.UserInfoManager;
import com.garvovel.dalian.taskclientforandroid.util.JsonParse;
import com.garvovel.dalian.taskclientforandroid.util.LocalUtils;
import com.garvovel.dalian.taskclientforandroid.util.SystemUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.activity.Activity;

public class MyRankActivity extends Activity implements View.OnClickListener {
	private Button btnBack;
	private ListView listView;
	private Button btnYesterday;
	private Button btnTotal;
	private TextView history;
	private UserFavManager UserMan;
	private List<MyRank> corpList = new ArrayList<MyRank>();
	private MyRankAdapter adapter;
	/**
	 * True means the total tab is selected; it starts false, so the first load after onCreate
	 * shows yesterday's ranking from strResult[0].
	 */
	private boolean isLeft;
	private String[] strResult;
	private SystemUtil util;
	private RelativeLayout rL;
	private UserInfo userInfo;
	private UserInfoManager userInfoMan;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_rank);
		util = new SystemUtil(this);
		userInfoMan = new UserInfoManager(this);
		// Row id 1 is read as the current user; its PHONE_CODE and scores feed Onlist and the two
		// Compare methods.
		userInfo = userInfoMan.read(1L);
		initView();
		// Without a network a toast is shown and no request is made, so the list stays empty.
		if (util.isNetworkAvailable(MyRankActivity.this)) {
			// Both tabs send the same getOrderInfo request. The reply carries both rankings, and isLeft
			// picks which one is shown.
			new WebCommonTask(this, "正在加载数据...", myHandler).execute(WebCommonFashion.getOrderInfo);
		} else {
			LocalUtils.showToast(getString(R.string.remind_no_request),
					MyRankActivity.this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * The gap is the last listed entry's TOTAL_INTEGRAL minus the user's total, the last entry
	 * being taken as the lowest score on the board. Example: last entry "120", user total "95.5"
	 * gives 24.5, shown as 就差24.5分. An empty list returns 0, which the caller treats as no gap.
	 * Non-numeric strings make the parse throw NumberFormatException.
	 */
	private float Compare(List<MyRank> rankList, UserInfo userInfo) {
		if (rankList.isEmpty()) {
			return 0;
		}
		int position=rankList.size() - 1;
		float svr_score=Float.valueOf(rankList.get(position).getTOTAL_INTEGRAL());
		float userinfo_score=Float.parseFloat(userInfo.getTOTAL_INTEGRAL());
		return svr_score - userinfo_score;
	}
	/**
	 * Same gap as Compare but against yesterday's earned value; it has no empty-list check, so it
	 * may only be called with a non-empty list, which the handler ensures by testing size first.
	 */
	private float CompareYesterday(List<MyRank> rankList, UserInfo userInfo) {
		int position=rankList.size() - 1;
		float svr_score=Float.valueOf(rankList.get(position).getTOTAL_INTEGRAL());
		float userinfo_score=Float.parseFloat(userInfo.getYestdayMoneyEarnValue());
		float score=svr_score - userinfo_score;
		Log.e("昨日积分差",String.valueOf(score));
		Log.e("排行榜最低积分",String.valueOf(svr_score));
		Log.e("本身积分",String.valueOf(userinfo_score));
		return score;
	}

	/**
	 * Returns the 1-based position of the first entry whose PHONE_CODE equals the user's, or -1 if
	 * none matches. Example: a match at index 2 returns 3, shown as 第3名.
	 */
	private int Onlist(List<MyRank> rankList, UserInfo userInfo) {
		for (int i = 0; i < rankList.size(); i++) {
			if (userInfo.getPHONE_CODE().equals(
					rankList.get(i).getPHONE_CODE())) {
				return i + 1;
			}
		}
		return -1;
	}

	private void initView() {
		history = (TextView) findViewById(R.id.tv_history);
		btnBack = (Button) findViewById(R.id.btn_back);
		listView = (ListView) findViewById(R.id.lv_my_rank);
		btnBack.setOnClickListener(this);
		btnYesterday = (Button) findViewById(R.id.btn_yesterday);
		btnYesterday.setOnClickListener(this);
		btnTotal = (Button) findViewById(R.id.btn_total);
		btnTotal.setOnClickListener(this);
		rL = (RelativeLayout) findViewById(R.id.rl_button);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	private void putIntentData(Intent intent, CorpExtendMain tsk) {
		intent.putExtra("EXTEND_ID", tsk.getEXTEND_ID());
	}

	@Override
	public void onBackPressed() {
		finishLogin(false);
	}

	private void finishLogin(boolean isLoginOffSuccess) {
		this.finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finishLogin(false);
			break;
		case R.id.btn_yesterday:
			isLeft = false;
			// The tab strip's background picture marks which tab is active; mesage_tab3 goes with
			// yesterday and mesage_tab4 with total.
			rL.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.mesage_tab3));
			if (util.isNetworkAvailable(MyRankActivity.this)) {
				new WebCommonTask(this, "正在加载数据...", myHandler)
						.execute(WebCommonFashion.getOrderInfo);
			} else {
				LocalUtils.showToast(getString(R.string.remind_no_request),
						MyRankActivity.this);
			}
			break;
		case R.id.btn_total:
			isLeft = true;
			rL.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.mesage_tab4));
			if (util.isNetworkAvailable(MyRankActivity.this)) {
				new WebCommonTask(this, "正在加载数据...", myHandler)
						.execute(WebCommonFashion.getOrderInfo);
			} else {
				LocalUtils.showToast(getString(R.string.remind_no_request),
						MyRankActivity.this);
			}
			break;
		case R.id.btn_login_off:
			finishLogin(true);
			break;
		}
	}

	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 123456:
				switch (msg.arg1) {
				case WebCommonFashion.getOrderInfo:
					Log.e("msg.obj", String.valueOf(msg.obj));
					// On an empty reply the list is left as it was and the text states there is no
					// ranking yet.
					if (msg.obj == null || "null".equals(msg.obj)) {
						LocalUtils.showToast(getString(R.string.remind_no_request),
								MyRankActivity.this);
						history.setText("当前还没有排行榜");
						return;
					}
					// strResult[0] 为昨日排行，strResult[1] 为总排行
					strResult = LocalUtils.getResultArrayAnyType(String
							.valueOf(msg.obj));
					// A reply that splits into fewer than two parts changes nothing on screen,
					// leaving the previous tab's list and text.
					if (strResult.length < 2) {
						return;
					}
					if (isLeft) {
						Log.i("", "总结分");
						corpList = JsonParse.getMyRankList(strResult[1]);
						// The adapter receives the user's rank from Onlist, or -1 when the user is
						// not on the board.
						adapter = new MyRankAdapter(corpList,
								MyRankActivity.this, Onlist(corpList, userInfo));
						listView.setAdapter(adapter);
						if (Onlist(corpList, userInfo) == -1) {
							// A gap of zero or less, meaning the user scores at least the lowest
							// listed entry or the list is empty, clears the text instead of
							// showing a negative shortfall.
							if (Compare(corpList, userInfo) <= 0) {
								history.setText("");
							} else {
								history.setText("您还没有上榜哦，就差"
										+ Compare(corpList, userInfo)
										+ "分啦");
							}
						} else {
							history.setText("上榜啦！你坐阵第"
									+ Onlist(corpList, userInfo) + "名");
						}
						listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
							}
						});
					} else {
						corpList = JsonParse.getMyRankList(strResult[0]);
						// For an empty yesterday list the adapter gets rank 0 and the text says
						// there is no ranking yet; the gap is not computed, which keeps
						// CompareYesterday off an empty list.
						if (corpList.size() == 0) {
							history.setText("当前还没有排行榜");
							adapter = new MyRankAdapter(corpList,
									MyRankActivity.this, 0);
							adapter.notifyDataSetChanged();
							listView.setAdapter(adapter);
						} else {
							adapter = new MyRankAdapter(corpList,
									MyRankActivity.this, Onlist(corpList,
											userInfo));
							listView.setAdapter(adapter);
							if (Onlist(corpList, userInfo) == -1) {
								if (CompareYesterday(corpList, userInfo) <= 0) {
									history.setText("");
								} else {
									history.setText("您还没有上榜哦，就差"
											+ CompareYesterday(corpList, userInfo)
											+ "分啦");
								}
							} else {
								history.setText("上榜啦！你坐阵第"
										+ Onlist(corpList, userInfo) + "名");
							}
							listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
								}
							});
						}

					}
				}
			}
		}
	};
}
