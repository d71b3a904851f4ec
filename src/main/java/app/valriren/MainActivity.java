/*
 * Builds the main screen: a two-tab action bar over a view pager, a network check that either
 * starts push registration or offers a retry dialog, and the score subtitle. onCreate hands itself
 * to the shared FacebookHelper so login calls run against the live activity. Preferences are split
 * across two files: BOOT_PREF holds the registration id and the tutorial flag, and MY_PREF holds
 * the score.
 */
package app.valriren;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.facebook.Request;
import com.facebook.Session;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.gcm.GoogleCloudMessaging;

/**
 * Main screen: the app of the day and deals tabs over a pager, the device login and the tutorial.
 */
public class MainActivity extends SherlockFragmentActivity {
	/**
	 * Static, so one helper outlives activity instances; its activity field points at whichever
	 * MainActivity ran onCreate last.
	 */
	static final FacebookHelper facebookHelper = new FacebookHelper();
	ActionBar actionBar;
	ViewPager viewPager;
	GoogleCloudMessaging gcm;
	String regId;
	String senderId = "catalog-push";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		facebookHelper.activity = this;
		viewPager = (ViewPager) findViewById(R.id.pager);
		viewPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager()));
		viewPager.setOnPageChangeListener(new TabPageChangeListener(this));
		actionBar = getSupportActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		TabSelectionListener tabListener = new TabSelectionListener(this);
		// Tab order matches the pager positions; the test helpers find the deals fragment at
		// position 1.
		actionBar.addTab(actionBar.newTab().setText(R.string.tab_play).setTabListener(tabListener));
		actionBar.addTab(actionBar.newTab().setText(R.string.tab_deals).setTabListener(tabListener));
		// Registration runs only with a connected network; otherwise the dialog's Retry leads to
		// retry(), which checks again.
		if (isOnline()) {
			new GcmRegisterTask(this).execute();
		} else {
			showNoConnectionDialog();
		}
		// Runs on both branches, so a stored score shows even offline.
		updateUi();
	}

	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	void onFragmentDestroyed(Activity activity) {
		// Stops tracking for the activity passed in, which need not be this one; it pairs with
		// activityStart in onStart.
		EasyTracker.getInstance(this).activityStop(activity);
	}

	boolean isOnline() {
		NetworkInfo network = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		return network != null && network.isConnected();
	}

	private void showNoConnectionDialog() {
		new AlertDialog.Builder(this).setMessage(R.string.no_connection)
				.setPositiveButton(R.string.retry, new RetryDialogListener(this))
				.setNegativeButton(R.string.cancel, new DismissDialogListener(this)).show();
	}

	void retry() {
		if (isOnline()) {
			// recreate() reruns onCreate, repeating the whole network check and registration.
			recreate();
		} else {
			showNoConnectionDialog();
		}
	}

	void storeRegistrationId(String regId) {
		// commit() writes synchronously, so the id is stored before this returns.
		getSharedPreferences("BOOT_PREF", Context.MODE_PRIVATE).edit().putString("registration_id", regId).commit();
	}

	/**
	 * Opens the tutorial the first time a list loads on this install.
	 */
	void onListLoaded(int tab) {
		SharedPreferences settings = getSharedPreferences("BOOT_PREF", Context.MODE_PRIVATE);
		// Defaults to true, so a fresh install sees the tutorial. The flag is cleared before the
		// start, so later loads never reopen it. The tab argument is unused.
		if (settings.getBoolean("tutorial", true)) {
			settings.edit().putBoolean("tutorial", false).commit();
			startActivity(new Intent(this, TutorialActivity.class));
		}
	}

	/**
	 * Shows the stored score and, with an open Facebook session, asks for the user.
	 */
	void updateUi() {
		// Read from MY_PREF, a different file from BOOT_PREF; with no stored score the subtitle is
		// left as it is.
		String score = getSharedPreferences("MY_PREF", Context.MODE_PRIVATE).getString("SCORE", null);
		if (score != null) {
			actionBar.setSubtitle(getString(R.string.score, score));
		}
		Session session = Session.getActiveSession();
		if (session != null && session.isOpened()) {
			// Asynchronous; the user lookup result arrives through FacebookUserCallback.
			Request.newMeRequest(session, new FacebookUserCallback(this)).executeAsync();
		}
	}
}
