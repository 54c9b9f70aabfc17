/*
 * Android service that fetches messages, a user state and a user-protocol version from the server,
 * then turns them into local rows, a logout or notifications. On each onStart it checks whether
 * TaskClientApplication.isUseWifi returns 1. If so, it starts a WebCommonThread and passes itself
 * as the WebValueInterface, and getReturnValue splits a reply into message JSON, user state and
 * protocol version. The Handler does the same for WebCommonTask replies. After a GetMessageInfo
 * reply with a parsed message list, it also sends an ExtendMainInfo request whose reply refreshes
 * the corp table. The fields mesInfo and RelativeID carry the newest message into
 * showNotification, so both must be set before it is called.
 */
package com.garvovel.dalian.taskclientforandroid.PollingUtils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.garvovel.dalian.taskclientforandroid.CSharpWeb.WebCommonFashion;
import com.garvovel.dalian.taskclientforandroid.CSharpWeb.WebCommonTask;
import com.garvovel.dalian.taskclientforandroid.R;
import com.garvovel.dalian.taskclientforandroid.activity.MainActivity;
import com.garvovel.dalian.taskclientforandroid.activity.ServiceAlertActivity;
import com.garvovel.dalian.taskclientforandroid.activity.TaskInfoDetailAppDownActivity;
import com.garvovel.dalian.taskclientforandroid.activity.TaskInfoDetailFinalActivity;
import com.garvovel.dalian.taskclientforandroid.activity.UserProtocolActivity;
import com.garvovel.dalian.taskclientforandroid.application.TaskClientApplication;
import com.garvovel.dalian.taskclientforandroid.entity.MessageInfo;
import com.garvovel.dalian.taskclientforandroid.entityManager.CorpExtendMainManager;
import com.garvovel.dalian.taskclientforandroid.entityManager.MessageInfoManager;
import com.garvovel.dalian.taskclientforandroid.entityManager.UserInfoManager;
import com.garvovel.dalian.taskclientforandroid.util.JsonParse;
import com.garvovel.dalian.taskclientforandroid.util.LocalUtils;
import com.garvovel.dalian.taskclientforandroid.util.PreferenceHelper;
import com.garvovel.dalian.taskclientforandroid.webCon.WebCommonThread;
import com.garvovel.dalian.taskclientforandroid.webCon.WebEntity;
import com.garvovel.dalian.taskclientforandroid.webCon.WebValueInterface;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class PollingService extends Service implements WebValueInterface
{

	public static final String ACTION = "com.garvovel.dalian.taskclientforandroid.PollingService";

	/**
	 * A single Notification, set up in initNotifiManager and reused for every new-task alert. It
	 * is always posted under id 0, so each alert replaces the one before it.
	 */
	private Notification mNotification;
    /**
     * Only TYPE and MESSAGE_CAPTION are filled, copied from the latest newly stored message.
     * showNotification reads them to pick the target screen and the title.
     */
    private MessageInfo mesInfo;
	private MessageInfoManager messageInfoMan;
	private UserInfoManager userInfoMan ;
	private NotificationManager mManager;
	/**
	 * Related id of the message being announced. It is put in the intent extra EXTEND_ID and is
	 * also used as the PendingIntent request code.
	 */
	private int RelativeID;
	private CorpExtendMainManager corpManager;

	@Override
	public IBinder onBind(Intent intent)
	{
		// Binding is not supported, so the service can only be started.
		return null;
	}

	@Override
	public void onCreate()
	{
		// The notification and the managers are created here because both reply paths use these
		// fields directly.
		initNotifiManager();
		mesInfo=new MessageInfo();
		messageInfoMan = new MessageInfoManager(this);
		userInfoMan = new UserInfoManager(this);
		corpManager  =new CorpExtendMainManager(this);
	}

	@Override
	public void onStart(Intent intent, int startId)
	{
		// Only sends a request when isUseWifi returns 1; any other value makes this start do
		// nothing.
		if (TaskClientApplication.isUseWifi(this) == 1)
		{
			LinkedHashMap<String, String> value = new LinkedHashMap<String, String>();
			// Empty method name and empty parameter map. This service is passed as the
			// WebValueInterface implementation.
			WebEntity web=new WebEntity("",value,null);
			new WebCommonThread(web, PollingService.this).start();
			
			Log.e("id", "-->"+TaskClientApplication.userId);
		}
	}

	private void initNotifiManager()
	{
		mManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// 创建一个Notification
		int icon = R.drawable.icon1;
		mNotification = new Notification();
		
		mNotification.icon = icon;
		mNotification.tickerText = "超级粉丝:新任务";
		mNotification.defaults |= Notification.DEFAULT_SOUND;
		// Plain assignment replaces any earlier flags, so auto-cancel is the only flag set.
		mNotification.flags =  Notification.FLAG_AUTO_CANCEL;
		
	
	}

	private void showNotification()
	{

		// The timestamp is refreshed on each show because the same Notification object is reused.
		mNotification.when = System.currentTimeMillis();

		// 点击Notification后，激活其他的Activity
		Intent i = new Intent();
		i.putExtra("EXTEND_ID",RelativeID);
		// A TYPE equal to the type_app_down resource opens the app-download detail screen, and an
		// empty TYPE opens MainActivity. Anything else, null included, opens the final detail
		// screen, since "".equals(null) is false.
		if(getResources().getString(R.string.type_app_down).equals(mesInfo.getTYPE()))
		{
			i.setClass(this, TaskInfoDetailAppDownActivity.class);
			
		}else if("".equals(mesInfo.getTYPE()))
		{
			i.setClass(this, MainActivity.class);
		}
		else{
			i.setClass(this, TaskInfoDetailFinalActivity.class);
			
		}
		// Using RelativeID as the request code gives alerts for different related ids separate
		// PendingIntents.
		PendingIntent intent = PendingIntent.getActivity(this,RelativeID, i, 262144);

		// A null caption falls back to a fixed title. An empty caption is used as it is.
		if(mesInfo.getMESSAGE_CAPTION()==null){
			 mNotification.setLatestEventInfo(PollingService.this, "有新的任务了", "", intent);
		}else{
			// 设置Notification要显示的内容
			mNotification.setLatestEventInfo(PollingService.this, mesInfo.getMESSAGE_CAPTION(), "",intent);
			
			System.out.println("------------"+mesInfo.getMESSAGE_CAPTION());
		}

		 // 发出Notification
		mManager.notify(0, mNotification);
		
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		System.out.println("Service:onDestroy");
	}


	/**
	 * Sends a GetMessageInfo request through WebCommonTask with myHandler as the reply target,
	 * after showing whether mobile data may be used.
	 */
	class PollingThread extends Thread
	{
		@Override
		public void run() 
		{	
			LocalUtils.showToast("是否用流量"+TaskClientApplication.isUseWifi(PollingService.this), PollingService.this);
			System.out.println("Polling...");
			if(TaskClientApplication.isLogined)
			{
				// GetMessageInfo is the poll. A logged-in user sends the client id of stored user 1,
				// otherwise an empty string.
				new WebCommonTask(PollingService.this,myHandler).execute(WebCommonFashion.GetMessageInfo,userInfoMan.read(1L).getAPCLIENT_ID());
				
			}else{
				new WebCommonTask(PollingService.this,myHandler).execute(WebCommonFashion.GetMessageInfo,"");
			}
						
				
		}
	}


	/**
	 * Handles WebCommonTask replies. arg1 tells which method's reply text msg.obj holds.
	 */
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg)
		{
			//连接成功返回
			switch (msg.what)
			{
			case 123456:		
				switch (msg.arg1)
				{
				case WebCommonFashion.ExtendMainInfo:
					// ExtendMainInfo returns the task list, which refreshes the local corp table.
					corpManager.updateDbDate(JsonParse.getTaskListFormServer(String.valueOf(msg.obj)));
					break;
				case WebCommonFashion.GetMessageInfo://轮询返回页面
									
					// The reply must split into at least three parts: message JSON, user state and
					// protocol version. A null or shorter split skips all handling. Each
					// getResultArrayAnyType call re-parses the same text.
					if(LocalUtils.getResultArrayAnyType(String.valueOf(msg.obj)) !=null 
					&& LocalUtils.getResultArrayAnyType(String.valueOf(msg.obj)).length>=3)
					{
						String lxJson =LocalUtils.getResultArrayAnyType(String.valueOf(msg.obj))[0];
						String userState = LocalUtils.getResultArrayAnyType(String.valueOf(msg.obj))[1];
						String userRule = LocalUtils.getResultArrayAnyType(String.valueOf(msg.obj))[2];
						
						if("1".equals(userState)){//如果登陆了就要提示，并且取消登陆
							if(TaskClientApplication.isLogined){
								Intent it = new Intent(PollingService.this,ServiceAlertActivity.class);
								it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(it);	
							}
							
							// Logs out whether or not the user was logged in: it deletes stored
							// user 1 and clears isLogined and ServerId. Because this runs before
							// the message loop, a user state of "1" means no task alerts are shown
							// in the same pass.
							UserInfoManager userInfoMan = new UserInfoManager(PollingService.this);
							TaskClientApplication.isLogined =false;
							TaskClientApplication.ServerId = "";
							userInfoMan.delete(1L);
						}
						
						if("".equals(PreferenceHelper.getInstance(PollingService.this).getRandomPhoneCheckNum("userRuleVersion")) 
								){//本地没有协议版本号时直接保存，本地版本号较小时进行通知
							PreferenceHelper.getInstance(PollingService.this).setRandomPhoneCheckNum("userRuleVersion", userRule);
							
						
						}else if(Integer.parseInt(PreferenceHelper.getInstance(PollingService.this).getRandomPhoneCheckNum("userRuleVersion").trim())<Integer.parseInt(userRule.trim())){
						
						// Example: stored version "2" and server version "3" post this alert under
						// id 119, set isProChange to "true" and store "3". Equal or lower server
						// versions do nothing. Both values must parse as integers.
						Notification mMotification = new Notification();
				        NotificationManager updateNotificationMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
				        mMotification.icon = R.drawable.icon1;
				        mMotification.defaults = Notification.DEFAULT_ALL;
				        mMotification.flags = Notification.FLAG_AUTO_CANCEL;
				       
				        Intent installIntent = new Intent(PollingService.this, UserProtocolActivity.class);
				       
				        installIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				        installIntent.putExtra("isChange", true);
				        PendingIntent installPendingIntent = PendingIntent
				        .getActivity(PollingService.this, 0, installIntent,
				         PendingIntent.FLAG_UPDATE_CURRENT);
				        mMotification
				         .setLatestEventInfo(PollingService.this, "用户协议已变更，请您确认","" , installPendingIntent);
				       updateNotificationMgr.notify(119, mMotification);
				        
				       PreferenceHelper.getInstance(PollingService.this).setRandomPhoneCheckNum("isProChange", "true");
					   PreferenceHelper.getInstance(PollingService.this).setRandomPhoneCheckNum("userRuleVersion", userRule);
						}
						
						
						String s =LocalUtils.getResultArrayAnyType(String.valueOf(msg.obj))[2];
						  
						ArrayList<MessageInfo> list = new ArrayList<MessageInfo>();
						
					    list = JsonParse.getMessageInfo(lxJson);
					    // One MessageInfo instance is refilled and handed to create for every new
					    // message.
					    MessageInfo mes = new MessageInfo();
					    // A null list from getMessageInfo skips both the loop and the
					    // ExtendMainInfo request below.
					    if(list!=null){
						    for(int i=0;i<list.size();i++)
							{
								// Messages with a null or empty id are skipped, and so are ids
								// that checkExistSTS finds locally. A repeated id is therefore
								// stored only once.
								if(list.get(i).getMESSAGE_ID()!=null&&!"".equals(list.get(i).getMESSAGE_ID())){
										if(!messageInfoMan.checkExistSTS(list.get(i).getMESSAGE_ID())){
											mes.setMESSAGE_ID(list.get(i).getMESSAGE_ID());
											mes.setIS_READ(list.get(i).getIS_READ());
											mes.setMESSAGE_CAPTION(list.get(i).getMESSAGE_CAPTION());
											mes.setMESSAGE_FROM(list.get(i).getMESSAGE_FROM());
											mes.setMESSAGE_INFO(list.get(i).getMESSAGE_INFO());
											mes.setMESSAGE_TIME(list.get(i).getMESSAGE_TIME());
											mes.setP_TYPE(list.get(i).getP_TYPE());
											mes.setREAD_AP(list.get(i).getREAD_AP());
											mes.setRELATIVE_ID(list.get(i).getRELATIVE_ID());
											mes.setTYPE(list.get(i).getTYPE());
											mesInfo.setTYPE(list.get(i).getTYPE());
											mesInfo.setMESSAGE_CAPTION(list.get(i).getMESSAGE_CAPTION());
											messageInfoMan.create(mes);
											// Only logged-in users get an alert, and only for a
											// nonzero related id. mesInfo was updated above and
											// RelativeID is set next because showNotification
											// reads both.
											if(list.get(i).getRELATIVE_ID()!=0&&TaskClientApplication.isLogined){
												RelativeID = list.get(i).getRELATIVE_ID();
												showNotification();
											}
											
									}
									
								}
										
								
							}
					    
					    // After the messages are handled, ExtendMainInfo is requested to refresh the task
					    // list, with the user id or an empty string.
					    if(TaskClientApplication.isLogined){
					    	// The reply to this request comes back to this handler under the
					    	// ExtendMainInfo case.
					    	new WebCommonTask(PollingService.this,myHandler).execute(WebCommonFashion.ExtendMainInfo,TaskClientApplication.userId);
					    }else{
					    	new WebCommonTask(PollingService.this,myHandler).execute(WebCommonFashion.ExtendMainInfo,"");
					    }
						
					    }
					}
						
					break;
				}
			}
			}
	};


	@Override
	public void getReturnValue(String methodName, Object value) {
		try
		{
			// Any exception in this method, including from this log line or from parsing the
			// version numbers, is caught by the empty catch at the end. That ends the handling
			// with no further steps.
			Log.e("轮训string", "-->   "+value+"" +
					"  "+LocalUtils.getResultArrayAnyTypeNew(String.valueOf(value)).length);
			if(LocalUtils.getResultArrayAnyTypeNew(String.valueOf(value)) !=null 
					&& LocalUtils.getResultArrayAnyTypeNew(String.valueOf(value)).length>=3)
					{
						String lxJson =LocalUtils.getResultArrayAnyTypeNew(String.valueOf(value))[0];
						String userState = LocalUtils.getResultArrayAnyTypeNew(String.valueOf(value))[1];
						String userRule = LocalUtils.getResultArrayAnyTypeNew(String.valueOf(value))[2];
						Log.e("状态们", lxJson+"   "+userState+"   "+userRule+"  ");
						// Same logout-before-loop order as in the handler, so a user state of "1"
						// stops task alerts in this pass.
						if("1".equals(userState)){//如果登陆了就要提示，并且取消登陆
							if(TaskClientApplication.isLogined){
								Intent it = new Intent(this,ServiceAlertActivity.class);
								it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(it);	
							}
							
							UserInfoManager userInfoMan = new UserInfoManager(this);
							TaskClientApplication.isLogined =false;
							TaskClientApplication.ServerId = "";
							userInfoMan.delete(1L);
						}
						
						if("".equals(PreferenceHelper.getInstance(PollingService.this).getRandomPhoneCheckNum("userRuleVersion")) 
								){//本地没有协议版本号时直接保存，本地版本号较小时进行通知
							PreferenceHelper.getInstance(PollingService.this).setRandomPhoneCheckNum("userRuleVersion", userRule);
							
						
						}else if(Integer.parseInt(PreferenceHelper.getInstance(PollingService.this).getRandomPhoneCheckNum("userRuleVersion").trim())<Integer.parseInt(userRule.trim())){
						
						// The stored version is lower than the server's: post the protocol-change
						// alert under id 119, then record the server version.
						Notification mMotification = new Notification();
				        NotificationManager updateNotificationMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
				        mMotification.icon = R.drawable.icon1;
				        mMotification.defaults = Notification.DEFAULT_ALL;
				        mMotification.flags = Notification.FLAG_AUTO_CANCEL;
				       
				        Intent installIntent = new Intent(PollingService.this, UserProtocolActivity.class);
				       
				        installIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				        installIntent.putExtra("isChange", true);
				        PendingIntent installPendingIntent = PendingIntent
				        .getActivity(PollingService.this, 0, installIntent,
				         PendingIntent.FLAG_UPDATE_CURRENT);
				        mMotification
				         .setLatestEventInfo(PollingService.this, "用户协议已变更，请您确认","" , installPendingIntent);
				       updateNotificationMgr.notify(119, mMotification);
				        
				       PreferenceHelper.getInstance(PollingService.this).setRandomPhoneCheckNum("isProChange", "true");
					   PreferenceHelper.getInstance(PollingService.this).setRandomPhoneCheckNum("userRuleVersion", userRule);
						}
						
						
						String s =LocalUtils.getResultArrayAnyTypeNew(String.valueOf(value))[2];
						  
						ArrayList<MessageInfo> list = new ArrayList<MessageInfo>();
						
					    // Same storage rule as the handler: only messages with a non-empty id that
					    // is not yet stored are created, each through the one reused MessageInfo.
					    list = JsonParse.getMessageInfo(lxJson);
					    MessageInfo mes = new MessageInfo();
					    if(list!=null){
						    for(int i=0;i<list.size();i++)
							{
								if(list.get(i).getMESSAGE_ID()!=null&&!"".equals(list.get(i).getMESSAGE_ID())){
										if(!messageInfoMan.checkExistSTS(list.get(i).getMESSAGE_ID())){
											mes.setMESSAGE_ID(list.get(i).getMESSAGE_ID());
											mes.setIS_READ(list.get(i).getIS_READ());
											mes.setMESSAGE_CAPTION(list.get(i).getMESSAGE_CAPTION());
											mes.setMESSAGE_FROM(list.get(i).getMESSAGE_FROM());
											mes.setMESSAGE_INFO(list.get(i).getMESSAGE_INFO());
											mes.setMESSAGE_TIME(list.get(i).getMESSAGE_TIME());
											mes.setP_TYPE(list.get(i).getP_TYPE());
											mes.setREAD_AP(list.get(i).getREAD_AP());
											mes.setRELATIVE_ID(list.get(i).getRELATIVE_ID());
											mes.setTYPE(list.get(i).getTYPE());
											mesInfo.setTYPE(list.get(i).getTYPE());
											mesInfo.setMESSAGE_CAPTION(list.get(i).getMESSAGE_CAPTION());
											messageInfoMan.create(mes);
											// Alerts only when the user is logged in and the
											// related id is nonzero, after mesInfo has been
											// updated for showNotification.
											if(list.get(i).getRELATIVE_ID()!=0&&TaskClientApplication.isLogined){
												RelativeID = list.get(i).getRELATIVE_ID();
												showNotification();
											}
											
									}
									
								}
										
								
							}
					    }
					}
		} catch (Exception e) {
		}
	}
}
