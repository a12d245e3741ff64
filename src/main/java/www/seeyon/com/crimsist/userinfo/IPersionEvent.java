/*
 * Callback contract for person changes, where implementations receive the affected Person on add,
 * delete, update or an away-flag change.
 */
package www.seeyon.com.crimsist.userinfo;

import net.btdz.oa.system.Person;

public interface IPersionEvent {
    void onSetIsAway(Person aPerson , boolean aValue);
    void onAddUser(Person aPerson);
    void onDeleteUser(Person aPerson);
    void onUpdatePersion(Person aPerson);
}
