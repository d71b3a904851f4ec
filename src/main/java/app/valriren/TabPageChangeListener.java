package app.valriren;

import android.support.v4.view.br;

/**
 * Keeps the action bar tab in step when the pager is swiped.
 */
class TabPageChangeListener extends br {
	final MainActivity activity;
	TabPageChangeListener(MainActivity activity){
		this.activity=activity;
	}
	@Override
	public void a(int position) {
		 super.a(position);
         activity.actionBar.setSelectedNavigationItem(position);

	}

}
