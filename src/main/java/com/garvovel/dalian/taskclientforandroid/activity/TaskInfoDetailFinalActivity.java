/*
 * Shows one promoted item, chosen by the EXTEND_ID intent extra, as a web page with reward labels,
 * a favourite toggle and a forward popup. The item record is read from the local database, or
 * fetched from the server when it is missing. A ViewExtend request then supplies the page URL for
 * the WebView. Every WebCommonTask reply and the background image thread report back through
 * myHandler, which fills in the labels, the page URL and the per-channel forward links and states.
 * Forwarding is allowed only after a ReturnForwordUrl reply, which onResume requests. Each share
 * listener stores the sender and item ids in TaskClientApplication fields, which are later used
 * for ForwardLogInfo requests.
 */
package com.garvovel.dalian.taskclientforandroid.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garvovel.dalian.taskclientforandroid.CSharpWeb.WebCommonFashion;
import com.garvovel.dalian.taskclientforandroid.CSharpWeb.WebCommonTask;
import com.garvovel.dalian.taskclientforandroid.R;
import com.garvovel.dalian.taskclientforandroid.application.TaskClientApplication;
import com.garvovel.dalian.taskclientforandroid.entity.CorpExtendMain;
import com.garvovel.dalian.taskclientforandroid.entity.MessageInfo;
import com.garvovel.dalian.taskclientforandroid.entity.UserFav;
import com.garvovel.dalian.taskclientforandroid.entityManager.CorpExtendMainManager;
import com.garvovel.dalian.taskclientforandroid.entityManager.MessageInfoManager;
import com.garvovel.dalian.taskclientforandroid.entityManager.UserFavManager;
import com.garvovel.dalian.taskclientforandroid.entityManager.UserInfoManager;
import com.garvovel.dalian.taskclientforandroid.qq.QQUtil;
import com.garvovel.dalian.taskclientforandroid.util.HtmlUtil;
import com.garvovel.dalian.taskclientforandroid.util.ImageUtil;
import com.garvovel.dalian.taskclientforandroid.util.JsonParse;
import com.garvovel.dalian.taskclientforandroid.util.LocalUtils;
import com.garvovel.dalian.taskclientforandroid.util.PreferenceHelper;
import com.garvovel.dalian.taskclientforandroid.view.FowordPopupWindow;
import com.garvovel.dalian.taskclientforandroid.wxapi.WXUtil;
import com.garvovel.dalian.taskclientforandroid.wxapi.YXUtil;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseRequest;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import org.droidparts.persist.sql.stmt.Is;

/** 详细页*/
public class TaskInfoDetailFinalActivity extends Activity
		implements OnClickListener, IWXAPIEventHandler,IWeiboHandler.Request,IWeiboHandler.Response{
	private Button btnBack, btnFoword, btnButtonFav;
	private TextView tvShareReword,tvReadReword;
	private ImageView ivShareReword,ivReadReword;
	private LinearLayout lyHolder;
	/**
	 * The fullscreen container and the main content view are swapped by MyWebChromeClient when the
	 * page asks to show a fullscreen custom view, such as a video.
	 */
	private FrameLayout mFullscreenContainer;
	private WebView tvContent;
	private RelativeLayout mContentView;
	
	public Tencent mTencent;//qq分享类

	/**
	 * Holds -1 when the extra is absent. It is the key for the notification, item and favourite
	 * lookups and is sent as the item parameter of every server request.
	 */
	private int intentEXTEND_ID;// 根据ID从本地获取或Server获取Corp数据
	private MessageInfo messageinfo;// 通知表数据
	private MessageInfoManager messageInfoMan;

	private UserInfoManager userInfoMan;

	private CorpExtendMainManager corpManager;// 正刊数据表管理器
	// 收藏
	private UserFavManager favMan;

	private CorpExtendMain currentCrop;
	private CorpExtendMainManager cropMan;
	/**
	 * Tracks whether a UserFav row with CROP_ID equal to the item id exists. It is set in initView
	 * and flipped by each favourite click, so the button background and the add-or-delete choice
	 * stay in step.
	 */
	private boolean isFaved = false;
	/**
	 * Set to true when the handler receives message 121, which getBitmapThread posts after it has
	 * loaded shareBitmap.
	 */
	private boolean isSharefinish = false;
	/**
	 * Becomes true only when a ReturnForwordUrl reply with at least ten fields has been parsed.
	 * Until then the forward button shows a waiting toast instead of the popup.
	 */
	private boolean isReadyToFoword = false;// 准备转发，开始获取数据，获取到了则为true
	/**
	 * Written in onResume; onPause subtracts it from endTime to get the time spent on this screen.
	 */
	private long startTime;// 统计用户使用时长用，开始时间
	private long endTime;// 结束时间
	// 微信连接
	private IWXAPI api;

	/** 获取可转发分享链接状态*/
	private String FowordStates;
	/**
	 * Filled from fields 1, 3, 5 and 8 of the ReturnForwordUrl reply. Each listener rejects null,
	 * the literal text "null" and the empty string before sharing.
	 */
	private String fowordWXURL,fowordYXURL,fowordQQURL,fowordSinaURL ;// 转发出去的host连接
	/**
	 * Parsed from fields 2, 4, 6 and 9 of the same reply. A listener shares only when its state is
	 * 1; both WeChat listeners check WXstates.
	 */
	private int WXstates,QQstates,YXstates,SINAstates;// 转发出去的host连接各自状态
	/**
	 * Written by getBitmapThread on a background thread and null until that thread finishes. It is
	 * passed as the thumbnail to the WeChat, YXUtil and Weibo shares.
	 */
	private Bitmap shareBitmap;
	
	/** 微博 */
	private IWeiboShareAPI mWeiboShareAPI = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task_info_detail_final);

		// -1 is the fallback when the launching intent carries no EXTEND_ID.
		intentEXTEND_ID = getIntent().getIntExtra("EXTEND_ID", -1);// 赋值crop
		cropMan = new CorpExtendMainManager(this);
		// 收藏
		favMan = new UserFavManager(this);
		userInfoMan = new UserInfoManager(this);

		corpManager = new CorpExtendMainManager(this);
		messageInfoMan = new MessageInfoManager(this);
		// 通知数据的管理器,更新已读状态
		messageinfo = messageInfoMan
				.readFirst(messageInfoMan
						.select()
						.where("RELATIVE_ID", Is.EQUAL,
								intentEXTEND_ID));
		// readFirst returns the first notification whose RELATIVE_ID matches, or null when there
		// is none. Only an existing notification is marked read, with value 2, and saved.
		if (messageinfo != null) {// 将通知设成已读状态
			messageinfo.setIS_READ(2);// 2为已读
			messageInfoMan.createOrUpdate(messageinfo);
		}

		// The item comes from the local cache first. Only a cache miss triggers the ExtendMainInfo
		// request, whose handler case stores the result and then repeats the steps of the else
		// branch below.
		currentCrop = cropMan.readFirst(cropMan.select().where(
				"EXTEND_ID", Is.EQUAL, intentEXTEND_ID));
		if (currentCrop == null) {// 从Server获取数据
			// The logged-in user id is sent when available; otherwise the request goes out with an
			// empty string.
			if (TaskClientApplication.isLogined) {
				new WebCommonTask(
						TaskInfoDetailFinalActivity.this,
						"正在获取数据请稍后..",myHandler).execute(WebCommonFashion.ExtendMainInfo, TaskClientApplication.userId);
			} else {
				new WebCommonTask(
						TaskInfoDetailFinalActivity.this,
						"正在获取数据请稍后..",myHandler).execute(WebCommonFashion.ExtendMainInfo, "");
			}
			// Views are set up before the data arrives so that initValue, called later from the
			// handler, has views to fill.
			initView(savedInstanceState);
		} else {
			// initView must run before initValue, because initValue writes into the TextViews and
			// buttons that initView finds.
			initView(savedInstanceState);
			initValue();
			if(!TaskClientApplication.isLogined){
				// The ViewExtend reply carries the detail page URL that the handler loads into the
				// WebView.
				new WebCommonTask(this,myHandler).execute(WebCommonFashion.ViewExtend,"",String.valueOf(intentEXTEND_ID));
			}else{
				// When logged in, the user record is read with key 1 and its APCLIENT_ID is sent
				// as the requester.
				new WebCommonTask(this,myHandler).execute(WebCommonFashion.ViewExtend,String.valueOf(userInfoMan.read(1).getAPCLIENT_ID()),String.valueOf(intentEXTEND_ID));
			}
			mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
			
			// The share image is fetched off the main thread, and the thread posts message 121
			// when it is done.
			new getBitmapThread().start();// 开启线程分享图片BackGround线程
		}

	}

	@Override
	protected void onPause() {
		super.onPause();

		endTime = System.currentTimeMillis();
		// Only a visit of at least 5000 ms counts as a read event; for example, 7200 ms sends
		// "Read" and 3000 ms does not.
		if ((endTime - startTime) >= 5000) {// >=5秒算一个有效信息浏览
			MobclickAgent.onEvent(this, "Read");
		}

		// 软件使用时长统计
		if ("".equals(PreferenceHelper.getInstance(this)
				.getRandomPhoneCheckNum("userUseTime"))) {
			// On the first pause the preference is empty, so this visit's duration becomes the
			// stored total.
			PreferenceHelper.getInstance(this).setRandomPhoneCheckNum(
					"userUseTime", String.valueOf(endTime - startTime));
		} else {// 累加已用时长
			// Later pauses add this visit to the stored total. For example, a saved 12000 plus a
			// 3000 ms visit is stored as "15000".
			long saveTime = Long.parseLong(PreferenceHelper.getInstance(this)
					.getRandomPhoneCheckNum("userUseTime"));
			PreferenceHelper.getInstance(this).setRandomPhoneCheckNum(
					"userUseTime", String.valueOf((endTime - startTime)
							+ saveTime));
		}
		Log.e("时长统计",
				PreferenceHelper.getInstance(this).getRandomPhoneCheckNum(
						"userUseTime"));
		MobclickAgent.onPause(this);
	}

	// 初始化控件
	private void initView(Bundle savedInstanceState) {
		btnBack = (Button) findViewById(R.id.btn_back);
		btnFoword = (Button) findViewById(R.id.btn_task_detail_foword);
		btnButtonFav = (Button) findViewById(R.id.btn_task_detail_fav);
		tvShareReword = (TextView) findViewById(R.id.tv_detail_fen1);
		tvReadReword = (TextView) findViewById(R.id.tv_detail_fen2);
		ivShareReword = (ImageView) findViewById(R.id.detail_pic1);
		ivReadReword = (ImageView) findViewById(R.id.detail_pic2);

		lyHolder = (LinearLayout) findViewById(R.id.ly_detail_help_holder);
		// webview全屏切换
		mFullscreenContainer = (FrameLayout) findViewById(R.id.fullscreen_custom_content);
		mContentView = (RelativeLayout) findViewById(R.id.main_content);

		// Tapping the help overlay slides it upward and then hides it.
		lyHolder.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Animation animation = AnimationUtils.loadAnimation(
						TaskInfoDetailFinalActivity.this,
						R.anim.slide_bottom_to_top_out);
				lyHolder.startAnimation(animation);
				lyHolder.setVisibility(View.GONE);

			}
		});

		// An empty preference means this is the first visit to a detail page. The overlay is then
		// shown once, and "true" is stored so later visits skip it.
		if("".equals(PreferenceHelper.getInstance(this).getRandomPhoneCheckNum("isFirstToDetail"))){
			Animation animation = AnimationUtils.loadAnimation(this,
					R.anim.slide_top_to_bottom);
			lyHolder.startAnimation(animation);
			lyHolder.setVisibility(View.VISIBLE);
			PreferenceHelper.getInstance(this).setRandomPhoneCheckNum("isFirstToDetail", "true");
		}

		tvContent = (WebView) findViewById(R.id.tv_task_info_content);
		// 设置WebView属性，能够执行Javascript脚本
		WebSettings settings = tvContent.getSettings();
		// JavaScript must stay enabled for the page's own scripts, including finishTime, which
		// onStop calls through a javascript URL.
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setPluginState(WebSettings.PluginState.ON);
		settings.setAllowFileAccess(true); // 允许访问文件
		settings.setLoadWithOverviewMode(true);
		// MyWebChromeClient handles fullscreen custom views, and MyWebViewClient keeps link clicks
		// inside this WebView.
		tvContent.setWebChromeClient(new MyWebChromeClient());
		// 添加了一个WebViewClient 就能正常加载网页了
		tvContent.setWebViewClient(new MyWebViewClient());

		// 设置监听
		btnBack.setOnClickListener(this);
		btnFoword.setOnClickListener(this);
		btnButtonFav.setOnClickListener(this);

		/** 微信相关 */
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		// 将应用的appId注册到微信
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
		// The launching intent is handed to the WeChat API with this activity as handler, so any
		// WeChat result arrives in onReq or onResp.
		api.handleIntent(getIntent(), this);
		api.registerApp("YOUR_WX_APP_ID");

		// Any favourite row for this item, from any user, marks it as already favoured and
		// switches the button to its active background.
		if (favMan.readAll(
				favMan.select().where("CROP_ID", Is.EQUAL,
						intentEXTEND_ID)).size() > 0) {// 数据库已经存在
			isFaved = true;
			btnButtonFav.setBackgroundResource(R.drawable.btn_task_detail_fav_al);
		}

		/** 微博   */
		// 创建微博分享接口实例
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_SINA_APP_KEY");
		// 注册第三方应用到微博客户端
		mWeiboShareAPI.registerApp();
		// Only an activity restored from saved state passes its launching intent to Weibo here.
		// Responses for a running activity arrive through onNewIntent.
		if (savedInstanceState != null) {
			mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
		}
			
	}
	/**
	 * The Weibo client returns share results by sending a new intent to this activity.
	 * handleWeiboResponse routes them to onResponse.
	 */
	@Override  
    protected void onNewIntent(Intent intent)  
    {  
        super.onNewIntent(intent);  
        mWeiboShareAPI.handleWeiboResponse(intent, this);  
    }  
	//	获取当前系统Sdk版本
	public static int getPhoneAndroidSDK() {
	        int version = 0;
	        try {
	                version = Integer.valueOf(Build.VERSION.SDK);
	        } catch (NumberFormatException e) {
	                e.printStackTrace();
	        }
	        return version;
	
	}

	// 赋值
	private void initValue() {
		// Labels depend on EXTEND_TYPE. News, activity and goods types show forward and read
		// rewards. The ask-list type shows only fill-in points and hides the second icon. Any
		// other type shows forward and download points.
		if (currentCrop != null) {
			if (getResources().getString(R.string.type_news).equals(currentCrop.getEXTEND_TYPE())
					|| getResources().getString(R.string.type_active_pub).equals(currentCrop.getEXTEND_TYPE())
					|| getResources().getString(R.string.type_goods_seal).equals(currentCrop.getEXTEND_TYPE())) {
				tvShareReword.setText("传阅奖励：" + currentCrop.getZF_INTEGRAL()+"/"+"人");
				tvReadReword.setText("浏览积分：" + currentCrop.getYD_INTEGRAL());
			}else if(getResources().getString(R.string.type_ask_list).equals(currentCrop.getEXTEND_TYPE())) {
				tvShareReword.setText("填表积分：" + currentCrop.getTB_INTEGRAL());
				ivShareReword.setBackgroundResource(R.drawable.pic_detail_read);
				tvReadReword.setText("");
				ivReadReword.setVisibility(View.INVISIBLE);
			}else {
				tvShareReword.setText("传阅奖励：" + currentCrop.getZF_INTEGRAL()+"/"+"人");
				tvReadReword.setText("下载积分：" + currentCrop.getXZ_INTEGRAL());
			}

			// CUR_INTEGRAL is parsed as a float, so "0" and "0.00" both switch the forward button
			// to its no-money background. Forwarding itself is not blocked here.
			if (Float.parseFloat(currentCrop.getCUR_INTEGRAL()) == 0){
				btnFoword.setBackgroundResource(R.drawable.btn_task_detail_foword_no_money);
			}
		}
	}

	/** 监听后退键 */
	@Override
	public void onBackPressed() {
		// Back first closes an open forward popup and leaves the screen only when no popup is
		// showing.
		if (pop != null && pop.isShowing()) {
			pop.dismiss();
		} else {
			finish();
		}
	}
	/** 按钮点击事件监听 */
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.btn_back:// 返回
			finish();
			Log.e("ViewExtend", "^^^^^^^^^^^^^^^^^--->  " + getedURL);
			break;
		case R.id.btn_task_detail_foword:// 转发按钮
			// 统计浏览有效信息条数
			if(!"".equals(PreferenceHelper.getInstance(this)
					.getRandomPhoneCheckNum("userUseTime")) && (Long.parseLong(PreferenceHelper.getInstance(this)
					.getRandomPhoneCheckNum("userUseTime"))/1000)>300){
				// The forward event is sent only when the total stored time exceeds 300 seconds.
				// For example, 420000 ms gives 420 and is counted.
				MobclickAgent.onEvent(this, "foword");
			}
			// Field 0 of the ReturnForwordUrl reply equal to "4" blocks forwarding for the day,
			// whatever the channel states say.
			if ("4".equals(FowordStates)) {
				LocalUtils.showToast("同一类型任务超出每日转发次数",this);
			} else {
				if (isReadyToFoword) {
					// Six listeners are passed in the order the popup expects. Note that
					// wbonCListener shares through YXUtil and weiboListener through Weibo.
					pop = new FowordPopupWindow(this, wxonCListener, wbonCListener,
							yxonCListener, qqonCListener,qqPersononCListener,weiboListener);
					pop.setOutsideTouchable(true);
					pop.showAtLocation(v, Gravity.BOTTOM, 0, 0);
				} else {
					LocalUtils.showToast("还在请求数据....请稍后再试...", this);
				}
			}
			break;
		case R.id.btn_task_detail_fav:
			if (TaskClientApplication.isLogined) {
				// A new favourite stores the item id, the current time and the APCLIENT_ID of user
				// record 1.
				if (!isFaved) {// 添加收藏
					UserFav userFav = new UserFav();
					userFav.setCropId(intentEXTEND_ID);
					userFav.setLongFavTime(System.currentTimeMillis());
					userFav.setUserId(userInfoMan.read(1).getAPCLIENT_ID());
					favMan.create(userFav);
					LocalUtils.showToast("收藏成功", this);
					btnButtonFav.setBackgroundResource(R.drawable.btn_task_detail_fav_al);
					isFaved = true;
				} else {// 删除收藏
					// Removing a favourite deletes every row with this CROP_ID, whichever user
					// saved it.
					favMan.delete()
							.where("CROP_ID", Is.EQUAL,
									intentEXTEND_ID).execute();
					LocalUtils.showToast("取消收藏", this);
					btnButtonFav.setBackgroundResource(R.drawable.btn_task_detail_fav);
					isFaved = false;
				}
			}else{
				// A logged-out user is sent to login with request code 1, which onActivityResult
				// checks.
				intent = new Intent();
				intent.setClass(this, LoginActivity.class);
				startActivityForResult(intent, 1);
				overridePendingTransition(R.anim.slide_bottom_to_top,
						R.anim.slide_bottom_to_top_out);
			}
			break;
		}
	}

	/** 转发按钮点击事件中的popWindow */
	private FowordPopupWindow pop;
	/** 全屏显示的自定义View */
	private View mCustomView=null;
	/** 转发微信 */
	View.OnClickListener wxonCListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// A state other than 1 shows the limit toast. When the state is 1 but the WeChat check
			// fails, nothing is shared.
			if (1 == WXstates) {
				if (LocalUtils.isWXAppInstalledAndSupported(TaskInfoDetailFinalActivity.this, api)) {
					fowordWeiXinPerson();
				}
			} else {
				LocalUtils.showToast(getResources().getText(R.string.remind_limit).toString(), TaskInfoDetailFinalActivity.this);
			}
		}
	};
	/** 转发微信朋友圈*/
	View.OnClickListener yxonCListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Uses the same WXstates and install check as the person share, but posts through
			// fowordWeiXin instead.
			if (1 == WXstates) {
				if (LocalUtils.isWXAppInstalledAndSupported(TaskInfoDetailFinalActivity.this, api)) {
					fowordWeiXin();
				}
			} else {
				LocalUtils.showToast(getResources().getText(R.string.remind_limit).toString(), TaskInfoDetailFinalActivity.this);
			}
		}
	};
	/** 转发易信 */
	View.OnClickListener wbonCListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Shares through YXUtil with the title, the text extracted from the HTML content, the
			// YX link and shareBitmap.
			if (1 == YXstates) {
				if (fowordYXURL != null && !"null".equals(fowordYXURL) && !"".equals(fowordYXURL)) {
					Log.e("转发出去的易信Url", "   '" + fowordYXURL + "' ");
					new YXUtil(TaskInfoDetailFinalActivity.this).updateYXStatus(currentCrop.getTITLE_INFO()
									, HtmlUtil.getTextFromHtml(currentCrop.getEXTEND_CONTENT())
									, fowordYXURL
									, shareBitmap);
			            // These ids are only stored here. An empty sender id marks a logged-out
			            // forward for the later logging step.
			            if(!TaskClientApplication.isLogined){
			            	TaskClientApplication.yxApplientId = "";
			            	TaskClientApplication.yxExtendId = String.valueOf(intentEXTEND_ID);
			            }else{
			            	TaskClientApplication.yxApplientId = String.valueOf(userInfoMan.read(1).getAPCLIENT_ID());
			            	TaskClientApplication.yxExtendId = String.valueOf(intentEXTEND_ID);
			            }
				} else {
					LocalUtils.showToast(getResources().getText(R.string.remind_no_request).toString(), TaskInfoDetailFinalActivity.this);
				}
			} else {
				LocalUtils.showToast(getResources().getText(R.string.remind_limit).toString(), TaskInfoDetailFinalActivity.this);
			}
			
		}
	};
	/** 转发空间 */
	View.OnClickListener qqonCListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The QQ share receives the title picture as a one-element list, together with the
			// title, the plain-text content and the QQ link.
			if (1 == QQstates) {
				if (fowordQQURL != null && !"null".equals(fowordQQURL) &&!"".equals(fowordQQURL)) {
					ArrayList<String> strList = new ArrayList<String>();
					strList.add(currentCrop.getTITLE_PICTURE());
					QQUtil.getInstance(TaskInfoDetailFinalActivity.this).share(currentCrop.getTITLE_INFO(), 
									HtmlUtil.getTextFromHtml(currentCrop.getEXTEND_CONTENT()),
									fowordQQURL, strList);
					Log.e("url", "xxxxxx"+fowordQQURL+"xxxxxx");
					System.out.println(fowordQQURL);
					// The stored qqApplientId and qqExtendId are the values onActivityResult sends
					// in its ForwardLogInfo request once QQ returns.
					if(!TaskClientApplication.isLogined){//未登录 / “”
						TaskClientApplication.qqApplientId = "";
		            	TaskClientApplication.qqExtendId = String.valueOf(intentEXTEND_ID);
	                }else{//登录
	                	TaskClientApplication.qqApplientId = String.valueOf(userInfoMan.read(1).getAPCLIENT_ID());
		            	TaskClientApplication.qqExtendId = String.valueOf(intentEXTEND_ID);
	                }
				} else {
					LocalUtils.showToast(getResources().getString(R.string.remind_no_request).toString(), TaskInfoDetailFinalActivity.this);
				}
			} else {
				LocalUtils.showToast(getResources().getText(R.string.remind_limit).toString(), TaskInfoDetailFinalActivity.this);
			}
			
		}
	};
	/** 转发QQ好友 */
	View.OnClickListener qqPersononCListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Same checks and id bookkeeping as the QQ zone listener, but calls shareQQPerson.
			if (1 == QQstates) {
				if (fowordQQURL != null && !"null".equals(fowordQQURL) &&!"".equals(fowordQQURL)) {
					ArrayList<String> strList = new ArrayList<String>();
					strList.add(currentCrop.getTITLE_PICTURE());
					QQUtil.getInstance(TaskInfoDetailFinalActivity.this)
					.shareQQPerson(currentCrop.getTITLE_INFO(), 
							HtmlUtil.getTextFromHtml(currentCrop.getEXTEND_CONTENT()),
										fowordQQURL,
										strList);
					Log.e("url", "-->   '"+fowordQQURL+"'");
					if(!TaskClientApplication.isLogined){//未登录 / “”
						TaskClientApplication.qqApplientId = "";
		            	TaskClientApplication.qqExtendId = String.valueOf(intentEXTEND_ID);
	                }else{//登录
	                	TaskClientApplication.qqApplientId = String.valueOf(userInfoMan.read(1).getAPCLIENT_ID());
		            	TaskClientApplication.qqExtendId = String.valueOf(intentEXTEND_ID);
	                }
				} else {
					LocalUtils.showToast(getResources().getString(R.string.remind_no_request).toString(), TaskInfoDetailFinalActivity.this);
				}
			} else {
				LocalUtils.showToast(getResources().getText(R.string.remind_limit).toString(), TaskInfoDetailFinalActivity.this);
			}
			
		}
	};
	/**转发新浪微博*/
	View.OnClickListener weiboListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Unlike the other channels, the Weibo forward is logged right after the share request
			// is sent, without waiting for the Weibo response.
			if (1 == SINAstates) {
				if (fowordSinaURL != null && !"null".equals(fowordSinaURL) && !"".equals(fowordSinaURL)) {
					sendSingleMessage(currentCrop.getTITLE_INFO(),
										shareBitmap,
										fowordSinaURL);
						if(!TaskClientApplication.isLogined){//未登录 / “”
							TaskClientApplication.wbApplinetId = "";
			            	TaskClientApplication.wbExtendId = String.valueOf(intentEXTEND_ID);
		                }else{//登录
		                	TaskClientApplication.wbApplinetId = String.valueOf(userInfoMan.read(1).getAPCLIENT_ID());
			            	TaskClientApplication.wbExtendId = String.valueOf(intentEXTEND_ID);
		                }
						// The login check just above decides this branch. A logged-out forward
						// sends an empty sender id with the same item, channel and ServerId.
						if (!"".equals(TaskClientApplication.wbApplinetId)) {
							new WebCommonTask(TaskInfoDetailFinalActivity.this,
									myHandler).execute(WebCommonFashion.ForwardLogInfo, TaskClientApplication.wbApplinetId,
															       TaskClientApplication.wbExtendId,
															       "微博",
															       TaskClientApplication.ServerId);
							Log.e("微博事件111", " TaskClientApplication.wbApplinetId  '"+TaskClientApplication.wbApplinetId
									+"'"+"   TaskClientApplication.wbExtendId  "+ TaskClientApplication.wbExtendId
									+"  TaskClientApplication.SINA_TYPE  微博   TaskClientApplication.ServerId  "+TaskClientApplication.ServerId);
						} else {
							new WebCommonTask(TaskInfoDetailFinalActivity.this, 
															myHandler).execute(WebCommonFashion.ForwardLogInfo, "",
																				  TaskClientApplication.wbExtendId,
																				  "微博",
																				  TaskClientApplication.ServerId
																				);
							Log.e("微博事件222", " TaskClientApplication.wbApplinetId  '"+TaskClientApplication.wbApplinetId
									+"'"+"   TaskClientApplication.wbExtendId  "+ TaskClientApplication.wbExtendId
									+"  TaskClientApplication.SINA_TYPE  微博   TaskClientApplication.ServerId  "+TaskClientApplication.ServerId);
						}
				} else {
					LocalUtils.showToast(getResources().getText(R.string.remind_no_request).toString(), TaskInfoDetailFinalActivity.this);
				}
			} else {
				LocalUtils.showToast(getResources().getText(R.string.remind_limit).toString(), TaskInfoDetailFinalActivity.this);
			}
		}
	};

	// 接收传来的QQ返回参数
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1://接受登录返回成功码
			// Only request code 1 with a true "success" extra sets the logged-in flag. A null data
			// intent counts as failure.
			boolean result = data != null && data.getBooleanExtra("success", false);
			if (result) {// 登陆成功
				TaskClientApplication.isLogined = true;
			}
			break;
		default:
			break;
		}
		// Every activity result is forwarded to Tencent so QQ share callbacks are delivered. After
		// that, a QQ forward is reported through ForwardLogInfo, whatever requestCode arrived.
		QQUtil.getInstance(this);
		QQUtil.mTencent.onActivityResult(requestCode, resultCode, data);

		// qqApplientId holds whatever the last QQ listener stored. An empty value sends the log
		// request with an empty sender id.
		if (!"".equals(TaskClientApplication.qqApplientId)) {
			new WebCommonTask(TaskInfoDetailFinalActivity.this, 
					myHandler).execute(WebCommonFashion.ForwardLogInfo, TaskClientApplication.qqApplientId,
										  TaskClientApplication.qqExtendId,
										  "QQ",
										  TaskClientApplication.ServerId);
			Log.e("QQ回调", "TaskClientApplication.qqApplientId    "+TaskClientApplication.qqApplientId
						+"    TaskClientApplication.qqExtendId  "+ TaskClientApplication.qqExtendId
						+"   TaskClientApplication.QQ_TYPE   QQ");
	} else {
		new WebCommonTask(TaskInfoDetailFinalActivity.this, 
				myHandler).execute(WebCommonFashion.ForwardLogInfo, "",
					  TaskClientApplication.qqExtendId,
					  "QQ",
					  TaskClientApplication.ServerId);
	}
	}

	// 处理后台任务返回结果
	Handler myHandler = new Handler() {
		// This Handler is created during field setup on the main thread, so its cases may touch
		// views. Message 121 comes from getBitmapThread; 123456 carries the request kind in arg1
		// and the reply text in obj.
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			case 121:
				isSharefinish = true;
				Log.e("bitmap", "--> "+String.valueOf(shareBitmap));
				break;
			case 123456:
				switch (msg.arg1) {
				// The JSON list is merged into the database and the item is read again by id. A
				// missing row means the server no longer lists it, so the screen closes.
				case WebCommonFashion.ExtendMainInfo:// 从Server获取CorpExtend数据
					// 更新数据库
					corpManager.updateDbDate(JsonParse
							.getTaskListFormServer(String.valueOf(msg.obj)));
					currentCrop = corpManager.readFirst(corpManager
							.select().where(
									"EXTEND_ID", Is.EQUAL,
									intentEXTEND_ID));
					if (currentCrop == null) {
						LocalUtils.showToast("该任务已停用", TaskInfoDetailFinalActivity.this);
						finish();
					} else {
						// These steps are the same as the else branch of onCreate, because this
						// path runs only when the item was not cached.
						initValue();							
						if(!TaskClientApplication.isLogined){
							new WebCommonTask(TaskInfoDetailFinalActivity.this,myHandler).execute(WebCommonFashion.ViewExtend,"",String.valueOf(intentEXTEND_ID));
						}else{
							new WebCommonTask(TaskInfoDetailFinalActivity.this,myHandler).execute(WebCommonFashion.ViewExtend,String.valueOf(userInfoMan.read(1).getAPCLIENT_ID()),String.valueOf(intentEXTEND_ID));
						}
						mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", TaskInfoDetailFinalActivity.this);
						
						new getBitmapThread().start();// 开启线程分享图片BackGround线程
					}
					break;
				// A ForwardLogInfo reply is only logged; a null or "null" reply shows the
				// no-request toast.
				case WebCommonFashion.ForwardLogInfo://扣点--用户转发返回URL
					if ((msg.obj) != null && !"null".equals(msg.obj)) {
						Log.e("url", "$$$$$$$$$$$$$$$$$$$$$$$--->  "+ msg.obj);
					} else {
						LocalUtils.showToast(getString(R.string.remind_no_request), TaskInfoDetailFinalActivity.this);
					}
					break;
				// A reply that splits into ["1", url] loads the url into the WebView. Any other
				// first field closes the screen. Fewer than two fields does nothing except
				// logging.
				case WebCommonFashion.ViewExtend://任务ID获取转发链接ID参数
					if ((msg.obj) != null && !"null".equals(msg.obj)) {
						if(LocalUtils.getResultArrayAnyType(String.valueOf(msg.obj)).length>=2){
							if("1".equals(LocalUtils.getResultArrayAnyType(String.valueOf(msg.obj))[0].trim())){
								getedURL = LocalUtils.getResultArrayAnyType(String.valueOf(msg.obj))[1];
								Log.e("详细页URL", "  "+ getedURL);
								if(getedURL!=null){
									tvContent.loadUrl(getedURL);
								}
							}else{
								finish();
								LocalUtils.showToast("该任务已停用", TaskInfoDetailFinalActivity.this);
							}
						}
						Log.e("ViewExtend", "^^^^^^^^^^^^^^^^^--->  " + msg.obj);
					} else {
						LocalUtils.showToast(getString(R.string.remind_no_request), TaskInfoDetailFinalActivity.this);
					}
					break;
				// Integer.parseInt reads the four channel states. Field 7 becomes the shared
				// ServerId that every ForwardLogInfo request sends.
				case WebCommonFashion.ReturnForwordUrl://获取转发链接
					if ((msg.obj) != null && !"null".equals(msg.obj)) {
						Log.e("ReturnForwordUrl", "^^^^^^^^^^^^^^^^^--->  " + msg.obj);
						// A reply with fewer than ten fields leaves isReadyToFoword unchanged, so
						// the forward button keeps showing the waiting toast.
						if(LocalUtils.getResultArrayAnyType(String.valueOf(msg.obj)) != null 
										&& LocalUtils.getResultArrayAnyType(String.valueOf(msg.obj)).length>=10){
							// (0参数1)&(1微信URL)&(2微信参数2)&(3QQURL)&(4QQ参数4)&(5YXURL)&(6YX参数6)&(7ServerId)&(8微博URL)&(9微博参数9)
							FowordStates = LocalUtils.getResultArrayAnyType(String.valueOf(msg.obj))[0];
							fowordWXURL = LocalUtils.getResultArrayAnyType(String.valueOf(msg.obj))[1];
							WXstates = Integer.parseInt(LocalUtils.getResultArrayAnyType(String.valueOf(msg.obj))[2]);
							fowordQQURL = LocalUtils.getResultArrayAnyType(String.valueOf(msg.obj))[3];
							QQstates = Integer.parseInt(LocalUtils.getResultArrayAnyType(String.valueOf(msg.obj))[4]);
							fowordYXURL = LocalUtils.getResultArrayAnyType(String.valueOf(msg.obj))[5];
							YXstates = Integer.parseInt(LocalUtils.getResultArrayAnyType(String.valueOf(msg.obj))[6]);
							TaskClientApplication.ServerId = LocalUtils.getResultArrayAnyType(String.valueOf(msg.obj))[7];
							fowordSinaURL = LocalUtils.getResultArrayAnyType(String.valueOf(msg.obj))[8];
							SINAstates = Integer.parseInt(LocalUtils.getResultArrayAnyType(String.valueOf(msg.obj))[9]);
							isReadyToFoword = true;
						}
					} else {
						LocalUtils.showToast(getString(R.string.remind_no_request), TaskInfoDetailFinalActivity.this);
					}
					break;
				default:
					break;
				}
				break;
			}
		}
	};

	/**
	 * Holds the last page URL taken from a ViewExtend reply. The back button logs it.
	 */
	private String getedURL;// URL

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		tvContent.onResume();
		tvContent.resumeTimers();
		tvContent.stopLoading();
		
		// Restarting the clock here means each visit timed by onPause covers only the time since
		// the latest resume.
		startTime = System.currentTimeMillis();
		
		
		// Forward links and states are requested again on every resume, so limits refresh after
		// returning from a share app or from login.
		if(!TaskClientApplication.isLogined){
			new WebCommonTask(TaskInfoDetailFinalActivity.this,myHandler).execute(WebCommonFashion.ReturnForwordUrl,"",String.valueOf(intentEXTEND_ID));
		}else{
			new WebCommonTask(TaskInfoDetailFinalActivity.this,myHandler).execute(WebCommonFashion.ReturnForwordUrl,String.valueOf(userInfoMan.read(1).getAPCLIENT_ID()),String.valueOf(intentEXTEND_ID));
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		tvContent.onPause();
		tvContent.pauseTimers();
		// Passing true also clears the disk cache, not only the memory cache.
		tvContent.clearCache(true);
		// Runs the page's finishTime function before the activity stops.
		tvContent.loadUrl("javascript:finishTime()");
		System.gc();
		super.onStop();
	}
	
	// 转发至微信朋友圈
	private void fowordWeiXin() {
		Log.e("WeiXinURL", fowordWXURL);
		if (fowordWXURL != null && !"null".equals(fowordWXURL) && !"".equals(fowordWXURL)) {
			Log.e("转发出去的Url11111", "   '"+fowordWXURL+"' ");
			// The timeline share sends the link, the title, the plain text extracted from the HTML
			// content and shareBitmap as the thumbnail.
			new WXUtil(this,api).shareWebPage(fowordWXURL,currentCrop.getTITLE_INFO(),HtmlUtil.getTextFromHtml(currentCrop.getEXTEND_CONTENT()), shareBitmap);
	            if(!TaskClientApplication.isLogined){
	            	TaskClientApplication.wxApplientId = "";
	            	TaskClientApplication.wxExtendId = String.valueOf(intentEXTEND_ID);
	            }else{
	            	TaskClientApplication.wxApplientId = String.valueOf(userInfoMan.read(1).getAPCLIENT_ID());
	            	TaskClientApplication.wxExtendId = String.valueOf(intentEXTEND_ID);
	            }
		} else {
			LocalUtils.showToast(getResources().getText(R.string.remind_no_request).toString(), TaskInfoDetailFinalActivity.this);
		}
	}
	// 转发至微信个人
	private void fowordWeiXinPerson() {
		if (fowordWXURL != null && !"null".equals(fowordWXURL) && !"".equals(fowordWXURL)) {
			Log.e("描述啊111", "");
			// The person share sends an empty description, unlike the timeline share.
			new WXUtil(this,api).shareToPerson(fowordWXURL,currentCrop.getTITLE_INFO(),"", shareBitmap);
	            if(!TaskClientApplication.isLogined){
	            	TaskClientApplication.wxApplientId = "";
	            	TaskClientApplication.wxExtendId = String.valueOf(intentEXTEND_ID);
	            }else{
	            	TaskClientApplication.wxApplientId = String.valueOf(userInfoMan.read(1).getAPCLIENT_ID());
	            	TaskClientApplication.wxExtendId = String.valueOf(intentEXTEND_ID);
	            }
		} else {
			LocalUtils.showToast(getResources().getText(R.string.remind_no_request).toString(), TaskInfoDetailFinalActivity.this);
		}
	}
	/**
	 * 转发新浪微博
	 * @param text
	 * @param bitmap 图片
	 * @param url
	 */
	private void sendSingleMessage(String text,Bitmap bitmap, String url) {

		// 1. 检查微博客户端环境是否正常，如果未安装微博，提示用户下载微博客户端
		if (!mWeiboShareAPI.isWeiboAppInstalled()) {
			// Without the Weibo client installed, only a toast appears and no request is sent.
			Toast.makeText(this, "请下载微博客户端", Toast.LENGTH_SHORT).show();
		} else {
			// 2. 初始化微博的分享消息
			WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
			TextObject textObject = new TextObject();
			textObject.actionUrl = url;
			textObject.text = text;
			
			WebpageObject mediaObject = new WebpageObject();
			mediaObject.identify = Utility.generateGUID();
			mediaObject.title = "";
			mediaObject.description = "";
			// 设置缩略图
			mediaObject.thumbData = Bitmap2Bytes(ImageUtil.zoomImage(this, bitmap, 120));
			mediaObject.actionUrl = url;
			weiboMessage.mediaObject = mediaObject;
			//设置图片信息
		    ImageObject img = new ImageObject();
		    img.setThumbImage(ImageUtil.zoomImage(this, bitmap, 120));
		    img.imageData = Bitmap2Bytes(ImageUtil.zoomImage(this, bitmap, 120));
		    img.thumbData = Bitmap2Bytes(ImageUtil.zoomImage(this, bitmap, 120));
		    img.setImageObject(ImageUtil.zoomImage(this, bitmap, 120));
		    img.actionUrl = url;
		    weiboMessage.imageObject = img;
		    
			weiboMessage.textObject = textObject;
			
			// 3. 发送请求消息到微博，唤起微博分享界面 
			SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
			// The current time in milliseconds serves as the transaction id, which onRequest logs.
			request.transaction = String.valueOf(System.currentTimeMillis());
			request.multiMessage = weiboMessage;
			mWeiboShareAPI.sendRequest(this, request);
		}
	}
	/** 将Bitmap图片转换为byte[]数组
	 * @param bitmap 图片对象
	 * @return byte[] 数组  */
	public byte[] Bitmap2Bytes(Bitmap bitmap){
		ByteArrayOutputStream baos = new ByteArrayOutputStream();    
		// PNG is lossless, so the quality value 100 has no effect on the output.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);   
		return baos.toByteArray();
	} 
	// 新浪微博回调 BEGIN===================================
	@Override
	public void onRequest(BaseRequest baseReq) {
		Log.e("微博回调2222", "iii   "+baseReq.transaction);
	}

	@Override
	public void onResponse(BaseResponse baseResp) {
		switch (baseResp.errCode) {
		case 0:// 成功
			Toast.makeText(this, "Share to Weibo Success！", Toast.LENGTH_LONG).show();
			break;
		case 1:// 取消
			Toast.makeText(this, "Share is Canceled！", Toast.LENGTH_LONG).show();
			break;
		case 2:// 失败
			Toast.makeText(this, "Share to Weibo Failure！"+"Error Message: " , Toast.LENGTH_LONG).show();
			break;
		}
	}
	/** 请求的接口回调 */
	RequestListener listener = new RequestListener() {

		@Override
		public void onWeiboException(WeiboException arg0) {
		}

		@Override
		public void onComplete(String arg0) {
		}
	};
	// 新浪微博回调 END===================================
	// QQ回调 BEGIN===================================
	IUiListener qZoneShareListener = new IUiListener() {
		   // Shows a short toast when a QQ zone share is cancelled or completed; errors are
		   // ignored.
		   @Override
		    public void onCancel() {
			   LocalUtils.showToast("失败", TaskInfoDetailFinalActivity.this);
		    }
		    @Override
		    public void onComplete(Object response) {
		    		LocalUtils.showToast("成功", TaskInfoDetailFinalActivity.this);
		    		Log.e("完成了啊", "完成了啊");
		    }
		    @Override
		    public void onError(UiError e) {
		   
		    }
	};
	// QQ回调 END===================================
	/** 获取分享图片 */
	class getBitmapThread extends Thread {
		/**
		 * Loads the title picture in the background so the main thread is not blocked. It posts
		 * message 121 only when a picture path exists.
		 */
		public void run() {
			Log.e("getBitmapThread", "getBitmapThread star");
			if (currentCrop != null && currentCrop.getTITLE_PICTURE() != null) {
				shareBitmap = LocalUtils.getBitmap(currentCrop.getTITLE_PICTURE());
				Log.e("picPath", "   "+currentCrop.getTITLE_PICTURE());
				myHandler.sendEmptyMessage(121);
			}
		}
	}

	/** 内部类（webview内容） */
	class MyWebChromeClient extends WebChromeClient {
		/**
		 * Kept so that onHideCustomView can tell the WebView the fullscreen view is gone.
		 */
		private CustomViewCallback mCustomViewCallback;
		/**
		 * Starts as portrait. It is overwritten with the activity's orientation each time a custom
		 * view is shown, then restored when that view hides.
		 */
		private int mOriginalOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

		@Override
		public void onShowCustomView(View view,CustomViewCallback callback) {
			// The two-argument form delegates to the three-argument form, passing the stored
			// orientation instead of a requested one.
			onShowCustomView(view, mOriginalOrientation, callback);
			super.onShowCustomView(view, callback);
		}

		@Override
		public void onShowCustomView(View view, int requestedOrientation,CustomViewCallback callback) {
			// While a custom view is already showing, a new one is refused by calling its callback
			// at once.
			if (mCustomView != null) {
				callback.onCustomViewHidden();
				return;
			}
			// Devices below Ice Cream Sandwich, or those where getPhoneAndroidSDK returned 0,
			// never enter fullscreen.
			if (getPhoneAndroidSDK() >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				mFullscreenContainer.addView(view);
				mCustomView = view;
				mCustomViewCallback = callback;
				mOriginalOrientation = getRequestedOrientation();
				mContentView.setVisibility(View.INVISIBLE);
				mFullscreenContainer.setVisibility(View.VISIBLE);
				mFullscreenContainer.bringToFront();
				setRequestedOrientation(mOriginalOrientation);
			}
		}

		@Override
		public void onHideCustomView() {
			// The main content is made visible first, even when no custom view is showing.
			mContentView.setVisibility(View.VISIBLE);
			if (mCustomView == null) {
				return;
			}
			mCustomView.setVisibility(View.GONE);
			mFullscreenContainer.removeView(mCustomView);
			mCustomView = null;
			mFullscreenContainer.setVisibility(View.GONE);
			try {
				// The callback call is wrapped so that an exception from it does not stop the
				// orientation from being restored.
				mCustomViewCallback.onCustomViewHidden();
			} catch (Exception e) {
			}
			setRequestedOrientation(mOriginalOrientation);
		}
	}
	
	private class MyWebViewDownLoadListener implements DownloadListener {
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			// A download is handed to whichever app handles ACTION_VIEW for that URL.
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
	}
	
	class MyWebViewClient extends WebViewClient{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every link is loaded inside this WebView. Returning true keeps the system from
			// opening it elsewhere.
			view.loadUrl(url);
			Log.e("url22222", url);
			return true;
		}
	}
	
	//开启微信需要implements此接口类
	@Override
	public void onReq(BaseReq req) {
	}
	
	/**
	 * Both WeChat callbacks are empty, so WeChat results do not trigger any logging or toast here.
	 */
	@Override
	public void onResp(BaseResp resp) {
	}
}
