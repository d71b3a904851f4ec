/*
 * Handles the store button for one app entry and first logs an analytics event. It then either
 * resolves the entry's url through FragmentRedirectTask, or reports the install to the counter
 * endpoint and opens the market details page. A centred toast with back_msg follows in both paths.
 */
package app.valriren;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.loopj.android.http.AsyncHttpClient;

import org.json.JSONObject;

class InstallClickListener implements View.OnClickListener {

	final AppBrowseFragment fragment;

	private final JSONObject appJson;

	InstallClickListener(AppBrowseFragment fragment, JSONObject appJson) {
		this.fragment = fragment;
		this.appJson = appJson;
	}


		@Override
		public void onClick(View v) {

			
			
			
			// Sent before the try block, so the event is logged even when the JSON lacks the keys
			// used below.
			EasyTracker.getInstance(fragment.activity).send(MapBuilder
				    .createEvent("ui_action",     // Event category
				                 "button_press",  // Event action
				                 "install_app",   // Event label
				                 null)            // Event value
				    .build());
			
			
	
			
			try {
				String deviceId = Settings.Secure.getString(fragment.activity.getContentResolver(),
						Settings.Secure.ANDROID_ID); 
				final String dispatcher = appJson.getString("dispatcher");

				// Dispatcher "1" hands the entry's url to FragmentRedirectTask; any other value
				// takes the counter-and-market path.
				if (dispatcher.equals("1")) {
					FragmentRedirectTask task = new FragmentRedirectTask(fragment);
					task.execute(new String[] { appJson.getString("url") });
					Toast toast = Toast
							.makeText(fragment.activity, R.string.back_msg,
									Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
					toast.show();
				} else {
					// The counter request carries the ANDROID_ID plus facebookHelper's access
					// token and postfb value. It runs asynchronously, and the market intent below
					// does not wait for it.
					String tokenUrl = "https://catalog.example/api/counter/" + appJson.getString("id") + "/?device_id=" + deviceId + "&access_token=" + MainActivity.facebookHelper.getAccessToken() + "&postfb=" + MainActivity.facebookHelper.getPostFb();
					
					AsyncHttpClient client = new AsyncHttpClient();
					client.get(tokenUrl, new InstallCounterCallback(this));
					// The referrer value is already percent-encoded so it stays one query
					// parameter.
					Uri url = Uri.parse("market://details?id=" + appJson.getString("bundle") + "&referrer=utm_source%3Dcatalog.example%26utm_medium%3Dandroid");
					Intent intent = new Intent(Intent.ACTION_VIEW, url);
					fragment.startActivity(intent);
					Toast toast = Toast
							.makeText(fragment.activity, R.string.back_msg,
									Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
					toast.show();
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}

		}
	}
