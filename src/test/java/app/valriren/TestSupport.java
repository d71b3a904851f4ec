/*
 * Helpers shared by the tests for waiting on the app's asynchronous work and for reading the
 * catalog server and the analytics stub. waitFor is the loop the other helpers build on. It polls
 * a condition while draining the main looper, so results that background threads post back get to
 * run.
 */
package app.valriren;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.analytics.tracking.android.EasyTracker;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.robolectric.Robolectric;

/** Waits for the app's background work, and reads the catalog server's and analytics' state. */
final class TestSupport {
	private TestSupport() {
	}

	static void waitFor(Callable<Boolean> done) throws Exception {
		// Polls up to 1000 times, idling the main looper and sleeping 10 ms each round, so roughly
		// ten seconds before giving up. Background threads run in real time, while the looper's
		// queue runs only when idled.
		for (int i = 0; i < 1000 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		// A last check, so a timeout fails with "timed out" instead of returning quietly.
		assertTrue("timed out", done.call());
	}

	/** MainActivity once today's pick and the deals have loaded. */
	static MainActivity startMain() throws Exception {
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> main.findViewById(R.id.name).getVisibility() == View.VISIBLE
				&& main.findViewById(R.id.loading_deals).getVisibility() != View.VISIBLE);
		return main;
	}

	static Intent nextStarted(final Activity activity) throws Exception {
		final Intent[] started = new Intent[1];
		// getNextStartedActivity consumes the intent, so the first non-null one is kept in the
		// array. The condition checks the array first and never polls again after a hit.
		waitFor(() -> started[0] != null || (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return started[0];
	}

	/** The label of the last analytics event sent. */
	static String lastEventLabel(Context context) {
		List<Map<String, String>> sent = EasyTracker.getInstance(context).sent;
		// Reads the "&el" field of the newest hit; throws if nothing has been sent.
		return sent.get(sent.size() - 1).get("&el");
	}

	static String get(String url) throws Exception {
		BufferedReader reader = new BufferedReader(new InputStreamReader(new URL(url).openStream()));
		StringBuilder body = new StringBuilder();
		// Joins the lines without their line breaks.
		for (String line; (line = reader.readLine()) != null;) {
			body.append(line);
		}
		reader.close();
		return body.toString();
	}

	static int installs(String appId) throws Exception {
		// Parses the v=2 app record and returns its installs count.
		return new JSONObject(get("https://catalog.example/api/app/" + appId + "/?v=2")).getInt("installs");
	}
}
