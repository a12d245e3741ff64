/*
 * Registry contract for person and department listeners, with getters for the objects that raise
 * those events.
 */
package www.seeyon.com.crimsist.userinfo;

public interface IUserInfoMgr {

    void regUserEvent(IPersionEvent aEvent);
    void regDepartmentEvent(IDepartmentEvent aEvent);
    void Clear();

    IPersionEvent getDoevent_Persion();
    IDepartmentEvent getDoevent_Department();
}
