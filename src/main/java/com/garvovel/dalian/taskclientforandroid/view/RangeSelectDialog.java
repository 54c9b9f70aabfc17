/*
 * Shows an untitled dialog with a wheel picker and a confirm button. The constructor sets the
 * content layout, looks up the widgets in init and then fills the wheel in refreshState, so
 * setContentView has to come before both lookups. The wheel's entries come from a fixed string
 * array, and min, max and cur only choose the wheel's starting position. Callers register an
 * OnButtonClickListener through setOnButtonClickListener.
 */
package com.garvovel.dalian.taskclientforandroid.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.garvovel.dalian.taskclientforandroid.R;
import com.garvovel.dalian.taskclientforandroid.wheelview.ArrayWheelAdapter;
import com.garvovel.dalian.taskclientforandroid.wheelview.OnWheelChangedListener;
import com.garvovel.dalian.taskclientforandroid.wheelview.WheelView;

public class RangeSelectDialog extends Dialog implements View.OnClickListener{
	
	private OnButtonClickListener mListener;
	private Context mContext;
	
	private WheelView wvCount;
	private Button btnSure;
	private int mStart;


	public interface OnButtonClickListener {
		void onSureClicked(int selected);
		
		void onCancelClicked();
	}

	public RangeSelectDialog(Context context, int min, int max, int cur) {
		super(context);
		mContext = context;
		mStart = min;
		// requestWindowFeature only takes effect before setContentView, which is why the title is
		// dropped first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_range_select);
		init();
		refreshState(min, max, cur);
	}

	private void init() {
		wvCount = (WheelView) findViewById(R.id.wv_range);
		
		btnSure = (Button) findViewById(R.id.btn_dia_confirm);
		btnSure.setOnClickListener(this);
	}
	
	private void refreshState(int min,int end,int cur){
		String [] str={"灰机","回家","灰机","回家","灰机","回家","灰机","回家"};
        ArrayWheelAdapter adapter = new ArrayWheelAdapter<String>(mContext, str);
        // Each wheel item is drawn from item_wheel_view, with its label placed in that layout's
        // view with id text.
        adapter.setItemResource(R.layout.item_wheel_view);
        adapter.setItemTextResource(R.id.text);
        wvCount.setViewAdapter(adapter);
        wvCount.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
            }
        });
        // fall back to the middle of the range when the current value is out of range
        int item =(cur<min||cur>end) ?((end-min)/2) : cur-min ;
        // Example: with min 1, max 10 and cur 4, index 3 is selected; with cur 20, which is out of
        // range, index (10-1)/2 = 4 is selected.
        wvCount.setCurrentItem(item);
	}
	
	public void setOnButtonClickListener(OnButtonClickListener listener) {
		this.mListener = listener;
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

}
