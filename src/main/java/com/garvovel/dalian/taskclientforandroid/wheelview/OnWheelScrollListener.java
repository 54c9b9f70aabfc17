/*
 * Callbacks fired when a wheel starts scrolling and when it stops.
 */
package com.garvovel.dalian.taskclientforandroid.wheelview;

/**
 * 当滚轮开始改变或者结束时
 */
public interface OnWheelScrollListener {
  
    void onScrollingStarted(WheelView wheel);
    
  
    void onScrollingFinished(WheelView wheel);
}
