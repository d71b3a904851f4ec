// Stand-in for the Facebook sign-in session. No sign-in service can be reached here: opening the
// active session leaves it OPENING until the service's answer is given through signIn(token),
// which opens it (or, when already open, updates its token); closeAndClearTokenInformation()
// closes it. Every change is reported to the session's callback.
package com.facebook;

import android.app.Activity;

public class Session {
	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	private static Session activeSession;
	private SessionState state = SessionState.CREATED;
	private String accessToken = "";
	private StatusCallback callback;

	public static Session getActiveSession() {
		return activeSession;
	}

	/**
	 * allowLoginUI is ignored here. The real call opens without UI only from a cached token.
	 */
	public static Session openActiveSession(Activity activity, boolean allowLoginUI,
			StatusCallback callback) {
		Session session = new Session();
		session.callback = callback;
		activeSession = session;
		session.change(SessionState.OPENING);
		return session;
	}

	public void signIn(String token) {
		accessToken = token;
		change(state.isOpened() ? SessionState.OPENED_TOKEN_UPDATED : SessionState.OPENED);
	}

	public void closeAndClearTokenInformation() {
		accessToken = "";
		change(SessionState.CLOSED);
	}

	private void change(SessionState newState) {
		state = newState;
		if (callback != null) {
			callback.call(this, newState, null);
		}
	}

	public boolean isOpened() {
		return state.isOpened();
	}

	public SessionState getState() {
		return state;
	}

	public String getAccessToken() {
		return accessToken;
	}
}
