package app.valriren;

import com.web.http.async.ResponseHandler;

class InstallCounterCallback extends ResponseHandler {

	final InstallClickListener listener;

	InstallCounterCallback(InstallClickListener listener) {
		this.listener = listener;
	}


    @Override
    public void onSuccess(String content) {
       
    	System.out.println(content);
    
        
    }
}
