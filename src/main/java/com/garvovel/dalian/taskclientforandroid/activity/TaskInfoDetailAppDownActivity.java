/*
 * Shows one promotion task, chosen by the EXTEND_ID intent extra, as a web page, with buttons to
 * forward it to social platforms, to favourite it and to download an app through a bound service.
 * onCreate looks for the task in the local database. If it is missing, onCreate first asks the
 * server for the task list. Every WebCommonTask reply comes back to myHandler, which stores the
 * data and starts the next request in the chain (task list, then article URL). onResume fetches
 * the per-platform forward URLs and states, and the share listeners read them. After a share, the
 * platform's client and task ids are kept in static TaskClientApplication fields for the
 * forward-log request.
 */
package com.garvovel.dalian.taskclientforandroid.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garvovel.dalian.taskclientforandroid.CSharpWeb.WebCommonFashion;
import com.garvovel.dalian.taskclientforandroid.CSharpWeb.WebCommonTask;
import com.garvovel.dalian.taskclientforandroid.R;
import com.garvovel.dalian.taskclientforandroid.application.TaskClientApplication;
import com.garvovel.dalian.taskclientforandroid.download.DownloadWcsApkService;
import com.garvovel.dalian.taskclientforandroid.download.ICallbackResult;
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
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.droidparts.persist.sql.stmt.Is;

@SuppressLint("SetJavaScriptEnabled")
public class TaskInfoDetailAppDownActivity extends Activity implements View.OnClickListener,IWXAPIEventHandler,IWeiboHandler.Response,IWeiboHandler.Request{

	/**
	 * Main layout, hidden while a WebView video is shown in mFullscreenContainer and shown again
	 * when it is hidden.
	 */
	private RelativeLayout mContentView;
	private FrameLayout mFullscreenContainer;
    /**
     * The view the WebView has put into fullscreen. Non-null means one is active, and
     * MyWebChromeClient then refuses a second one.
     */
    private View mCustomView = null;
	private WebView tvContent;
	/**
	 * Task row for intentEXTEND_ID. It stays null until it is read from the database, either in
	 * onCreate or after the ExtendMainInfo reply refreshes the table.
	 */
	private CorpExtendMain currentCrop;
	private CorpExtendMainManager cropMan;
	private UserFavManager favMan;
	private UserInfoManager userInfoMan;
	private TextView tvShareReword,tvReadReword;
	private Button btnBack,btnFoword,btnButtonFav,ButtonLink;
	/**
	 * Computed once, when the class loads, from the external storage root with a trailing slash.
	 * saveFileName appends the file name to it.
	 */
	public static String APKCachePath=Environment.getExternalStorageDirectory() +"/";//下载APK的存储目录
	private String getedURL;
	/**
	 * First field of the ReturnForwordUrl reply. The value "4" stops the forward popup from
	 * opening. It is null until that reply arrives.
	 */
	private String FowordStates;
	/**
	 * Per-platform states parsed from the ReturnForwordUrl reply. Only the value 1 allows a share.
	 * Until the reply arrives they stay 0, so early clicks show the limit toast.
	 */
	private int WXstates;
	private int QQstates;
	/**
	 * Filled by getBitmapThread off the main thread. It stays null until that thread has fetched
	 * the title picture, and the share helpers receive whatever value it holds.
	 */
	private Bitmap shareBitmap;
	private int YXstates;
	private int SINAstates;
	private FowordPopupWindow pop;
	private IWXAPI api;
	/**
	 * startTime is set in every onResume and endTime in onPause. Their difference is the visible
	 * time added to the stored total.
	 */
	private long startTime,endTime;//程序统计时间
	/**
	 * -1 when the extra is missing. Every lookup, request and favourite below then uses -1 as the
	 * task id.
	 */
	private int intentEXTEND_ID;
	private DownloadWcsApkService.DownloadBinder binder;
	private ProgressDialog proDia;
	/**
	 * True only between onServiceConnected and onServiceDisconnected. onDestroy unbinds only when
	 * it is set.
	 */
	private boolean isBinded = false;
	/**
	 * Mirrors whether any UserFav row with this CROP_ID exists. It decides whether the favourite
	 * button adds a row or deletes rows.
	 */
	private boolean isFaved = false;
	private MessageInfoManager messageInfoMan;
	private MessageInfo messageinfo;
	private String tempFuckPiaoUrl="";
	/**
	 * Reset to false on every onResume.
	 */
	private boolean isSharefinish =false;
	
	/**
	 * Share links taken from fields 1, 3, 5 and 8 of the ReturnForwordUrl reply. The listeners
	 * treat null, "" and the text "null" as missing.
	 */
	private String fowordWXURL,fowordQQURL,fowordYXURL,fowordSinaURL;
	/**
	 * Created in initView, which runs on both branches of onCreate. onNewIntent therefore always
	 * finds it set.
	 */
	private IWeiboShareAPI  mWeiboShareAPI = null;
	private static final String saveFileName = APKCachePath+"temp.apk";//下载APK的保存路径
	private boolean isReadyToFoword = false;//isReadyToFoword布尔变量的设置，是为了屏蔽数据尚未正常请求时用户不可点击转发按钮触发异常的情况
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task_info_detail_for_app_down);
		// Missing extras default to -1 rather than failing, so the activity still opens.
		intentEXTEND_ID =getIntent().getIntExtra("EXTEND_ID", -1);
		cropMan = new CorpExtendMainManager(this);
		favMan = new UserFavManager(this);
		userInfoMan = new UserInfoManager(this);
		messageInfoMan = new MessageInfoManager(this);
		// The first message whose RELATIVE_ID matches this task gets IS_READ 2 and is saved back.
		// When no message matches, nothing changes.
		messageinfo = messageInfoMan.readFirst(messageInfoMan.select()
				.where("RELATIVE_ID", Is.EQUAL, intentEXTEND_ID));
		if (messageinfo!=null) {
			messageinfo.setIS_READ(2);
			messageInfoMan.createOrUpdate(messageinfo);
		}
		currentCrop = cropMan.readFirst(cropMan.select().where("EXTEND_ID",
				Is.EQUAL, intentEXTEND_ID));
		// Without a local task, the task list is fetched and the ExtendMainInfo branch of
		// myHandler continues the setup. With a local task, values are filled and the article URL
		// is requested straight away. initView runs before either request is sent, because the
		// handler writes to the views it finds.
		if (currentCrop == null) {
			// 本地没有该任务时先从服务器获取任务列表
			if (TaskClientApplication.isLogined) {
				// The progress text makes WebCommonTask show a waiting message. The second
				// argument is the user id when logged in and empty otherwise.
				new WebCommonTask(
						TaskInfoDetailAppDownActivity.this,
						"正在获取数据请稍后..", myHandler).execute(
						WebCommonFashion.ExtendMainInfo,
						TaskClientApplication.userId);
			} else {
				new WebCommonTask(
						TaskInfoDetailAppDownActivity.this,
						"正在获取数据请稍后..", myHandler).execute(
						WebCommonFashion.ExtendMainInfo,
						"");
			}
			initView(savedInstanceState);
		}else{
			initView(savedInstanceState);
			initValue();
			// 获取文章链接
			if (!TaskClientApplication.isLogined) {
				// When logged out, the client id is empty. When logged in, it is the APCLIENT_ID
				// of the locally stored user with id 1. Every later request chooses its argument
				// the same way.
				new WebCommonTask(
						TaskInfoDetailAppDownActivity.this,
						myHandler).execute(
						WebCommonFashion.ViewExtend,
						"", String.valueOf(intentEXTEND_ID));
			} else {
				new WebCommonTask(
						TaskInfoDetailAppDownActivity.this,
						myHandler).execute(
						WebCommonFashion.ViewExtend,
						String.valueOf(userInfoMan.read(1l)
								.getAPCLIENT_ID()),
						String.valueOf(intentEXTEND_ID));
			}
			
			// Loads the share thumbnail in the background so the main thread does not wait for the
			// picture.
			new getBitmapThread().start();
			tempFuckPiaoUrl="http://www.taskserver.example/testWeixin.aspx";

		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Example: resumed at 10,000 ms and paused at 17,500 ms gives 7,500 ms, which is at least
		// 5,000, so the Read event is sent.
		endTime = System.currentTimeMillis();
		//程序用户使用时长统计
		if(endTime-startTime>=5000){
			MobclickAgent.onEvent(this, "Read");
		}
		
		// The running total is kept as a decimal string under "userUseTime", and an empty value
		// means nothing has been saved yet. Example: stored "7500" plus a 3,000 ms visit is saved
		// as "10500". A non-numeric stored value makes Long.parseLong throw.
		if("".equals(PreferenceHelper.getInstance(this).getRandomPhoneCheckNum("userUseTime"))){
			PreferenceHelper.getInstance(this).setRandomPhoneCheckNum("userUseTime", String.valueOf((endTime-startTime)));
		}else{
			long saveTime = Long.parseLong(PreferenceHelper.getInstance(this).getRandomPhoneCheckNum("userUseTime"));
			PreferenceHelper.getInstance(this).setRandomPhoneCheckNum("userUseTime", String.valueOf(endTime-startTime+saveTime));
		}
		Log.e("时长统计",PreferenceHelper.getInstance(this).getRandomPhoneCheckNum("userUseTime"));
		MobclickAgent.onPause(this);

	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void initView(Bundle savedInstanceState) {
		btnBack = (Button) findViewById(R.id.btn_back);
		ButtonLink = (Button) findViewById(R.id.btn_down_app);
		btnFoword = (Button) findViewById(R.id.btn_task_detail_foword);
		btnButtonFav = (Button) findViewById(R.id.btn_task_detail_fav);
		tvShareReword = (TextView) findViewById(R.id.tv_detail_fen1);
		tvReadReword =(TextView) findViewById(R.id.tv_detail_fen2);
		tvContent = (WebView) findViewById(R.id.tv_task_detail_extension_content);
		mFullscreenContainer = (FrameLayout) findViewById(R.id.fullscreen_custom_content);
		mContentView = (RelativeLayout) findViewById(R.id.main_content);

		// JavaScript and script-opened windows are enabled for the task page, and file access is
		// turned off.
		WebSettings settings =tvContent.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setPluginState(WebSettings.PluginState.ON);
		settings.setAllowFileAccess(false);
		settings.setLoadWithOverviewMode(true);
		
		// Both clients must be set before any URL is loaded. Otherwise links leave the app and
		// fullscreen video is not handled.
		tvContent.setWebChromeClient(new MyWebChromeClient());
		tvContent.setWebViewClient(new MyWebViewClient());
		
		
		btnBack.setOnClickListener(this);
		ButtonLink.setOnClickListener(this);
		btnFoword.setOnClickListener(this);
		
		btnButtonFav.setOnClickListener(this);
		// The WeChat API is registered here, and the launch intent is passed to it so that WeChat
		// callbacks reach onReq and onResp.
		api = WXAPIFactory.createWXAPI(this,
				"YOUR_WX_APP_ID");
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
		api.handleIntent(getIntent(), this);
		api.registerApp("YOUR_WX_APP_ID");

		// 如果已经收藏显示已收藏
		List<UserFav> userFavList = favMan.readAll(favMan.select().where(
				"CROP_ID", Is.EQUAL, intentEXTEND_ID));
		if (userFavList.size() > 0) {
			isFaved = true;
			btnButtonFav
					.setBackgroundResource(R.drawable.btn_task_detail_fav_al);
		}
		//如果当前积分为0，改变转发按钮的样式
		if(currentCrop!=null&&Float.parseFloat(currentCrop.getCUR_INTEGRAL())==0){
			btnFoword.setBackgroundResource(R.drawable.btn_task_detail_foword_no_money);
		}
		//注册微博客户端
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
		mWeiboShareAPI.registerApp();
		
		// A Weibo result in the launch intent is handled only when the activity is being recreated
		// from saved state.
		if(savedInstanceState!=null){
			mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
		}

	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Weibo sends its share result back in a new intent to the running activity. This call
		// routes it to onResponse.
		mWeiboShareAPI.handleWeiboResponse(intent, this);
	}
	
	/*判断电话的系统版本*/
	public static int getPhoneAndroidSDK() {  
	    // Build.VERSION.SDK is a string. If it is not numeric, the method returns 0, which fails
	    // every version check that uses it.
	    int version = 0;
	    try {
	    	version = Integer.valueOf(Build.VERSION.SDK);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	    return version;
	    
	}  
	/**
	 * Keeps navigation inside this activity. Every link the page follows is loaded into the same
	 * WebView.
	 */
	class MyWebViewClient extends WebViewClient{

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);//让网页跳转时不调用系统的浏览器来显示链接
			// Returning true after calling loadUrl tells the WebView that this client has handled
			// the URL itself.
			return true;
		}
		
	}
	
	class MyWebChromeClient extends WebChromeClient {

	     private CustomViewCallback mCustomViewCallback;
	     /**
	      * Stays portrait until a custom view is shown. Then it holds the orientation captured at
	      * that moment, which onHideCustomView restores.
	      */
	     private int mOriginalOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

	     @Override
	     public void onShowCustomView(View view, CustomViewCallback callback) {
	         // The two-argument form passes the stored orientation on to the three-argument form,
	         // then also calls the superclass.
	         onShowCustomView(view, mOriginalOrientation, callback);
	         super.onShowCustomView(view, callback);
	     }
	     
	     @Override
	     public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
	    	 // Only one fullscreen view at a time. A second request is told at once that it has
	    	 // been hidden.
	    	 if (mCustomView != null) {
	             callback.onCustomViewHidden();
	             return;
	         }
	    	 // Below ICE_CREAM_SANDWICH, or when the SDK string could not be parsed, nothing is
	    	 // shown and the callback is kept waiting.
	    	 if(getPhoneAndroidSDK()>=Build.VERSION_CODES.ICE_CREAM_SANDWICH){
	             mFullscreenContainer.addView(view);
	             mCustomView = view;
	             mCustomViewCallback = callback;
	             // Records the current requested orientation and applies it again, so entering
	             // fullscreen does not rotate the screen, and hiding can restore it.
	             mOriginalOrientation = getRequestedOrientation();
	             mContentView.setVisibility(View.INVISIBLE);
	             mFullscreenContainer.setVisibility(View.VISIBLE);
	             mFullscreenContainer.bringToFront();
	             setRequestedOrientation(mOriginalOrientation);
	    	 }
	         
	     }

	     @Override
	     public void onHideCustomView() {
	    	 // The main content is made visible before the null check, so it reappears even when
	    	 // no custom view was active.
	    	 mContentView.setVisibility(View.VISIBLE);
	    	 if (mCustomView == null) 
	         {
	             return;
	         }
	         
	            mCustomView.setVisibility(View.GONE);
	            mFullscreenContainer.removeView(mCustomView);
	            mCustomView=null;
	            mFullscreenContainer.setVisibility(View.GONE);
	            // Exceptions from the callback are swallowed so the orientation is still restored
	            // after cleanup.
	            try {
	                mCustomViewCallback.onCustomViewHidden();
	            } catch (Exception e) {
	            }
	            setRequestedOrientation(mOriginalOrientation);
	        }
	 }


	
	
	/*
	 * Handler处理器
	 */
	Handler myHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 123456:// 网络请求完成
				switch (msg.arg1) {
				case WebCommonFashion.ExtendMainInfo:
					/**
					 * 先把服务器返回的任务数据更新到数据库，再从数据库读取当前任务
					 */
					cropMan.updateDbDate(JsonParse
							.getTaskListFormServer(String.valueOf(msg.obj)));
					currentCrop = cropMan.readFirst(cropMan.select()
							.where("EXTEND_ID", Is.EQUAL, intentEXTEND_ID));
					if (currentCrop == null) {
						LocalUtils.showToast("该任务已停用", TaskInfoDetailAppDownActivity.this);
						finish();
					} else {
						initValue();
						if(!TaskClientApplication.isLogined){
							new WebCommonTask(TaskInfoDetailAppDownActivity.this, myHandler).execute(WebCommonFashion.ViewExtend, "",
									String.valueOf(intentEXTEND_ID));
						}else{
							new WebCommonTask(TaskInfoDetailAppDownActivity.this, myHandler).execute(WebCommonFashion.ViewExtend,
									String.valueOf(userInfoMan.read(1l).getAPCLIENT_ID()),
									String.valueOf(intentEXTEND_ID));
							}
						QQUtil.mTencent = Tencent.createInstance("YOUR_QQ_APP_ID",
								TaskInfoDetailAppDownActivity.this);
						new getBitmapThread().start();
					}
					break;
				case WebCommonFashion.ForwardLogInfo:// 提交转发记录的返回结果
					// A null obj and the literal text "null" are both treated as a failed request.
					if (msg.obj == null || "null".equals(msg.obj)) {
						LocalUtils.showToast(getString(R.string.remind_no_request), TaskInfoDetailAppDownActivity.this);
					}
					break;
				case WebCommonFashion.ViewExtend:// 获取文章链接后加载到WebView
					if (msg.obj == null || "null".equals(msg.obj)) {
						LocalUtils.showToast(getString(R.string.remind_no_request), TaskInfoDetailAppDownActivity.this);
					} else {

						// The reply is split by LocalUtils.getResultArrayAnyType and needs at
						// least two fields. Example: ["1", url] loads the URL, and ["0", …] closes
						// the activity with a toast. With fewer than two fields, only the log line
						// runs.
						if(LocalUtils.getResultArrayAnyType(String.valueOf(msg.obj)).length>=2){
							if("1".equals(LocalUtils.getResultArrayAnyType(String
									.valueOf(msg.obj))[0].trim())){
								getedURL=LocalUtils.getResultArrayAnyType(String
										.valueOf(msg.obj))[1];
								if (getedURL!=null) {
									tvContent.loadUrl(getedURL);
								}
							}else{
								finish();
								LocalUtils.showToast("该任务已停用",TaskInfoDetailAppDownActivity.this);
							}		
						}
						Log.e("ViewExtend", "^^^^^^^^^^^^^^^^^--->  "
								+ msg.obj);
					}
					break;
				case WebCommonFashion.ReturnForwordUrl:// 获取各平台的转发地址和转发状态
					if (msg.obj == null || "null".equals(msg.obj)) {
						LocalUtils.showToast(getString(R.string.remind_no_request), TaskInfoDetailAppDownActivity.this);
					} else {
						Log.e("ReturnForwordUrl", "^^^^^^^^^^^^^^^^^--->  "
								+ msg.obj);
						// The reply needs at least ten fields: 0 the overall state; 1 and 2 WeChat
						// URL and state; 3 and 4 QQ; 5 and 6 Yixin; 7 the server id stored
						// application-wide; 8 and 9 Sina. A non-integer state makes
						// Integer.parseInt throw before isReadyToFoword is set.
						if(LocalUtils.getResultArrayAnyType(String.valueOf(msg.obj))!=null&&LocalUtils.getResultArrayAnyType(String.valueOf(msg.obj)).length>=10){
							FowordStates=LocalUtils.getResultArrayAnyType(String
									.valueOf(msg.obj))[0];
							fowordWXURL=LocalUtils.getResultArrayAnyType(String.valueOf(msg.obj))[1];
							WXstates=Integer.parseInt(LocalUtils.getResultArrayAnyType(String
									.valueOf(msg.obj))[2]);
							fowordQQURL=LocalUtils.getResultArrayAnyType(String.valueOf(msg.obj))[3];
							QQstates = Integer.parseInt(LocalUtils.getResultArrayAnyType(String.valueOf(msg.obj))[4]);
							fowordYXURL=LocalUtils.getResultArrayAnyType(String.valueOf(msg.obj))[5];
							YXstates = Integer.parseInt(LocalUtils.getResultArrayAnyType(String.valueOf(msg.obj))[6]);
							TaskClientApplication.ServerId=LocalUtils.getResultArrayAnyType(String.valueOf(msg.obj))[7];
							fowordSinaURL =LocalUtils.getResultArrayAnyType(String.valueOf(msg.obj))[8];
							SINAstates = Integer.parseInt(LocalUtils.getResultArrayAnyType(String.valueOf(msg.obj))[9]);
							// Set only after every field has been stored, so the popup never opens
							// with half-filled share data.
							isReadyToFoword = true;
						}
					}
					break;
				case 121:
					isSharefinish = true;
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
	
	View.OnClickListener qqPersononCListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Needs QQ state 1 and a usable QQ URL. It then shares the title, the plain text of
			// the HTML content, the URL and the title picture. onActivityResult later reads the
			// stored QQ ids to submit the forward log.
			if(1==QQstates){
				if(fowordQQURL==null||"null".equals(fowordQQURL)||"".equals(fowordQQURL)){
					LocalUtils.showToast(getResources().getString(R.string.remind_no_request).toString(), TaskInfoDetailAppDownActivity.this);
				}else{
					
					ArrayList<String> strList = new ArrayList<String>();
					strList.add(currentCrop.getTITLE_PICTURE());
					QQUtil qqUtil = QQUtil.getInstance(TaskInfoDetailAppDownActivity.this);
					qqUtil.shareQQPerson(currentCrop.getTITLE_INFO(), HtmlUtil.getTextFromHtml(currentCrop.getEXTEND_CONTENT()), fowordQQURL, strList);
					Log.e("url", "-->   '"+fowordQQURL+"'");
					if (!TaskClientApplication.isLogined) {
						TaskClientApplication.qqApplientId="";
						TaskClientApplication.qqExtendId=String.valueOf(intentEXTEND_ID);
					}else{
						TaskClientApplication.qqApplientId=String.valueOf(userInfoMan.read(1l).getAPCLIENT_ID());
						TaskClientApplication.qqExtendId=String.valueOf(intentEXTEND_ID);
					}
					
				}
			}else{
				LocalUtils.showToast(getResources().getText(R.string.remind_limit).toString(), TaskInfoDetailAppDownActivity.this);//云端提示今日已达转发次数上限
			}
			
			
		}
	};
	
	View.OnClickListener wxonCListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Requires WeChat state 1 and a positive result from
			// LocalUtils.isWXAppInstalledAndSupported. Otherwise nothing is shared, and only the
			// state failure shows a toast.
			if(1==WXstates){
				if (LocalUtils.isWXAppInstalledAndSupported(
						TaskInfoDetailAppDownActivity.this, api)) {
					fowordWeiXinPerson();
				}
			}else{
				LocalUtils.showToast(getResources().getText(R.string.remind_limit).toString(), TaskInfoDetailAppDownActivity.this);//云端提示今日已达转发次数上限
			}
			
		}
	};
	
	View.OnClickListener yxonCListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Gated on WXstates and the same install check, then it runs fowordWeiXin, the
			// web-page share with a description.
			if(1==WXstates){
				if (LocalUtils.isWXAppInstalledAndSupported(
						TaskInfoDetailAppDownActivity.this, api)) {
					fowordWeiXin();
				}
			}else{
				LocalUtils.showToast(getResources().getText(R.string.remind_limit).toString(), TaskInfoDetailAppDownActivity.this);//云端提示今日已达转发次数上限
			}
			
		}
	};
	
	View.OnClickListener wbonCListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Gated on YXstates and fowordYXURL. It shares through YXUtil with the current
			// shareBitmap and stores the yx ids.
			if(1==YXstates){
				if(fowordYXURL==null||"null".equals(fowordYXURL)||"".equals(fowordYXURL)){
					LocalUtils.showToast(getResources().getText(R.string.remind_no_request).toString(), TaskInfoDetailAppDownActivity.this);
				}else{
					Log.e("转发出去的易信Url", "   '"+fowordYXURL+"' ");
					YXUtil yxUtil = new YXUtil(TaskInfoDetailAppDownActivity.this);
					yxUtil.updateYXStatus(currentCrop.getTITLE_INFO(), HtmlUtil.getTextFromHtml(currentCrop.getEXTEND_CONTENT()), fowordYXURL, shareBitmap);
					if (!TaskClientApplication.isLogined) {
						TaskClientApplication.yxApplientId="";
						TaskClientApplication.yxExtendId=String.valueOf(intentEXTEND_ID);
					}else{
						TaskClientApplication.yxApplientId=String.valueOf(userInfoMan.read(1l).getAPCLIENT_ID());
						TaskClientApplication.yxExtendId=String.valueOf(intentEXTEND_ID);
					}
				}
			}else{
				LocalUtils.showToast(getResources().getText(R.string.remind_limit).toString(), TaskInfoDetailAppDownActivity.this);//云端提示今日已达转发次数上限
			}
		}
	};
	
	View.OnClickListener weiboListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Unlike the other listeners, this one submits the forward log right after sending the
			// Weibo request. Its arguments are the client id (empty when logged out), the task id,
			// the platform label and the ServerId from reply field 7.
			if(1==SINAstates){
				if(fowordSinaURL==null||"null".equals(fowordSinaURL)||"".equals(fowordSinaURL)){
					LocalUtils.showToast(getResources().getText(R.string.remind_no_request).toString(), TaskInfoDetailAppDownActivity.this);
				}else{
					sendSingleMessage(currentCrop.getTITLE_INFO(),shareBitmap,fowordSinaURL);
					if (!TaskClientApplication.isLogined) {
						TaskClientApplication.wbApplinetId="";
						TaskClientApplication.wbExtendId=String.valueOf(intentEXTEND_ID);
					}else{
						TaskClientApplication.wbApplinetId=String.valueOf(userInfoMan.read(1l).getAPCLIENT_ID());
						TaskClientApplication.wbExtendId=String.valueOf(intentEXTEND_ID);
					}
					// 提交微博转发记录
					if(!"".equals(TaskClientApplication.wbApplinetId)){
						new WebCommonTask(TaskInfoDetailAppDownActivity.this, myHandler).execute(WebCommonFashion.ForwardLogInfo,
								TaskClientApplication.wbApplinetId,TaskClientApplication.wbExtendId,"微博",TaskClientApplication.ServerId);
						Log.e("微博事件111", " TaskClientApplication.wbApplinetId  '"+ TaskClientApplication.wbApplinetId+"'"+"   TaskClientApplication.wbExtendId  "+  TaskClientApplication.wbExtendId+ "  TaskClientApplication.SINA_TYPE  微博   TaskClientApplication.ServerId  "+TaskClientApplication.ServerId);
					}else{
						new WebCommonTask(TaskInfoDetailAppDownActivity.this, myHandler).execute(WebCommonFashion.ForwardLogInfo,
								"",TaskClientApplication.wbExtendId,"微博",TaskClientApplication.ServerId);
						Log.e("微博事件222", " TaskClientApplication.wbApplinetId  '"+ TaskClientApplication.wbApplinetId+"'"+"   TaskClientApplication.wbExtendId  "+  TaskClientApplication.wbExtendId+ "  TaskClientApplication.SINA_TYPE  微博   TaskClientApplication.ServerId  "+TaskClientApplication.ServerId);
					}
				}
			}else{
				LocalUtils.showToast(getResources().getText(R.string.remind_limit).toString(), TaskInfoDetailAppDownActivity.this);//云端提示今日已达转发次数上限
			}
		}
	};

	View.OnClickListener qqonCListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Same checks and id bookkeeping as qqPersononCListener, but it shares through
			// QQUtil.share instead of shareQQPerson.
			if(1==QQstates){
				if(fowordQQURL==null||"null".equals(fowordQQURL)||"".equals(fowordQQURL)){
					LocalUtils.showToast(getResources().getString(R.string.remind_no_request).toString(), TaskInfoDetailAppDownActivity.this);
				}else{
					ArrayList<String> strList = new ArrayList<String>();
					strList.add(currentCrop.getTITLE_PICTURE());
					QQUtil qqUtil = QQUtil.getInstance(TaskInfoDetailAppDownActivity.this);
					qqUtil.share(currentCrop.getTITLE_INFO(), HtmlUtil.getTextFromHtml(currentCrop.getEXTEND_CONTENT()), fowordQQURL, strList);
					if (!TaskClientApplication.isLogined) {
						TaskClientApplication.qqApplientId="";
						TaskClientApplication.qqExtendId=String.valueOf(intentEXTEND_ID);
					}else{
						TaskClientApplication.qqApplientId=String.valueOf(userInfoMan.read(1l).getAPCLIENT_ID());
						TaskClientApplication.qqExtendId=String.valueOf(intentEXTEND_ID);
					}
					Log.e("url", "-->   '"+fowordQQURL+"'");
				}
			}else{
				LocalUtils.showToast(getResources().getText(R.string.remind_limit).toString(), TaskInfoDetailAppDownActivity.this);//云端提示今日已达转发次数上限
			}
		}
	};
	
	@Override
	protected void onDestroy() {
		// Unbinds only after onServiceConnected has run, since unbindService throws
		// IllegalArgumentException for a connection that is not registered.
		if (isBinded)
			unbindService(conn);
		tvContent=null;
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open forward popup. Only a second press closes the activity.
		if (pop!=null&&pop.isShowing()) {
			pop.dismiss();
		}else{
			finish();
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
			
		case R.id.btn_task_detail_foword:
			//添加友盟统计用户有效阅读转发点击(时长至少在5分钟以上)
			if(!"".equals(PreferenceHelper.getInstance(this).getRandomPhoneCheckNum("userUseTime"))){
				// The stored total is in milliseconds, and the event fires only above 300 seconds.
				// Example: 310,000 ms gives 310, so it fires, while exactly 300,000 ms gives 300
				// and does not.
				if(Long.parseLong(PreferenceHelper.getInstance(this).getRandomPhoneCheckNum("userUseTime"))/1000>300){
					MobclickAgent.onEvent(this, "foword");
				}
			}
			
			// Checked before the ready flag so that the daily-limit message wins. A null
			// FowordStates just fails the equals check.
			if("4".equals(FowordStates)){
				LocalUtils.showToast("同一类型任务超出每日转发次数", TaskInfoDetailAppDownActivity.this);//云端提示今日已达转发次数上限
			}else if(isReadyToFoword){
				// A new popup is built on each press, with the six share listeners passed in the
				// order the popup constructor expects.
				pop = new FowordPopupWindow(TaskInfoDetailAppDownActivity.this,wxonCListener,wbonCListener,yxonCListener,qqonCListener,qqPersononCListener,weiboListener);
				pop.setOutsideTouchable(true);
				pop.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			}else{
				LocalUtils.showToast("还在请求数据....请稍后再试...", TaskInfoDetailAppDownActivity.this);
			}

			break;
		case R.id.btn_task_detail_fav:
			if (TaskClientApplication.isLogined) {
				// Adds a row stamped with the current time and the stored user's id. Removing
				// deletes every row for this CROP_ID.
				if (!isFaved) {
					UserFav userFav = new UserFav();
					userFav.setCropId(intentEXTEND_ID);
					userFav.setLongFavTime(System.currentTimeMillis());
					userFav.setUserId(userInfoMan.read(1l).getAPCLIENT_ID());
					favMan.create(userFav);
					LocalUtils.showToast("收藏成功", TaskInfoDetailAppDownActivity.this);
					btnButtonFav
							.setBackgroundResource(R.drawable.btn_task_detail_fav_al);
					isFaved = true;
				} else {
					favMan.delete()
							.where("CROP_ID", Is.EQUAL, intentEXTEND_ID)
							.execute();
					LocalUtils.showToast("取消收藏", TaskInfoDetailAppDownActivity.this);
					btnButtonFav
							.setBackgroundResource(R.drawable.btn_task_detail_fav);
					isFaved = false;
				}
			} else {
				Intent intent = new Intent();
				intent.setClass(TaskInfoDetailAppDownActivity.this,
						LoginActivity.class);
				// Request code 1 is the one onActivityResult reads to mark the user as logged in.
				startActivityForResult(intent, 1);
				overridePendingTransition(R.anim.slide_bottom_to_top,
						R.anim.slide_bottom_to_top_out);
			}
			break;
		case R.id.btn_down_app:
			//任务立即下载app的时候，绑定服务执行下载
			Intent intentDownload = new Intent(this, DownloadWcsApkService.class);
			intentDownload.putExtra("downUrl", currentCrop.getORTHER_INFO());
			Log.e("下载url", currentCrop.getORTHER_INFO());
			bindService(intentDownload, conn, BIND_AUTO_CREATE);  // 绑定服务
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:// 登录界面返回
			// When login is cancelled, data may be null, which counts as failure.
			boolean result = data != null && data.getBooleanExtra("success", false);
			/**
			 * 如果用户登录成功，设置成登录状态；没有登录成功则无动作
			 */
			if (result) {
				TaskClientApplication.isLogined = true;
			} 
			break;
		default:
			break;
		}
		
		//提交QQ转发的数据回溯
		if(!"".equals(TaskClientApplication.qqApplientId)){
			new WebCommonTask(TaskInfoDetailAppDownActivity.this, myHandler).execute(WebCommonFashion.ForwardLogInfo,
					TaskClientApplication.qqApplientId,TaskClientApplication.qqExtendId,"QQ",TaskClientApplication.ServerId);
		}else{
			new WebCommonTask(TaskInfoDetailAppDownActivity.this, myHandler).execute(WebCommonFashion.ForwardLogInfo,
					"",TaskClientApplication.qqExtendId,"QQ",TaskClientApplication.ServerId);
		}
	}


	/**
	 * Sends the link to a single WeChat contact, with an empty description and the current
	 * shareBitmap, then stores the wx ids.
	 */
	private void fowordWeiXinPerson(){
		if(fowordWXURL==null||"null".equals(fowordWXURL)||"".equals(fowordWXURL)){
			LocalUtils.showToast(getResources().getText(R.string.remind_no_request).toString(),
					TaskInfoDetailAppDownActivity.this);
		}else{
			Log.e("转发出去的Url", "   '"+fowordWXURL+"' ");
			WXUtil wxUtil = new WXUtil(this,api);
			wxUtil.shareToPerson(fowordWXURL, currentCrop.getTITLE_INFO(), "", shareBitmap);
			if (!TaskClientApplication.isLogined) {
				TaskClientApplication.wxApplientId="";
				TaskClientApplication.wxExtendId=String.valueOf(intentEXTEND_ID);
			}else{
				TaskClientApplication.wxApplientId=String.valueOf(userInfoMan.read(1l).getAPCLIENT_ID());
				TaskClientApplication.wxExtendId=String.valueOf(intentEXTEND_ID);
			}
		}
	}
	
	/**
	 * Shares the link as a web page, using the plain text of the HTML content as its description.
	 */
	private void fowordWeiXin(){
		Log.e("WeiXinURL", fowordWXURL);
		if(fowordWXURL==null||"null".equals(fowordWXURL)||"".equals(fowordWXURL)){
			LocalUtils.showToast(getResources().getString(R.string.remind_no_request).toString(),
					TaskInfoDetailAppDownActivity.this);
		}else{
			WXUtil wxUtil = new WXUtil(this,api);
			wxUtil.shareWebPage(fowordWXURL, currentCrop.getTITLE_INFO(), 
					HtmlUtil.getTextFromHtml(currentCrop.getEXTEND_CONTENT()),shareBitmap);
			if (!TaskClientApplication.isLogined) {
				TaskClientApplication.wxApplientId="";
				TaskClientApplication.wxExtendId=String.valueOf(intentEXTEND_ID);
			}else{
				TaskClientApplication.wxApplientId=String.valueOf(userInfoMan.read(1l).getAPCLIENT_ID());
				TaskClientApplication.wxExtendId=String.valueOf(intentEXTEND_ID);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
        // Resumes the WebView and its timers, which onStop paused.
        tvContent.onResume();
        tvContent.resumeTimers();
		tvContent.stopLoading();
		// Marks the start of the visible period that onPause measures.
		startTime = System.currentTimeMillis();
		isSharefinish = false;
		// 获取转发地址和转发状态
		if (!TaskClientApplication.isLogined) {
			new WebCommonTask(TaskInfoDetailAppDownActivity.this, myHandler).execute(WebCommonFashion.ReturnForwordUrl,
					"",String.valueOf(intentEXTEND_ID));
		}else{
			new WebCommonTask(TaskInfoDetailAppDownActivity.this, myHandler).execute(WebCommonFashion.ReturnForwordUrl,
					String.valueOf(userInfoMan.read(1l)
							.getAPCLIENT_ID()),
					String.valueOf(intentEXTEND_ID));
		}

	}
	
	@Override
	protected void onStop() {
		// Pauses the WebView, clears its cache and calls a page-defined finishTime function
		// through a javascript: URL while the page is still loaded.
		tvContent.onPause();
		tvContent.pauseTimers();
		tvContent.clearCache(true);
		tvContent.loadUrl("javascript:finishTime()");
		super.onStop();
	}
	
	/**
	 *获得分享时候的小图
	 */
	class getBitmapThread extends Thread{
		@Override
		public void run() {
			Log.e("getBitmapThread", "getBitmapThread star");
			if(currentCrop!=null&&currentCrop.getTITLE_PICTURE()!=null){
				shareBitmap =LocalUtils.getBitmap(currentCrop.getTITLE_PICTURE());
				myHandler.sendEmptyMessage(121);
				
			}
		}
	}

	private void initValue() {
		// Does nothing until currentCrop is loaded, so calling it early is harmless.
		if (currentCrop != null) {
			tvShareReword.setText("转发奖励："+currentCrop.getZF_INTEGRAL());
			tvReadReword.setText("下载积分："+currentCrop.getXZ_INTEGRAL());
		}

	}
	/**
	 * Binding delivers the service's binder here. The callback is added before start so that the
	 * finish result cannot be missed.
	 */
	ServiceConnection conn = new ServiceConnection() { // 创建一个ServiceConnection对象
		@Override
		public void onServiceDisconnected(ComponentName name) { // 重写onServiceDisconnected()方法和onServiceConnected()方法
			isBinded = false;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The cast requires the service to return a DownloadWcsApkService.DownloadBinder. Any
			// other binder type throws ClassCastException.
			binder = (DownloadWcsApkService.DownloadBinder) service; // 获取Service的onBind()方法所返回的DownloadBinder对象
			System.out.println("服务启动!!!");
			binder = (DownloadWcsApkService.DownloadBinder) service;
			System.out.println("服务启动!!!");
			isBinded = true;
			binder.addCallback(callback);
			binder.start();
		}
	};

	private ICallbackResult callback = new ICallbackResult() {

		@Override
		public void OnBackResult(Object result) {
			// Only the exact string "finish" closes the activity, and every other result is
			// ignored.
			if ("finish".equals(result)) {
				finish();
			}

		}

	};
	/**
	 * 安装应用程序
	 */
	private void installApk() {
		// Returns silently when temp.apk does not exist. Otherwise it opens it through a file URI
		// with the package-archive MIME type.
		File apkfile = new File(saveFileName);
		if (!apkfile.exists()) {
			return;
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
				"application/vnd.android.package-archive");
		startActivity(i);
	}
	
	/**
	 * Weibo share responses and requests are accepted but not acted on.
	 */
	@Override
	public void onResponse(BaseResponse baseResp) {
	}

	@Override
	public void onRequest(BaseRequest baseReq) {
	}
	private void sendSingleMessage(String msg,Bitmap bm,String url) {
		
		// Without the Weibo app, a toast is shown and nothing is sent.
		if (!mWeiboShareAPI.isWeiboAppInstalled()) {
			Toast.makeText(TaskInfoDetailAppDownActivity.this, "请下载微博客户端", Toast.LENGTH_SHORT).show();
			return;

		}else{
			// 1. 初始化微博的分享消息
	        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
	        
	        TextObject textObject = new TextObject();
	        textObject.actionUrl = url;
	        textObject.text = msg;
	        
			
			//构造一个WebpageObj用于显示网页链接
			WebpageObject mediaObject = new WebpageObject();
			// A fresh GUID identifies this web page object.
			mediaObject.identify = Utility.generateGUID();
			mediaObject.title =  msg;
			mediaObject.description = "";
			// The thumbnail and image data are PNG bytes of bm scaled through ImageUtil.zoomImage.
			mediaObject.thumbData = Bitmap2Bytes(ImageUtil.zoomImage(TaskInfoDetailAppDownActivity.this,bm,90));
			mediaObject.actionUrl = url;
			weiboMessage.mediaObject = mediaObject;

			
	        ImageObject img = new ImageObject();
	        img.setThumbImage(ImageUtil.zoomImage(TaskInfoDetailAppDownActivity.this,bm,70));
	        img.imageData= Bitmap2Bytes(ImageUtil.zoomImage(TaskInfoDetailAppDownActivity.this,bm,70));
	        img.thumbData= Bitmap2Bytes(ImageUtil.zoomImage(TaskInfoDetailAppDownActivity.this,bm,70));
	        img.setImageObject(ImageUtil.zoomImage(TaskInfoDetailAppDownActivity.this,bm,70));
	        img.actionUrl = url;
	        weiboMessage.imageObject= img;
	        weiboMessage.textObject = textObject;
	        // 2. 初始化从第三方到微博的消息请求
	        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
	        // 用transaction唯一标识一个请求
	        request.transaction = String.valueOf(System.currentTimeMillis());
	        request.multiMessage = weiboMessage;

	        // 3. 发送请求消息到微博，唤起微博分享界面
	        mWeiboShareAPI.sendRequest(TaskInfoDetailAppDownActivity.this, request);

		}
		
	}
	/**
	 * PNG is lossless, so the quality argument of 100 has no effect. The whole encoded image is
	 * returned as one byte array.
	 */
	public byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}
	/**
	 * WeChat responses and requests are handled through api.handleIntent but ignored here.
	 */
	@Override
	public void onResp(BaseResp arg0) {
		
	}
	
	@Override
	public void onReq(BaseReq arg0) {
	}
	RequestListener listener = new RequestListener() {

		@Override
		public void onComplete(String arg0) {
			
		}

		@Override
		public void onWeiboException(WeiboException arg0) {
		}

	};

}
