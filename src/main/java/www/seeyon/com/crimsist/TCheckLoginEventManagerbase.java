/*
 * Keeps one process-wide, lazily created registry of login-event handlers and joins the page
 * fragments they supply for four hook points: init, input value, submit and setup. Registration
 * and removal compare by identity, so one object is listed at most once, and the instance lock
 * guards the list. Each public getter snapshots the handlers, asks each for its fragment of one
 * kind and concatenates the non-empty results in registration order.
 */
package www.seeyon.com.crimsist;

import java.util.ArrayList;

import www.seeyon.com.crimsist.out.ICheckLoginEventBase;

public class TCheckLoginEventManagerbase {
    private static TCheckLoginEventManagerbase instance = null;

    private TCheckLoginEventManagerbase() {
    }

    /**
     * Synchronized so concurrent first calls cannot create two managers; the private constructor
     * makes this the only way to get one.
     */
    public static final synchronized TCheckLoginEventManagerbase getManager() {
        if (instance == null) {
            instance = new TCheckLoginEventManagerbase();
        }
        return instance;
    }

    private ArrayList eventList = new ArrayList();
    private static final int TYPE_INIT = 0;
    private static final int TYPE_INPUT_VALUE = 1;
    private static final int TYPE_ON_SUBMIT = 2;
    private static final int TYPE_SETUP = 3;


    public final synchronized void regEvent(ICheckLoginEventBase aEvent) {
        for (int i = 0; i < eventList.size(); i++) {
            // Identity, not equals: registering the same object again is ignored, while an equal
            // but distinct object is added.
            if (eventList.get(i) == aEvent) {
                return;
            }
        }
        eventList.add(aEvent);
    }

    public final synchronized void unRegEvent(ICheckLoginEventBase aEvent) {
        for (int i = 0; i < eventList.size(); i++) {
            if (eventList.get(i) == aEvent) {
                eventList.remove(i);
                return;
            }
        }
    }

    public synchronized ICheckLoginEventBase[] getEventList() {
        if (eventList.size() <= 0) {
            // Returns null rather than an empty array when nothing is registered; getJSP maps that
            // to an empty string.
            return null;
        }

        ICheckLoginEventBase[] result = new ICheckLoginEventBase[eventList.
            size()];
        eventList.toArray(result);
        return result;
    }

    private String getJSP(int atype) {
        // getJSP is not synchronized and works on this copy, so handler callbacks run without the
        // manager lock, and changes made meanwhile do not disturb the loop.
        ICheckLoginEventBase[] fEventList = getEventList();
        if (fEventList == null) {
            return "";
        }
        StringBuffer fbuffer = new StringBuffer();
        String ftemp = null;
        for (int i = 0; i < fEventList.length; i++) {
            switch(atype){
                case TYPE_INIT:
                    ftemp = fEventList[i].addIndexJSP_init();
                    break;
                case TYPE_INPUT_VALUE:
                    ftemp = fEventList[i].addIndexJSP_InputValue();
                    break;
                case TYPE_ON_SUBMIT:
                    ftemp = fEventList[i].addIndexJSP_onsubmit();
                    break;
                case TYPE_SETUP:
                    ftemp = fEventList[i].addSetupJSP();
                    break;
                default:
                    break;
            }
            if ( (ftemp != null) && (!ftemp.equals(""))) {
                fbuffer.append(ftemp);
            }

        }
        return fbuffer.toString();
    }

    /**
     * 返回事件处理对象的额外登录代码.
     *
     * @return String
     */
    public String getJSPInit(){
        return getJSP(TYPE_INIT);
    }
    public String getJSPInputValue(){
        return getJSP(TYPE_INPUT_VALUE);
    }
    public String getJSPonSubmit(){
        return getJSP(TYPE_ON_SUBMIT);
    }
    public String getSetupJSP(){
        return getJSP(TYPE_SETUP);
    }
}
