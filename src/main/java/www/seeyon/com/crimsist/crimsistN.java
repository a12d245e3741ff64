/*
 * Lazily creates the single Icrimsist core and loads its licence on first use.
 */
package www.seeyon.com.crimsist;

/**
 * 与OA交互类 (Icrimsist) 的唯一实例
 */
public class crimsistN {
    private static Icrimsist instance = null;

    /**
     * 第一次使用时创建, 并读入授权
     *
     * @return Icrimsist
     */
    public static synchronized Icrimsist getInstance() {
        if (instance == null) {
            crimsistNC fnc = new crimsistNC();
            // The instance is assigned before proc1, so a nested getInstance during proc1 on the
            // same thread gets this object instead of creating a second one.
            instance = fnc;
            fnc.proc1();
        }
        return instance;
    }
}
