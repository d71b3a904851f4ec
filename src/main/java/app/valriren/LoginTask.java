/*
 * Calls a login URL on a background thread. On the UI thread it stores the "score" field of the
 * JSON reply under SCORE in the private MY_PREF preferences, then refreshes MainActivity's UI. A
 * thrown exception yields "-1", which shows a no-connection toast and skips the refresh.
 */
package app.valriren;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

class LoginTask extends AsyncTask<String, String, String>{
	final MainActivity activity;
	LoginTask(MainActivity activity){
		this.activity=activity;
	}
	@Override
    protected String doInBackground(String... urls) {
    	HttpClient httpClient = new DefaultHttpClient();
        try {
        	// A non-200 status returns "" rather than "-1", so the JSON parse below fails and is
        	// caught.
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
        if(result=="-1")
        	Toast.makeText(activity.getApplicationContext(), R.string.no_connection, Toast.LENGTH_LONG).show();
        else{
	        try{
	        	JSONObject o=new JSONObject(result);
	        	String score=o.getString("score");
	            SharedPreferences prefs = activity.getSharedPreferences("MY_PREF", Context.MODE_PRIVATE);
	            prefs.edit().putString("SCORE", score).commit();
	        }catch(Exception e){
	        	e.printStackTrace();
	        }
	        
	        // Outside the try, so the UI refreshes even when the reply cannot be parsed; a body of
	        // {"score":"12"} stores "12" first.
	        activity.updateUi();
        }
        
    }

}
