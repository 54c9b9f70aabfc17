/*
 * Supplies a wheel's items as Views created inside a parent, where each call may reuse a
 * convertView. It also provides a view for empty slots and DataSetObserver registration so the
 * wheel can learn of data changes.
 */
package com.garvovel.dalian.taskclientforandroid.wheelview;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 滑轮视图项目适配器
 */
public interface WheelViewAdapter {

    int getItemsCount();
    
    /**
     * 获得指定索引项
     */
    View getItem(int index, View convertView, ViewGroup parent);
    
    /**
     * 获取空项目
     */
    View getEmptyItem(View convertView, ViewGroup parent);
    
    /**
     * 注册数据集观察员
     */
    void registerDataSetObserver(DataSetObserver observer);
    
    /**
     * 数据集时取消了观察
     */
    void unregisterDataSetObserver(DataSetObserver observer);
}
