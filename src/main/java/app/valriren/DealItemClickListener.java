/*
 * Starts the detail load for a tapped deal: it builds the app URL from the deal id, shows an
 * indeterminate progress dialog stored on the fragment, and runs FetchDetailTask with that URL.
 */
package app.valriren;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class DealItemClickListener implements OnItemClickListener {
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		try {			
			final String api = "https://store.example/api/app/";
			final String post = "/?v=2";
			Deal deal = (Deal) fragment.dealsList.getItemAtPosition(i);
			String id = deal.getId();
			final String jsonUrl = api+id+post;
			fragment.progressDialog = ProgressDialog.show(fragment.activity, "",
					fragment.getResources().getString(R.string.loading_app), true);
			new FetchDetailTask(fragment)
					.execute(new String[] { jsonUrl });			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	final DealsFragment fragment;

	DealItemClickListener(DealsFragment dealsFragment) {
		this.fragment = dealsFragment;
	}

}
