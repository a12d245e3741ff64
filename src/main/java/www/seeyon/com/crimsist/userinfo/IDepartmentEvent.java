/*
 * Callback contract for department changes, where each method receives the affected Department: it
 * covers additions, deletions, updates and a change to the away flag.
 */
package www.seeyon.com.crimsist.userinfo;

import net.btdz.oa.system.Department;

public interface IDepartmentEvent {

    void onAddDepartment(Department aDeparment);
    void onDeleteDepartment(Department aDeparment);
    void onUpdateDepartment(Department aDeparment);
    void onSetIsAway(Department aDeparment , boolean aValue);
}
