/*
 * Keeps the action bar tab in step with the pager: swiping to a page selects the tab at the same
 * index.
 */
package app.valriren;

import android.support.v4.view.ViewPager;

class TabPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	final MainActivity activity;
	TabPageChangeListener(MainActivity activity){
		this.activity=activity;
	}
	@Override
	public void onPageSelected(int position) {
		 super.onPageSelected(position);
         activity.actionBar.setSelectedNavigationItem(position);

	}

}
