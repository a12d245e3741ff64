/*
 * Declares an empty class with no fields or methods.
 */
package www.seeyon.com.crimsist;

public class TCurrentOCC {
}
