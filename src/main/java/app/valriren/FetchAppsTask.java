/*
 * Downloads the app list on a background thread. On the UI thread it dismisses the fragment's
 * progress dialog, runs the rate-app prompt check, and parses the body as a JSON array into
 * AppBrowseFragment.apps. It then asks the fragment to show the list and calls
 * MainActivity.onListLoaded(0). A thrown exception yields "-1", which shows a no-connection toast
 * instead.
 */
package app.valriren;

import android.os.AsyncTask;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;

import rateprompt.RatePrompt;

class FetchAppsTask extends AsyncTask<String, String, String>{
	final AppBrowseFragment owner;
	FetchAppsTask(AppBrowseFragment owner){
		this.owner=owner;
	}
	@Override
    protected String doInBackground(String... urls) {
    	HttpClient httpClient = new DefaultHttpClient();
        try {
        	// A non-200 status returns "" here, which is not "-1". So it skips the toast and fails
        	// later in the JSONArray parse, which the catch below absorbs.
        	String result="";
            HttpGet httpGet = new HttpGet(urls[0]);
            HttpResponse response = httpClient.execute(httpGet);
            if (response.getStatusLine().getStatusCode()==200){
                BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                String inline="";
                while ((inline = reader.readLine()) != null) {
                    result+=inline;
                }
                reader.close();
            }
            return result;
        }
        catch (Exception e) {
            e.printStackTrace();
        	return "-1";
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (owner.progressDialog!=null)
        	owner.progressDialog.dismiss();
        
        /**Rate App**/
        RatePrompt ratePrompt=new RatePrompt(owner.activity);
        // Runs on every completion, success or not; the prompt is set to wait 3 days and 5
        // launches before it may appear.
        ratePrompt.setDaysUntilPrompt(3);
        ratePrompt.setLaunchesUntilPrompt(5);
        ratePrompt.setTexts(R.string.rate_title, R.string.rate_desc, R.string.rate_now, R.string.rate_later, R.string.rate_never);
        ratePrompt.onLaunch();
        if(result=="-1")
        	Toast.makeText(owner.activity, R.string.no_connection, Toast.LENGTH_LONG).show();
        else{
	        try{
	        	owner.apps=new JSONArray(result);
	        	
	        	owner.showApp();
	        	
	    		((MainActivity)owner.activity).onListLoaded(0);
	        }catch(Exception e){
	        	e.printStackTrace();
	        }
        }
    }

}
