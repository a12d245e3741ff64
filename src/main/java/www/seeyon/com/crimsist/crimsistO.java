package www.seeyon.com.crimsist;

/**
 * 授权核心: crimsistNC 通过它读取授权信息.
 */
public interface crimsistO {
    /**
     * 读入授权
     * @param aValue int
     */
    void proc1(int aValue);

    /**
     * 检查加密狗
     * @param aValue int
     * @throws crimsistException 检查不通过
     */
    void proc2(int aValue) throws crimsistException;

    /**
     * 检查在线用户数
     * @param aOnlineUserCount int
     * @throws crimsistException 超出允许的用户数
     */
    void proc3(int aOnlineUserCount) throws crimsistException;

    /**
     * 产品版本 (H/L/Z/M)
     */
    String proc5();

    /**
     * 产品版本号
     */
    String proc6();

    /**
     * 允许用户数
     */
    String proc8();

    String proc9();

    String procA();

    /**
     * 产品名称
     */
    String procB();

    String procC();

    /**
     * 开发版的 JDBC 驱动
     */
    String procD();

    /**
     * 加密狗号
     */
    String procDN();

    /**
     * 是否开发版
     */
    boolean procE();

    boolean proceF();

    /**
     * 授权期限
     */
    long proceG();

    /**
     * 授权起始日期
     */
    long proceH();

    /**
     * 是否免费版
     */
    boolean proceI();

    /**
     * 授权是否读入成功
     */
    boolean proceJ();

    String proceK();
}
