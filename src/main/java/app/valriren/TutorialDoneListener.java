/*
 * Closes the tutorial with RESULT_OK and an empty result intent, so the launching activity
 * receives a successful result.
 */
package app.valriren;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class TutorialDoneListener implements View.OnClickListener {
	final TutorialActivity activity;
	TutorialDoneListener(TutorialActivity activity){
		this.activity=activity;
	}
	@Override
	public void onClick(View arg0) {
		Intent resultIntent = new Intent();
		activity.setResult(Activity.RESULT_OK, resultIntent);
		activity.finish();
	}

}
