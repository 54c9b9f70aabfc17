/*
 * An AlertDialog that shows the layout resource passed as id instead of the usual alert views, and
 * sets that layout only when the dialog is first created.
 */
package com.garvovel.dalian.taskclientforandroid.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

/**
 * 自定义dialog
 */

public class CustomerDialog extends AlertDialog{

	private int Rid;
	private Context context;
	
	public CustomerDialog(Context context,int id) {
		super(context);
		Rid=id;
		this.context=context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Rid);
		
		Window window = getWindow();
		// A transparent window background lets the layout's own edges and corners show instead of
		// the default dialog frame.
		window.setBackgroundDrawableResource(android.R.color.transparent);
	}
	
	@SuppressLint("NewApi")
	@Override
	public void show() {
		super.show();
	}

}
