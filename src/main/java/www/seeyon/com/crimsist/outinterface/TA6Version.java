/*
 * Treats a version string as old when it parses as a float below 1.5. Null or unparseable input
 * counts as new. Example: "1.4" gives true, while "1.5" and "abc" give false.
 */
package www.seeyon.com.crimsist.outinterface;

public class TA6Version {
    public TA6Version() {
    }
    /** 
     * 验证老版本的版本号，true=老版本，false=新版本
     * @param aVersion String
     * @return boolean
     */
    public boolean checkVersion(String aVersion) {
        float version = 0;
        if (aVersion == null) {
            return false;
        }
        try {
            version = Float.valueOf(aVersion).floatValue();
        }
        catch (Exception ex) {
            return false;
        }
        return (version < 1.5);
    }

}
