package app.valriren;

import com.facebook.Session;

/**
 * Opens the Facebook session and tells whether one is open, for the install counter.
 */
class FacebookHelper {
	/**
	 * MainActivity.onCreate sets this field; login() opens the session against that activity.
	 */
	MainActivity activity;

	void login() {
		Session.openActiveSession(activity, true, new FacebookSessionCallback(activity));
	}

	private static boolean isOpened() {
		Session session = Session.getActiveSession();
		return session != null && session.isOpened();
	}

	/**
	 * With no open session the token is empty and getPostFb returns 0.
	 */
	String getAccessToken() {
		return isOpened() ? Session.getActiveSession().getAccessToken() : "";
	}

	int getPostFb() {
		return isOpened() ? 1 : 0;
	}
}
