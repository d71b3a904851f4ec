/*
 * Cancels the dialog when its button is pressed, running any cancel listener; nothing else happens
 * on click.
 */
package app.valriren;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener{
	final MainActivity activity;
	ExitDialogListener(MainActivity activity){
		this.activity=activity;
	}
	@Override
    public void onClick(DialogInterface dialog, int id) {
         dialog.cancel();
    }
}
