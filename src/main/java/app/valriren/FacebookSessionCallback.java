/*
 * Reacts to session state changes. An opened or closed session refreshes the main screen, and a
 * refreshed access token is sent with the device's ANDROID_ID to the login endpoint through
 * LoginTask. Other states are ignored.
 */
package app.valriren;

import android.provider.Settings.Secure;

import com.facebook.Session;
import com.facebook.SessionState;

class FacebookSessionCallback implements Session.StatusCallback {
	final MainActivity activity;
	FacebookSessionCallback(MainActivity activity){
		this.activity=activity;
	}
	@Override
	public void call(Session session, SessionState state, Exception exception) {
		if (state == SessionState.OPENED || state == SessionState.CLOSED) {
			activity.updateUi();
		}
		if (state == SessionState.OPENED_TOKEN_UPDATED) {
		  String deviceId = Secure.getString(activity.getContentResolver(),
	              Secure.ANDROID_ID);
		  new LoginTask(activity).execute(new String[]{"https://catalog.example/api/logindev/?deviceid="+deviceId+"&access_token="+session.getAccessToken()});
		}		
	}
}
