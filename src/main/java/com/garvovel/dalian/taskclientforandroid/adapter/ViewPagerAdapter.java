/*
 * Pages through a fixed list of prebuilt views. Each page's key object is the View itself, which
 * is why isViewFromObject compares by identity, and titles come from an optional parallel list.
 */
package com.garvovel.dalian.taskclientforandroid.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * ViewPager适配器，页面标题可为空
 */
public class ViewPagerAdapter extends PagerAdapter {

	private List<View> viewList;
	private List<String> titleList;

	public ViewPagerAdapter(List<View> viewList, List<String> titleList) {
		this.viewList = viewList;
		this.titleList = titleList;
	}

	@Override
	public int getCount() {
		return viewList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Index 0 puts the page first among the container's children. The same View is returned as
		// the page key, and a View can have only one parent at a time.
		container.addView(viewList.get(position), 0);
		return viewList.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(viewList.get(position));
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// A null title list, or one shorter than viewList, gives an empty title. For example three
		// views with two titles leave the third tab blank.
		if (titleList == null || position >= titleList.size()) {
			return "";
		}
		return titleList.get(position);
	}
}
