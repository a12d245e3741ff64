/*
 * Holds one user's name, login type, id and login and last-call times in epoch milliseconds; name
 * and times are read and written under the object lock, type and id are not.
 */
package www.seeyon.com.crimsist.utils;

class UserInfoClass
{
  private String userName;
  private int loginType;
  private long loginTime;
  private long lastCallTime;
  private int userId;
  
  public void setUserId(int userId){
      this.userId = userId ;
  }
  public int getUserId(){
      return userId ;
  }
  
  
  /**
   * Login time and last-call time both start at the creation moment, so a new entry shows no idle
   * time.
   */
  public UserInfoClass(String aUserName) {
    userName = aUserName;
    loginTime = System.currentTimeMillis();
    lastCallTime = loginTime;
  }

  public synchronized long getLoginTime() {
    return loginTime;
  }

  public synchronized void setLoginTime(long loginTime) {
    this.loginTime = loginTime;
  }

  public synchronized long getLastCallTime() {
    return lastCallTime;
  }

  public synchronized void setLastCallTime(long lastCallTime) {
    this.lastCallTime = lastCallTime;
  }

  public synchronized String getUserName() {
    return userName;
  }

  public int getLoginType() {
    return loginType;
  }

  public synchronized void setUserName(String userNameValue) {
    userName = userNameValue;
  }

  public void setLoginType(int loginType) {
    this.loginType = loginType;
  }
}
