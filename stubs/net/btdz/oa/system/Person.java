package net.btdz.oa.system;

/** OA 宿主程序 Person 的替身(stand-in for the OA host): 人员记录 (表 person 的一行), 由 PersonFinder 填写. */
public class Person {
    /** 人员编号, 0 表示没有找到 */
    public int id;
    /** 登录名 */
    public String userName;
    /** 真实姓名 */
    public String trueName;
    /** 手机号码 (短信提醒) */
    public String handPhone;
    /** 接收邮件提醒的地址 */
    public String email2;
    /** 职务级别编号 */
    public int oty_id;
    /** 人员类型: 0 企业用户, 1 外部人员 */
    public int person_type;
    /** 系统权限编号 */
    public int systemRightId;
    /** 所在部门 (企业用户才有) */
    public Department department;

    // 以下由 PersonFinder 填写, 经取值方法读取
    String password;
    /** 部门编号; 外部人员时为外部人员类别编号 */
    int dep_id;
    int ocu_id;
    String email;
    boolean message_sound;
    boolean dep_doc_sender;

    public int getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public String getTrueName() {
        return trueName;
    }

    public String getPassword() {
        return password;
    }

    public int getDepartmentId() {
        return dep_id;
    }

    public int getOcupationId() {
        return ocu_id;
    }

    public int getSystemRightId() {
        return systemRightId;
    }

    public String getEmail() {
        return email;
    }

    public String getEmail2() {
        return email2;
    }

    /** 是否播放消息到来的声音提示 */
    public boolean hasMessage_sound() {
        return message_sound;
    }

    /** 是否部门公文收发员 */
    public boolean isDepDocSender() {
        return dep_doc_sender;
    }
}
