package app.valriren;

import android.app.Activity;
import android.os.Bundle;

/**
 * One-time tutorial: Done closes it; the login button starts the Facebook login.
 */
public class TutorialActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tutorial);
		// Both buttons close the tutorial; only the login button also opens the Facebook session.
		findViewById(R.id.tutorial_done).setOnClickListener(new TutorialDoneListener(this));
		findViewById(R.id.tutorial_login).setOnClickListener(new TutorialLoginListener(this));
	}
}
