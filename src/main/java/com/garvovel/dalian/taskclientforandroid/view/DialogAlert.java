/*
 * A one-button AlertDialog whose button calls the given listener. AlertDialog buttons also dismiss
 * the dialog on click.
 */
package com.garvovel.dalian.taskclientforandroid.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 只有一个按钮的提示框，点按钮关闭并回调onOkClick
 */
public class DialogAlert extends AlertDialog {

	public DialogAlert(Context context, final OnOkClickListener listener,
			String title, String message, String okText) {
		super(context);
		setTitle(title);
		setMessage(message);
		setButton(DialogInterface.BUTTON_POSITIVE, okText,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The listener is called without a null check, so it must be non-null.
						listener.onOkClick();
					}
				});
	}

	public interface OnOkClickListener {
		void onOkClick();
	}
}
