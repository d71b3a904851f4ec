package app.valriren;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

/**
 * Launcher screen: shows the splash layout, then SplashLaunchRunnable opens the main screen.
 */
public class SplashActivity extends Activity {
	/**
	 * Milliseconds before the main screen opens. StartApp idles for exactly this long.
	 */
	static final int SPLASH_DELAY = 2000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		new Handler().postDelayed(new SplashLaunchRunnable(this), SPLASH_DELAY);
	}
}
