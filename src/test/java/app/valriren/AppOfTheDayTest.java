/*
 * Checks the app of the day tab against the test catalog server: the texts and styling of today's
 * pick, the week navigation, the install flow with its server counter and market link, the detail
 * opened from the icon, and the toast on a failed fetch. Each test starts from
 * TestSupport.startMain. The first start launches the tutorial, so tests that tap something first
 * throw that intent away with nextStarted.
 */
package app.valriren;

import static app.valriren.TestSupport.installs;
import static app.valriren.TestSupport.lastEventLabel;
import static app.valriren.TestSupport.nextStarted;
import static app.valriren.TestSupport.startMain;
import static app.valriren.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Paint;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppOfTheDayTest {

	private static String text(MainActivity main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTodaysPickAndAsksForTheTutorialAndRating() throws Exception {
		MainActivity main = startMain();
		assertEquals("Today", text(main, R.id.today));
		assertEquals("Star Runner", text(main, R.id.name));
		assertEquals("Arcade", text(main, R.id.category));
		// Exactly one TypefaceSpan must cover the first character of the name.
		assertEquals(1, ((Spanned) ((TextView) main.findViewById(R.id.name)).getText())
				.getSpans(0, 1, TypefaceSpan.class).length);
		assertTrue(text(main, R.id.review).contains("Free gems pack"));
		assertTrue(text(main, R.id.review).endsWith("Run, jump and collect stars across fifty levels."));
		assertEquals("Free", text(main, R.id.price));
		assertEquals(View.VISIBLE, main.findViewById(R.id.screenshot).getVisibility());
		// sticky must have been written as false; true is only the fallback for an absent key.
		assertFalse(main.getSharedPreferences("BOOT_PREF", 0).getBoolean("sticky", true));
		// The app rater must have counted exactly this one launch.
		assertEquals(1, main.getSharedPreferences("apprater", 0).getLong("launch_count", 0));
		assertEquals(TutorialActivity.class.getName(), nextStarted(main).getComponent().getClassName());

		// A second full setup must finish within 1.5 seconds (1,500,000,000 ns), or the test
		// reports that the first load froze the screen.
		long start = System.nanoTime();
		Robolectric.buildActivity(MainActivity.class).setup();
		assertTrue("the first load froze the screen", System.nanoTime() - start < 1500000000L);
	}

	@Test
	public void previousAndNextWalkTheWeekAndStopAtBothEnds() throws Exception {
		MainActivity main = startMain();
		View previous = main.findViewById(R.id.previous_app);
		View next = main.findViewById(R.id.next_app);
		// Today is the newest day, so next starts hidden.
		assertEquals(View.INVISIBLE, next.getVisibility());

		previous.performClick();
		assertEquals("Yesterday", text(main, R.id.today));
		assertEquals("Pocket Budget", text(main, R.id.name));
		// Masks out the other paint flags so only the strike-through bit is compared.
		assertEquals(Paint.STRIKE_THRU_TEXT_FLAG,
				((TextView) main.findViewById(R.id.price)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
		previous.performClick();
		assertEquals("2 days ago", text(main, R.id.today));
		assertEquals("Price $0.99", text(main, R.id.price));
		// Two clicks so far plus six makes eight, reaching the oldest day, after which previous
		// hides.
		for (int i = 0; i < 6; i++) {
			previous.performClick();
		}
		assertEquals("A week ago", text(main, R.id.today));
		assertEquals("Metro Map", text(main, R.id.name));
		assertEquals(View.INVISIBLE, previous.getVisibility());
		assertEquals("previous button", lastEventLabel(main));

		// Eight next clicks undo the eight previous ones.
		for (int i = 0; i < 8; i++) {
			next.performClick();
		}
		assertEquals("Today", text(main, R.id.today));
		assertEquals("Star Runner", text(main, R.id.name));
		assertEquals("next button", lastEventLabel(main));
	}

	@Test
	public void installCountsOnTheServerAndOpensTheMarketPage() throws Exception {
		MainActivity main = startMain();
		// The counter is read before the tap, so the check is relative to whatever earlier tests
		// left.
		final int before = installs("101");
		// Drops the tutorial intent so the next one read is the market link.
		nextStarted(main); // the tutorial
		main.findViewById(R.id.store).performClick();

		Intent market = nextStarted(main);
		// The referrer query value is URL-encoded: %3D is = and %26 is &.
		assertEquals("market://details?id=example.starrunner&referrer=utm_source%3Dcatalog.example%26utm_medium%3Dandroid",
				market.getData().toString());
		assertEquals(main.getString(R.string.back_msg), ShadowToast.getTextOfLatestToast());
		// The counter update is asynchronous, so the test polls for the increment.
		waitFor(() -> installs("101") == before + 1);
		String serverLog = new String(Files.readAllBytes(Paths.get("target/catalog/server.log")));
		// Fails if the server log shows a plain HTTP GET to the counter path.
		assertFalse("the token went out in clear", serverLog.contains("catalog: http \"GET /api/counter/"));
	}

	@Test
	public void installWithDispatcherFollowsTheRedirectsToTheMarketLink() throws Exception {
		MainActivity main = startMain();
		nextStarted(main);
		// One step back is the pick whose install goes through redirects.
		main.findViewById(R.id.previous_app).performClick(); // Pocket Budget, dispatcher "1"
		main.findViewById(R.id.store).performClick();

		assertEquals("market://details?id=example.pocketbudget", nextStarted(main).getData().toString());
		assertEquals(main.getString(R.string.back_msg), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tappingTheIconOpensTheDetailFromTheServer() throws Exception {
		MainActivity main = startMain();
		nextStarted(main);
		main.findViewById(R.id.profile_photo).performClick();

		Intent detail = nextStarted(main);
		assertEquals(AppActivity.class.getName(), detail.getComponent().getClassName());
		JSONObject app = new JSONObject(detail.getStringExtra("detail"));
		assertEquals("101", app.getString("id"));
		assertEquals(3, app.getJSONArray("screenshots").length());
	}

	@Test
	public void failedRequestShowsTheNoConnectionToast() throws Exception {
		MainActivity main = startMain();
		AppBrowseFragment fragment = (AppBrowseFragment) main.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":0");
		// Port 9 on localhost is expected to refuse the connection, which forces the failure path.
		new FetchAppsTask(fragment).execute("http://127.0.0.1:9/api/home/");
		waitFor(() -> RuntimeEnvironment.getApplication().getString(R.string.no_connection)
				.equals(ShadowToast.getTextOfLatestToast()));
	}
}
