package www.seeyon.com.crimsist.out;

/**
 * One step in a chain of login checks; returning false stops the remaining steps.
 */
public interface ICheckLoginEventBase {
    /**
     *
     * @param aParam 参数
     * @return true 则继续执行下一个事件，否则不执行
     */
    public boolean checkLoginEvent(TCheckLoginEventParamBase aParam);
    /**设置插件在管理首页中的界面的JSP,必须包含form,在form中插入输入框及对应进行验证
     * 注意: 不能与已有的表单名字相同
     */
    public String addIndexJSP_init();
    public String addIndexJSP_InputValue();
    public String addIndexJSP_onsubmit();

    /**
     * 设置插件设置框中显示的字段录入JSP,必须包含form标签
     */
    public String addSetupJSP();
}
