/*
 * Receives the result of a user info request and discards it, since onCompleted has an empty body.
 */
package app.valriren;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphUser;

class FacebookUserCallback implements Request.GraphUserCallback {
	final MainActivity activity;
	FacebookUserCallback(MainActivity activity){
		this.activity=activity;
	}
	@Override
	public void onCompleted(GraphUser user, Response response) {
	}
}
