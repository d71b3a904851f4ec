/*
 * Steps AppBrowseFragment to the newer entry by lowering index, then re-renders with showApp and
 * logs an analytics click. The click animation always plays. At index 0 the index stays unchanged
 * and nothing else happens.
 */
package app.valriren;

import android.view.View;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

class NextClickListener implements View.OnClickListener {

	final AppBrowseFragment fragment;

	NextClickListener(AppBrowseFragment fragment) {
		this.fragment = fragment;
	}


		@Override
		public void onClick(View v) {
			fragment.nextAppIcon.startAnimation(fragment.clickAnim);
				try {

					if (fragment.index - 1 >= 0) {
						fragment.index -= 1;

						fragment.profilePhoto.startAnimation(fragment.swipeAnim);

						fragment.showApp();
						EasyTracker
								.getInstance(fragment.activity)
								.send(MapBuilder.createEvent("ui_action",
										"click", "next button", null)
										.build());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
