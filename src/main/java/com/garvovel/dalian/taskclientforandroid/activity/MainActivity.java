/*
 * Drives the home screen: a four-tab pager of pull-to-refresh task lists built from locally stored
 * CorpExtendMain rows, plus one SlidingMenu that serves as either a left account panel or a right
 * points panel. Requests go out through WebCommonTask with myHandler. The handler's arg1 cases
 * write each reply into the local managers (user row 1, the task table, the integral log) and then
 * refresh labels or lists. Login state lives in the static TaskClientApplication.isLogined and is
 * kept in step with whether user row 1 exists. onCreate also compares version names from the
 * launching intent and can download and install a new package.
 */
package com.garvovel.dalian.taskclientforandroid.activity;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garvovel.dalian.taskclientforandroid.CSharpWeb.WebCommonFashion;
import com.garvovel.dalian.taskclientforandroid.CSharpWeb.WebCommonTask;
import com.garvovel.dalian.taskclientforandroid.PollingUtils.PollingService;
import com.garvovel.dalian.taskclientforandroid.PollingUtils.PollingUtils;
import com.garvovel.dalian.taskclientforandroid.R;
import com.garvovel.dalian.taskclientforandroid.adapter.TaskInfoAdapter;
import com.garvovel.dalian.taskclientforandroid.adapter.ViewPagerAdapter;
import com.garvovel.dalian.taskclientforandroid.application.TaskClientApplication;
import com.garvovel.dalian.taskclientforandroid.entity.CorpExtendMain;
import com.garvovel.dalian.taskclientforandroid.entity.IntegralUseLog;
import com.garvovel.dalian.taskclientforandroid.entity.TempAppDown;
import com.garvovel.dalian.taskclientforandroid.entity.UpdateUserInfo;
import com.garvovel.dalian.taskclientforandroid.entity.UserInfo;
import com.garvovel.dalian.taskclientforandroid.entityManager.CorpExtendMainManager;
import com.garvovel.dalian.taskclientforandroid.entityManager.IntegralUseLogManager;
import com.garvovel.dalian.taskclientforandroid.entityManager.UserInfoManager;
import com.garvovel.dalian.taskclientforandroid.util.JsonParse;
import com.garvovel.dalian.taskclientforandroid.util.LocalUtils;
import com.garvovel.dalian.taskclientforandroid.util.PreferenceHelper;
import com.garvovel.dalian.taskclientforandroid.util.ServerTimePreferenceHelper;
import com.garvovel.dalian.taskclientforandroid.util.SystemUtil;
import com.garvovel.dalian.taskclientforandroid.view.DialogAlert;
import com.garvovel.dalian.taskclientforandroid.view.PagerSlidingTabStrip;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.message.PushAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Serves as the click listener for every button and menu row wired in initView, routing them all
 * through one switch on the view id in onClick.
 */
public class MainActivity extends SlidingFragmentActivity implements
		IWXAPIEventHandler, OnClickListener {

	/**
	 * Parallel to mPullList and viewList: entry i belongs to tab i. All three lists and
	 * titleString must keep the same order and length, because updateList hands
	 * mainDataList.get(i) to adapter i.
	 */
	private List<TaskInfoAdapter> taskadapter = new ArrayList<TaskInfoAdapter>();

	private List<PullToRefreshListView> mPullList = new ArrayList<PullToRefreshListView>();

	private List<View> viewList = new ArrayList<View>();

	/**
	 * Static, so it is shared by every instance of the activity. initTaskDate clears it and
	 * refills it with the four tab titles before building the pages.
	 */
	private static List<String> titleString = new ArrayList<String>();

	private ViewPagerAdapter pagerAdapter = null;

	private PagerSlidingTabStrip tabs;

	private ViewPager viewPager;

	private RelativeLayout rlLayout;

	private SlidingMenu smLeft;
	private TextView slTvTotalMoney;
	private TextView slTvCostMoney;
	private TextView slTvTotalEarnMoney;

	// 用户个人信息
	private TextView slTvUserName, slTvLastDayEarnMoney,
			slTvTotalBrowserCount;
	
	/**
	 * The three exchange rows of the right panel. tv1/tvBottom1 belong to the first row and
	 * tv2/tvBottom2 to the second, and all four are filled from public-info replies.
	 */
	private RelativeLayout lyExchange1, lyExchange2, lyExchange3;
	private ImageView ivTopIntro;
	private TextView tv1, tv2, tvBottom1, tvBottom2;

	private TextView slRightTvTotalMoney, slRightLastPay, slRightTotalCost;
	// 任务栏部分
	private RelativeLayout slRlLayout, slRlAboutUs, slRlUpdateAppVersion,
			slRlRule, slRlOptionFeedBack, slRlMessageCenter, slRlSlideViewLeft,
			slRlSlideViewRigth;
	// 标记更改进行显示
	private boolean isShowUser = false;
	/**
	 * Visible only in the user-submenu state. Message 101 reveals the back link and swaps
	 * lyBigHolder's background; message 102 hides the link and restores the background.
	 */
	private LinearLayout lySlideback, lyBigHolder;

	private TextView tvAccount;
	private ImageView ivAccount;
	private TextView tvMessageCenter;
	private ImageView ivMessageCenter;
	private TextView tvFeedBack;
	private ImageView ivFeedBack;
	private TextView tvRule;
	private ImageView ivRule;
	private TextView tvUpdateVersion;
	private ImageView ivUpdateVersion;
	private TextView tvContactus;
	private ImageView ivContactus;

	private ImageView slTvArrow, slTvHeadimage;
	private Button btnShowLeft, btnShowRight, btnLogOff;

	/**
	 * Passed to showSlideDriction. Any value other than LEFT selects the right-hand half of the
	 * behind view.
	 */
	public static final int RIGHT = 3;
	public static final int LEFT = 2;
	/**
	 * Request code that onActivityResult checks for a boolean "logoff" extra.
	 */
	public static final int requesCodeOff = 4;
	private SystemUtil util;
	private UserInfoManager userInfoMan;
	private String versionName, versionServerName, updateFlag, updateUrl;
	private AlertDialog dialog;
	private ProgressBar progressBar;
	/**
	 * Written by the download thread and read on the main thread when UPDARE_TOKEN arrives. It
	 * holds a whole percentage.
	 */
	private int curProgress;
	/**
	 * Handler what codes posted by downloadApp: UPDARE_TOKEN after every chunk, and INSTALL_TOKEN
	 * once the stream ends.
	 */
	private static final int UPDARE_TOKEN = 41;
	private static final int INSTALL_TOKEN = 49;
	/**
	 * Built from the external storage root. downloadApp creates this directory if it is missing,
	 * and FILE_NAME is both the download target and the file installApp opens.
	 */
	private final String FILE_PATH = android.os.Environment.getExternalStorageDirectory() + "/superfans/";
	private final String FILE_NAME = FILE_PATH + "superfans.apk";
	private CorpExtendMainManager corpManager;
	/**
	 * mainList holds every stored task row. mainDataList holds one sub-list per tab, filtered by
	 * EXTEND_TYPE.
	 */
	private List<CorpExtendMain> mainList = new ArrayList<CorpExtendMain>();
	private List<List<CorpExtendMain>> mainDataList = new ArrayList<List<CorpExtendMain>>();
	/**
	 * starttime is set in onResume and endtime in onPause. Their difference is added to the stored
	 * "userUseTime" total.
	 */
	private long starttime, endtime;
	private IntegralUseLogManager IntegralUserLogMan;
	/**
	 * Set from a GetPublicInfo reply. While ZfbFlag is false, which is also its state before any
	 * reply, the second exchange row shows DialogDesc in a DialogAlert instead of opening
	 * IntegrationActivity.
	 */
	private boolean ZfbFlag;
	private String DialogDesc;
	/**
	 * strIntentLabel1 is passed as innerLabel by both ly_exchange2 and ly_exchange3, and
	 * strIntentLabel2 by ly_exchange. Each stays null until its reply arrives.
	 */
	private String strIntentLabel1;
	private String strIntentLabel2;

	/**
	 * Created during field initialisation on the main thread, so it is bound to the main looper.
	 * Every case here touches views, which is why the download thread and showLoading report
	 * through this handler rather than updating views directly.
	 */
	Handler myHandler = new Handler() {

		public void handleMessage(Message msg) {

			switch (msg.what) {

			// Download finished: installation is started and the activity then finishes. The
			// install intent carries FLAG_ACTIVITY_NEW_TASK, so it runs in its own task while this
			// activity closes.
			case INSTALL_TOKEN:

				Toast.makeText(MainActivity.this, "下载成功！", Toast.LENGTH_LONG)
						.show();

				installApp();

				MainActivity.this.finish();

				break;

			// One message arrives per chunk read, so the bar advances in steps of however many
			// bytes each read returned.
			case UPDARE_TOKEN:

				progressBar.setProgress(curProgress);

				break;

			// Messages with what 123456 are sorted by arg1. Its values match the WebCommonFashion
			// request codes this class passes to WebCommonTask.execute, and msg.obj is read as the
			// reply text through String.valueOf.
			case 123456:

				switch (msg.arg1) {

				case WebCommonFashion.getPoints:
					// Only fields the reply actually carries overwrite stored row 1. isNotNull
					// treats both a Java null and the text "null" as absent, so a TOTAL_INTEGRAL
					// of "null" leaves the stored total unchanged. The server time is saved
					// unconditionally; then the row is written back and the labels are re-read
					// from it.
					if (TaskClientApplication.isLogined) {
						UpdateUserInfo updateInfo = JsonParse
								.getUpdateUserInfo(String.valueOf(msg.obj));

						UserInfo user = userInfoMan.read(1);

						if (isNotNull(updateInfo.getTOTAL_INTEGRAL())) {
							user.setTOTAL_INTEGRAL(updateInfo.getTOTAL_INTEGRAL());
						}

						if (isNotNull(updateInfo.getTOTAL_USE())) {
							user.setTOTAL_USE(updateInfo.getTOTAL_USE());
						}

						if (isNotNull(updateInfo.getBALANCE_INTEGRA())) {
							user.setBALANCE_INTEGRA(updateInfo.getBALANCE_INTEGRA());
						}

						if (isNotNull(updateInfo.getYESTERDAY_INCOME())) {
							user.setYestdayMoneyEarnValue(updateInfo
									.getYESTERDAY_INCOME());
						}

						if (isNotNull(updateInfo.getTODAY_VIEW())) {
							user.setTodayBrowseTotalCount(updateInfo.getTODAY_VIEW());
						}

						if (isNotNull(updateInfo.getLAST_CONSUMPTION())) {
							user.setLastPayValue(updateInfo.getLAST_CONSUMPTION());
						}

						ServerTimePreferenceHelper.getInstance(
								MainActivity.this).setServerTime(
								updateInfo.getSYSTEM_TIME());

						userInfoMan.update(user);

						setUserValues();
					}
					break;

				case WebCommonFashion.getUserInfo:
					// String.valueOf turns a null obj into "null", so both forms are rejected
					// before parsing.
					if (msg.obj != null && !"null".equals(msg.obj)) {
						UserInfo userinfo = JsonParse.getUserInfoFormServer(String
								.valueOf(msg.obj));

						// A reply without an APCLIENT_ID is treated as a failed login: row 1 is
						// deleted, the global flag is cleared, the panel labels are reset and the
						// menu animates back to its default rows. Otherwise the labels are filled
						// from stored row 1, not from the parsed object.
						if (userinfo == null
								|| "".equals(userinfo.getAPCLIENT_ID())
								|| userinfo.getAPCLIENT_ID() == null) {
							slTvHeadimage.setImageResource(R.drawable.head);

							userInfoMan.delete(1);

							TaskClientApplication.isLogined = false;

							slTvCostMoney.setText("未知");

							slTvLastDayEarnMoney.setText("未登录");

							slTvTotalBrowserCount.setText("未登录");

							slTvTotalEarnMoney.setText("未知");

							slTvTotalMoney.setText("未知");

							slTvUserName.setText("未登录");
							slTvUserName.setTextColor(0xffededed);
							slTvArrow.setVisibility(View.VISIBLE);
							showDefaultAnim();
						} else {
							TaskClientApplication.isLogined = true;
							setUserValues();
						}
					}
					break;
				
				// Two requests share this code ("APP积分兑换比例" and "支付宝开关"), so the replies are told
				// apart by content. If GetPublicInfoValue's first entry equals "1-3工作日到账", the
				// reply is the rate for the second exchange row and fills tv2, tvBottom2 and
				// strIntentLabel1. Any other reply is the switch: a trimmed first GetPublicInfo
				// entry of "否" sets ZfbFlag false, and anything else sets it true.
				case WebCommonFashion.GetPublicInfo:	//获取支付宝信息
					if (msg.obj != null && !"null".equals(msg.obj)) {
						
						if ("1-3工作日到账".equals(JsonParse
								.GetPublicInfoValue(String.valueOf(msg.obj))[0])) {
							tv2.setText(JsonParse.GetPublicInfo(String
									.valueOf(msg.obj))[0] + "积分兑换1人民币");
							tvBottom2.setText(JsonParse
									.GetPublicInfoValue(String.valueOf(msg.obj))[0]);
							strIntentLabel1 = JsonParse.GetPublicInfoValue(
									String.valueOf(msg.obj))[0];
						} else {
							if ("否".equals(JsonParse.GetPublicInfo(String
									.valueOf(msg.obj))[0].trim())) {
								ZfbFlag = false;
								DialogDesc = JsonParse
										.GetPublicInfoValue(String.valueOf(msg.obj))[0];
							} else {
								ZfbFlag = true;
								DialogDesc = JsonParse
										.GetPublicInfoValue(String.valueOf(msg.obj))[0];
							}
						}

					}
					break;
				
				// Fills the first exchange row. The numeric prefix is GetPublicInfo's first entry,
				// so an entry of 1000 displays as "1000积分兑换1人民币". A missing reply shows the
				// remind_no_request toast instead.
				case WebCommonFashion.GetPublicInfoYiZhiFu:	//获取兑换比例
					if (msg.obj != null && !"null".equals(msg.obj)) {
						tv1.setText(JsonParse.GetPublicInfo(String.valueOf(msg.obj))[0] 
								+ "积分兑换1人民币");
						tvBottom1.setText(JsonParse.GetPublicInfoValue(String
								.valueOf(msg.obj))[0]);
						strIntentLabel2 = JsonParse.GetPublicInfoValue(String
								.valueOf(msg.obj))[0];
					} else {

						LocalUtils.showToast(
								getString(R.string.remind_no_request),
								MainActivity.this);
					}
					break;

				// Reply to a task-list request from onCreate or from a pull. The stored table is
				// updated first so that updateList rebuilds from the database; then the current
				// page's refresh indicator is stopped.
				case WebCommonFashion.ExtendMainInfo:
					
					corpManager.updateDbDate(JsonParse.getTaskListFormServer(String.valueOf(msg.obj)));

					updateList();

					mPullList.get(viewPager.getCurrentItem()).onRefreshComplete();

					break;

				// Shows the reply text as-is in a long toast.
				case WebCommonFashion.getMicAddress:

					Toast.makeText(MainActivity.this, String.valueOf(msg.obj),
							Toast.LENGTH_LONG).show();

					break;
					
				// Replaces the whole local integral log: the table is emptied first, then one
				// fresh IntegralUseLog is created per parsed entry with its nine fields copied
				// over. A null parse result leaves the existing log untouched, while an empty list
				// leaves the table empty.
				case WebCommonFashion.GetDetailEarn:

					ArrayList<IntegralUseLog> earnLogs = JsonParse.getDetailEarnInfo(String.valueOf(msg.obj));

					if (earnLogs != null) {
						
						IntegralUserLogMan.delete().execute();

						for (int i = 0; i < earnLogs.size(); i++) {

							IntegralUseLog userLog = new IntegralUseLog();

							userLog.setAPCLIENT_ID(earnLogs.get(i)
									.getAPCLIENT_ID());
							userLog.setUSE_ID(earnLogs.get(i).getUSE_ID());
							userLog.setUSE_INFO(earnLogs.get(i).getUSE_INFO());
							userLog.setUSE_INTEGRAL(earnLogs.get(i)
									.getUSE_INTEGRAL());
							userLog.setUSE_TIME(earnLogs.get(i).getUSE_TIME());
							userLog.setUSE_TYPE(earnLogs.get(i).getUSE_TYPE());
							userLog.setUSE_MONEY(earnLogs.get(i)
									.getUSE_MONEY());
							userLog.setCASH_WAY(earnLogs.get(i).getCASH_WAY());
							userLog.setPAY_CODE(earnLogs.get(i).getPAY_CODE());

							IntegralUserLogMan.create(userLog);
						}						
					}					
					break;

				default:

					break;
				}

				break;

			// Sent by showLoading after a pull. Requests the task list with the stored user's id,
			// or with an empty id when no user row exists.
			case 1:

				if (userInfoMan.readAll(userInfoMan.select()).size() > 0) {

					UserInfo user = userInfoMan.read(1);

					new WebCommonTask(MainActivity.this, myHandler).execute(WebCommonFashion.ExtendMainInfo,
							user.getAPCLIENT_ID());
				} else {

					new WebCommonTask(MainActivity.this, myHandler).execute(WebCommonFashion.ExtendMainInfo, "");
				}

				break;

			// Messages 101 and 102 are posted by the menu animations to switch between the user
			// submenu and the default menu. The backgrounds go through readBitMap so they are
			// decoded at RGB_565.
			case 101:

				btnLogOff.setVisibility(View.VISIBLE);

				lySlideback.setVisibility(View.VISIBLE);
				
				lyBigHolder.setBackgroundDrawable(new BitmapDrawable(
						readBitMap(MainActivity.this, R.drawable.slide_bg2)));

				break;

			case 102:

				btnLogOff.setVisibility(View.GONE);

				lySlideback.setVisibility(View.GONE);
				
				lyBigHolder.setBackgroundDrawable(new BitmapDrawable(readBitMap(
						MainActivity.this, R.drawable.slide_bg)));

				break;

			default:
				break;
			}
		};
	};

	/**
	 * Started by a pull-to-refresh gesture. The 500 ms sleep happens off the main thread, and the
	 * request is then started from the handler, so WebCommonTask is created on the main thread as
	 * it is everywhere else in this class.
	 */
	class showLoading extends Thread {

		public void run() {

			try {

				sleep(500);

			} catch (InterruptedException e) {

				// An interrupted sleep only ends the wait early; the request message is still
				// sent.
				e.printStackTrace();
			}

			myHandler.sendEmptyMessage(1);
		}
	}
	
	/**
	 * Decodes a raw drawable at 2 bytes per pixel (RGB_565 has no alpha) with the purgeable
	 * options set, for the large menu backgrounds and intro pictures. The stream is closed after
	 * decoding, and a failure to close is only logged.
	 */
	private Bitmap readBitMap(Context context, int resId){  
        BitmapFactory.Options opt = new BitmapFactory.Options();  
        opt.inPreferredConfig = Bitmap.Config.RGB_565;   
        opt.inPurgeable = true;  
        opt.inInputShareable = true;  
        //获取资源图片  
        InputStream is = context.getResources().openRawResource(resId);  
        Bitmap bitmap = BitmapFactory.decodeStream(is,null,opt);  
        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;  
    }  
	/**
	 * Adds this visit's foreground time to a running total stored as text under "userUseTime". For
	 * example, a stored "60000" plus a 30-second visit since onResume becomes "90000". An empty
	 * stored value starts the total from this visit alone.
	 */
	@Override
	protected void onPause() {

		super.onPause();
		endtime = System.currentTimeMillis();
		if ("".equals(PreferenceHelper.getInstance(this).getRandomPhoneCheckNum(
				"userUseTime"))) {
			PreferenceHelper
			.getInstance(this)
			.setRandomPhoneCheckNum("userUseTime", String.valueOf(endtime - starttime));
		} else {
			
			long saveTime = Long.parseLong(PreferenceHelper.getInstance(this).getRandomPhoneCheckNum("userUseTime"));
			
			PreferenceHelper
			.getInstance(this).setRandomPhoneCheckNum("userUseTime", String.valueOf(endtime - starttime + saveTime));
		}
		MobclickAgent.onPause(this);	
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Order matters here. The managers must exist before initView, which reads user row 1.
		// initTaskDate builds the pages and adapters before any ExtendMainInfo reply can be
		// handled, because handler messages are processed only after onCreate returns.
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);

		util = new SystemUtil(this);

		userInfoMan = new UserInfoManager(this);

		corpManager = new CorpExtendMainManager(this);

		IntegralUserLogMan = new IntegralUseLogManager(this);

		// 获取版本信息

		Intent intent = getIntent();

		// The four version extras come from the launching intent. versionName must be present,
		// since equals is called on it.
		versionName = intent.getStringExtra("versionName");

		versionServerName = intent.getStringExtra("versionServerName");

		updateFlag = intent.getStringExtra("updateFlag");

		updateUrl = intent.getStringExtra("updateUrl");

		// Any difference between the local and server version names prompts an update. No ordering
		// is compared, only equality.
		if (!versionName.equals(versionServerName)) {

			// 需要强制更新
			if ("是".equals(updateFlag)) {

				AlertDialog.Builder builder = new Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_DARK);

				builder.setTitle("版本升级")
						.setMessage("检测到最新版本，请及时更新!")
						.setPositiveButton("立即更新",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {

										showDownloadDialog();

									}
								});

				// Alpha 0.8 makes the dialog window slightly translucent. The dialog is kept in
				// the field, which showDownloadDialog later reassigns.
				dialog = builder.create();
				Window window = dialog.getWindow();
				WindowManager.LayoutParams lp = window.getAttributes();
				lp.alpha = 0.8f;
				window.setAttributes(lp);
				dialog.setCancelable(false);
				dialog.show();
			} else {
				// 非强制更新

				AlertDialog.Builder builder = new Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_DARK);

				// Optional update: the same dialog plus a "下次再说" button that only dismisses it.
				// The back key is still disabled by setCancelable(false).
				builder.setTitle("版本升级")
						.setMessage("检测到最新版本，请及时更新!")
						.setPositiveButton("立即更新",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {

										showDownloadDialog();
									}
								})
						.setNegativeButton("下次再说",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {

										dialog.dismiss();
									}
								});

				dialog = builder.create();
				Window window = dialog.getWindow();
				WindowManager.LayoutParams lp = window.getAttributes();
				lp.alpha = 0.8f;
				window.setAttributes(lp);
				dialog.setCancelable(false);
				dialog.show();

			}
		}

		initView();

		// The update library also runs its own check, separate from the intent-based version
		// comparison above.
		UmengUpdateAgent.update(this);

		PushAgent mPushAgent = PushAgent.getInstance(MainActivity.this);

		mPushAgent.enable();

		PushAgent.getInstance(this).onAppStart();

		// Makes sure an image cache directory under "imageloader/Cache" exists. The returned File
		// is not kept.
		StorageUtils.getOwnCacheDirectory(getApplicationContext(),
				"imageloader/Cache");

		// initView has already set isLogined when a stored user exists, so the first task-list
		// request carries that user's id; without a user it sends an empty id.
		if (TaskClientApplication.isLogined) {

			UserInfo users = userInfoMan.read(1);

			TaskClientApplication.userId = users.getAPCLIENT_ID();

			new WebCommonTask(MainActivity.this, myHandler).execute(WebCommonFashion.ExtendMainInfo,
					TaskClientApplication.userId);
		} else {

			new WebCommonTask(MainActivity.this, myHandler).execute(WebCommonFashion.ExtendMainInfo, "");
		}

		initTaskDate();
	}

	@Override
	protected void onDestroy() {

		// Stops the polling service started in initView, using the same class and action string so
		// both calls refer to the same service.
		super.onDestroy();

		// 服务停止轮询服务

		System.out.println("Stop polling service...");

		PollingUtils.stopPollingService(MainActivity.this, PollingService.class,
				"com.garvovel.dalian.taskclientforandroid.PollingService");
	}

	/**
	 * Builds the four tabs once. The order of titleString fixes each tab's index. Index 0 takes
	 * rows whose EXTEND_TYPE equals R.string.type_news, index 1 type_goods_seal, index 2
	 * type_active_pub and index 3 type_app_down. Rows of any other type appear on no tab.
	 */
	private void initTaskDate() {

		titleString.clear();

		titleString.add("资讯图文");

		titleString.add("娱乐热点");

		titleString.add("游戏专区");

		titleString.add("应用推荐");

		mainList = corpManager.readAll(corpManager.select());

		// TaskClientApplication.appList is rebuilt from every stored row, pairing EXTEND_ID as
		// text with ORTHER_PAGE_INFO. updateList repeats this step, so the list stays in step with
		// the table.
		TaskClientApplication.appList.clear();

		for (CorpExtendMain crop : mainList) {
			
			TempAppDown temp = new TempAppDown();

			temp.setExtendId(String.valueOf(crop.getEXTEND_ID()));

			temp.setPackegeName(crop.getORTHER_PAGE_INFO());

			TaskClientApplication.appList.add(temp);
		}

		// For each tab the whole stored list is scanned, and only the branch matching that p can
		// add a row, so each row lands in at most one tab. For example, 10 rows of which 3 have
		// type_news give mainDataList.get(0) those 3 rows in table order.
		for (int p = 0; p < titleString.size(); p++) {

			// Appends without clearing, so this assumes a fresh instance; updateList clears
			// mainDataList before its own rebuild.
			mainDataList.add(new ArrayList<CorpExtendMain>());

			for (int j = 0; j < mainList.size(); j++) {

				if (p == 0
						&& getResources().getString(R.string.type_news).equals(
								mainList.get(j).getEXTEND_TYPE())) {

					mainDataList.get(p).add(mainList.get(j));
				}
				if (p == 1
						&& getResources().getString(R.string.type_goods_seal)
								.equals(mainList.get(j).getEXTEND_TYPE())) {

					mainDataList.get(p).add(mainList.get(j));
				}
				if (p == 2
						&& getResources().getString(R.string.type_active_pub)
								.equals(mainList.get(j).getEXTEND_TYPE())) {

					mainDataList.get(p).add(mainList.get(j));
				}

				if (p == 3
						&& getResources().getString(R.string.type_app_down)
								.equals(mainList.get(j).getEXTEND_TYPE())) {

					mainDataList.get(p).add(mainList.get(j));
				}
			}
		}

		// For each tab, a page is inflated, its PullToRefreshListView is kept at the same index,
		// and an adapter is attached over that tab's sub-list. updateList later gives the adapters
		// new lists through setList.
		for (int i = 0; i < titleString.size(); i++) {

			final View tempView = View.inflate(this, R.layout.viewpager_item,
					null);

			viewList.add(tempView);

			mPullList.add((PullToRefreshListView) tempView
					.findViewById(R.id.pull_refresh_list));

			// A pull on any page only starts showLoading. The indicator is ended later, when the
			// ExtendMainInfo reply is handled.
			mPullList.get(i).setOnRefreshListener(
					new OnRefreshListener<ListView>() {

						@Override
						public void onRefresh(PullToRefreshBase<ListView> refreshView) {

							new showLoading().start();
						}

					});

			ListView actualListView = mPullList.get(i).getRefreshableView();

			taskadapter.add(new TaskInfoAdapter(mainDataList.get(i),
					MainActivity.this));

			actualListView.setAdapter(taskadapter.get(i));

			actualListView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int pos, long id) {

							// Positions are shifted by one to skip the list's leading header row,
							// so the first task, at pos 1, maps to index 0.
							int position = pos - 1;

							// Tab 3 opens the app-download detail screen, and tabs 0 to 2 all open
							// TaskInfoDetailFinalActivity. The task is taken from the tab
							// viewPager currently shows. A logged-out tap opens LoginActivity with
							// request code 1, which onActivityResult handles.
							if (TaskClientApplication.isLogined) {

							if (viewPager.getCurrentItem() == 2) {

								Intent itentT2 = new Intent();

								itentT2.setClass(MainActivity.this,
										TaskInfoDetailFinalActivity.class);

								putIntentData(
										itentT2,
										mainDataList.get(
												viewPager.getCurrentItem())
												.get(position));
								startActivity(itentT2);
							}									
							else if (viewPager.getCurrentItem() == 3) {

								Intent itentT2 = new Intent();

								itentT2.setClass(MainActivity.this, TaskInfoDetailAppDownActivity.class);

								putIntentData(
										itentT2,
										mainDataList.get(
												viewPager.getCurrentItem())
												.get(position));
								startActivity(itentT2);
							}
							else {
								
								Intent itentT = new Intent();

								itentT.setClass(MainActivity.this,
										TaskInfoDetailFinalActivity.class);
	
								putIntentData(
										itentT,
										mainDataList.get(
												viewPager.getCurrentItem())
												.get(position));
								startActivity(itentT);
							}									
							} else {
					        	Intent intent = new Intent();
						        intent.setClass(MainActivity.this, LoginActivity.class);
						        startActivityForResult(intent, 1);
						        overridePendingTransition(R.anim.slide_bottom_to_top,
						                                  R.anim.slide_bottom_to_top_out);
					        }
						}
					});
		}

		// The tab strip receives both the pager and the page lists. The pager then opens on index
		// 1, not the first tab.
		pagerAdapter = new ViewPagerAdapter(viewList, titleString);

		viewPager.setAdapter(pagerAdapter);

		tabs.setViewPager(viewPager, mPullList);

		viewPager.setCurrentItem(1);
	}

	/**
	 * Writes each task's age text, computed by getLeftTime from RELEASE_TIME, into the task
	 * objects, where the adapters see it after notifyDataSetChanged.
	 */
	private void updateLeftTime(
			List<List<CorpExtendMain>> data) {

		for (List<CorpExtendMain> taskList : data) {

			for (CorpExtendMain task : taskList) {

				task.setStrLeftTime(getLeftTime(task.getRELEASE_TIME()));
			}
		}
	}

	/**
	 * Formats how long ago dateTime, in the pattern "yyyy/M/dd HH:mm:ss", was, truncated to whole
	 * units: minutes under an hour, hours under a day, otherwise days. For example, 5,400,000 ms
	 * ago is 5400 s, which is at least 3600 and under 86400, so 5400/3600 = 1 gives "1小时"; 45 s
	 * ago gives "0分钟". A future time gives "刚刚". An unparseable string leaves the difference at 0
	 * and so yields "0分钟".
	 */
	private String getLeftTime(String dateTime) {

		long leftTIme = 0;

		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy/M/dd HH:mm:ss");

		try {

			Date date = formatter.parse(dateTime);

			leftTIme = System.currentTimeMillis() - date.getTime();

		} catch (ParseException e) {

			e.printStackTrace();
		}

		return leftTIme >= 0 ? (leftTIme / 1000 < 3600 ? new StringBuffer()
				.append(leftTIme / 1000 / 60).append("分钟").toString()
				: (leftTIme / 1000 >= 3600 && leftTIme / 1000 < 24 * 3600) ? new StringBuffer()
						.append(leftTIme / 1000 / 3600).append("小时").toString()
						: leftTIme / 1000 >= 24 * 3600 ? new StringBuffer()
								.append(leftTIme / 1000 / (24 * 3600))
								.append("天").toString() : "刚刚") : "刚刚";
	}

	/**
	 * Rebuilds the tab lists from the database after a task-list reply. Unlike initTaskDate it
	 * clears mainDataList first and passes each new sub-list to the existing adapter at the same
	 * index, so pages and listeners are reused. It also fills in the age texts, which initTaskDate
	 * does not.
	 */
	private void updateList() {

		mainDataList.clear();

		mainList = corpManager.readAll(corpManager.select());

		TaskClientApplication.appList.clear();

		for (CorpExtendMain crop : mainList) {

			TempAppDown temp = new TempAppDown();

			temp.setExtendId(String.valueOf(crop.getEXTEND_ID()));

			temp.setPackegeName(crop.getORTHER_PAGE_INFO());

			TaskClientApplication.appList.add(temp);
		}

		for (int p = 0; p < titleString.size(); p++) {

			mainDataList.add(new ArrayList<CorpExtendMain>());

			for (int j = 0; j < mainList.size(); j++) {
				
				if (p == 0
						&& getResources().getString(R.string.type_news).equals(
								mainList.get(j).getEXTEND_TYPE())) {

					mainDataList.get(p).add(mainList.get(j));
				}
				if (p == 1
						&& getResources().getString(R.string.type_goods_seal)
								.equals(mainList.get(j).getEXTEND_TYPE())) {

					mainDataList.get(p).add(mainList.get(j));
				}
				if (p == 2
						&& getResources().getString(R.string.type_active_pub)
								.equals(mainList.get(j).getEXTEND_TYPE())) {

					mainDataList.get(p).add(mainList.get(j));
				}

				if (p == 3
						&& getResources().getString(R.string.type_app_down)
								.equals(mainList.get(j).getEXTEND_TYPE())) {

					mainDataList.get(p).add(mainList.get(j));
				}
			}
		}
		
		// 刷新时间
		updateLeftTime(mainDataList);

		// Loops over taskadapter, so mainDataList must have at least as many entries; both are
		// sized by titleString's four titles.
		for (int i = 0; i < taskadapter.size(); i++) {

			taskadapter.get(i).setList(mainDataList.get(i));

			taskadapter.get(i).notifyDataSetChanged();
		}
	}

	/**
	 * Slides a view 1100 px to the left over 200 ms once delay ms have passed; animotionShow runs
	 * the reverse. Because only translationX changes, layout is untouched and rows keep their
	 * space while off-screen.
	 */
	private void animotionHide(View view, int delay) {

		ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX",
				0f, -1100f);

		animator.setDuration(200);

		animator.setInterpolator(new AccelerateInterpolator());

		animator.setStartDelay(delay);

		animator.start();
	}

	private void animotionShow(View view, int delay) {

		ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX",
				-1100f, 0f);

		animator.setDuration(200);

		animator.setInterpolator(new AccelerateInterpolator());

		animator.setStartDelay(delay);

		animator.start();
	}

	/**
	 * Relabels the first five menu rows as the user submenu. onClick reads isShowUser to decide
	 * what each row opens, so these labels and that flag must change together.
	 */
	private void setShowUser() {

		tvAccount.setText("我的参与");

		ivAccount.setBackgroundResource(R.drawable.user_icon0);

		tvMessageCenter.setText("我的收藏");

		ivMessageCenter.setBackgroundResource(R.drawable.user_icon1);

		tvFeedBack.setText("用户排名");

		ivFeedBack.setBackgroundResource(R.drawable.user_icon2);

		tvRule.setText("账号安全");

		ivRule.setBackgroundResource(R.drawable.user_icon3);

		tvUpdateVersion.setText("我的信息");

		ivUpdateVersion.setBackgroundResource(R.drawable.user_icon4);

	}

	/**
	 * Restores the default row labels. The first row reads differently depending on login state.
	 */
	private void setDefault() {

		if (TaskClientApplication.isLogined) {

			tvAccount.setText("我的账号");
		} else {

			tvAccount.setText("登录注册");
		}

		ivAccount.setBackgroundResource(R.drawable.icon0);

		tvMessageCenter.setText("消息中心");

		ivMessageCenter.setBackgroundResource(R.drawable.icon1);

		tvFeedBack.setText("意见反馈");

		ivFeedBack.setBackgroundResource(R.drawable.icon2);

		tvRule.setText("规则说明");

		ivRule.setBackgroundResource(R.drawable.icon3);

		tvUpdateVersion.setText("版本信息");

		ivUpdateVersion.setBackgroundResource(R.drawable.icon4);
	}

	/**
	 * Returns to the default menu. Rows leave in 150 ms steps from 0 to 600 ms, and at 200 ms per
	 * slide all are gone by 800 ms. The labels are swapped immediately, while the rows are still
	 * leaving, and the rows come back from 750 to 1500 ms with slRlAboutUs first. Message 102 at
	 * 100 ms hides the log-off and back controls.
	 */
	private void showDefaultAnim() {

		animotionHide(slRlLayout, 0);

		animotionHide(slRlMessageCenter, 150);

		animotionHide(slRlOptionFeedBack, 150 * 2);

		animotionHide(slRlRule, 150 * 3);

		animotionHide(slRlUpdateAppVersion, 150 * 4);

		myHandler.sendEmptyMessageDelayed(102, 100);

		setDefault();

		isShowUser = false;

		animotionShow(slRlAboutUs, 150 * 5);

		animotionShow(slRlUpdateAppVersion, 150 * 6);

		animotionShow(slRlRule, 150 * 7);

		animotionShow(slRlOptionFeedBack, 150 * 8);

		animotionShow(slRlMessageCenter, 150 * 9);

		animotionShow(slRlLayout, 150 * 10);
	}

	/**
	 * Enters the user submenu. All six rows leave between 0 and 750 ms, but only five come back,
	 * from 900 to 1500 ms, so slRlAboutUs stays off-screen until showDefaultAnim returns it.
	 * Message 101 at 1800 ms, after the last row has arrived, reveals the log-off and back
	 * controls.
	 */
	private void showHideAnim() {

		animotionHide(slRlLayout, 0);

		animotionHide(slRlMessageCenter, 150);

		animotionHide(slRlOptionFeedBack, 150 * 2);

		animotionHide(slRlRule, 150 * 3);

		animotionHide(slRlUpdateAppVersion, 150 * 4);

		animotionHide(slRlAboutUs, 150 * 5);

		myHandler.sendEmptyMessageDelayed(101, 150 * 12);

		setShowUser();

		isShowUser = true;

		animotionShow(slRlUpdateAppVersion, 150 * 6);

		animotionShow(slRlRule, 150 * 7);

		animotionShow(slRlOptionFeedBack, 150 * 8);

		animotionShow(slRlMessageCenter, 150 * 9);

		animotionShow(slRlLayout, 150 * 10);
	}

	/**
	 * Detail screens are given only the task's EXTEND_ID.
	 */
	private void putIntentData(Intent intent, CorpExtendMain tsk) {

		intent.putExtra("EXTEND_ID", tsk.getEXTEND_ID());
	}

	/**
	 * Binds the main views and the sliding menu's behind view, wires every click to onClick, and
	 * then sends the startup requests. setBehindContentView must come before the
	 * smLeft.findViewById calls, because those views live in view_left_slide_menu.
	 */
	private void initView() {

		btnShowLeft = (Button) findViewById(R.id.btn_show_left);

		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		viewPager = (ViewPager) findViewById(R.id.pager);

		btnShowRight = (Button) findViewById(R.id.btn_pocket);

		// 找到顶部引导view
		ivTopIntro = (ImageView) findViewById(R.id.iv_main_intro);
		
		//如果需要引导就显示，不需要就不显示
		if("".equals(PreferenceHelper.getInstance(this).getRandomPhoneCheckNum("isShowMainIntro"))){
			// The intro overlay shows while "isShowMainIntro" holds the empty value. The first tap
			// swaps in the second picture and registers a new listener; the second tap hides the
			// overlay and stores "true", so it never appears again.
			ivTopIntro.setBackgroundDrawable(new BitmapDrawable(readBitMap(MainActivity.this, R.drawable.intro_main_pic1)));
			ivTopIntro.setVisibility(View.VISIBLE);
			ivTopIntro.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ivTopIntro.setBackgroundDrawable(new BitmapDrawable(readBitMap(MainActivity.this, R.drawable.intro_main_pic2)));
					ivTopIntro.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							ivTopIntro.setVisibility(View.GONE);
							PreferenceHelper.getInstance(MainActivity.this).setRandomPhoneCheckNum("isShowMainIntro", "true");
						}
					});
					
				}
			});
		}
		

		btnShowLeft.setOnClickListener(this);

		btnShowRight.setOnClickListener(this);

		setBehindContentView(R.layout.view_left_slide_menu);

		smLeft = this.getSlidingMenu();

		btnLogOff = (Button) smLeft.findViewById(R.id.btn_log_off);

		lySlideback = (LinearLayout) smLeft.findViewById(R.id.ly_slide_back);

		lyBigHolder = (LinearLayout) smLeft.findViewById(R.id.ly_big_holder);
		
		slTvUserName = (TextView) smLeft.findViewById(R.id.tv_username);

		slRlLayout = (RelativeLayout) smLeft.findViewById(R.id.rl_big_btn0);

		tvAccount = (TextView) smLeft.findViewById(R.id.tv_my_account);

		ivAccount = (ImageView) smLeft.findViewById(R.id.iv_my_account);

		tvMessageCenter = (TextView) smLeft.findViewById(R.id.tv_msg_center);

		ivMessageCenter = (ImageView) smLeft.findViewById(R.id.iv_msg_center);

		tvFeedBack = (TextView) smLeft.findViewById(R.id.tv_feed_back);

		ivFeedBack = (ImageView) smLeft.findViewById(R.id.iv_feed_back);

		tvRule = (TextView) smLeft.findViewById(R.id.tv_rule);

		ivRule = (ImageView) smLeft.findViewById(R.id.iv_rule);

		tvUpdateVersion = (TextView) smLeft.findViewById(R.id.tv_update_ver);

		ivUpdateVersion = (ImageView) smLeft.findViewById(R.id.iv_update_ver);

		tvContactus = (TextView) smLeft.findViewById(R.id.tv_contact_us);

		ivContactus = (ImageView) smLeft.findViewById(R.id.iv_contact_us);

		slRlSlideViewLeft = (RelativeLayout) smLeft
				.findViewById(R.id.rl_slide_whole_left);

		slRlSlideViewRigth = (RelativeLayout) smLeft
				.findViewById(R.id.rl_slide_whole_right);

		slTvTotalMoney = (TextView) smLeft.findViewById(R.id.tv_money_value);

		slTvCostMoney = (TextView) smLeft.findViewById(R.id.tv_buy_value);

		slTvTotalEarnMoney = (TextView) smLeft.findViewById(R.id.tv_get_value);

		slTvTotalBrowserCount = (TextView) smLeft
				.findViewById(R.id.tv_view_count_value);

		slTvLastDayEarnMoney = (TextView) smLeft
				.findViewById(R.id.tv_money_earn_value);

		slTvArrow = (ImageView) smLeft.findViewById(R.id.iv_unlogin_ic);

		slTvHeadimage = (ImageView) smLeft.findViewById(R.id.iv_head_img);

		slRlOptionFeedBack = (RelativeLayout) smLeft
				.findViewById(R.id.rl_big_btn2);

		slRlMessageCenter = (RelativeLayout) smLeft
				.findViewById(R.id.rl_big_btn1);

		slRlRule = (RelativeLayout) smLeft.findViewById(R.id.rl_big_btn3);

		slRlUpdateAppVersion = (RelativeLayout) smLeft
				.findViewById(R.id.rl_big_btn4);

		slRlAboutUs = (RelativeLayout) smLeft.findViewById(R.id.rl_big_btn5);
		
		lyExchange1 = (RelativeLayout) smLeft.findViewById(R.id.ly_exchange);
		
		lyExchange2 = (RelativeLayout) smLeft.findViewById(R.id.ly_exchange2);
		
		lyExchange3 = (RelativeLayout) smLeft.findViewById(R.id.ly_exchange3);
		
		tv1 = (TextView) smLeft.findViewById(R.id.tv1);
		
		tv2 = (TextView) smLeft.findViewById(R.id.tv2);
		
		tvBottom2 = (TextView) smLeft.findViewById(R.id.tv2_tx3);
		
		tvBottom1 = (TextView) smLeft.findViewById(R.id.tv_tx3);
		
		rlLayout = (RelativeLayout) smLeft.findViewById(R.id.rl_login_holder);

		rlLayout.setOnClickListener(this);

		slRightTvTotalMoney = (TextView) smLeft.findViewById(R.id.tv_right_value);

		slRightLastPay = (TextView) smLeft.findViewById(R.id.tv_right_buy_value);

		slRightTotalCost = (TextView) smLeft.findViewById(R.id.tv_right_total_value);

		btnLogOff.setOnClickListener(this);

		lySlideback.setOnClickListener(this);

		slRlOptionFeedBack.setOnClickListener(this);

		slRlMessageCenter.setOnClickListener(this);

		slRlRule.setOnClickListener(this);

		slRlUpdateAppVersion.setOnClickListener(this);

		slRlAboutUs.setOnClickListener(this);

		slRlLayout.setOnClickListener(this);
		
		lyExchange1.setOnClickListener(this);
		lyExchange2.setOnClickListener(this);
		lyExchange3.setOnClickListener(this);

		// One SlidingMenu serves both sides: onClick changes its mode, and showSlideDriction
		// chooses which half of the behind view is visible. TOUCHMODE_NONE stops the content from
		// being swiped open, so only the buttons open it.
		smLeft.setMode(SlidingMenu.LEFT);

		smLeft.setBehindOffsetRes(R.dimen.slidingmenu_offset_left);

		smLeft.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);

		smLeft.setShadowDrawable(R.drawable.shadow);

		smLeft.setShadowWidthRes(R.dimen.shadow_width);

		// Any stored user row counts as logged in at once. If the network is available, the phone
		// code and password are resent through getUserInfo, and that reply can undo the login.
		if (userInfoMan.readAll(userInfoMan.select()).size() > 0) {

			UserInfo users = userInfoMan.read(1);

			TaskClientApplication.isLogined = true;

			if (util.isNetworkAvailable(this)) {
				Log.i("网络", "网络可用");

				new WebCommonTask(MainActivity.this, myHandler).execute(
						WebCommonFashion.getUserInfo, "", users
								.getPHONE_CODE(), "", users.getLOGIN_PASS());
			} else {
				Log.i("网络", "网络不可用");
				LocalUtils.showToast("网络不可用", this);
			}

		}
		
		// Keeps running until onDestroy stops it with the same class and action string.
		PollingUtils.startPollingService(MainActivity.this, 15, PollingService.class,
				"com.garvovel.dalian.taskclientforandroid.PollingService");
		
		// The second argument to each of these three requests is the key of the public value being
		// fetched. Replies arrive under GetPublicInfoYiZhiFu and GetPublicInfo respectively.
		new WebCommonTask(MainActivity.this, "正在加载数据...", myHandler).execute(
				WebCommonFashion.GetPublicInfoYiZhiFu, "APP翼支付兑换比例");
		
		new WebCommonTask(MainActivity.this, "正在加载数据...", myHandler).execute(
				WebCommonFashion.GetPublicInfo, "APP积分兑换比例");
		
		new WebCommonTask(MainActivity.this, myHandler).execute(
				WebCommonFashion.GetPublicInfo, "支付宝开关");
	}

	/**
	 * Exactly one of the two halves is visible at a time: LEFT shows the left half, and any other
	 * value shows the right.
	 */
	private void showSlideDriction(int direction) {

		if (direction == LEFT) {

			slRlSlideViewLeft.setVisibility(View.VISIBLE);

			slRlSlideViewRigth.setVisibility(View.GONE);
		} else {

			slRlSlideViewLeft.setVisibility(View.GONE);

			slRlSlideViewRigth.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Both IWXAPIEventHandler callbacks are empty, so no request or response from that API is
	 * acted on here.
	 */
	@Override
	public void onReq(BaseReq arg0) {

	}

	@Override
	public void onResp(BaseResp arg0) {

	}

	private boolean isNotNull(String s) {

		// Gives false for a Java null and for the text "null", and true for anything else,
		// including an empty string.
		return (!"null".equals(s) && s != null) ? true : false;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		// The left button opens the menu whether or not a user is logged in, refreshing points
		// first when one is. The pocket button requires login and otherwise opens LoginActivity.
		case R.id.btn_show_left:

			if (TaskClientApplication.isLogined) {

				new WebCommonTask(MainActivity.this, myHandler).execute(
						WebCommonFashion.getPoints, userInfoMan.read(1)
								.getAPCLIENT_ID());
			}
			showSlideDriction(LEFT);

			smLeft.setMode(SlidingMenu.LEFT);

			smLeft.showMenu();

			break;

		case R.id.btn_pocket:

			if (TaskClientApplication.isLogined) {

				new WebCommonTask(MainActivity.this, myHandler).execute(
						WebCommonFashion.getPoints, userInfoMan.read(1)
								.getAPCLIENT_ID());

				showSlideDriction(RIGHT);

				smLeft.setMode(SlidingMenu.RIGHT);

				smLeft.showMenu();

			} else {

				Intent intentLogin = new Intent();

				intentLogin.setClass(MainActivity.this, LoginActivity.class);

				startActivityForResult(intentLogin, 1);
				
				overridePendingTransition(R.anim.slide_bottom_to_top,
		                  R.anim.slide_bottom_to_top_out);
			}

			break;

		// Tapping the head area opens the user info screen when logged in, and login otherwise.
		case R.id.rl_login_holder:

			if (TaskClientApplication.isLogined) {

				Intent updateintent = new Intent(MainActivity.this,
						UserinfoActivity.class);

				startActivity(updateintent);

			} else {

				Intent intent2 = new Intent();

				intent2.setClass(MainActivity.this, LoginActivity.class);

				startActivityForResult(intent2, 1);
				
				overridePendingTransition(R.anim.slide_bottom_to_top,
		                  R.anim.slide_bottom_to_top_out);
			}

			break;

		// In the default menu, the first tap on row 0 switches to the user submenu; inside the
		// submenu the same row opens MyHistoryActivity. Logged out, it goes to login.
		case R.id.rl_big_btn0:

			if (TaskClientApplication.isLogined) {

				if (!isShowUser) {

					showHideAnim();
				} else {

					Intent intent7 = new Intent(MainActivity.this,
							MyHistoryActivity.class);

					startActivity(intent7);
				}

			} else {

				Intent intent1 = new Intent();

				intent1.setClass(MainActivity.this, LoginActivity.class);

				startActivityForResult(intent1, 1);
				
				overridePendingTransition(R.anim.slide_bottom_to_top,
		                  R.anim.slide_bottom_to_top_out);
			}

			break;

		// Rows 1 to 4 open different screens depending on isShowUser. The default rows open the
		// message center, feedback, rules and update check; the submenu rows open favourites,
		// ranking, account security and user info.
		case R.id.rl_big_btn1:

			if (!isShowUser) {

				Intent messIntent = new Intent();

				messIntent.setClass(MainActivity.this, MessageCenterActivity.class);

				startActivity(messIntent);

			} else {

				Intent intent1 = new Intent(MainActivity.this,
						UserFavActivity.class);

				startActivity(intent1);
			}

			break;

		case R.id.rl_big_btn2:

			if (TaskClientApplication.isLogined) {

				if (!isShowUser) {

					FeedbackAgent agent = new FeedbackAgent(MainActivity.this);

					agent.startFeedbackActivity();
				} else {

					Intent intent3 = new Intent(MainActivity.this,
							MyRankActivity.class);

					startActivity(intent3);

				}

			} else {

				LocalUtils.showToast("请先登录", this);
			}

			break;

		case R.id.rl_big_btn3:

			if (!isShowUser) {

				Intent ruleIntent = new Intent();

				ruleIntent.setClass(MainActivity.this, RuleActivity.class);

				startActivity(ruleIntent);

			} else {

				Intent ForgetIntent = new Intent();

				ForgetIntent.setClass(MainActivity.this,
						AccountSecurityActivity.class);

				startActivity(ForgetIntent);
			}

			break;

		// Manual update check, limited to Wi-Fi with the automatic popup turned off, so the
		// listener decides what is shown. Status 0 shows the update dialog, statuses 1 to 3 only
		// show a toast, and a null updateInfo shows nothing.
		case R.id.rl_big_btn4:

			if (!isShowUser) {

				UmengUpdateAgent.setUpdateOnlyWifi(true);

				UmengUpdateAgent.setUpdateAutoPopup(false);

				UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
					@Override
					public void onUpdateReturned(int updateStatus,
							UpdateResponse updateInfo) {
						if (updateInfo != null) {
						switch (updateStatus) {
						case 0: // has update
							UmengUpdateAgent.showUpdateDialog(MainActivity.this,
									updateInfo);
							LocalUtils.showToast("发现更新", MainActivity.this);
							break;
						case 1: // has no update
							LocalUtils.showToast("未发现更新", MainActivity.this);
							break;
						case 2: // none wifi
							LocalUtils.showToast("请在wifi下更新", MainActivity.this);
							break;
						case 3: // time out
							LocalUtils
									.showToast("访问服务器超时", MainActivity.this);
							break;
						}
						}
					}
				});

				UmengUpdateAgent.update(MainActivity.this);

			} else {
				
				Intent updateintent = new Intent(MainActivity.this,
						UserinfoActivity.class);

				startActivity(updateintent);}

			break;

		case R.id.rl_big_btn5:

			Intent intetn5 = new Intent();

			intetn5.setClass(MainActivity.this, AboutUsActivity.class);

			startActivity(intetn5);

			break;

		case R.id.ly_slide_back:
			
			showDefaultAnim();

			break;

		// Local logout: row 1 is deleted, the panel labels are reset and the menu returns to its
		// default rows. No server call is made.
		case R.id.btn_log_off:

			slTvHeadimage.setImageResource(R.drawable.head);

			userInfoMan.delete(1);

			TaskClientApplication.isLogined = false;

			slTvCostMoney.setText("未知");

			slTvLastDayEarnMoney.setText("未登录");

			slTvTotalBrowserCount.setText("未登录");

			slTvTotalEarnMoney.setText("未知");

			slTvTotalMoney.setText("未知");

			slTvUserName.setText("未登录");
			slTvUserName.setTextColor(0xffededed);
			slTvArrow.setVisibility(View.VISIBLE);

			showDefaultAnim();

			break;

		// All three exchange rows share the same gate: the user must be logged in and row 1 must
		// have a non-empty APCLIENT_NAME, otherwise the user info screen or a login toast follows.
		// The rows differ only in the strCASH_WAY and innerLabel extras they pass to
		// IntegrationActivity.
		case R.id.ly_exchange:

			if (TaskClientApplication.isLogined) {

				if (userInfoMan.read(1).getAPCLIENT_NAME()
						.equals("")) {

					LocalUtils.showToast("请先去完善个人信息", this);

					Intent intetn_i = new Intent();

					intetn_i.setClass(MainActivity.this, UserinfoActivity.class);

					startActivity(intetn_i);
				} else {

					Intent intetn_exchange = new Intent();

					intetn_exchange.putExtra("strCASH_WAY", "翼支付");

					intetn_exchange.putExtra("innerLabel", strIntentLabel2);

					intetn_exchange.setClass(MainActivity.this, IntegrationActivity.class);

					startActivity(intetn_exchange);
				}

			} else {

				LocalUtils.showToast("请先登录", this);
			}

			break;

		case R.id.ly_exchange2:

			if (TaskClientApplication.isLogined) {

				if (userInfoMan.read(1).getAPCLIENT_NAME()
						.equals("")) {

					LocalUtils.showToast("请先去完善个人信息", this);

					Intent intetn_i = new Intent();

					intetn_i.setClass(MainActivity.this, UserinfoActivity.class);

					startActivity(intetn_i);
				} else {

					// A false ZfbFlag, which is also its value before the switch reply arrives,
					// shows DialogDesc instead of opening the exchange screen.
					if (ZfbFlag) {

						Intent intetn_exchange = new Intent();

						intetn_exchange.putExtra("strCASH_WAY", "支付宝");

						intetn_exchange.putExtra("innerLabel", strIntentLabel1);
						
						intetn_exchange.setClass(MainActivity.this, IntegrationActivity.class);

						startActivity(intetn_exchange);						
					}					
					else {
						new DialogAlert(this, new DialogAlert.OnOkClickListener() {

							@Override
							public void onOkClick() {

							}
						}, "温馨提示", DialogDesc, "知道了").show();
					}
				}

			} else {

				LocalUtils.showToast("请先登录", this);
			}

			break;

		case R.id.ly_exchange3:

			if (TaskClientApplication.isLogined) {

				if (userInfoMan.read(1).getAPCLIENT_NAME()
						.equals("")) {

					LocalUtils.showToast("请先去完善个人信息", this);

					Intent intetn_i = new Intent();

					intetn_i.setClass(MainActivity.this, UserinfoActivity.class);

					startActivity(intetn_i);
				} else {

					Intent intetn_exchange = new Intent();

					intetn_exchange.putExtra("strCASH_WAY", "微信");

					intetn_exchange.putExtra("innerLabel", strIntentLabel1);

					intetn_exchange.setClass(MainActivity.this, IntegrationActivity.class);

					startActivity(intetn_exchange);
				}

			} else {

				LocalUtils.showToast("请先登录", this);
			}

			break;

		default:
			break;
		}
	}

	/**
	 * Runs on every return to the screen. It restarts the usage timer and opens
	 * UserProtocolActivity while "isProChange" is "true". It also re-selects the panel half that
	 * matches the menu mode. It then either refreshes points and the earn log for row 1 or resets
	 * the panel to logged out. With no stored user, isLogined is cleared here whatever set it
	 * before.
	 */
	@Override
	protected void onResume() {
		Log.e("onResume", "onResume");
		super.onResume();
		starttime = System.currentTimeMillis();
		
		
		if("true".equals(PreferenceHelper.getInstance(this).getRandomPhoneCheckNum("isProChange"))){
			Intent intentPro = new Intent();

			intentPro.setClass(MainActivity.this, UserProtocolActivity.class);

			startActivity(intentPro);
		}
		
		MobclickAgent.onResume(this);

		if (smLeft.getMode() == SlidingMenu.LEFT) {

			showSlideDriction(LEFT);
		} else {

			showSlideDriction(RIGHT);
		}
		if (userInfoMan.readAll(userInfoMan.select()).size() > 0) {

			new WebCommonTask(MainActivity.this, myHandler).execute(WebCommonFashion.getPoints,
					userInfoMan.read(1).getAPCLIENT_ID());
			new WebCommonTask(MainActivity.this, myHandler).execute(WebCommonFashion.GetDetailEarn,
					userInfoMan.read(1).getAPCLIENT_ID());

		} else {

			slTvHeadimage.setImageResource(R.drawable.head);

			userInfoMan.delete(1);

			TaskClientApplication.isLogined = false;

			slTvCostMoney.setText("未知");

			slTvLastDayEarnMoney.setText("未登录");

			slTvTotalBrowserCount.setText("未登录");

			slTvTotalEarnMoney.setText("未知");

			slTvTotalMoney.setText("未知");

			slTvUserName.setText("未登录");
			slTvUserName.setTextColor(0xffededed);
			slTvArrow.setVisibility(View.VISIBLE);
			tvAccount.setText("登录注册");
		}
	}

	/**
	 * Fills both panels from stored row 1 and publishes its id in TaskClientApplication.userId, so
	 * callers need row 1 to exist. The head image is loaded asynchronously by ImageLoader. The
	 * first row's label follows isShowUser.
	 */
	private void setUserValues() {

		UserInfo users = userInfoMan.read(1);

		TaskClientApplication.userId = users.getAPCLIENT_ID();

		slTvCostMoney.setText(String.valueOf(users.getTOTAL_USE()));

		slTvTotalEarnMoney.setText(String.valueOf(users.getTOTAL_INTEGRAL()));

		slTvUserName.setText(users.getPHONE_CODE());
		slTvUserName.setTextColor(0xffd7d383);

		slTvCostMoney.setText(String.valueOf(users.getTOTAL_USE()));

		slTvTotalEarnMoney.setText(String.valueOf(users.getTOTAL_INTEGRAL()));

		slTvTotalMoney.setText(String.valueOf(users.getBALANCE_INTEGRA()));
		
		slRightTvTotalMoney.setText(String.valueOf(users.getBALANCE_INTEGRA()));
		slRightLastPay.setText(users.getLastPayValue());
		slRightTotalCost.setText(String.valueOf(users.getTOTAL_USE()));

		slTvLastDayEarnMoney.setText(users.getYestdayMoneyEarnValue());

		slTvTotalBrowserCount.setText(users.getTodayBrowseTotalCount());

		slTvArrow.setVisibility(View.INVISIBLE);

		slTvArrow.setVisibility(View.INVISIBLE);

		ImageLoader.getInstance()
				.displayImage(users.getHEAD_P(), slTvHeadimage);

		if (!isShowUser) {

			tvAccount.setText("我的账号");
		} else {

			tvAccount.setText("我的参与");
		}
	}

	/**
	 * Request 1 covers every login launch in this class. A true "success" extra marks the user
	 * logged in and refills the panel from row 1; a null data intent counts as failure.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {

		case 1:

			boolean result = data != null && data.getBooleanExtra("success", false);

			if (result) {

				TaskClientApplication.isLogined = true;

				setUserValues();
			}

			break;

		case requesCodeOff:

			boolean logOffResult = data != null && data.getBooleanExtra("logoff", false);

			if (logOffResult) {

				userInfoMan.delete(1);

				TaskClientApplication.isLogined = false;

				slTvCostMoney.setText("未知");

				slTvLastDayEarnMoney.setText("未登录");

				slTvTotalBrowserCount.setText("未登录");

				slTvTotalEarnMoney.setText("未知");

				slTvTotalMoney.setText("未知");

				slTvUserName.setText("未登录");
				slTvUserName.setTextColor(0xffededed);
				slTvArrow.setVisibility(View.VISIBLE);
			}

			break;

		default:
			break;
		}
	}

	/**
	 * Replaces the update prompt with a non-cancellable progress dialog and starts downloadApp at
	 * once. The dialog field now holds this dialog, which downloadApp dismisses.
	 */
	private void showDownloadDialog() {

		LayoutInflater inflater = LayoutInflater.from(MainActivity.this);

		View view = inflater.inflate(R.layout.progressbar, null);

		progressBar = (ProgressBar) view.findViewById(R.id.progressbar);

		AlertDialog.Builder builder = new Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_DARK);

		builder.setInverseBackgroundForced(true);

		dialog = builder.create();

		dialog.setView(view);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.alpha = 0.8f;
		window.setAttributes(lp);
		dialog.setCancelable(false);
		dialog.show();

		downloadApp();
	}

	/**
	 * Streams updateUrl into FILE_NAME on a background thread in 1 KB chunks, overwriting any
	 * earlier file. Success posts INSTALL_TOKEN; any exception is logged and a failure toast is
	 * posted through the handler. The streams and the connection are closed in finally on every
	 * path.
	 */
	private void downloadApp() {

		new Thread(new Runnable() {

			@Override
			public void run() {

				URL url;

				HttpURLConnection conn = null;

				InputStream in = null;

				FileOutputStream out = null;

				try {

					url = new URL(updateUrl);

					conn = (HttpURLConnection) url.openConnection();

					conn.connect();

					long fileLength = conn.getContentLength();

					in = conn.getInputStream();

					File filePath = new File(FILE_PATH);

					if (!filePath.exists()) {

						// mkdir creates only the last directory level, so this expects the storage
						// root itself to exist.
						filePath.mkdir();
					}

					out = new FileOutputStream(new File(FILE_NAME));

					byte[] buffer = new byte[1 * 1024];

					int len = 0;

					long readedLength = 0;

					while ((len = in.read(buffer)) != -1) {

						out.write(buffer, 0, len);

						readedLength += len;

						// The float division keeps the fraction before scaling. For example,
						// 500,000 of 2,000,000 bytes gives 25, while a single first chunk of 1,024
						// bytes gives 0 after the cast.
						curProgress = (int) (((float) readedLength / fileLength) * 100);

						myHandler.sendEmptyMessage(UPDARE_TOKEN);
					}

					// Flushed before INSTALL_TOKEN is sent, so the file's bytes are written out
					// before installApp opens it.
					out.flush();

					// 读到流的末尾才算下载完成，服务器可能不给出文件长度
					dialog.dismiss();

					myHandler.sendEmptyMessage(INSTALL_TOKEN);

				} catch (Exception e) {

					e.printStackTrace();

					dialog.dismiss();

					myHandler.post(new Runnable() {

						@Override
						public void run() {

							Toast.makeText(MainActivity.this, "下载失败", Toast.LENGTH_LONG)
									.show();
						}
					});

				} finally {

					if (out != null) {

						try {

							out.close();
						} catch (IOException e) {

							e.printStackTrace();
						}
					}

					if (in != null) {

						try {

							in.close();

						} catch (IOException e) {

							e.printStackTrace();
						}
					}

					if (conn != null) {

						conn.disconnect();
					}
				}
			}
		}).start();
	}

	/**
	 * Does nothing if the downloaded file is missing. Otherwise it hands the file to the system
	 * package installer through ACTION_VIEW with the package-archive MIME type.
	 */
	private void installApp() {

		File appFile = new File(FILE_NAME);

		if (!appFile.exists()) {

			return;
		}

		Intent intent = new Intent(Intent.ACTION_VIEW);

		// Needed because the activity finishes right after this call, so the installer gets its
		// own task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		intent.setDataAndType(Uri.fromFile(appFile),
				"application/vnd.android.package-archive");

		startActivity(intent);
	}
}
