// Replacement for the rate-this-app prompt library. Each onLaunch() counts a launch and, from the
// first one, the days since; once both thresholds set by setDaysUntilPrompt and
// setLaunchesUntilPrompt are met it shows the rate dialog, unless "never" (or "rate now") was
// chosen before. Rate now opens the app's market page; later only closes the dialog.
package rateprompt;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.format.DateUtils;

public class RatePrompt {
	private final Context context;
	private final SharedPreferences prefs;
	private int daysUntilPrompt;
	private int launchesUntilPrompt;
	private int title, message, rateNow, later, never;

	public RatePrompt(Context context) {
		this.context = context;
		this.prefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
	}

	public void setDaysUntilPrompt(int days) {
		daysUntilPrompt = days;
	}

	public void setLaunchesUntilPrompt(int launches) {
		launchesUntilPrompt = launches;
	}

	public void setTexts(int title, int message, int rateNow, int later, int never) {
		this.title = title;
		this.message = message;
		this.rateNow = rateNow;
		this.later = later;
		this.never = never;
	}

	public void onLaunch() {
		if (prefs.getBoolean("dontshowagain", false)) {
			return;
		}
		long launches = prefs.getLong("launch_count", 0) + 1;
		long firstLaunch = prefs.getLong("date_firstlaunch", 0);
		if (firstLaunch == 0) {
			firstLaunch = System.currentTimeMillis();
		}
		prefs.edit().putLong("launch_count", launches).putLong("date_firstlaunch", firstLaunch).commit();
		if (launches >= launchesUntilPrompt
				&& System.currentTimeMillis() >= firstLaunch + daysUntilPrompt * DateUtils.DAY_IN_MILLIS) {
			show();
		}
	}

	private void show() {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(rateNow, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						neverAgain();
						context.startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id=" + context.getPackageName())));
					}
				})
				.setNeutralButton(later, null)
				.setNegativeButton(never, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						neverAgain();
					}
				}).show();
	}

	private void neverAgain() {
		prefs.edit().putBoolean("dontshowagain", true).commit();
	}
}
