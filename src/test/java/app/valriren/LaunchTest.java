/*
 * Robolectric tests of start-up. The launcher intent opens the splash screen, which after its
 * delay starts the main screen and finishes. The main screen's action-bar tabs and its pager then
 * stay in step in both directions.
 */
package app.valriren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.actionbarsherlock.app.ActionBar;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void launcherShowsSplashThenOpensMainAndFinishes() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("app.valriren");
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
		// Before the main looper runs, the splash has started nothing yet.
		assertEquals(null, shadowOf(splash).getNextStartedActivity());

		// Advances the paused main looper by exactly SPLASH_DELAY milliseconds, running whatever
		// the splash queued for that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashActivity.SPLASH_DELAY));

		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void tabsAndPagerFollowEachOther() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ActionBar bar = main.actionBar;
		assertEquals(2, bar.getTabCount());
		// Tab 1 is the deals tab. Selecting it must move the pager to page 1, and paging back to 0
		// must select tab 0.
		assertEquals(main.getString(R.string.tab_deals), bar.getTabAt(1).getText());

		bar.selectTab(bar.getTabAt(1));
		assertEquals(1, main.viewPager.getCurrentItem());

		main.viewPager.setCurrentItem(0);
		assertEquals(0, bar.getSelectedNavigationIndex());
	}
}
