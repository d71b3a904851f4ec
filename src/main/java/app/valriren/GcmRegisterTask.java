/*
 * Registers the device for push messages on a background thread, saves the registration id on
 * MainActivity, then logs the device in through LoginTask. On failure only the ANDROID_ID is sent.
 * On success the request also carries the URL-encoded device model, the registration id, the app's
 * version code and, when a session is open, its access token.
 */
package app.valriren;

import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings.Secure;

import com.facebook.Session;

import java.io.IOException;
import java.net.URLEncoder;

class GcmRegisterTask extends AsyncTask<Void, Void, String> {
	final MainActivity activity;
	GcmRegisterTask(MainActivity activity){
		this.activity=activity;
	}
	@Override
	protected String doInBackground(Void... params) {
	    String msg = "";
		try {
		        // The messaging client is created once and reused on later runs through the
		        // activity field.
		        if (activity.gcm == null) { 
		        	activity.gcm = com.google.android.gms.gcm.GoogleCloudMessaging.getInstance(activity.getApplicationContext());
		        }
		        activity.regId = activity.gcm.register(activity.senderId);
		        msg = activity.regId;
		        activity.storeRegistrationId(activity.regId);
		    } catch (IOException ex) {
		        // Only IOException is turned into "-1"; the login call then goes out without
		        // registration data.
		        msg = "-1";
		    }
		     
		    return msg;
	    }
	    @Override
	    protected void onPostExecute(String result) {
	    	if (result=="-1"){
	    		String deviceId = Secure.getString(activity.getContentResolver(),
	                    Secure.ANDROID_ID);
	    		new LoginTask(activity).execute(new String[]{"https://catalog.example/api/logindev/?deviceid="+deviceId});
	    	}else{
	    		String deviceId = Secure.getString(activity.getContentResolver(),
	                    Secure.ANDROID_ID);
	    		String devicename="mobiledev";
	    		try{
	    			// Falls back to "mobiledev" if encoding fails; versionCode likewise falls back
	    			// to 0 below.
	    			devicename= URLEncoder.encode(Build.MODEL, "ISO-8859-1"); 
	    		}catch(Exception ex){
	    			ex.printStackTrace();
	    		}
	    		
	            int versionCode=0;
	        	try {
	        		versionCode = activity.getPackageManager()
	        			    .getPackageInfo(activity.getPackageName(), 0).versionCode;
	        		
	        	} catch (Exception e) {
	        		e.printStackTrace();
				}
	            Session session=Session.getActiveSession();
	    		// regId is read from the activity field set in doInBackground, which equals result
	    		// on this path.
	    		if(session!=null && session.isOpened())
	    			new LoginTask(activity).execute(new String[]{"https://catalog.example/api/logindev/?deviceid="+deviceId+"&devname="+devicename+"&regid="+activity.regId+"&version="+versionCode+"&access_token="+session.getAccessToken()});
	    		else
	    			new LoginTask(activity).execute(new String[]{"https://catalog.example/api/logindev/?deviceid="+deviceId+"&devname="+devicename+"&regid="+activity.regId+"&version="+versionCode});
            }
	    }

}
