/*
 * Dialog button handler that calls MainActivity.retry when pressed, leaving the retry work to the
 * activity.
 */
package app.valriren;

import android.content.DialogInterface;

class RetryDialogListener implements DialogInterface.OnClickListener{
	final MainActivity activity;
	RetryDialogListener(MainActivity activity){
		this.activity=activity;
	}
    public void onClick(DialogInterface dialog, int id) {
        activity.retry();
   }
}
