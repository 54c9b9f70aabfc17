/*
 * Runs one server request off the calling thread and delivers the result through a
 * WebValueInterface callback on the thread that built this object. start() shows the optional
 * dialog before the worker starts. run() then does an upload or a form post, depending on the
 * WebEntity, and dismisses the dialog. It then posts the result back through the handler. A reply
 * that is not empty is parsed with fastjson into the entity's class when one is given, or passed
 * on as is; otherwise a toast is shown.
 */
package com.garvovel.dalian.taskclientforandroid.webConForMesg;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.garvovel.dalian.taskclientforandroid.util.LocalUtils;

import java.util.LinkedHashMap;

/**
 *封装请求线程
 */
public class WebCommonThread extends Thread{


	private Dialog dialog=null;
	


	/**
	 * Created during construction, so it binds to the constructing thread's Looper; the callback
	 * in run() executes there.
	 */
	private Handler handler=new Handler();
	

    private Context context=null;

	 //服务器链接对象
	private WebEntity web;
	
	
	private WebValueInterface wv;
	
	
	public WebCommonThread(Dialog dialog, WebEntity web,
			WebValueInterface wv) {
		super();
		this.dialog = dialog;
		// The context is used only for the failure toast, so without a dialog a failed request
		// produces no message at all.
		context = dialog!=null?dialog.getContext():null;
		this.web = web;
		this.wv = wv;
	}
	
	public WebCommonThread(WebEntity web,final WebValueInterface wv){
		this(null, web, wv);
	}


	public WebCommonThread( Context context,
			String dialogStr,WebEntity web,final WebValueInterface wv){
		this(setDialog(context, dialogStr), web, wv);
	}



	@Override
	public synchronized void start() {
		if(dialog!=null){
			dialog.show();
		}
		super.start();
	}
	
	
	

	@Override
	public void run() {
		final String methodName=web.getMethodName();
		LinkedHashMap<String, String> map=web.getMap();
		final Class<?> obClass=web.getObClass();
		final Object value;
		if(web.isUpload()){
			value = WebConnect.uploadFile(methodName, map, web.getFile());
		}else{
			value=WebConnect.getInstance().getServerData(methodName, map);
		}
	    
		
		if(dialog!=null && dialog.isShowing()){
			dialog.dismiss();
			dialog=null;
		}
		
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				// Null, an empty string and the literal text "null" all count as a failed request.
				if(value!=null&&!"null".equals(value)&&!"".equals(value)){
					if(obClass!=null){
						try {
							System.out.println("web : "+value);
						    wv.getReturnValue(methodName,JSON.parseObject(value.toString(), obClass));	
						} catch (Exception e) {
							System.out.println("---------对象转换异常-----------"+value.toString()+"----------对象转换异常----------");
							e.printStackTrace();
							// A reply that cannot be converted still reaches the callback, with
							// null as the value.
							wv.getReturnValue(methodName,null);
						}
					}else {
						wv.getReturnValue(methodName,value);
					}
				}else {
					if(context!=null){
						LocalUtils.showToast("连接异常！", context);
					}
				}
			}
			
		});
	}
	
	
	
	/**
	 * Not cancelable, so the user cannot close the dialog while the request is running.
	 */
	private static Dialog setDialog(Context context,String dialogStr) {
		ProgressDialog dialog=new ProgressDialog(context);
		dialog.setMessage(dialogStr);
		dialog.setCancelable(false);
		
		return dialog;
	}
	
	


}
