/*
 * Checks the deals tab: rows filled from the server, pull-to-refresh, the failure path, install
 * and detail taps, the rating badge ranges and partial parsing. The list puts a header row at
 * position 0, so adapter counts are deals plus one, and row(main, i) reads deal i at adapter
 * position i + 1. Backgrounds are compared by the drawable resource id they were created from.
 */
package app.valriren;

import static app.valriren.TestSupport.lastEventLabel;
import static app.valriren.TestSupport.nextStarted;
import static app.valriren.TestSupport.startMain;
import static app.valriren.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.markupartist.android.widget.PullToRefreshListView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DealsTest {

	/**
	 * Pager position 1, found through the FragmentPagerAdapter tag.
	 */
	private static DealsFragment deals(MainActivity main) {
		return (DealsFragment) main.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":1");
	}

	private static View row(MainActivity main, int position) {
		PullToRefreshListView list = (PullToRefreshListView) main.findViewById(R.id.deals_list);
		// getView with a null convertView builds a fresh row, so the row need not be on screen.
		return list.getAdapter().getView(position + 1, null, list); // after the header row
	}

	private static int background(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	@Test
	public void listFillsFromTheServerAndPullToRefreshLoadsItAgain() throws Exception {
		MainActivity main = startMain();
		final PullToRefreshListView list = (PullToRefreshListView) main.findViewById(R.id.deals_list);
		// Three deals plus the header row.
		assertEquals(3 + 1, list.getAdapter().getCount());
		View free = row(main, 0);
		assertEquals("Photo Fixer", ((TextView) free.findViewById(R.id.deal_name)).getText().toString());
		assertEquals("One tap to fix light and colour.",
				((TextView) free.findViewById(R.id.deal_description)).getText().toString());
		assertEquals("Photography", ((TextView) free.findViewById(R.id.deal_category)).getText().toString());
		assertEquals(R.drawable.rating5, background(free.findViewById(R.id.deal_rating)));
		assertEquals("Install", ((TextView) free.findViewById(R.id.deal_price)).getText().toString());
		assertEquals(R.drawable.btn_green, background(free.findViewById(R.id.deal_price)));
		View paid = row(main, 1);
		assertEquals("$1.99", ((TextView) paid.findViewById(R.id.deal_price)).getText().toString());
		assertEquals(R.drawable.btn_orange, background(paid.findViewById(R.id.deal_price)));

		final ListAdapter before = list.getAdapter();
		// A down near the top, a 395-pixel move downward and an up mimic the pull gesture that
		// triggers a refresh.
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 5, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 400, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 400, 0));
		// A reload installs a new adapter instance, so a change of identity marks it done.
		waitFor(() -> list.getAdapter() != before);
		assertEquals(3 + 1, list.getAdapter().getCount());
	}

	@Test
	public void failedRequestOnlyHidesTheLoadingBar() throws Exception {
		MainActivity main = startMain();
		final DealsFragment fragment = deals(main);
		// Kept to prove that a failed fetch leaves the list untouched.
		ListAdapter before = fragment.dealsList.getAdapter();
		fragment.loadingBar.setVisibility(View.VISIBLE);
		// The closed local port makes the fetch fail.
		new FetchDealsTask(fragment).execute("https://127.0.0.1:9/api/deals/");
		// Only the loading bar changes on failure: made visible above, it is expected to be
		// invisible afterwards.
		waitFor(() -> fragment.loadingBar.getVisibility() == View.INVISIBLE);
		assertSame(before, fragment.dealsList.getAdapter());
	}

	@Test
	public void priceButtonFollowsTheRedirectToTheMarketLink() throws Exception {
		MainActivity main = startMain();
		nextStarted(main); // the tutorial
		row(main, 0).findViewById(R.id.deal_price).performClick();

		assertEquals("market://details?id=example.photofixer", nextStarted(main).getData().toString());
		assertEquals("install_app", lastEventLabel(main));
		assertEquals(main.getString(R.string.back_msg), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tappingARowOpensThatDealsDetail() throws Exception {
		MainActivity main = startMain();
		nextStarted(main);
		PullToRefreshListView list = (PullToRefreshListView) main.findViewById(R.id.deals_list);
		// Row 2, the third deal, sits at list position 3 because of the header.
		list.performItemClick(row(main, 2), 3, 3);

		Intent detail = nextStarted(main);
		assertEquals(AppActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("Sleep Sounds", new JSONObject(detail.getStringExtra("detail")).getString("name"));
	}

	@Test
	public void ratingBadgeFollowsTheScoreRanges() throws Exception {
		MainActivity main = startMain();
		TextView badge = new TextView(main);
		// The pairs probe the bounds: 0.9 gives rating0, 1 rating1, 2.5 rating2, 3.99 rating3, 4.4
		// rating4, and 4.5 and 5 rating5. The unparsable n/a gives rating0, and the badge text is
		// always the input as given.
		String[] ratings = { "0.9", "1", "2.5", "3.99", "4.4", "4.5", "5", "n/a" };
		int[] badges = { R.drawable.rating0, R.drawable.rating1, R.drawable.rating2, R.drawable.rating3,
				R.drawable.rating4, R.drawable.rating5, R.drawable.rating5, R.drawable.rating0 };
		for (int i = 0; i < ratings.length; i++) {
			deals(main).showRating(ratings[i], badge);
			assertEquals(ratings[i], badges[i], background(badge));
			assertEquals(ratings[i], badge.getText().toString());
		}
		// The out-of-range 7 also falls back to rating0.
		deals(main).showRating("7", badge);
		assertEquals(R.drawable.rating0, background(badge));
	}

	@Test
	public void loadDealsKeepsTheDealsReadBeforeABadOne() throws Exception {
		MainActivity main = startMain();
		JSONObject good = new JSONObject().put("id", "1").put("name", "A").put("icon", "").put("url", "")
				.put("price", "FREE").put("category", "").put("description", "").put("installs", "1")
				.put("rating", "4").put("screenshot", "");
		// The middle deal lacks most keys. Only the first good deal is expected to remain, so
		// parsing stops at the bad one instead of skipping it.
		deals(main).loadDeals("{\"deals\": [" + good + ", {\"id\": \"2\"}, " + good + "]}");
		// One deal plus the header.
		assertEquals(1 + 1, deals(main).dealsList.getAdapter().getCount());
		assertNull(deals(main).dealsList.getItemAtPosition(0)); // the header row
	}
}
