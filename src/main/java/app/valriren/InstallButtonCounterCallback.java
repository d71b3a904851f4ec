/*
 * Handles the counter request's reply by printing the body to standard output; only success is
 * overridden.
 */
package app.valriren;

class InstallButtonCounterCallback extends com.loopj.android.http.AsyncHttpResponseHandler {

    final InstallButtonListener owner;
    InstallButtonCounterCallback(InstallButtonListener owner){
        this.owner=owner;
    }
    @Override
    public void onSuccess(String response) {
        System.out.println( response );
    }
}
