/*
 * Fetches an app's detail text over HTTP on a background thread. It then either reveals the detail
 * views and passes the text to AppActivity.showDetails, or shows a not-found dialog whose OK
 * button finishes the activity. An empty result stands for every failure: a non-200 status, a
 * network error and an empty body all lead to the dialog. In both branches the activity's progress
 * dialog is dismissed and cleared afterwards.
 */
package app.valriren;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.view.View;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

class AppDetailTask extends AsyncTask<String, String, String>{
	final AppActivity activity;
	AppDetailTask(AppActivity activity){
		this.activity=activity;
	}
	@Override
    protected String doInBackground(String... urls) {
    	HttpClient httpClient = new DefaultHttpClient();
    	// Stays empty unless a 200 response is read, so errors and other statuses reach
    	// onPostExecute as "".
    	String result="";
        try {
            HttpGet httpGet = new HttpGet(urls[0]);
            HttpResponse response = httpClient.execute(httpGet);
            if (response.getStatusLine().getStatusCode()==200){
	            BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
	            String inline="";
	            while ((inline = reader.readLine()) != null) {
	                // readLine drops line terminators, so lines are joined with no separator: a
	                // body "a\nb" becomes "ab".
	                result+=inline;
	            }
	            reader.close();
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on success and failure alike, releasing the client's connections.
            httpClient.getConnectionManager().shutdown();
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if(result.equals("")){
        	AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			// The dialog cannot be cancelled with Back, so OK, which finishes the activity, is the
			// only way out.
			builder.setMessage(activity.getResources().getString(R.string.app_not_found))
			       .setCancelable(false)
			       .setPositiveButton("OK", new DetailNotFoundListener(this));
			AlertDialog alert = builder.create();
			alert.show();
        }else{
        	activity.setVisible(true);
        	activity.findViewById(R.id.detail_category).setVisibility(View.VISIBLE);
        	activity.findViewById(R.id.detail_name).setVisibility(View.VISIBLE);
        	activity.findViewById(R.id.detail_installs).setVisibility(View.VISIBLE);
        	activity.findViewById(R.id.detail_rating).setVisibility(View.VISIBLE);
        	activity.findViewById(R.id.store_app).setVisibility(View.VISIBLE);
        	activity.showDetails(result);
        }
        // A null progressDialog makes dismiss throw, and this catch absorbs that.
        try{
        	activity.progressDialog.dismiss();
        	activity.progressDialog=null;
        }catch(Exception ex){
        	ex.printStackTrace();
        }
    }

}
