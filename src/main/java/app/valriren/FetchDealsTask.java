/*
 * Downloads the deals list for DealsFragment, then hides its loading bar and passes the body to
 * loadDeals. Network errors return the marker "-1", which makes onFetched skip loadDeals. A
 * non-200 status returns an empty string, which is still passed on.
 */
package app.valriren;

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

class FetchDealsTask extends AsyncTask<String, Void, String> {

	final DealsFragment fragment;

	FetchDealsTask(DealsFragment fragment) {
		this.fragment = fragment;
	}

	protected String fetchBody(String... urls) {
		HttpClient httpClient = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(urls[0]);
		HttpResponse response;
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
			return "-1";
		} catch (IOException e) {
			e.printStackTrace();
			return "-1";
		} finally {
			// Runs even on the early "-1" returns, so the client is shut down on every path.
			httpClient.getConnectionManager().shutdown();
		}
		return jsonRaw;
	}

	@Override
	protected String doInBackground(String... urls) {
		return fetchBody(urls);
	}

	protected void onFetched(String result) {
		super.onPostExecute(result);
		// Hidden in every case, including failure, so the bar never stays up after a request ends.
		fragment.loadingBar.setVisibility(View.INVISIBLE);
		// "-1" marks a failed request
		if (result != "-1") fragment.loadDeals(result);
	}

	@Override
	protected void onPostExecute(String result) {
		onFetched(result);
	}

}
