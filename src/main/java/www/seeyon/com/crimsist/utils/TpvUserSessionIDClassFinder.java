/*
 * Compares a plain session id string with the Seesionid of a UserSessionIDClass, ignoring case, so
 * a key can be searched against elements; either null throws.
 */
package www.seeyon.com.crimsist.utils;

import java.util.Comparator;

class TpvUserSessionIDClassFinder implements Comparator {
  //********** 比较2个UserSessionIDClass的值大小 ***********
  public int compare(Object o1,Object o2){
    String s1 = (String)o1;
    String s2 = ((UserSessionIDClass)o2).Seesionid;
    if(s1==null) {throw new RuntimeException("s1=null");}
    if(s2==null) {throw new RuntimeException("s2=null");}
    return s1.compareToIgnoreCase(s2);
  }
}
