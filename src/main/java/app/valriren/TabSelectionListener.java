/*
 * Works the other way from TabPageChangeListener: selecting an action bar tab moves the pager to
 * the page at that tab's position. Unselect and reselect do nothing, so tapping the current tab
 * has no effect.
 */
package app.valriren;

import android.support.v4.app.FragmentTransaction;

import com.actionbarsherlock.app.ActionBar;

class TabSelectionListener implements ActionBar.TabListener {
	final MainActivity activity;
	TabSelectionListener(MainActivity activity){
		this.activity=activity;
	}
	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
	        activity.viewPager.setCurrentItem(tab.getPosition());
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {      
	}
}
