/*
 * Dialog button handler that cancels the dialog, which also runs any cancel listener set on it.
 */
package app.valriren;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener{
	final MainActivity activity;
	DismissDialogListener(MainActivity activity){
		this.activity=activity;
	}
    public void onClick(DialogInterface dialog, int id) {
         dialog.cancel();
   }
}
