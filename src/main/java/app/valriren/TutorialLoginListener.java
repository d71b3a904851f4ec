/*
 * Closes the tutorial after starting login. It records an analytics event, calls login on
 * MainActivity's shared helper, then returns RESULT_OK with an empty intent and finishes.
 */
package app.valriren;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

class TutorialLoginListener implements View.OnClickListener {
	final TutorialActivity activity;
	TutorialLoginListener(TutorialActivity activity){
		this.activity=activity;
	}
	@Override
	public void onClick(View arg0) {
        EasyTracker.getInstance(activity).send(MapBuilder.createEvent(
    		  "ui_action",     // Event category (required)
              "button_press",  // Event action (required)
              "fb_logn_tutorial",          // Event label
              null)            // Event value
          .build()
      );
      // Login is started before finishing, and the result code matches the Done button's
      // RESULT_OK.
      MainActivity.facebookHelper.login();
		Intent resultIntent = new Intent();
		activity.setResult(Activity.RESULT_OK, resultIntent);
		activity.finish();
	}

}
