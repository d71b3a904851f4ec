/*
 * Turns a tap on a screenshot grid cell into a start of FullScreenImageActivity, carrying the
 * whole URL list and the tapped index.
 */
package app.valriren;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import java.util.ArrayList;

/**
 * Opens the full-screen viewer at the tapped screenshot.
 */
class ScreenshotClickListener implements OnItemClickListener {
	final Activity activity;
	private final ArrayList<String> screenshots;
	ScreenshotClickListener(Activity activity, ArrayList<String> screenshots){
		this.activity=activity;
		this.screenshots=screenshots;
	}
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		Intent intent = new Intent(activity, FullScreenImageActivity.class);
		// The full list goes along so the viewer can page to neighbours. The position indexes into
		// it, e.g. tapping the second cell opens the viewer at 1.
		intent.putStringArrayListExtra("screenshots", screenshots);
		intent.putExtra("position", position);
		activity.startActivity(intent);
	}
}
