/*
 * Fans person and department events out to registered listeners. The reg methods append listeners
 * to one of two lists. The constructor builds one dispatcher per kind, and the getDoevent getters
 * return it; a call on a dispatcher invokes the same method on each listener in registration
 * order. An exception from one listener is printed and the remaining listeners are still called.
 * Clear empties both lists but keeps the dispatchers, so a dispatcher obtained earlier stays
 * usable and reaches whoever registers afterwards.
 */
package www.seeyon.com.crimsist.userinfo;

import java.util.ArrayList;
import java.util.List;

import net.btdz.oa.system.Department;
import net.btdz.oa.system.Person;

public class TUserInfoMgr implements IUserInfoMgr {

    /**
     * Raw list of IPersionEvent listeners, read live by the person dispatcher; duplicates are
     * kept, so a listener registered twice is called twice per event.
     */
    private List persionEvents;
    /**
     * Raw list of IDepartmentEvent listeners, with the same ordering and duplicate behaviour as
     * the person list.
     */
    private List departmentEvents;

    /**
     * Each dispatcher is created once here, and its getter returns that same object on every call.
     */
    private TprvPersionEvent persionEventDispatcher;
    private TprvDepartmentEvent departmentEventDispatcher;

    public TUserInfoMgr() {
        // 10 is only the starting capacity; the lists grow as more listeners register.
        persionEvents = new ArrayList(10);
        departmentEvents = new ArrayList(10);
        persionEventDispatcher = new TprvPersionEvent();
        departmentEventDispatcher = new TprvDepartmentEvent();
    }


    // forwards person events to every registered listener
    private class TprvPersionEvent implements IPersionEvent {

        public void onAddUser(Person aPerson) {
            // The size is re-read on every pass, so a listener appended while an event is being
            // dispatched is also called in that same round.
            for (int i = 0; i < persionEvents.size(); i++) {
                IPersionEvent fevent = (IPersionEvent) persionEvents.get(i);
                // Each listener gets its own try, so a failure is printed and the loop continues
                // with the next index; only Exception is caught, and an Error still propagates.
                try {
                    fevent.onAddUser(aPerson);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        public void onDeleteUser(Person aPerson) {
            for (int i = 0; i < persionEvents.size(); i++) {
                IPersionEvent fevent = (IPersionEvent) persionEvents.get(i);
                try {
                    fevent.onDeleteUser(aPerson);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        public void onSetIsAway(Person aPerson, boolean aValue) {
            for (int i = 0; i < persionEvents.size(); i++) {
                IPersionEvent fevent = (IPersionEvent) persionEvents.get(i);
                try {
                    fevent.onSetIsAway(aPerson, aValue);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        public void onUpdatePersion(Person aPerson) {
            for (int i = 0; i < persionEvents.size(); i++) {
                IPersionEvent fevent = (IPersionEvent) persionEvents.get(i);
                try {
                    fevent.onUpdatePersion(aPerson);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    // forwards department events to every registered listener
    private class TprvDepartmentEvent implements IDepartmentEvent {

        public void onAddDepartment(Department aDeparment) {
            // Same index-based fan-out as the person dispatcher, over the department list.
            for (int i = 0; i < departmentEvents.size(); i++) {
                IDepartmentEvent fevent = (IDepartmentEvent) departmentEvents.get(i);
                try {
                    fevent.onAddDepartment(aDeparment);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        public void onDeleteDepartment(Department aDeparment) {
            for (int i = 0; i < departmentEvents.size(); i++) {
                IDepartmentEvent fevent = (IDepartmentEvent) departmentEvents.get(i);
                try {
                    fevent.onDeleteDepartment(aDeparment);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        public void onSetIsAway(Department aDeparment, boolean aValue) {
            for (int i = 0; i < departmentEvents.size(); i++) {
                IDepartmentEvent fevent = (IDepartmentEvent) departmentEvents.get(i);
                try {
                    fevent.onSetIsAway(aDeparment, aValue);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        public void onUpdateDepartment(Department aDeparment) {

            for (int i = 0; i < departmentEvents.size(); i++) {
                IDepartmentEvent fevent = (IDepartmentEvent) departmentEvents.get(i);
                try {
                    fevent.onUpdateDepartment(aDeparment);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

    }

    //IUserInfoMgr===============================>
    public void regUserEvent(IPersionEvent aEvent) {
        // A null listener is ignored silently; no duplicate check is made.
        if (aEvent == null)
            return;
        persionEvents.add(aEvent);
    }

    public void regDepartmentEvent(IDepartmentEvent aEvent) {
        // Null department listeners are ignored in the same way.
        if (aEvent == null)
            return;
        departmentEvents.add(aEvent);

    }

    /**
     * Removes listeners only; both dispatchers stay in place and simply reach no one until new
     * registrations arrive.
     */
    public void Clear() {
        persionEvents.clear();
        departmentEvents.clear();
    }

    public IPersionEvent getDoevent_Persion() {
        return persionEventDispatcher;
    }

    public IDepartmentEvent getDoevent_Department() {
        return departmentEventDispatcher;
    }
}
