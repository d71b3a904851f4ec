package app.valriren;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Resolves a deal link on a background thread by following its redirects one hop at a time, then
 * opens the result in a viewer.
 */
class DealRedirectTask extends AsyncTask<String, Void, Void> {

	final DealsFragment fragment;

	DealRedirectTask(DealsFragment fragment) {
		this.fragment = fragment;
	}

	protected Void resolveAndOpen(String... urls) {
		// Look for the final URL
		HttpURLConnection con;
		try {
			con = (HttpURLConnection) new URL(urls[0]).openConnection();
			con.setInstanceFollowRedirects(false);
			int code = con.getResponseCode();
			String url = con.getHeaderField("location");
			con.disconnect();

			if (code == 200) {
				// no redirect
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urls[0]));
				fragment.startActivity(intent);
			} else {
				// follow the redirects until a market link or a final page is reached
				while (code == 302 && !url.startsWith("market://")) {
					con = (HttpURLConnection) new URL(url).openConnection();
					con.setInstanceFollowRedirects(false);
					code = con.getResponseCode();
					url = con.getHeaderField("location");
					con.disconnect();
				}

				// A chain that ends in a 200 opens the first URL, not the last hop. Any other
				// ending opens the last Location.
				if (code == 200) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urls[0]));
					fragment.startActivity(intent);
				} else {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					fragment.startActivity(intent);
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected Void doInBackground(String... urls) {
		return resolveAndOpen(urls);
	}

}
