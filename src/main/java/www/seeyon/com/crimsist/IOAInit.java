/*
 * Declares a single initialization step that reports through a boolean result.
 */
package www.seeyon.com.crimsist;

public interface IOAInit {
  boolean doinit();
}
