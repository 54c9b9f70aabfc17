/*
 * Drives a first launch from start to finish under Robolectric: WelcomeActivity's four-page guide,
 * a tap on its last page, and the MainActivity that tap starts, whose tabs are filled from the
 * `server` inherited from AppTest. The steps depend on each other in order. The intent captured
 * from the tap is the one MainActivity is built with. newsRows only sees the lists the pager has
 * attached, so a tab must be selected and the main looper idled before counting.
 */
package com.garvovel.dalian.taskclientforandroid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.garvovel.dalian.taskclientforandroid.activity.MainActivity;
import com.garvovel.dalian.taskclientforandroid.activity.WelcomeActivity;
import com.garvovel.dalian.taskclientforandroid.adapter.TaskInfoAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LaunchTest extends AppTest {

	/** First run: the guide shows; its last page leads to MainActivity, whose four tabs list the back end's tasks. */
	@Test
	public void welcomeGuideLeadsToMainWithFourTaskTabs() {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		ViewPager guide = (ViewPager) welcome.findViewById(R.id.vp_wel);
		assertEquals(View.VISIBLE, guide.getVisibility());
		assertEquals(4, guide.getAdapter().getCount());
		// Welcome reports its channel without blocking, so the server's record of channel calls is
		// polled until one has arrived.
		waitUntil("the channel record", () -> !server.channelCalls().isEmpty());

		// Paging to index 3 and idling makes the pager attach the last page. The loop then keeps
		// the page that has a click listener. If no page had one, lastPage would stay null and
		// performClick would throw.
		guide.setCurrentItem(3);
		shadowOf(Looper.getMainLooper()).idle();
		View lastPage = null;
		for (int i = 0; i < guide.getChildCount(); i++) {
			if (guide.getChildAt(i).hasOnClickListeners()) {
				lastPage = guide.getChildAt(i);
			}
		}
		settle();
		lastPage.performClick();
		// The started activity is only recorded, not launched, so the test builds MainActivity
		// itself from this intent. It carries the version Welcome got from the server.
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1.0", next.getStringExtra("versionServerName"));

		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals("资讯图文", pager.getAdapter().getPageTitle(0));
		assertEquals("应用推荐", pager.getAdapter().getPageTitle(3));
		pager.setCurrentItem(0);
		shadowOf(Looper.getMainLooper()).idle();
		// The news rows load after MainActivity is set up, so the count is polled rather than read
		// once.
		waitUntil("the task list", () -> newsRows(pager) == 4);
	}

	/** The rows of the tab whose tasks are news, among the pages the pager holds. */
	private static int newsRows(ViewPager pager) {
		// Pager children need not follow tab order, so each attached page is checked by the type
		// of its first task. The header-wrapping adapter of the pull-to-refresh list is unwrapped
		// to reach TaskInfoAdapter. An empty or unloaded page is skipped, and 0 keeps waitUntil
		// polling.
		for (int i = 0; i < pager.getChildCount(); i++) {
			ListView list = ((PullToRefreshListView) pager.getChildAt(i).findViewById(R.id.pull_refresh_list)).getRefreshableView();
			TaskInfoAdapter rows = (TaskInfoAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
			if (!rows.getList().isEmpty() && "资讯图文".equals(rows.getList().get(0).getEXTEND_TYPE())) {
				return rows.getCount();
			}
		}
		return 0;
	}
}
