/*
 * Does no work and always reports success.
 */
package www.seeyon.com.crimsist.init;

import www.seeyon.com.crimsist.IOAInit;

public class initrit315 implements IOAInit {
    public boolean doinit() {
        return (true);
    }
}
