/*
 * Robolectric tests of the main screen starting with no network. It shows a dialog with the
 * no-connection message. While still offline, the positive button shows a new dialog; once online,
 * it makes the controller hold a new activity, which then loads normally. The negative button only
 * closes the dialog.
 */
package app.valriren;

import static app.valriren.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class OfflineTest {

	@Test
	public void offlineStartAsksToRetryUntilTheNetworkIsBack() throws Exception {
		final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
		ConnectivityManager network = (ConnectivityManager) controller.get()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Keeps the default network info so it can be restored later; it must be read before being
		// set to null.
		NetworkInfo online = network.getActiveNetworkInfo();
		// Cutting the network before setup makes the first onCreate already see the device
		// offline.
		shadowOf(network).setActiveNetworkInfo(null);
		MainActivity main = controller.setup().get();
		assertFalse(main.isOnline());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.no_connection), shadowOf(dialog).getMessage().toString());

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The retry shows a fresh dialog instead of reusing the old one, so the test waits for the
		// latest dialog to change.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != dialog);
		AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(again.isShowing());

		shadowOf(network).setActiveNetworkInfo(online);
		assertTrue(main.isOnline());
		again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Once online, the retry replaces the activity held by the controller. The new one must go
		// on to show the pick and finish loading the deals.
		waitFor(() -> controller.get() != main);
		final MainActivity recreated = controller.get();
		waitFor(() -> recreated.findViewById(R.id.name).getVisibility() == View.VISIBLE
				&& recreated.findViewById(R.id.loading_deals).getVisibility() != View.VISIBLE);
	}

	@Test
	public void cancelClosesTheDialog() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
		// Offline before setup, as in the test above.
		shadowOf((ConnectivityManager) controller.get().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		controller.setup();
		final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor(() -> !dialog.isShowing());
	}
}
