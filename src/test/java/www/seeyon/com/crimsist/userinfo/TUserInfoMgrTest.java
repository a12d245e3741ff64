/*
 * Checks that the user-info manager passes each person and department event to every registered
 * listener in registration order. Null registrations are skipped, and a listener that throws does
 * not stop the ones after it. Clear removes all listeners. The listeners are dynamic proxies that
 * record each call into the shared events list.
 */
package www.seeyon.com.crimsist.userinfo;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.btdz.oa.system.Department;
import net.btdz.oa.system.Person;

import org.junit.Test;

/**
 * 作业 27: 人员与部门的变动事件
 */
public class TUserInfoMgrTest {
    /**
     * JUnit creates a new test instance for each test, so this list starts empty in each one.
     */
    private List events = new ArrayList();

    /** 人员与部门事件的监听者: 记下 "名称.方法(参数)", aFail 时记下后抛出异常 */
    private Object listener(final String aName, final boolean aFail) {
        // The proxy implements both event interfaces, so the same kind of object can be cast and
        // registered as a person listener or as a department listener.
        return Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {IPersionEvent.class, IDepartmentEvent.class},
                (aProxy, aMethod, aArgs) -> {
                    // The record looks like "p1.onSetIsAway[<person>, true]": the listener name,
                    // the method name and the argument list.
                    events.add(aName + "." + aMethod.getName() + Arrays.asList(aArgs));
                    if (aFail) {
                        // The exception is thrown after recording, so a failing listener's call
                        // still shows in the expected list.
                        throw new IllegalStateException("监听者出错");
                    }
                    return null;
                });
    }

    /**
     * The eight events fire in a fixed order, which the expected list below mirrors entry for
     * entry.
     */
    private void fireAll(IUserInfoMgr aMgr, Person aPerson, Department aDepartment) {
        aMgr.getDoevent_Persion().onAddUser(aPerson);
        aMgr.getDoevent_Persion().onUpdatePersion(aPerson);
        aMgr.getDoevent_Persion().onSetIsAway(aPerson, true);
        aMgr.getDoevent_Persion().onDeleteUser(aPerson);
        aMgr.getDoevent_Department().onAddDepartment(aDepartment);
        aMgr.getDoevent_Department().onUpdateDepartment(aDepartment);
        aMgr.getDoevent_Department().onSetIsAway(aDepartment, false);
        aMgr.getDoevent_Department().onDeleteDepartment(aDepartment);
    }

    @Test
    public void everyListenerGetsEachEventEvenAfterOneFailsAndClearRemovesThem() {
        IUserInfoMgr fmgr = new TUserInfoMgr();
        fmgr.regUserEvent((IPersionEvent) listener("p1", true));
        // A null listener sits between the two real ones; it adds no entry and must not stop
        // delivery.
        fmgr.regUserEvent(null);
        fmgr.regUserEvent((IPersionEvent) listener("p2", false));
        fmgr.regDepartmentEvent((IDepartmentEvent) listener("d1", true));
        fmgr.regDepartmentEvent(null);
        fmgr.regDepartmentEvent((IDepartmentEvent) listener("d2", false));
        Person fper = new Person();
        Department fdep = new Department();
        fireAll(fmgr, fper, fdep);
        // p1 comes before p2 for every event, even though p1 throws each time, so the manager
        // keeps going after a failure.
        assertEquals(Arrays.asList(
                "p1.onAddUser[" + fper + "]", "p2.onAddUser[" + fper + "]",
                "p1.onUpdatePersion[" + fper + "]", "p2.onUpdatePersion[" + fper + "]",
                "p1.onSetIsAway[" + fper + ", true]", "p2.onSetIsAway[" + fper + ", true]",
                "p1.onDeleteUser[" + fper + "]", "p2.onDeleteUser[" + fper + "]",
                "d1.onAddDepartment[" + fdep + "]", "d2.onAddDepartment[" + fdep + "]",
                "d1.onUpdateDepartment[" + fdep + "]", "d2.onUpdateDepartment[" + fdep + "]",
                "d1.onSetIsAway[" + fdep + ", false]", "d2.onSetIsAway[" + fdep + ", false]",
                "d1.onDeleteDepartment[" + fdep + "]", "d2.onDeleteDepartment[" + fdep + "]"), events);

        events.clear();
        // After Clear, firing the same eight events must record nothing for either kind of
        // listener.
        fmgr.Clear();
        fireAll(fmgr, fper, fdep);
        assertEquals(0, events.size());
    }
}
