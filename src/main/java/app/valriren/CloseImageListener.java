/*
 * Finishes the activity hosting the image pager when the close button on any page is tapped.
 */
package app.valriren;

import android.view.View;

class CloseImageListener implements View.OnClickListener{
	final ImagePagerAdapter owner;
	CloseImageListener(ImagePagerAdapter owner){
		this.owner=owner;
	}
	@Override
	public void onClick(View arg0) {
		owner.activity.finish();
	}
	
}
