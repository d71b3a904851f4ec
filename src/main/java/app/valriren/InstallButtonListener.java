/*
 * On an install tap it records an analytics event and reports the install to the counter endpoint
 * asynchronously. It then opens the store page for the package with a referrer attached and shows
 * a centered reminder toast.
 */
package app.valriren;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings.Secure;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

class InstallButtonListener implements View.OnClickListener {
	final AppActivity activity;
	private final String appId;
	private final String packageName;
	InstallButtonListener(AppActivity activity, String appId, String packageName){
		this.activity=activity;
		this.appId=appId;
		this.packageName=packageName;
	}
	@Override
	public void onClick(View arg0) {
		EasyTracker.getInstance(activity.getApplicationContext()).send(MapBuilder.createEvent(
			      "ui_action",     // Event category (required)
              "button_press", // Event action (required)
              "install_app",          // Event label
              null)            // Event value
          .build()
      );
		try{
		  String deviceId = Secure.getString(activity.getContentResolver(),
                  Secure.ANDROID_ID);
		  // The device id, access token and post flag come from the shared static helper on
		  // MainActivity.
		  String url="https://catalog.example/api/counter/"+appId+"/?device_id="+deviceId+"&access_token="+MainActivity.facebookHelper.getAccessToken()+"&postfb="+MainActivity.facebookHelper.getPostFb();
          com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
			// The request is not awaited, so the store opens at once and the reply only reaches
			// the callback.
			client.get(url, new InstallButtonCounterCallback(this));
			Uri uri = Uri.parse("market://details?id="+packageName+"&referrer=utm_source%3Dcatalog.example%26utm_medium%3Dandroid");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // If no app handles the market URI, startActivity throws and the toast is skipped,
            // though the counter request has already gone out.
            activity.startActivity(intent);
            Toast t=Toast.makeText(activity.getApplicationContext(), R.string.back_msg, Toast.LENGTH_LONG);
			t.setGravity(Gravity.CENTER_VERTICAL,0,0);
			t.show();
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
}
