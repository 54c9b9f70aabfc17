/*
 * A full-width popup offering six share targets, where the caller supplies one click listener per
 * target and the window only attaches each one to a row of its layout. The constructor stores the
 * listeners and the screen size first and then builds the view, so those fields must be set before
 * initPopupView runs. Showing and dismissing the popup is left to the caller.
 */
package com.garvovel.dalian.taskclientforandroid.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.garvovel.dalian.taskclientforandroid.R;

public class FowordPopupWindow extends PopupWindow {
	
	private LinearLayout lyBtnWX;
	private LinearLayout lybtnFriendsQuan;
	
	private LinearLayout lyBtnQQZone;
	
	private LinearLayout lyQQPerson;
	
	private LinearLayout lyWeibo;
	
	private LinearLayout lyBtnYX;
	
	private Context context;

	private OnClickListener wxListener;
	private OnClickListener friendsQuanListener;
	
	private OnClickListener yxListener;
	
	private OnClickListener qqZoneListener;
	
	private OnClickListener qqPersonListener;
	
	private OnClickListener weiboListener;
	
	private float width;
	private float height;

	@SuppressWarnings("deprecation")
	public FowordPopupWindow(Context context,OnClickListener wxListener,OnClickListener friendsQuanListener,OnClickListener yxListener,OnClickListener qqZoneListener,OnClickListener qqPersonListener,OnClickListener weiboListener) {
		super(context);
		
		this.context = context;

		this.wxListener = wxListener;
		this.friendsQuanListener = friendsQuanListener;
		this.yxListener = yxListener;
		this.qqZoneListener = qqZoneListener;
		this.qqPersonListener = qqPersonListener;
		this.weiboListener = weiboListener;
		
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm); // 获取屏幕分辨率
		width = dm.widthPixels;
		height = dm.heightPixels;

		initPopupView();

	}

	@SuppressWarnings("deprecation")
	private void initPopupView() {
		
		// Each listener is attached to the row found by the id on its line, so an id renamed in
		// the layout must be changed here too; a missing id gives null and fails at
		// setOnClickListener.
		View v = View.inflate(context, R.layout.popup_view_mutiple_foword, null);
		
		lyBtnWX = (LinearLayout) v.findViewById(R.id.ly_pop_wx);
		lyBtnYX = (LinearLayout) v.findViewById(R.id.ly_pop_yx);
		lybtnFriendsQuan = (LinearLayout) v.findViewById(R.id.ly_pop_wb);
		
		lyBtnQQZone = (LinearLayout) v.findViewById(R.id.ly_pop_qq_person);
		
		lyQQPerson = (LinearLayout) v.findViewById(R.id.ly_pop_qq);
		
		lyWeibo = (LinearLayout) v.findViewById(R.id.ly_pop_sina_person);
		
		lyBtnWX.setOnClickListener(wxListener);
		
		lyBtnYX.setOnClickListener(yxListener);
		
		lybtnFriendsQuan.setOnClickListener(friendsQuanListener);
		
		lyBtnQQZone.setOnClickListener(qqZoneListener);
		
		lyQQPerson.setOnClickListener(qqPersonListener);
		
		lyWeibo.setOnClickListener(weiboListener);

		this.setContentView(v);
		this.setAnimationStyle(R.style.mypopwindow_anim_style);
		this.setBackgroundDrawable(new BitmapDrawable());

		this.setWidth(LayoutParams.MATCH_PARENT);
		
		// 设置窗口高度
		if (height > 1280) {
			this.setHeight((int) (height / 3.0f));
		} else {
			this.setHeight((int) (height / 10.0f * 4));
		}
		
		// Not focusable, so the popup does not take key focus from the activity beneath it.
		this.setFocusable(false);
	}

}
