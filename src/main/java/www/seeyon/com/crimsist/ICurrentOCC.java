/*
 * Declares five operations, with process3 overloaded by an int argument.
 */
package www.seeyon.com.crimsist;

public interface ICurrentOCC {
  String process4() ;
  String process3();
  void process1() ;
  void process2();
  void process3(final int aValue) ;
}
