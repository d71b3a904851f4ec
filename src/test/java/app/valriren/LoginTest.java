/*
 * Robolectric tests of sign-in and score display on the main screen, run against the catalog
 * server and the stubbed Facebook session and analytics tracker. Each test registers a fresh
 * Android ID, so the server sees a new device. Any opened Facebook session is closed afterwards,
 * because the stub keeps the active session in a static field. The score is read from the "SCORE"
 * entry of the MY_PREF preferences and from the action-bar subtitle, shown as "Score: n".
 */
package app.valriren;

import static app.valriren.TestSupport.get;
import static app.valriren.TestSupport.lastEventLabel;
import static app.valriren.TestSupport.nextStarted;
import static app.valriren.TestSupport.startMain;
import static app.valriren.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.provider.Settings;

import com.facebook.Session;
import com.facebook.SessionState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	private String device;

	@Before
	public void newDevice() {
		// nanoTime gives each test its own device id, so counts stored on the server for an
		// earlier device do not apply.
		device = "device-" + System.nanoTime();
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, device);
	}

	@After
	public void closeSession() {
		// Only an opened session is closed; one still OPENING is left as it is.
		if (Session.getActiveSession() != null && Session.getActiveSession().isOpened()) {
			Session.getActiveSession().closeAndClearTokenInformation();
		}
	}

	private static SharedPreferences scores(Context context) {
		return context.getSharedPreferences("MY_PREF", Context.MODE_PRIVATE);
	}

	private static String subtitle(MainActivity main) {
		return String.valueOf(main.actionBar.getSubtitle());
	}

	@Test
	public void tutorialOpensOnceAndItsButtonsCloseItOrStartTheLogin() throws Exception {
		MainActivity main = startMain();
		// On a new device the first main screen launches the tutorial; nextStarted waits for that
		// intent.
		Activity done = Robolectric.buildActivity(TutorialActivity.class, nextStarted(main)).setup().get();
		done.findViewById(R.id.tutorial_done).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(done).getResultCode());
		assertTrue(done.isFinishing());

		// After the tutorial has been shown once, a later main screen starts nothing.
		MainActivity again = startMain();
		assertNull(shadowOf(again).getNextStartedActivity());

		// Built without an intent to exercise the login button on its own.
		Activity login = Robolectric.buildActivity(TutorialActivity.class).setup().get();
		login.findViewById(R.id.tutorial_login).performClick();
		// The login click sends an analytics event labelled fb_logn_tutorial. It opens the
		// Facebook session, which the stub leaves OPENING until signIn, then sets RESULT_OK and
		// finishes.
		assertEquals("fb_logn_tutorial", lastEventLabel(login));
		assertEquals(SessionState.OPENING, Session.getActiveSession().getState());
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertTrue(login.isFinishing());
	}

	@Test
	public void deviceLoginStoresTheRegistrationAndShowsTheServersScore() throws Exception {
		final MainActivity main = startMain();
		// Waits for the subtitle, then expects a stored registration id and a score of 0 for the
		// new device.
		waitFor(() -> main.actionBar.getSubtitle() != null);
		assertNotNull(main.getSharedPreferences("BOOT_PREF", 0).getString("registration_id", null));
		assertEquals("Score: 0", subtitle(main));

		get("https://catalog.example/api/counter/101/?device_id=" + device);
		get("https://catalog.example/api/counter/104/?device_id=" + device);
		// After two counter hits for this device id, a fresh main screen logs in again and must
		// store "2" in SCORE before showing it.
		final MainActivity next = startMain();
		waitFor(() -> "2".equals(scores(next).getString("SCORE", null)));
		assertEquals("Score: 2", subtitle(next));
	}

	@Test
	public void failedRegistrationStillLogsInWithTheDeviceId() throws Exception {
		final MainActivity main = startMain();
		waitFor(() -> main.actionBar.getSubtitle() != null);
		// Clears the stored id and score, and drops the network so the push-registration stub
		// throws.
		main.getSharedPreferences("BOOT_PREF", 0).edit().remove("registration_id").commit();
		scores(main).edit().remove("SCORE").commit();
		shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		// Registration fails, yet the task must still log in with the device id alone: SCORE comes
		// back as "0" and no registration id is stored.
		new GcmRegisterTask(main).execute();
		waitFor(() -> "0".equals(scores(main).getString("SCORE", null)));
		assertNull(main.getSharedPreferences("BOOT_PREF", 0).getString("registration_id", null));
	}

	@Test
	public void loginBodyWithoutAScoreStoresNothingButRefreshes() throws Exception {
		final MainActivity main = startMain();
		waitFor(() -> main.actionBar.getSubtitle() != null);
		// Seeds a score of 5.
		scores(main).edit().putString("SCORE", "5").commit();
		// The app record's body carries no score, so the seeded 5 stays and the subtitle is
		// refreshed from it.
		new LoginTask(main).execute("https://catalog.example/api/app/101/?v=2");
		waitFor(() -> "Score: 5".equals(subtitle(main)));

		// Nothing answers on port 9 of the loopback address, so the request fails and must end in
		// the no-connection toast.
		new LoginTask(main).execute("https://127.0.0.1:9/api/logindev/");
		waitFor(() -> main.getString(R.string.no_connection).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void facebookSessionRefreshesTheScreenAndLogsInAgainWithANewToken() throws Exception {
		final MainActivity main = startMain();
		waitFor(() -> main.actionBar.getSubtitle() != null);
		// getPostFb starts at 0 and is expected to be 1 after the first sign-in.
		assertEquals(0, MainActivity.facebookHelper.getPostFb());
		// login() opens the stubbed session, which stays OPENING until signIn.
		MainActivity.facebookHelper.login();
		scores(main).edit().putString("SCORE", "7").commit();

		// signIn opens the session and calls its callback synchronously. So the subtitle shows the
		// seeded 7 at once, and the helper holds token-1.
		Session.getActiveSession().signIn("token-1");
		assertEquals("Score: 7", subtitle(main));
		assertEquals("token-1", MainActivity.facebookHelper.getAccessToken());
		assertEquals(1, MainActivity.facebookHelper.getPostFb());

		// On an open session signIn reports OPENED_TOKEN_UPDATED. That leads to a new login, whose
		// answer sets SCORE back to "0".
		Session.getActiveSession().signIn("token-2");
		waitFor(() -> "0".equals(scores(main).getString("SCORE", null)));
		assertEquals("Score: 0", subtitle(main));
	}
}
