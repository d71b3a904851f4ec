/*
 * Downloads a detail JSON for DealsFragment and opens AppActivity with it. fetchBody runs off the
 * UI thread. showDetail runs on it, closes the fragment's progress dialog and passes the body as
 * the "detail" extra.
 */
package app.valriren;

import android.content.Intent;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

class FetchDetailTask extends AsyncTask<String, Void, String> {

	final DealsFragment fragment;

	FetchDetailTask(DealsFragment fragment) {
		this.fragment = fragment;
	}

	protected String fetchBody(String... urls) {
		HttpClient httpClient = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(urls[0]);
		HttpResponse response;
		// Stays empty on a non-200 status or a network error, and AppActivity is still started
		// with that empty string; lines are joined without separators.
		String jsonRaw = "";

		try {
			response = httpClient.execute(httpGet);

			if (response.getStatusLine().getStatusCode() == 200) {
				// Get the JSON response content
				BufferedReader reader = new BufferedReader(new InputStreamReader(
						response.getEntity().getContent()));

				String line;
				while ((line = reader.readLine()) != null) {
					jsonRaw += line;
				}
				reader.close();
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return jsonRaw;
	}

	@Override
	protected String doInBackground(String... urls) {
		return fetchBody(urls);
	}

	protected void showDetail(String result) {
		super.onPostExecute(result);

		try {
			// The catch also covers a dialog that is already null.
			fragment.progressDialog.dismiss();
			fragment.progressDialog = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// go to details view
		Intent intent = new Intent(fragment.activity, AppActivity.class);
		// CLEAR_TOP reuses an AppActivity already in the task and removes any activities above it.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("detail", result);
		fragment.startActivity(intent);
	}

	@Override
	protected void onPostExecute(String result) {
		showDetail(result);
	}

}
