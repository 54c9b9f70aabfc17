/*
 * Walks the same launch as LaunchTest (guide, last page, MainActivity) but prints what each screen
 * shows instead of asserting. After a fixed pause it selects every tab in turn and prints the rows
 * of the list whose first task's type equals the tab title. Each row is flattened to text with the
 * recursive text(). Nothing here fails on an empty tab; the tab only prints its title.
 */
package com.garvovel.dalian.taskclientforandroid;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garvovel.dalian.taskclientforandroid.activity.MainActivity;
import com.garvovel.dalian.taskclientforandroid.activity.WelcomeActivity;
import com.garvovel.dalian.taskclientforandroid.adapter.TaskInfoAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start command (see README): boots the app under Robolectric, the host here, against the stand-in
 * back end, and prints what each screen shows. Not part of the test suite (its name matches no test pattern).
 */
public class StartApp extends AppTest {

	@Test
	public void start() {
		System.out.println("Back end: " + server.url("/"));
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		ViewPager guide = (ViewPager) welcome.findViewById(R.id.vp_wel);
		System.out.println("WelcomeActivity: guide of " + guide.getAdapter().getCount() + " pages");
		guide.setCurrentItem(3);
		shadowOf(Looper.getMainLooper()).idle();
		settle();
		// Every attached page with a click listener is clicked. Only the last guide page is
		// expected to have one, so normally exactly one click fires.
		for (int i = 0; i < guide.getChildCount(); i++) {
			if (guide.getChildAt(i).hasOnClickListeners()) {
				guide.getChildAt(i).performClick();
			}
		}
		Intent next = shadowOf(welcome).getNextStartedActivity();
		System.out.println("  -> " + next.getComponent().getShortClassName() + ", back end's version "
				+ next.getStringExtra("versionServerName"));

		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		System.out.println("MainActivity: " + text(main.findViewById(R.id.btn_show_left)) + " | "
				+ text(main.findViewById(R.id.btn_pocket)));
		// The tab lists load in the background and there is no polling here. The 1500 ms pause is
		// all the time they get, and a list still empty afterwards prints nothing.
		pass(1500);
		for (int tab = 0; tab < pager.getAdapter().getCount(); tab++) {
			pager.setCurrentItem(tab);
			shadowOf(Looper.getMainLooper()).idle();
			System.out.println("Tab " + pager.getAdapter().getPageTitle(tab) + ":");
			// Pager children need not follow tab order, so each attached page is matched to the
			// tab by its first task's type. title() is reached only after getCount() > 0, so it
			// never reads an empty list.
			for (int i = 0; i < pager.getChildCount(); i++) {
				ListView list = ((PullToRefreshListView) pager.getChildAt(i).findViewById(R.id.pull_refresh_list)).getRefreshableView();
				TaskInfoAdapter rows = (TaskInfoAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
				if (rows.getCount() > 0 && pager.getAdapter().getPageTitle(tab).equals(title(rows))) {
					for (int r = 0; r < rows.getCount(); r++) {
						// getView with a null convertView builds a fresh row, so the text shown is
						// exactly what the adapter binds for that position.
						System.out.println("  " + text(rows.getView(r, null, list)));
					}
				}
			}
		}
	}

	private static String title(TaskInfoAdapter rows) {
		return rows.getList().get(0).getEXTEND_TYPE();
	}

	/** The texts a view shows, in order. */
	private static String text(View v) {
		// A TextView, including a Button, returns its own text even when that text is empty.
		if (v instanceof TextView) {
			return ((TextView) v).getText().toString();
		}
		StringBuilder out = new StringBuilder();
		// Groups are walked depth first, and non-empty texts are joined with " | ". For example, a
		// row holding TextViews "A" and "B" and an ImageView gives "A | B". Any other view gives
		// an empty string.
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				String t = text(((ViewGroup) v).getChildAt(i));
				if (t.length() > 0) {
					out.append(out.length() > 0 ? " | " : "").append(t);
				}
			}
		}
		return out.toString();
	}
}
