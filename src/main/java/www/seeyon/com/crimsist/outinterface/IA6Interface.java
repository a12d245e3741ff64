/*
 * Registry of IA6Call commands that are found, added and removed by name after init.
 */
package www.seeyon.com.crimsist.outinterface;

public interface IA6Interface {
    public void init();
    public IA6Call getCall(String aName);
    public boolean regCall(IA6Call aCall);
    public boolean unRegCall(String aName);
}
