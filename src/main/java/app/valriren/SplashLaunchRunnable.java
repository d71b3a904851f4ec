/*
 * Starts MainActivity and finishes the splash screen, so Back from the main screen does not return
 * to the splash.
 */
package app.valriren;

import android.content.Intent;

class SplashLaunchRunnable implements Runnable{
	final SplashActivity activity;
	SplashLaunchRunnable(SplashActivity activity){
		this.activity=activity;
	}
	 @Override
	    public void run() {
	        Intent mainIntent = new Intent(activity,MainActivity.class);
	        activity.startActivity(mainIntent);
	        activity.finish();
	    }
	}
