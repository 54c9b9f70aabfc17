package com.garvovel.dalian.taskclientforandroid.wheelview;

/**
 * 注册该接口并传递参数用于监听滚轮改变.
 */
public interface OnWheelChangedListener {
	/**
	 * 滚轮改变回调
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
