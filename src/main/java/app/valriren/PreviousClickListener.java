/*
 * Steps AppBrowseFragment to the older entry by raising index while it stays below apps.length(),
 * then re-renders with showApp and logs an analytics click. At the last entry only the click
 * animation plays. An exception, such as one from a null list, is caught and logged.
 */
package app.valriren;

import android.view.View;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

class PreviousClickListener implements View.OnClickListener {

	final AppBrowseFragment fragment;

	PreviousClickListener(AppBrowseFragment fragment) {
		this.fragment = fragment;
	}


		@Override
		public void onClick(View v) {
			fragment.previousAppIcon.startAnimation(fragment.clickAnim);
				try {

					if ((fragment.index + 1) < fragment.apps.length()) {
						fragment.index += 1;

						fragment.profilePhoto.startAnimation(fragment.swipeAnim);

						fragment.showApp();
						EasyTracker
								.getInstance(fragment.activity)
								.send(MapBuilder.createEvent("ui_action",
										"click", "previous button", null)
										.build());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
