/*
 * Handles a tap on the main app icon. It builds the detail URL from the entry's id, shows a
 * progress dialog stored in the fragment, and starts FetchAppTask, which later dismisses that
 * dialog and opens AppActivity. A missing id is logged and nothing starts.
 */
package app.valriren;

import android.app.ProgressDialog;
import android.view.View;

import org.json.JSONObject;

class AppClickListener implements View.OnClickListener {

	final AppBrowseFragment fragment;

	private final JSONObject appJson;

	AppClickListener(AppBrowseFragment fragment, JSONObject appJson) {
		this.fragment = fragment;
		this.appJson = appJson;
	}


		@Override
		public void onClick(View v) {
				try {



					String appUrl = "http://catalog.example/api/app/"
							+ appJson.getString("id") + "/?v=2";
					fragment.progressDialog = ProgressDialog
							.show(fragment.activity,
									"",
									fragment.getResources()
											.getString(R.string.loading_app),
									true);
					FetchAppTask task = new FetchAppTask(fragment);
					task.execute(new String[] { appUrl });
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
