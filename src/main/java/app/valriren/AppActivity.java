/*
 * Fills the app detail screen from one JSON object, taken from the intent directly or downloaded
 * first when only a link is given. onCreate picks the source. showDetails parses the object,
 * writes name, category, installs and rating into the layout, wires the install button and builds
 * the screenshot grid, whose taps open the full-screen viewer. The progressDialog field belongs to
 * the download path, and the tests wait for it to be null before reading the screen.
 */
package app.valriren;

import android.app.Activity;
import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * App detail screen: the detail JSON comes as the "detail" extra, or is downloaded from the URL
 * the screen was started with.
 */
public class AppActivity extends Activity {
	/**
	 * Set only on the link path; it stays null when the detail extra is given.
	 */
	ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app);
		String detail = getIntent().getStringExtra("detail");
		Uri link = getIntent().getData();
		// A detail extra wins over a link; with neither, the layout stays unfilled.
		if (detail != null) {
			showDetails(detail);
		} else if (link != null) {
			// Indeterminate spinner shown while AppDetailTask fetches the JSON the link points at.
			progressDialog = ProgressDialog.show(this, "", getString(R.string.loading_app), true);
			new AppDetailTask(this).execute(new String[] { link.toString() });
		}
	}

	/**
	 * Needs the keys name, category, installs, rating, id, bundle and screenshots; getString
	 * throws on any that is missing.
	 */
	void showDetails(String json) {
		try {
			JSONObject app = new JSONObject(json);
			((TextView) findViewById(R.id.detail_name)).setText(app.getString("name"));
			((TextView) findViewById(R.id.detail_category)).setText(app.getString("category"));
			((TextView) findViewById(R.id.detail_installs)).setText(
					getString(R.string.installs, app.getString("installs")));
			TextView rating = (TextView) findViewById(R.id.detail_rating);
			rating.setText(app.getString("rating"));
			rating.setVisibility(View.VISIBLE);
			findViewById(R.id.store_app).setOnClickListener(
					new InstallButtonListener(this, app.getString("id"), app.getString("bundle")));
			JSONArray urls = app.getJSONArray("screenshots");
			ArrayList<String> screenshots = new ArrayList<String>();
			for (int i = 0; i < urls.length(); i++) {
				screenshots.add(urls.getString(i));
			}
			GridView grid = (GridView) findViewById(R.id.screenshots);
			grid.setAdapter(new ImageGridAdapter(this, screenshots,
					getResources().getDisplayMetrics().widthPixels / 3));
			grid.setOnItemClickListener(new ScreenshotClickListener(this, screenshots));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
