/*
 * Pages through image URLs, inflating one full-screen layout per page. Each page has a
 * TouchImageView loaded from its URL and a close button that finishes the hosting activity. The
 * inflated layout is both added to the container and returned as the page key, and destroyItem
 * removes that same view.
 */
package app.valriren;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.ArrayList;

/**
 * This class will display ViewPager in full screen with zoom functionality
 *
 */
public class ImagePagerAdapter extends PagerAdapter{
	 
	// Declare Variables
	private ArrayList<String> imagePaths;
	private LayoutInflater inflater;
	/**
	 * Package-visible so CloseImageListener can reach the activity to finish it.
	 */
	Activity activity;
	public ImagePagerAdapter(Activity activity, ArrayList<String> imagePaths) {
		this.activity=activity;
		this.imagePaths = imagePaths;
	}
 
	@Override
	public int getCount() {
		return this.imagePaths.size();
	}
 
	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page object is the inflated layout itself.
		return view == object;
	}
 
	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
 
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View viewLayout = inflater.inflate(R.layout.layout_fullscreen_image,
				container, false);
 
		// Declare Variables
		TouchImageView imgDisplay;
		Button btnClose;
 
		imgDisplay = (TouchImageView) viewLayout.findViewById(R.id.imgDisplay);
		btnClose = (Button) viewLayout.findViewById(R.id.btnClose);
 
                com.koushikdutta.urlimageviewhelper.UrlImageViewHelper.setUrlDrawable(imgDisplay, imagePaths.get(position));
 
		btnClose.setOnClickListener(new CloseImageListener(this));
		// The view must be added here; the pager only keeps the returned object as a key.
		container.addView(viewLayout);
		return viewLayout;
	}
 
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
