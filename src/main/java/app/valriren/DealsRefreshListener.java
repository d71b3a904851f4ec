/*
 * Each pull on the list starts a new FetchDealsTask for the same deals URL used in onCreate,
 * without an online check.
 */
package app.valriren;

import com.markupartist.android.widget.PullToRefreshListView;

class DealsRefreshListener implements PullToRefreshListView.OnRefreshListener {

	@Override
	public void onRefresh() {
		new FetchDealsTask(fragment)
				.execute(new String[] { "https://store.example/api/deals/" });
	}
	final DealsFragment fragment;

	DealsRefreshListener(DealsFragment dealsFragment) {
		this.fragment = dealsFragment;
	}

}
