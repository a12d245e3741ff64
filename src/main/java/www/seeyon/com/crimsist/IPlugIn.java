/*
 * Declares a plug-in's name, id, state and last error code. The C_iState constants give the states
 * -1, 0, 1 and 5, and the C_iErrCode constants give the codes 0 to 2.
 */
package www.seeyon.com.crimsist;

public interface IPlugIn {
  public static final int C_iState_Err=-1;
  //0           未加载
  //1           正在创建实例
  //5           工作正常
  public static final int C_iState_NotLoad=0;
  public static final int C_iState_Loadding=1;
  public static final int C_iState_Ready=5;

  public static final int C_iErrCode_None=0;
  public static final int C_iErrCode_NoDog=1;
  public static final int C_iErrCode_NoDo=2;

  String getPlugName();
  long getPluginID() ;
  int getState() ;
  int getLastErr();
}
