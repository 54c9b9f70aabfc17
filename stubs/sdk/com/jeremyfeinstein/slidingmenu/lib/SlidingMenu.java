// Stand-in for the SlidingMenu library's com.jeremyfeinstein.slidingmenu.lib.SlidingMenu (not served
// by any registry): a FrameLayout holding the menu ("behind") and the activity content ("above").
// showMenu() shows the menu on the side the mode names and shifts the content aside, leaving the
// behind offset of it in view, with the shadow drawn at its edge; a tap on that strip (or Back, see
// SlidingFragmentActivity) calls showContent(). There is no dragging: the touch mode is only kept.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	public static final int LEFT = 0;
	public static final int RIGHT = 1;

	public static final int TOUCHMODE_NONE = 2;

	private final FrameLayout behind;
	private final FrameLayout above;
	private int mode = LEFT;
	private int behindOffset;
	private int touchModeAbove;
	private Drawable shadow;
	private int shadowWidth;
	private boolean menuShowing;

	public SlidingMenu(Context context) {
		super(context);
		behind = new FrameLayout(context);
		behind.setVisibility(View.INVISIBLE);
		above = new FrameLayout(context);
		addView(behind, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(above, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		setWillNotDraw(false);
	}

	public void setContent(View view, ViewGroup.LayoutParams params) {
		above.removeAllViews();
		above.addView(view, params);
	}

	public void setMenu(View view) {
		behind.removeAllViews();
		behind.addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMode(int mode) {
		this.mode = mode;
		placeBehind();
	}

	public int getMode() {
		return mode;
	}

	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
		placeBehind();
	}

	/**
	 * Only stored and never read, so no swipe opens the menu here, while the library's touch modes
	 * decide where a swipe on the content can open it.
	 */
	public void setTouchModeAbove(int touchMode) {
		touchModeAbove = touchMode;
	}

	public void setShadowDrawable(int resId) {
		shadow = getResources().getDrawable(resId);
		invalidate();
	}

	public void setShadowWidthRes(int resId) {
		shadowWidth = getResources().getDimensionPixelSize(resId);
		invalidate();
	}

	/**
	 * Moves straight to the open position, where the library scrolls there with an animation.
	 */
	public void showMenu() {
		menuShowing = true;
		behind.setVisibility(View.VISIBLE);
		placeAbove();
	}

	public void showContent() {
		menuShowing = false;
		behind.setVisibility(View.INVISIBLE);
		placeAbove();
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}

	/** The menu fills the width less the behind offset, on the mode's side. */
	private void placeBehind() {
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) behind.getLayoutParams();
		lp.gravity = (mode == RIGHT ? Gravity.RIGHT : Gravity.LEFT) | Gravity.TOP;
		lp.leftMargin = mode == RIGHT ? behindOffset : 0;
		lp.rightMargin = mode == RIGHT ? 0 : behindOffset;
		behind.setLayoutParams(lp);
		placeAbove();
	}

	private void placeAbove() {
		int shift = menuShowing ? Math.max(getWidth() - behindOffset, 0) : 0;
		above.setTranslationX(mode == RIGHT ? -shift : shift);
		invalidate();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		placeAbove();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (menuShowing && shadow != null && shadowWidth > 0) {
			int edge = (int) above.getTranslationX() + (mode == RIGHT ? getWidth() : 0);
			if (mode == RIGHT) {
				shadow.setBounds(edge, 0, edge + shadowWidth, getHeight());
			} else {
				shadow.setBounds(edge - shadowWidth, 0, edge, getHeight());
			}
			shadow.draw(canvas);
		}
	}

	private boolean onContent(MotionEvent ev) {
		float x = ev.getX();
		float start = above.getTranslationX();
		return x >= start && x < start + getWidth();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return menuShowing && onContent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (menuShowing && onContent(ev)) {
			if (ev.getAction() == MotionEvent.ACTION_UP) {
				showContent();
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
