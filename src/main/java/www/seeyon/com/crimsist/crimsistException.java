/*
 * Checked exception for a failed licence check. It carries only a message.
 */
package www.seeyon.com.crimsist;

/**
 * 授权检查不通过
 */
public class crimsistException extends Exception {
    public crimsistException(String aMsg) {
        super(aMsg);
    }
}
