/*
 * Drives the app end to end under Robolectric with native graphics, using the shadow main looper
 * as the clock. Each step follows one pattern: trigger something, pump the looper until the next
 * started activity appears or a condition holds, then build that activity and record it with show.
 * The screens counter numbers both the console headings and the PNG files, so the order of show
 * calls sets the file names.
 */
package app.valriren;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (./run start): does the host's part, as Android's launcher and a user would. It
 * launches the app's launcher activity, lets the splash delay pass, opens each screen the app
 * starts, and for every screen it reaches prints the texts it shows and saves a PNG screenshot
 * under target/screens/. With a link (./run start <link>) it opens that link's detail screen instead,
 * as Android does when a browser hands the app a link, and taps Install.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	/**
	 * Incremented before use, so the first screen is 1.
	 */
	private int screens;

	@Test
	public void start() throws Exception {
		// The link system property switches the whole run to the detail-by-link path.
		if (System.getProperty("link") != null) {
			openLink(System.getProperty("link"));
			return;
		}
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("app.valriren");
		Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
		show("splash", splash);
		// Advances the virtual clock by exactly the splash delay so the posted runnable fires and
		// starts the main screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashActivity.SPLASH_DELAY));

		final MainActivity main = (MainActivity) open(splash);
		// Ready once the app of the day is visible, the deals spinner is gone and the score
		// subtitle is set; waitFor gives up silently at its limit.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return main.findViewById(R.id.name).getVisibility() == View.VISIBLE
						&& main.findViewById(R.id.loading_deals).getVisibility() != View.VISIBLE
						&& main.actionBar.getSubtitle() != null;
			}
		});
		show("app-of-the-day", main);
		// Null when nothing is started, e.g. when the tutorial flag was already cleared.
		Activity tutorial = open(main);
		if (tutorial != null) {
			show("tutorial", tutorial);
			tutorial.findViewById(R.id.tutorial_done).performClick();
		}
		main.actionBar.selectTab(main.actionBar.getTabAt(1));
		show("deals", main);

		ListView deals = (ListView) main.findViewById(R.id.deals_list);
		// Index 1 skips the list's header row and taps the first deal.
		deals.performItemClick(deals.getChildAt(1), 1, 1);
		Activity detail = open(main);
		show("app-detail", detail);
		GridView screenshots = (GridView) detail.findViewById(R.id.screenshots);
		// Taps the first screenshot, which starts the full-screen viewer.
		screenshots.performItemClick(screenshots.getChildAt(0), 0, 0);
		show("screenshot", open(detail));
	}

	private void openLink(String link) throws Exception {
		final AppActivity detail = Robolectric.buildActivity(AppActivity.class,
				new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return detail.progressDialog == null;
			}
		});
		show("app-detail-by-link", detail);
		System.out.println("== tap Install");
		detail.findViewById(R.id.store_app).performClick();
		// A fixed 200 rounds of at least 10 ms each, not a condition, give the network request
		// time to answer.
		for (int i = 0; i < 200; i++) { // lets the counter request answer
			idle();
		}
		System.out.println("   opens: " + shadowOf(detail).getNextStartedActivity().getData());
		System.out.println("   toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
	}

	/** Opens the activity that the given one starts next, as Android would. */
	private Activity open(Activity from) throws InterruptedException {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Up to 1000 rounds, at least 10 seconds of real sleep, before concluding that nothing
		// starts.
		for (int i = 0; i < 1000 && intent == null; i++) {
			idle();
			intent = shadowOf(from).getNextStartedActivity();
		}
		if (intent == null) {
			return null;
		}
		try {
			// Loads the class named in the intent so any app activity can be built the same way.
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class);
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private void idle() throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idle();
		// Real sleep gives background threads time to finish and post their results to the main
		// looper.
		Thread.sleep(10);
	}

	private void waitFor(Callable<Boolean> done) throws Exception {
		// Stops early once done returns true but never fails if it doesn't; the 50 extra rounds
		// then let follow-up posts settle.
		for (int i = 0; i < 1500 && !done.call(); i++) {
			idle();
		}
		for (int i = 0; i < 50; i++) {
			idle();
		}
	}

	private void show(String name, Activity activity) throws Exception {
		View root = activity.getWindow().getDecorView();
		System.out.println("== screen " + ++screens + ": " + name + " (" + activity.getClass().getSimpleName() + ")");
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		// 20 draws with 50 ms of virtual time between them, one second in all, before the final
		// frame.
		for (int frame = 0; frame < 20; frame++) { // lets scrolls and animations run their frames
			root.draw(new Canvas(bitmap));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		root.draw(new Canvas(bitmap));
		printTexts(root);
		// E.g. a third shown screen named tutorial becomes target/screens/3-tutorial.png.
		File file = new File("target/screens/" + screens + "-" + name + ".png");
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("   screenshot: " + file);
	}

	private void printTexts(View view) {
		// Skips hidden views and views lying wholly outside the window, together with their whole
		// subtree.
		if (!view.isShown() || !view.getGlobalVisibleRect(new android.graphics.Rect())) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("   " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
