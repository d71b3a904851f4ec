/*
 * OK button handler for the not-found dialog, finishing the detail activity held by the owning
 * AppDetailTask.
 */
package app.valriren;

import android.content.DialogInterface;

class DetailNotFoundListener implements DialogInterface.OnClickListener {
	final AppDetailTask owner;
	DetailNotFoundListener(AppDetailTask owner){
		this.owner=owner;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.activity.finish();
	}
}
