/*
 * Receives the response to the install counter request started by InstallClickListener and prints
 * the body to standard output; only the success callback is overridden.
 */
package app.valriren;

import com.loopj.android.http.AsyncHttpResponseHandler;

class InstallCounterCallback extends AsyncHttpResponseHandler {

	final InstallClickListener listener;

	InstallCounterCallback(InstallClickListener listener) {
		this.listener = listener;
	}


    @Override
    public void onSuccess(String content) {
       
    	System.out.println(content);
    
        
    }
}
