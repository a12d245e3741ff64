/*
 * Orders UserSessionIDClass objects by their Seesionid, case-sensitively, unlike the finder
 * comparator.
 */
package www.seeyon.com.crimsist.utils;

import java.util.Comparator;

class TpvUserSessionIDClassSort implements Comparator {
  //********** 比较2个UserSessionIDClass的值大小 ***********
  public int compare(Object o1,Object o2){
    return ((UserSessionIDClass)o1).Seesionid.compareTo(((UserSessionIDClass)o2).Seesionid);
  }
}
