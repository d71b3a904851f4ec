/*
 * Shows one app at a time from a JSON list and lets the user step through it. onResume starts a
 * FetchAppsTask at most once an hour while online, resetting index to 0. showApp then fills the
 * views from apps[index], and the two side icons preview the neighbouring entries.
 * NextClickListener and PreviousClickListener change index and call showApp again, while
 * AppClickListener and InstallClickListener receive the current entry's JSON. The package-private
 * fields (index, apps, progressDialog, activity, animations, side icons) are state shared with
 * those listener and task classes.
 */
package app.valriren;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.net.URLDecoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppBrowseFragment extends SherlockFragment {

	Animation swipeAnim;
	Animation clickAnim;
	private Animation featuredAnim;
	/**
	 * Shown by onResume and AppClickListener; FetchAppTask dismisses it and sets it back to null
	 * when its request finishes.
	 */
	ProgressDialog progressDialog;
	/**
	 * Read by position in showApp and PreviousClickListener; nothing in this class assigns it, so
	 * both rely on it being set before they run.
	 */
	JSONArray apps;
	/**
	 * Position in apps of the entry on screen: 0 gets the "today" label and featured badge, and
	 * higher values step back through older entries.
	 */
	int index = 0;
	private ImageView featuredImage;
	CircularImageView nextAppIcon;
	CircularImageView previousAppIcon;
	ImageView profilePhoto;
	private ImageView screenshot;
	private TypefacedTextView categoryText;
	private TextView todayText;
	private TextView reviewText;
	private TypefacedTextView nameText;
	private TextView priceText;
	private ScrollView descBlock;

	private Button storeButton;
	/**
	 * Starts at 0 so the first onResume always passes the one-hour check.
	 */
	private long lastLoadTime = 0;

	/**
	 * Set in onAttach and cast to MainActivity in onResume and onDestroy, so the host activity
	 * must be a MainActivity.
	 */
	Activity activity;

	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.tab_play,
				container, false);

		nextAppIcon = (CircularImageView) v.findViewById(R.id.next_app);
		previousAppIcon = (CircularImageView) v
				.findViewById(R.id.previous_app);

		swipeAnim = AnimationUtils.loadAnimation(activity, R.anim.next);
		clickAnim = AnimationUtils.loadAnimation(activity, R.anim.click);
		featuredAnim = AnimationUtils.loadAnimation(activity, R.anim.featured);
		
		profilePhoto = (ImageView) v.findViewById(R.id.profile_photo);
		screenshot = (ImageView) v.findViewById(R.id.screenshot);

		reviewText = (TextView) v.findViewById(R.id.review);
		priceText = (TextView) v.findViewById(R.id.price);
		todayText = (TextView) v.findViewById(R.id.today);
		storeButton = (Button) v.findViewById(R.id.store);
		featuredImage = (ImageView) v.findViewById(R.id.featured);
		descBlock = (ScrollView) v.findViewById(R.id.desc_block);
		
		nameText = (TypefacedTextView) v.findViewById(R.id.name);
		categoryText = (TypefacedTextView) v.findViewById(R.id.category);
		
		// The previous icon moves to a higher index and the next icon to a lower one, matching
		// showApp, where previousAppIcon shows apps[index+1] and nextAppIcon shows apps[index-1].
		this.previousAppIcon.setOnClickListener(new PreviousClickListener(this));

		this.nextAppIcon.setOnClickListener(new NextClickListener(this));
		
		// Every content view starts hidden, and showApp makes each visible only once it has been
		// filled, so nothing empty shows while the list loads.
		v.findViewById(R.id.name).setVisibility(View.INVISIBLE);
		v.findViewById(R.id.category).setVisibility(View.INVISIBLE);
		v.findViewById(R.id.store).setVisibility(View.INVISIBLE);
		v.findViewById(R.id.featured).setVisibility(View.INVISIBLE);
		v.findViewById(R.id.next_app).setVisibility(View.INVISIBLE);
		v.findViewById(R.id.profile_photo).setVisibility(View.INVISIBLE);
		v.findViewById(R.id.price).setVisibility(View.INVISIBLE);
		v.findViewById(R.id.screenshot).setVisibility(View.INVISIBLE);
		v.findViewById(R.id.desc_block).setVisibility(View.INVISIBLE);
		v.findViewById(R.id.previous_app).setVisibility(View.INVISIBLE);
		
		
		AdRequest adRequest = new AdRequest.Builder().build();
		AdView adView = (AdView) v.findViewById(R.id.adView_home);
		adView.loadAd(adRequest);
		return v;
	}
	
	/**
	 * Tells the host MainActivity that this fragment is gone, after the superclass cleanup has
	 * run.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		((MainActivity) activity).onFragmentDestroyed(activity);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();

		// If less than an hour has passed, or the device is offline, nothing reloads and the
		// current list and index are kept.
		long currentTime = System.currentTimeMillis();

		// reload the list at most once per hour
		if ((currentTime - lastLoadTime) > DateUtils.HOUR_IN_MILLIS) {
			if (((MainActivity) activity).isOnline()) {
				// Stamped when the request starts, so the hour counts from this attempt whether or
				// not the fetch succeeds.
				lastLoadTime = currentTime;
				index = 0;
				progressDialog = ProgressDialog.show(activity, "",
						getResources().getString(R.string.play_loadingapps), true);
				SharedPreferences settings = activity.getSharedPreferences(
						"BOOT_PREF", Context.MODE_PRIVATE);
				// Defaults to true, so the first load adds sticky=1 to the request; the flag is
				// then stored as false and every later load uses the plain URL.
				boolean sticky = settings.getBoolean("sticky", true);

				if (sticky) {
					FetchAppsTask task = new FetchAppsTask(this);
					task.execute(new String[] { "http://catalog.example/api/home/?v=2&sticky=1" });
					activity.getSharedPreferences("BOOT_PREF", Context.MODE_PRIVATE).edit()
							.putBoolean("sticky", false).commit();
				} else {
					FetchAppsTask task = new FetchAppsTask(this);
					task.execute(new String[] { "http://catalog.example/api/home/?v=2" });
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Renders apps[index] and must run on the UI thread after apps is set. A JSON error not caught
	 * by an inner block, such as a missing key or an index past the end, stops the update at that
	 * point and is only logged, so views may stay partly updated or hidden.
	 */
	public void showApp() {
		try {
			final JSONObject appJson = apps.getJSONObject(index);
			profilePhoto.setOnClickListener(new AppClickListener(this,
					appJson));
			// The last argument is the helper's cache duration in milliseconds: 60000 for the main
			// icon and screenshot, 1000 for the neighbour icons.
			com.koushikdutta.urlimageviewhelper.UrlImageViewHelper.setUrlDrawable(profilePhoto, appJson.getString("icon_url"),
					R.drawable.placeholder, 60000);

			// Index 0 has no newer entry, so only the older neighbour is loaded, the next icon is
			// hidden and the featured badge animates in.
			if (index == 0) {
				try {
					final JSONObject appJsonNext = apps
							.getJSONObject(index + 1);
					com.koushikdutta.urlimageviewhelper.UrlImageViewHelper.setUrlDrawable(this.previousAppIcon,
							appJsonNext.getString("icon_url"),
							R.drawable.previous_label, 1000);
				} catch (Exception e) {
					e.printStackTrace();
				}
				this.featuredImage.setVisibility(View.VISIBLE);
				this.featuredImage.startAnimation(featuredAnim);
				todayText.setText(getResources().getString(R.string.today));
				this.nextAppIcon.setVisibility(View.INVISIBLE);
				this.previousAppIcon.setVisibility(View.VISIBLE);

			} else if (index == 1) {
				try {
					final JSONObject appJsonNext = apps
							.getJSONObject(index + 1);

					com.koushikdutta.urlimageviewhelper.UrlImageViewHelper.setUrlDrawable(this.previousAppIcon,
							appJsonNext.getString("icon_url"),
							R.drawable.previous_label, 1000);
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					final JSONObject appJsonPrev = apps
							.getJSONObject(index - 1);
					com.koushikdutta.urlimageviewhelper.UrlImageViewHelper.setUrlDrawable(this.nextAppIcon,
							appJsonPrev.getString("icon_url"),
							R.drawable.next_label, 1000);
				} catch (Exception e) {
					e.printStackTrace();
				}
				featuredImage.setVisibility(View.INVISIBLE);
				todayText.setText(getResources().getString(R.string.yesterday));
				this.nextAppIcon.setVisibility(View.VISIBLE);
				this.previousAppIcon.setVisibility(View.VISIBLE);

			} else if (index == 7) {
				// Index 7 is handled as the end of the list: only the newer neighbour is loaded
				// and the previous icon is hidden.
				try {

					final JSONObject appJsonPrev = apps
							.getJSONObject(index - 1);
					com.koushikdutta.urlimageviewhelper.UrlImageViewHelper.setUrlDrawable(this.nextAppIcon,
							appJsonPrev.getString("icon_url"),
							R.drawable.next_label, 1000);
				} catch (Exception e) {
					e.printStackTrace();
				}
				this.featuredImage.setVisibility(View.INVISIBLE);
				todayText.setText(getResources().getString(R.string.weekago));
				this.nextAppIcon.setVisibility(View.VISIBLE);
				this.previousAppIcon.setVisibility(View.INVISIBLE);

			} else {
				try {
					final JSONObject appJsonNext = apps
							.getJSONObject(index + 1);

					com.koushikdutta.urlimageviewhelper.UrlImageViewHelper.setUrlDrawable(this.previousAppIcon,
							appJsonNext.getString("icon_url"),
							R.drawable.previous_label, 1000);
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					final JSONObject appJsonPrev = apps
							.getJSONObject(index - 1);
					com.koushikdutta.urlimageviewhelper.UrlImageViewHelper.setUrlDrawable(this.nextAppIcon,
							appJsonPrev.getString("icon_url"),
							R.drawable.next_label, 1000);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Any other index is labelled with its number, e.g. index 3 gives "3 " followed by
				// the daysago string.
				todayText.setText(index + " "
						+ getResources().getString(R.string.daysago));
				this.featuredImage.setVisibility(View.INVISIBLE);
				this.nextAppIcon.setVisibility(View.VISIBLE);
				this.previousAppIcon.setVisibility(View.VISIBLE);
			}

			try {
				// Replaces the &#39; entity with an apostrophe, then URL-decodes as ISO-8859-1, so
				// "+" becomes a space. If decoding throws on a malformed escape, the catch shows
				// the text with only the apostrophe replaced.
				String appName = URLDecoder.decode(appJson.getString("name").replace("&#39;", "'"), "ISO-8859-1");
				SpannableString iconName = new SpannableString(appName);
				iconName.setSpan(new TypefaceSpan(this.activity, 2), 0,
						iconName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				nameText.setText(iconName);
			} catch (Exception e) {
				SpannableString iconName = new SpannableString(
						appJson.getString("name").replace("&#39;", "'"));
				iconName.setSpan(new TypefaceSpan(this.activity, 2), 0,
						iconName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				nameText.setText(iconName);
			}
			
			
			try {
				String iconCategory = URLDecoder.decode(appJson.getString("category").replace("&#39;", "'"), "ISO-8859-1");
				SpannableString iconCatString = new SpannableString(
						

						iconCategory);
				iconCatString.setSpan(new TypefaceSpan(this.activity, 2), 0,
						iconCatString.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

				categoryText.setText(iconCatString);
			} catch (Exception e) {
				SpannableString iconCatString = new SpannableString(

							appJson.getString("category").replace("&#39;", "'"));
				iconCatString.setSpan(new TypefaceSpan(this.activity, 2), 0,
						iconCatString.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

				categoryText.setText(iconCatString);
			}

			

			// A non-empty "object" puts a header before the description: three spaces, the first
			// covered by the gift image, then the value in bold and underlined, followed by two
			// line breaks.
			if (!appJson.getString("object").equals("")) {
				ImageSpan span = new ImageSpan(activity, R.drawable.gift);
				SpannableString giftIcon = new SpannableString("   ");
				SpannableString giftName = new SpannableString(Html.fromHtml("<b style='font-size:28px'><u>" + appJson.getString("object") + "</u></b><br/><br/>"));
				SpannableString giftText = new SpannableString(TextUtils.concat(
						giftIcon, giftName));
	
				giftText.setSpan(span, 0, 1, 0);
				reviewText.setText(giftText);
				try {
					reviewText.append(URLDecoder.decode(appJson.getString("description").replace("&#39;", "'"), "ISO-8859-1"));
				} catch (Exception e) {
					reviewText.append(appJson.getString("description").replace("&#39;", "'"));
				}
				reviewText.setMovementMethod(new ScrollingMovementMethod());
				
				
			} else {
				
				try {
					reviewText.setText(URLDecoder.decode(appJson.getString("description").replace("&#39;", "'"), "ISO-8859-1"));
				} catch (Exception e) {
					reviewText.setText(appJson.getString("description").replace("&#39;", "'"));
				}
				reviewText.setMovementMethod(new ScrollingMovementMethod());
				
			}
	
			
			// Rewrites "=h310" in the screenshot URL to "=h1024" before loading; a failure here is
			// logged without stopping the price and button updates below.
			try {
				com.koushikdutta.urlimageviewhelper.UrlImageViewHelper.setUrlDrawable(screenshot, appJson.getString("screenshot")
						.replace("=h310", "=h1024"), R.drawable.placeholder,
						60000);
			} catch (Exception e) {
				e.printStackTrace();
			}
			this.storeButton.setBackgroundResource(R.drawable.btn_green);
			this.storeButton.setText(R.string.install);

			// With deal_value "0", a "FREE" price shows the free label and clears all paint flags,
			// while any other price is shown struck through. Otherwise the play_price label and
			// deal_value are shown, e.g. "<play_price> 1.99", also struck through. The reset
			// matters because the same TextView is reused for every entry and the other branches
			// only OR the flag in.
			if (appJson.getString("deal_value").equals("0")) {
				if (appJson.getString("price").equals("FREE")) {
					priceText.setText(R.string.free);
					priceText.setPaintFlags(0);
				} else {
					priceText.setText(appJson.getString("price"));
					priceText.setPaintFlags(priceText.getPaintFlags()
							| Paint.STRIKE_THRU_TEXT_FLAG);
				}
			} else {
				priceText.setText(getResources().getString(R.string.play_price)
						+ " "
						+ appJson.getString("deal_value"));
				priceText.setPaintFlags(priceText.getPaintFlags()
						| Paint.STRIKE_THRU_TEXT_FLAG);
			}

			// The listener captures this entry's JSON, so a later index change does not alter what
			// the button opens.
			this.storeButton.setOnClickListener(new InstallClickListener(this,
					appJson));

			categoryText.setVisibility(View.VISIBLE);
			nameText.setVisibility(View.VISIBLE);
			storeButton.setVisibility(View.VISIBLE);
			profilePhoto.setVisibility(View.VISIBLE);
			priceText.setVisibility(View.VISIBLE);
			screenshot.setVisibility(View.VISIBLE);
			descBlock.setVisibility(View.VISIBLE);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
