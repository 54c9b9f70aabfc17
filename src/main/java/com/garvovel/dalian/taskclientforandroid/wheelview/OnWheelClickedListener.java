package com.garvovel.dalian.taskclientforandroid.wheelview;

/**
 * 注册该接口并传递参数，用于监听滚轮点击
 */
public interface OnWheelClickedListener {
	/**
	 * 滚轮点击回调
	 */
    void onItemClicked(WheelView wheel, int itemIndex);
}
