/*
 * Carries the outcome of a login check: the flage code, plus user name fields the caller may fill
 * in.
 */
package www.seeyon.com.crimsist.utils;

public class ChangeUserName {
    public String userName;
    public int userid;
    public boolean changeUserName;
    public int flage; //1 登陆失败  2 授权失败  10 用户登陆成功  11 系统管理员登陆成功

    public ChangeUserName() {
    }
}
