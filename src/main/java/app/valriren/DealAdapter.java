/*
 * Binds each Deal to a list row, reusing recycled rows, loading its screenshot and icon from URLs,
 * and wiring the price button to a DealInstallClickListener for that deal's URL. The adapter keeps
 * the same list it passes to ArrayAdapter and reads deals from it by position.
 */
package app.valriren;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.util.ArrayList;

class DealAdapter extends ArrayAdapter<Deal> {

	private ArrayList<Deal> deals;
	final DealsFragment fragment;

	public DealAdapter(DealsFragment dealsfragment, Context context,
			int resource, ArrayList<Deal> deals) {
		super(context, resource, deals);
		this.fragment = dealsfragment;
		this.deals = deals;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// A recycled row skips inflation, so every field below is set again each time to replace
		// the previous deal's content.
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) fragment.activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.deal_row, null);
		}

		Deal deal = deals.get(position);
		if (deal != null) {
			ImageView cover = (ImageView) v.findViewById(R.id.cover);
			ImageView dealIcon = (ImageView) v.findViewById(R.id.deal_icon);
			// The placeholder shows until the image loads; the last argument is the cache lifetime
			// in milliseconds, one minute.
			UrlImageViewHelper.setUrlDrawable(cover, deal.getScreenshot(), R.drawable.placeholder, 60000L);
			UrlImageViewHelper.setUrlDrawable(dealIcon, deal.getIcon(), R.drawable.placeholder, 60000L);

			TextView homeAppName = (TextView) v.findViewById(R.id.deal_name);
			if (homeAppName != null) {
				homeAppName.setText(deal.getName());
			}
			
			TextView homeAppDesc = (TextView) v.findViewById(R.id.deal_description);
			if (homeAppDesc != null) {
				homeAppDesc.setText(deal.getDescription());
			}
			
			TextView homeAppCat = (TextView) v.findViewById(R.id.deal_category);
			if (homeAppCat != null) {
				homeAppCat.setText(deal.getCategory());
			}
			
			TextView homeAppRating = (TextView) v.findViewById(R.id.deal_rating);
			fragment.showRating(deal.getRating(), homeAppRating);
			
			Button appPrice = (Button) v.findViewById(R.id.deal_price);
			// Only an exact, case-sensitive FREE gets the green Install button; any other price
			// text, such as 0.99, is shown as it is on orange.
			if (deal.getPrice().equals("FREE")) {
				appPrice.setBackgroundResource(R.drawable.btn_green);
				appPrice.setText(R.string.install);
			} else {
				appPrice.setBackgroundResource(R.drawable.btn_orange);
				appPrice.setText(deal.getPrice());
			}
			String url = deal.getUrl();
			appPrice.setOnClickListener(new DealInstallClickListener(this, url));
		}

		return v;
	}
}
