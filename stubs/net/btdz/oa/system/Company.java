package net.btdz.oa.system;

/** OA 宿主程序 Company 的替身(stand-in for the OA host): 公司记录 (表 company 的一行). */
public class Company {
    /** 公司邮件域名 */
    public String mail_domain;
}
