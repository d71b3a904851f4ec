/*
 * Handles a tap on a row's price button: it logs an analytics event, then starts a
 * DealRedirectTask with the deal URL and shows a long, vertically centred toast.
 */
package app.valriren;

import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

class DealInstallClickListener implements OnClickListener {

	final DealAdapter adapter;
	private final String url;

	DealInstallClickListener(DealAdapter dealAdapter, String url) {
		this.adapter = dealAdapter;
		this.url = url;
	}

	@Override
	public void onClick(View arg0) {

		EasyTracker.getInstance(adapter.fragment.activity)
				.send(MapBuilder.createEvent("ui_action", "button_press", "install_app", null).build());
		// The event is sent before this block, so it is recorded even if starting the task or
		// showing the toast throws; such errors are only printed.
		try {
			new DealRedirectTask(adapter.fragment)
					.execute(new String[] { url });
			Toast toast = Toast.makeText(adapter.fragment.activity,
					R.string.back_msg, Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
			toast.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
