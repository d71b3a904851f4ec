package app.valriren;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

/**
 * Pages through the screenshots in full screen, starting at the one that was tapped.
 */
public class FullScreenImageActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fullscreen);
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new ImagePagerAdapter(this,
				getIntent().getStringArrayListExtra("screenshots")));
		// Without a "position" extra the pager opens at the first screenshot.
		pager.setCurrentItem(getIntent().getIntExtra("position", 0));
	}
}
