/*
 * Draws a row of equal-width text tabs for a ViewPager, with a colored bar under the selected tab.
 * setViewPager installs the strip's own page listener and builds one tab per adapter page. Scroll
 * events update currentPosition and currentPositionOffset so onDraw can slide the bar between
 * tabs. Page selection recolors the tabs and scrolls the strip to center the chosen one. Tapping
 * the open tab scrolls that page's list to the top instead.
 */
package com.garvovel.dalian.taskclientforandroid.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

/**
 * ViewPager的标签栏：每页一个标签(标题取adapter.getPageTitle)，选中标签变色并带下划线。
 * 点标签切换到该页；再点已选中的标签，该页列表回到顶部。
 * 本控件设置ViewPager的OnPageChangeListener。
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	private static final int SELECTED_COLOR = 0xFFFF6600;
	private static final int NORMAL_COLOR = 0xFF666666;

	private LinearLayout tabsContainer;
	private ViewPager pager;
	/**
	 * Indexed like the pages. It may be null or shorter than the page count, and a tap on the open
	 * tab then does nothing for the missing entries.
	 */
	private List<PullToRefreshListView> pullList;

	private int tabCount;
	private int selectedPosition = 0;
	// 滑动中的位置和偏移，用于画下划线
	private int currentPosition = 0;
	private float currentPositionOffset = 0f;

	private Paint rectPaint;
	private int indicatorHeight;
	private int tabTextSize;

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		// Fill viewport stretches the container to the strip's width so weight-1 tabs share it.
		// setWillNotDraw(false) is needed because a layout skips onDraw by default, and the bar
		// would not appear.
		setFillViewport(true);
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);

		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		tabsContainer.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(tabsContainer);

		// 3 dp converted to pixels, for example 9 px at density 3.0.
		indicatorHeight = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 3, getResources()
						.getDisplayMetrics());
		tabTextSize = 15;

		rectPaint = new Paint();
		rectPaint.setAntiAlias(true);
		rectPaint.setColor(SELECTED_COLOR);
	}

	/**
	 * 绑定ViewPager(需已设置adapter)和各页的下拉刷新列表
	 */
	public void setViewPager(ViewPager pager,
			List<PullToRefreshListView> pullList) {
		this.pager = pager;
		this.pullList = pullList;
		// Replaces any listener set on the pager before. A later setOnPageChangeListener call by
		// someone else would stop the bar and tabs from following the pages.
		pager.setOnPageChangeListener(new PageListener());
		notifyDataSetChanged();
	}

	/**
	 * Rebuilds all tabs from the adapter, which must already be set or getAdapter returns null and
	 * this throws. Selection and bar start at the pager's current item with no offset.
	 */
	private void notifyDataSetChanged() {
		tabsContainer.removeAllViews();
		tabCount = pager.getAdapter().getCount();
		for (int i = 0; i < tabCount; i++) {
			addTab(i, pager.getAdapter().getPageTitle(i));
		}
		selectedPosition = pager.getCurrentItem();
		currentPosition = selectedPosition;
		currentPositionOffset = 0f;
		updateTabStyles();
	}

	private void addTab(final int position, CharSequence title) {
		TextView tab = new TextView(getContext());
		tab.setText(title);
		tab.setGravity(Gravity.CENTER);
		tab.setSingleLine();
		tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, tabTextSize);
		tab.setFocusable(true);
		tab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Compares against the pager's item at click time, so it stays correct after
				// swipes.
				if (pager.getCurrentItem() == position) {
					// 再点当前标签：列表回到顶部
					if (pullList != null && position < pullList.size()) {
						pullList.get(position).getRefreshableView()
								.setSelection(0);
					}
				} else {
					pager.setCurrentItem(position);
				}
			}
		});
		// Width 0 with weight 1 splits the width evenly, for example four tabs in a 1080 px strip
		// get 270 px each. Inserting at position keeps child i as the tab for page i.
		tabsContainer.addView(tab, position, new LinearLayout.LayoutParams(
				0, LayoutParams.MATCH_PARENT, 1.0f));
	}

	private void updateTabStyles() {
		for (int i = 0; i < tabCount; i++) {
			TextView tab = (TextView) tabsContainer.getChildAt(i);
			tab.setTextColor(i == selectedPosition ? SELECTED_COLOR
					: NORMAL_COLOR);
			tab.setSelected(i == selectedPosition);
		}
	}

	private void scrollToChild(int position) {
		if (tabCount == 0) {
			return;
		}
		View child = tabsContainer.getChildAt(position);
		// Centers the tab by subtracting half the free space from its left edge. For example left
		// 540, width 270 in a 1080 strip gives 540 - 405 = 135, and a negative result becomes 0.
		int newScrollX = child.getLeft() - (getWidth() - child.getWidth()) / 2;
		scrollTo(Math.max(0, newScrollX), 0);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Skips drawing in the layout editor, and with no tabs getChildAt would return null.
		if (isInEditMode() || tabCount == 0) {
			return;
		}
		final int height = getHeight();
		// 选中标签下划线，滑动时在两个标签间移动
		View currentTab = tabsContainer.getChildAt(currentPosition);
		float lineLeft = currentTab.getLeft();
		float lineRight = currentTab.getRight();
		// The bar moves linearly toward the next tab. With offset 0.25 between tabs spanning 0-270
		// and 270-540, it runs from 67.5 to 337.5. The last tab has no next one, so its bar stays
		// put.
		if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
			View nextTab = tabsContainer.getChildAt(currentPosition + 1);
			lineLeft = currentPositionOffset * nextTab.getLeft()
					+ (1f - currentPositionOffset) * lineLeft;
			lineRight = currentPositionOffset * nextTab.getRight()
					+ (1f - currentPositionOffset) * lineRight;
		}
		// The bar fills the bottom indicatorHeight pixels of the strip.
		canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height,
				rectPaint);
	}

	private class PageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			// position is the left of the two visible pages, and positionOffset runs from 0 to 1
			// toward the next page, which is what the interpolation in onDraw expects.
			currentPosition = position;
			currentPositionOffset = positionOffset;
			invalidate();
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageSelected(int position) {
			selectedPosition = position;
			currentPosition = position;
			// Resetting the offset makes the bar snap to the chosen tab even before the final
			// scroll event arrives.
			currentPositionOffset = 0f;
			updateTabStyles();
			scrollToChild(position);
			invalidate();
		}
	}
}
