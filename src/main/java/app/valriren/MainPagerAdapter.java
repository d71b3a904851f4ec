/*
 * Supplies the main screen's two pager pages: the app browser at position 0 and the deals list at
 * position 1. Any other index returns null, and a count of 2 keeps the pager from asking for one.
 */
package app.valriren;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.actionbarsherlock.app.SherlockFragment;

public class MainPagerAdapter extends FragmentPagerAdapter {
	final int count=2;
	FragmentManager fm;
	public MainPagerAdapter(FragmentManager fm) {
		super(fm);
		this.fm=fm;
	}

	@Override
	public Fragment getItem(int i) {
		 SherlockFragment fragment = null;
		  switch (i) {
		    case 0:
		    	fragment = new AppBrowseFragment();
		        break;
		    case 1:
		    	fragment = new DealsFragment();
		        break;
		    default:
		    	break;
		  }
		  return fragment;
		  
	}

	@Override
	public int getCount() {
		return count;
	}
}
