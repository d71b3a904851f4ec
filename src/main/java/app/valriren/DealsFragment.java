/*
 * Shows the deals tab, a pull-to-refresh list with an ad, filled from a deals JSON feed. The first
 * fetch starts in onCreate when the activity reports it is online, and later ones come from
 * pulling the list. loadDeals turns a JSON reply into Deal objects behind a new DealAdapter, and
 * rows use showRating for their badge. onAttach must run first, since onCreate, the adapter and
 * the listeners reach the host through the stored activity.
 */
package app.valriren;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.markupartist.android.widget.PullToRefreshListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DealsFragment extends SherlockFragment {
	
	Activity activity;
	PullToRefreshListView dealsList;
	private DealAdapter adapter;
	ProgressBar loadingBar;
	ProgressDialog progressDialog;

	@Override
	public void onDestroy() {
		super.onDestroy();
		((MainActivity)activity).onFragmentDestroyed(activity);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.tab_deals, container, false);
		loadingBar = (ProgressBar) rootView
				.findViewById(R.id.loading_deals);
		dealsList = (PullToRefreshListView) rootView
				.findViewById(R.id.deals_list);
		dealsList.setOnRefreshListener(new DealsRefreshListener(this));
		dealsList
				.setOnItemClickListener(new DealItemClickListener(
						this));
		AdView adView = (AdView) rootView.findViewById(R.id.adViewApplist_deals);
		// Trigger the ad request on the AdView.
		adView.loadAd(new AdRequest.Builder().build());
		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// For online json results
		String jsonUrl = "https://store.example/api/deals/";
		// The cast requires the host to be a MainActivity; when offline nothing is fetched here
		// and the list is left unfilled until a pull refresh.
		if (((MainActivity)activity).isOnline()) {
			new FetchDealsTask(this)
					.execute(jsonUrl);
		}
	}

	public void loadDeals(String jsonString) {

		ArrayList<Deal> deals = new ArrayList<Deal>();
		JSONObject obj = null;
		JSONArray deals_array = null;
		// Any missing key or bad JSON jumps to the catch: deals parsed before the failing entry
		// are kept and still shown, and a reply that fails at the top level yields an empty list.
		try {
			obj = new JSONObject(jsonString);
			String deals_array_string = obj.getString("deals");
			deals_array = new JSONArray(deals_array_string);

			for (int i = 0; i < deals_array.length(); i++) {
				JSONObject deal_object = deals_array.getJSONObject(i);
				Deal deal = new Deal(this);

				deal.setId(deal_object.getString("id"));
				deal.setName(deal_object.getString("name"));
				deal.setIcon(deal_object.getString("icon"));
				deal.setUrl(deal_object.getString("url"));
				deal.setPrice(deal_object.getString("price"));
				deal.setCategory(deal_object.getString("category"));
				deal.setDescription(deal_object.getString("description"));
				deal.setInstalls(deal_object.getString("installs"));
				deal.setRating(deal_object.getString("rating"));
				deal.setScreenshot(deal_object.getString("screenshot"));
				deals.add(deal);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// A new adapter replaces the old one on every call, and dealsList must already exist, so
		// this needs onCreateView to have run; onRefreshComplete then ends the pull-to-refresh
		// state.
		adapter = new DealAdapter(this, activity,
				R.layout.deal_row, deals);
		dealsList.setAdapter(adapter);
		dealsList.onRefreshComplete();
	}

	// Shows the rating text and picks the badge background by score range.
	final void showRating(String rating, TextView tvRating) {
		float ratingFloat = 0;
		try {
			// An unparsable rating leaves 0, so the text still shows as given but the badge is
			// rating0.
			ratingFloat = Float.parseFloat(rating);
		} catch (Exception e) {

		}
		tvRating.setText(rating);
		// Bands are [0,1), [1,2), [2,3), [3,4), [4,4.5) and [4.5,5]; for example 4.3 gives rating4
		// and 4.5 gives rating5. Values below 0 or above 5 set no background, so a recycled row
		// keeps its old one.
		if (ratingFloat >= 0 && ratingFloat < 1) {
			tvRating.setBackgroundResource(R.drawable.rating0);
		} else if (ratingFloat >= 1 && ratingFloat < 2) {
			tvRating.setBackgroundResource(R.drawable.rating1);
		} else if (ratingFloat >= 2 && ratingFloat < 3) {
			tvRating.setBackgroundResource(R.drawable.rating2);
		} else if (ratingFloat >= 3 && ratingFloat < 4) {
			tvRating.setBackgroundResource(R.drawable.rating3);
		} else if (ratingFloat >= 4 && ratingFloat < 4.5) {
			tvRating.setBackgroundResource(R.drawable.rating4);
		} else if (ratingFloat >= 4.5 && ratingFloat <= 5) {
			tvRating.setBackgroundResource(R.drawable.rating5);
		}
	}
}
