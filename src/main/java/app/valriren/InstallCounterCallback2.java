package app.valriren;

/**
 * Receives the install counter reply and only prints it.
 */
class InstallCounterCallback2 extends com.b.a.a.f {

    final InstallButtonListener owner;
    InstallCounterCallback2(InstallButtonListener owner){
        this.owner=owner;
    }
    @Override
    public void a(String response) {
        System.out.println( response );
    }
}
