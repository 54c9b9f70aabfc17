/*
 * Supplies a wheel's items as strings, plus the item count and the longest length.
 */
package com.garvovel.dalian.taskclientforandroid.wheelview;

/**
 * 滚轮适配器接口
 */
public interface WheelAdapter {


    int getItemsCount();
    
    /**
     * 获得一个项目
     */
    String getItem(int index);
    
    /**
     *最长的项目的长度 
     */
    int getMaximumLength();
}
