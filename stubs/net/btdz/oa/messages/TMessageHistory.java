package net.btdz.oa.messages;

/** OA 宿主程序 TMessageHistory 的替身(stand-in for the OA host): 消息历史缓存, 没有读取它的代码, 所以不装载任何东西. */
public class TMessageHistory {
    private static final TMessageHistory fInstance = new TMessageHistory();

    public static TMessageHistory getMessageHistoryInstance() {
        return fInstance;
    }

    public void loadFromDB() {
    }
}
