/*
 * Covers the task screens for a signed-in account: tab lists, detail pages, favourites,
 * participation history and ranking. main() launches MainActivity with matching versions, so no
 * update offer appears, and waits until a tab has loaded. tab() selects a page and finds its list
 * by the type of its first task. rows(), row() and size() read the adapter behind any header
 * wrapper. Tests change task states on the server with setTaskState and then reload or pull to see
 * the effect.
 */
package com.garvovel.dalian.taskclientforandroid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garvovel.dalian.taskclientforandroid.activity.LoginActivity;
import com.garvovel.dalian.taskclientforandroid.activity.MainActivity;
import com.garvovel.dalian.taskclientforandroid.activity.MyHistoryActivity;
import com.garvovel.dalian.taskclientforandroid.activity.MyRankActivity;
import com.garvovel.dalian.taskclientforandroid.activity.TaskInfoDetailAppDownActivity;
import com.garvovel.dalian.taskclientforandroid.activity.TaskInfoDetailFinalActivity;
import com.garvovel.dalian.taskclientforandroid.activity.UserFavActivity;
import com.garvovel.dalian.taskclientforandroid.adapter.TaskInfoAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

public class TaskTest extends AppTest {

	/** Job 1: each tab lists its type newest first with the row's figures and flags; a pull fetches the list again. */
	@Test
	public void tabsListTheirTasksWithFiguresAndFlagsAndAPullFetchesThemAgain() {
		signIn("13800000001", "123456");
		MainActivity main = main();
		// The remaining-time labels are checked only after the server time has been stored in the
		// "server_time" preferences.
		waitUntil("the server date", () -> !main.getSharedPreferences("server_time", 0).getString("serverTime", "").isEmpty());
		View news = row(tab(main, 0), 0);
		assertEquals("地铁新线路开通在即", text(news, R.id.tv_new_task_item_content));
		assertEquals("50分钟", text(news, R.id.item_tv_left_time));
		ListView fun = tab(main, 1);
		View task3 = row(fun, 0);
		assertEquals("星光影视", text(task3, R.id.tv_new_task_list_item_user));
		assertEquals("本周电影热映榜", text(task3, R.id.tv_new_task_item_content));
		assertEquals("剩余积分: 3983分", text(task3, R.id.tv_new_task_reset_money));
		assertEquals("总积分: 4000分", text(task3, R.id.tv_new_task_total_money));
		assertEquals("1 人已转发", text(task3, R.id.tv_item_task_foword_count));
		assertEquals("3小时", text(task3, R.id.item_tv_left_time));
		// iv_null is hidden while a task still has points. A used-up task shows complete_flag
		// instead.
		assertEquals(View.GONE, task3.findViewById(R.id.iv_null).getVisibility());
		View usedUp = row(fun, 1);
		assertEquals("4天", text(usedUp, R.id.item_tv_left_time));
		assertEquals(R.drawable.complete_flag, shadowOf(usedUp.findViewById(R.id.iv_null).getBackground()).getCreatedFromResId());
		ImageView picture = (ImageView) task3.findViewById(R.id.iv_new_task_item);
		// The picture starts as the pic_chache placeholder and is polled until the loaded image
		// replaces it.
		waitUntil("the task picture", () -> shadowOf(picture.getDrawable()).getCreatedFromResId() != R.drawable.pic_chache);
		assertEquals("天气助手 下载送积分", text(row(tab(main, 3), 0), R.id.tv_new_task_item_content));

		// Closing task 5 on the server has no effect on the list already shown. Only the pull
		// below fetches the list again, and the games tab drops from 2 rows to 1.
		server.setTaskState(5, 0);
		ListView games = tab(main, 2);
		assertEquals(2, size(games));
		pull(games);
		// tab() is called again on each poll because the pager may replace the list view when it
		// reloads.
		waitUntil("the list again", () -> size(tab(main, 2)) == 1);
		View ended = row(tab(main, 2), 0);
		assertEquals("春季赛事报名", text(ended, R.id.tv_new_task_item_content));
		// An ended task shows done_flag, unlike the complete_flag of a task whose points are used
		// up.
		assertEquals(R.drawable.done_flag, shadowOf(ended.findViewById(R.id.iv_null).getBackground()).getCreatedFromResId());
	}

	/** Job 2: a tap asks a signed-out user to sign in; signed in, it opens the detail (the app tab its own). */
	@Test
	public void aTappedTaskAsksForSignInThenOpensItsDetail() {
		MainActivity main = main();
		// ListView positions include any header rows, whereas row() indexes the unwrapped adapter.
		// A signed-out tap starts LoginActivity for a result instead of the detail.
		tab(main, 0).performItemClick(null, 1, 0);
		IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		signIn("13800000001", "123456");
		// Delivering the login screen's reply (result code 1, success true) lets the list go on as
		// signed in without rebuilding MainActivity.
		shadowOf(main).receiveResult(login.intent, 1, new Intent().putExtra("success", true));

		tab(main, 0).performItemClick(null, 1, 0);
		assertOpens(main, TaskInfoDetailFinalActivity.class, 13);
		tab(main, 3).performItemClick(null, 1, 0);
		assertOpens(main, TaskInfoDetailAppDownActivity.class, 7);
	}

	/** Job 3: the detail shows its rewards, the guide once, the back end's page (a credited read); a closed task closes. */
	@Test
	public void taskDetailShowsRewardsGuideAndPageAndClosesWhenTheTaskIsClosed() {
		signIn("13800000001", "123456");
		TaskInfoDetailFinalActivity detail = detail(TaskInfoDetailFinalActivity.class, 1);
		assertEquals("传阅奖励：10/人", text(detail.getWindow().getDecorView(), R.id.tv_detail_fen1));
		assertEquals("浏览积分：5", text(detail.getWindow().getDecorView(), R.id.tv_detail_fen2));
		// Opening the detail must have recorded a credited view of 5 points for this user and
		// task.
		assertTrue(server.views().stream().anyMatch(v -> v.userId().equals("1001") && v.extendId() == 1 && v.points() == 5));
		View guide = detail.findViewById(R.id.ly_detail_help_holder);
		assertEquals(View.VISIBLE, guide.getVisibility());
		// The help overlay hides on its first tap.
		guide.performClick();
		assertEquals(View.GONE, guide.getVisibility());

		// Task 2 is closed before its detail opens. The overlay is not shown, and the activity
		// toasts and finishes once the server reports the state.
		server.setTaskState(2, 0);
		TaskInfoDetailFinalActivity closed = Robolectric.buildActivity(TaskInfoDetailFinalActivity.class,
				new Intent().putExtra("EXTEND_ID", 2)).setup().get();
		assertEquals(View.GONE, closed.findViewById(R.id.ly_detail_help_holder).getVisibility());
		waitUntil("the closed task", closed::isFinishing);
		assertEquals("该任务已停用", ShadowToast.getTextOfLatestToast());
	}

	/** The reward labels per task type: a questionnaire shows its form points only; a used-up task greys the forward button. */
	@Test
	public void rewardLabelsFollowTheTaskType() {
		signIn("13800000001", "123456");
		// Task 9 is a questionnaire. It fills only the first label, leaves the second empty and
		// hides the second picture.
		View form = detail(TaskInfoDetailFinalActivity.class, 9).getWindow().getDecorView();
		assertEquals("填表积分：30", text(form, R.id.tv_detail_fen1));
		assertEquals("", text(form, R.id.tv_detail_fen2));
		assertEquals(View.INVISIBLE, form.findViewById(R.id.detail_pic2).getVisibility());
		View usedUp = detail(TaskInfoDetailFinalActivity.class, 4).getWindow().getDecorView();
		assertEquals("传阅奖励：10/人", text(usedUp, R.id.tv_detail_fen1));
		// A used-up task's forward button gets the no-money background rather than being hidden.
		assertEquals(R.drawable.btn_task_detail_foword_no_money,
				shadowOf(usedUp.findViewById(R.id.btn_task_detail_foword).getBackground()).getCreatedFromResId());
	}

	/** Job 4: the star adds and removes a favourite; 我的收藏 lists them with their points and opens each. */
	@Test
	public void theStarKeepsFavouritesThatMyFavouritesListsAndOpens() {
		signIn("13800000001", "123456");
		detail(TaskInfoDetailFinalActivity.class, 1).findViewById(R.id.btn_task_detail_fav).performClick();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		detail(TaskInfoDetailAppDownActivity.class, 7).findViewById(R.id.btn_task_detail_fav).performClick();

		// Each UserFavActivity is built anew, so it reads the favourites as they stand after the
		// star taps.
		UserFavActivity favs = Robolectric.buildActivity(UserFavActivity.class).setup().get();
		ListView list = (ListView) favs.findViewById(R.id.lv_fav);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("天气助手 下载送积分", text(row(list, 0), R.id.tv_name));
		assertEquals("下载积分:20   剩余积分:7997", text(row(list, 0), R.id.tv_content));
		assertEquals("阅读积分:5   转发积分:10   剩余积分:4980", text(row(list, 1), R.id.tv_content));
		list.performItemClick(null, 0, 0);
		assertOpens(favs, TaskInfoDetailAppDownActivity.class, 7);
		list.performItemClick(null, 1, 0);
		assertOpens(favs, TaskInfoDetailFinalActivity.class, 1);

		View star = detail(TaskInfoDetailFinalActivity.class, 1).findViewById(R.id.btn_task_detail_fav);
		assertEquals(R.drawable.btn_task_detail_fav_al, shadowOf(star.getBackground()).getCreatedFromResId());
		star.performClick();
		assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.btn_task_detail_fav, shadowOf(star.getBackground()).getCreatedFromResId());
		// After the removal a new favourites screen lists only the app task.
		favs = Robolectric.buildActivity(UserFavActivity.class).setup().get();
		assertEquals(1, ((ListView) favs.findViewById(R.id.lv_fav)).getAdapter().getCount());
	}

	/** Job 6: the app task shows its labels and page, and 下载 downloads its APK and hands it to the installer. */
	@Test
	public void appTaskShowsItsPageAndDownloadsItsApkForTheInstaller() throws Exception {
		signIn("13800000001", "123456");
		TaskInfoDetailAppDownActivity app = detail(TaskInfoDetailAppDownActivity.class, 7);
		assertEquals("转发奖励：10", text(app.getWindow().getDecorView(), R.id.tv_detail_fen1));
		assertEquals("下载积分：20", text(app.getWindow().getDecorView(), R.id.tv_detail_fen2));
		assertEquals(7, server.views().get(server.views().size() - 1).extendId());

		// The property is set only around the download tap and cleared in finally, so a failed
		// wait does not leave it set for later tests.
		System.setProperty("robolectric.bindRealServices", "true");
		try {
			app.findViewById(R.id.btn_down_app).performClick();
			waitUntil("the download", app::isFinishing);
		} finally {
			System.clearProperty("robolectric.bindRealServices");
		}
		// The installer is started from the application context, so the intent is read from the
		// application's shadow, not the activity's.
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		try (InputStream apk = StubServer.class.getResourceAsStream("/www/apk/weather.apk")) {
			assertArrayEquals(apk.readAllBytes(), Files.readAllBytes(new File(install.getData().getPath()).toPath()));
		}
	}

	/** Job 7: 我的参与 lists the user's tasks from the back end, latest first, and opens them. */
	@Test
	public void myParticipationListsTheUsersTasksAndOpensThem() {
		signIn("13800000001", "123456");
		main();
		MyHistoryActivity history = Robolectric.buildActivity(MyHistoryActivity.class).setup().get();
		ListView list = (ListView) history.findViewById(R.id.lv_my_his);
		// The adapter is set only once the history has arrived, so a null adapter means it is
		// still loading.
		waitUntil("the participation", () -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("海滨城市垃圾分类新规解读", text(row(list, 0), R.id.tv_name));
		assertEquals("阅读积分:4   总积分:12", text(row(list, 0), R.id.tv_content));
		list.performItemClick(null, 0, 0);
		assertOpens(history, TaskInfoDetailFinalActivity.class, 2);
		list.performItemClick(null, 1, 0);
		assertOpens(history, TaskInfoDetailAppDownActivity.class, 7);
	}

	/** Job 8: yesterday's and the overall ranking, the user's own row marked and the line telling the place. */
	@Test
	public void rankingMarksTheUsersRowAndPlaceForYesterdayAndOverall() {
		signIn("13800000001", "123456");
		MyRankActivity rank = Robolectric.buildActivity(MyRankActivity.class).setup().get();
		ListView list = (ListView) rank.findViewById(R.id.lv_my_rank);
		waitUntil("yesterday's ranking", () -> list.getAdapter() != null);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("  1", text(row(list, 0), R.id.tv_rank));
		assertEquals("139****0003", text(row(list, 0), R.id.tv_name));
		assertEquals("积分:27", text(row(list, 0), R.id.tv_content));
		// Rows of other users are white. The signed-in account's row, masked as 138****0001 at
		// index 2, gets the 0xffe4e4e4 colour.
		assertEquals(0xffffffff, background(row(list, 0)));
		assertEquals("138****0001", text(row(list, 2), R.id.tv_name));
		assertEquals(0xffe4e4e4, background(row(list, 2)));
		assertEquals("上榜啦！你坐阵第3名", text(rank.getWindow().getDecorView(), R.id.tv_history));

		rank.findViewById(R.id.btn_total).performClick();
		// The overall ranking holds four rows against yesterday's three, so the count tells when
		// the switch has loaded.
		waitUntil("the overall ranking", () -> list.getAdapter().getCount() == 4);
		assertEquals("积分:3027", text(row(list, 0), R.id.tv_content));
		assertEquals(0xffe4e4e4, background(row(list, 2)));
	}

	/** A user off the ranking is told the points missing to its last place, yesterday's and overall. */
	@Test
	public void rankingTellsAUserOffTheListThePointsMissing() {
		// A second account that is on neither ranking. The line gives the points missing to the
		// last place, which differs between yesterday's list and the overall list.
		signIn("13800000002", "654321");
		MyRankActivity rank = Robolectric.buildActivity(MyRankActivity.class).setup().get();
		TextView line = (TextView) rank.findViewById(R.id.tv_history);
		waitUntil("yesterday's ranking", () -> "您还没有上榜哦，就差12.0分啦".equals(line.getText().toString()));
		rank.findViewById(R.id.btn_total).performClick();
		waitUntil("the overall ranking", () -> "您还没有上榜哦，就差805.0分啦".equals(line.getText().toString()));
	}

	private MainActivity main() {
		// versionServerName equals versionName, so MainActivity has no update to offer and no
		// dialog covers the tabs.
		Intent start = new Intent().putExtra("versionName", "1.0").putExtra("versionServerName", "1.0");
		MainActivity main = Robolectric.buildActivity(MainActivity.class, start).setup().get();
		waitUntil("the task list", () -> tab(main, 1) != null);
		return main;
	}

	/** The list of a tab, shown as a user does (its title is the type of its tasks); null while it is empty. */
	private static ListView tab(MainActivity main, int index) {
		// Selecting the page and idling attaches its view. The list is then matched to the tab by
		// its first task's type against the page title. Null means no attached list matched yet,
		// and callers poll on it.
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		pager.setCurrentItem(index);
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < pager.getChildCount(); i++) {
			ListView list = ((PullToRefreshListView) pager.getChildAt(i).findViewById(R.id.pull_refresh_list)).getRefreshableView();
			TaskInfoAdapter rows = (TaskInfoAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
			if (!rows.getList().isEmpty() && pager.getAdapter().getPageTitle(index).equals(rows.getList().get(0).getEXTEND_TYPE())) {
				return list;
			}
		}
		return null;
	}

	/** A finger pulls the list down from its top and lets go. */
	private static void pull(ListView list) {
		// The list's grandparent is the pull-to-refresh container that reads the gesture. The
		// finger goes down at y 50, moves in 30-pixel steps from 60 to 630 (20 moves) and lifts at
		// 650. Event times follow the y values in milliseconds.
		View pull = (View) list.getParent().getParent();
		long t = SystemClock.uptimeMillis();
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
		for (int y = 60; y <= 650; y += 30) {
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 650, 0));
	}

	private <T extends Activity> T detail(Class<T> screen, int extendId) {
		T detail = Robolectric.buildActivity(screen, new Intent().putExtra("EXTEND_ID", extendId)).setup().get();
		WebView page = (WebView) detail.findViewById(screen == TaskInfoDetailFinalActivity.class ? R.id.tv_task_info_content
				: R.id.tv_task_detail_extension_content);
		waitUntil("the task page", () -> shadowOf(page).getLastLoadedUrl() != null);
		// Unlike the share tests' helper, this one asserts the exact page address /task/<id>.html
		// that the detail loaded.
		assertEquals(server.url("/task/" + extendId + ".html"), shadowOf(page).getLastLoadedUrl());
		return detail;
	}

	private static void assertOpens(Activity from, Class<?> screen, int extendId) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		// -1 is the default, so a missing EXTEND_ID extra fails the comparison rather than passing
		// as 0.
		assertEquals(extendId, next.getIntExtra("EXTEND_ID", -1));
	}

	private static View row(ListView list, int i) {
		// A null convertView makes the adapter build a fresh row for position i of the unwrapped
		// list.
		return rows(list).getView(i, null, list);
	}

	private static int size(ListView list) {
		return rows(list).getCount();
	}

	private static ListAdapter rows(ListView list) {
		ListAdapter rows = list.getAdapter();
		// Lists wrapped with headers are unwrapped, and plain adapters are returned unchanged, so
		// the same helpers serve both kinds of list.
		return rows instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) rows).getWrappedAdapter() : rows;
	}

	private static String text(View in, int id) {
		return ((TextView) in.findViewById(id)).getText().toString();
	}

	private static int background(View rankRow) {
		// The rank row's holder must have a plain ColorDrawable background. Any other drawable
		// makes the cast throw.
		return ((ColorDrawable) rankRow.findViewById(R.id.rl_item_rank_holer).getBackground()).getColor();
	}
}
