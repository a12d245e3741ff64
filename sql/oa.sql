-- OA 数据库结构与运行所需的数据 (MariaDB / MySQL)
-- 只含代码与替身所用的表和列

-- 产品信息 (initfc63 检查产品名称)
CREATE TABLE oa_databaseinfo (
  DBPARAMTERS varchar(50) NOT NULL PRIMARY KEY,
  DBVALUE varchar(200)
);
INSERT INTO oa_databaseinfo VALUES ('Productname', 'OA'), ('Versionnum', '1.0');

-- 序列 (CommonSql.seq_next, TSyOnlineMsgProvider)
CREATE TABLE all_sequences (
  tab_name varchar(50) NOT NULL PRIMARY KEY,
  seq_count int NOT NULL DEFAULT 0
);
-- 组织机构、公司帐号、系统开关、权限、组、文档与档案夹 (OA 宿主替身 net.btdz.oa.system / person / documents / arcMgr 所读的表)

-- 部门 (DepartmentFinder; parent_id=0 为最上级部门)
CREATE TABLE department (
  id int NOT NULL PRIMARY KEY,
  name varchar(100) NOT NULL,
  parent_id int NOT NULL DEFAULT 0
) DEFAULT CHARSET=utf8mb4;

-- 岗位 (OcupationFinder)
CREATE TABLE ocupation (
  id int NOT NULL PRIMARY KEY,
  name varchar(100) NOT NULL
) DEFAULT CHARSET=utf8mb4;

-- 职务级别 (OTypeFinder)
CREATE TABLE otype (
  id int NOT NULL PRIMARY KEY,
  name varchar(100) NOT NULL
) DEFAULT CHARSET=utf8mb4;

-- 外部人员类别 (OutPersonCategoryFinder; parent_id=0 为最上级类别)
CREATE TABLE out_person_category (
  id int NOT NULL PRIMARY KEY,
  name varchar(100) NOT NULL,
  parent_id int NOT NULL DEFAULT 0
) DEFAULT CHARSET=utf8mb4;

-- 人员 (PersonFinder)
--   person_type: 0 企业用户 (dep_id 为部门编号), 1 外部人员 (dep_id 为外部人员类别编号)
--   password 按给定的文本保存, 区分大小写比较
--   isaway=1: 离开 (不再收到发给部门/职务级别/岗位/全体的消息)
--   delflag (1 为已删除) 由启动时的 initbc12 加到 person、department、ocupation、otype 表
CREATE TABLE person (
  id int NOT NULL PRIMARY KEY,
  username varchar(50) NOT NULL,
  truename varchar(50),
  password varchar(100) COLLATE utf8mb4_bin,
  dep_id int NOT NULL DEFAULT 0,
  ocu_id int NOT NULL DEFAULT 0,
  oty_id int NOT NULL DEFAULT 0,
  person_type tinyint NOT NULL DEFAULT 0,
  systemrightid int NOT NULL DEFAULT 0,
  email varchar(100),
  email2 varchar(100),
  handphone varchar(30),
  message_sound tinyint(1) NOT NULL DEFAULT 0,
  dep_doc_sender tinyint(1) NOT NULL DEFAULT 0,
  isaway tinyint(1) DEFAULT 0
) DEFAULT CHARSET=utf8mb4;

-- 公司与系统管理员帐号 (CompanyFinder)
CREATE TABLE company (
  id int NOT NULL PRIMARY KEY,
  name varchar(100),
  username varchar(50) NOT NULL,
  password varchar(100) COLLATE utf8mb4_bin,
  mail_domain varchar(100)
) DEFAULT CHARSET=utf8mb4;
INSERT INTO company (id, name, username, password, mail_domain) VALUES (1, '公司', 'system', '123456', 'example.com');

-- 系统开关 (Kaiguan.getById: flag=1 为打开)
CREATE TABLE kaiguan (
  id varchar(20) NOT NULL PRIMARY KEY,
  flag tinyint(1) NOT NULL DEFAULT 0
) DEFAULT CHARSET=utf8mb4;
-- 开关的选项 (Kaiguan.getConfigById -> OAConfig.getOptions(): 每项 String[]{opt_name, opt_title, opt_value}, 按 sort 排列)
CREATE TABLE kaiguan_option (
  kg_id varchar(20) NOT NULL,
  sort int NOT NULL DEFAULT 0,
  opt_name varchar(50),
  opt_title varchar(100),
  opt_value varchar(100),
  PRIMARY KEY (kg_id, sort)
) DEFAULT CHARSET=utf8mb4;
-- 1: A6 精灵登录时检查序列号 (选项 0 的值, TGetLoginType / TGetSystemright 的 HasCheckSN): 不检查
-- 2: 消息到来时播放声音 (选项 0 的值, 再看人员的 message_sound; TGetSystemright 的 PlayMsgSound): 允许
-- 12: 打开时在线用户不再收到邮件和短信提醒 (TMailMsgFilter / TSmsMsgFilter): 关闭, 邮件和短信提醒照常发送
INSERT INTO kaiguan (id, flag) VALUES ('1', 0), ('2', 1), ('12', 0);
INSERT INTO kaiguan_option (kg_id, sort, opt_name, opt_title, opt_value) VALUES
  ('1', 0, 'checksn', 'A6精灵登录时检查序列号', 'false'),
  ('2', 0, 'messagesound', '消息到来时播放声音', 'true');

-- 系统权限与功能的对应 (Fun_right_relationFinder; 功能 101 发起流程, 201/202 公文, 401 个人档案, 402 公共档案)
CREATE TABLE fun_right_relation (
  sys_id int NOT NULL,
  fun_id int NOT NULL,
  PRIMARY KEY (sys_id, fun_id)
) DEFAULT CHARSET=utf8mb4;

-- 组成员 (TeamFinder; 组角色的 RoleID 即 team_id)
CREATE TABLE team_person (
  team_id int NOT NULL,
  per_id int NOT NULL,
  PRIMARY KEY (team_id, per_id)
) DEFAULT CHARSET=utf8mb4;

-- 文档 (DocumentsFinder 读 content; TSyMessageCreater_out 读 id,per_id,sort,f1,sec_id,imp_id)
--   sort: 1 公文, 其他为协同流程; f1: 格式编号 (12 为默认); sec_id: 紧急程度; imp_id: 重要程度
CREATE TABLE document (
  id int NOT NULL PRIMARY KEY,
  per_id int NOT NULL DEFAULT 0,
  sort int NOT NULL DEFAULT 0,
  f1 varchar(20),
  sec_id int NOT NULL DEFAULT 0,
  imp_id int NOT NULL DEFAULT 0,
  content mediumtext
) DEFAULT CHARSET=utf8mb4;

-- 流程节点与节点成员 (TSyMessageCreater_out 经 doc_id 连到 document)
CREATE TABLE flownode (
  id int NOT NULL PRIMARY KEY,
  doc_id int NOT NULL
) DEFAULT CHARSET=utf8mb4;
CREATE TABLE flownode_member (
  id int NOT NULL PRIMARY KEY,
  doc_id int NOT NULL
) DEFAULT CHARSET=utf8mb4;

-- 档案夹 (TFolderInfo_manager.getMyFolderId: per_id 为个人档案夹的主人)
CREATE TABLE folderinfo (
  id int NOT NULL PRIMARY KEY,
  per_id int NOT NULL DEFAULT 0
) DEFAULT CHARSET=utf8mb4;
-- OA 宿主程序替身所用的表 (stubs/: oalogmanager, webmail.dbquery, EnprisemailInfo, Standard)

-- 登录/退出的文字日志 (oalogmanager.addLoginLog / addLogoutLog)
CREATE TABLE oa_loginlog (
  id int NOT NULL AUTO_INCREMENT PRIMARY KEY,
  userid int NOT NULL,
  logtype int NOT NULL,            -- 0 登录, 1 退出
  loginfo varchar(1000),
  logtime datetime NOT NULL
) DEFAULT CHARSET=utf8mb4;

-- 登录记录 (oalogmanager.addOALoginLog 返回其编号, addOALogoutLog 记下退出时间)
CREATE TABLE oa_loginrecord (
  id int NOT NULL AUTO_INCREMENT PRIMARY KEY,
  userid int NOT NULL,
  clientaddr varchar(100),
  logintime datetime NOT NULL,
  logouttime datetime NULL
) DEFAULT CHARSET=utf8mb4;

-- 用户的 webmail 设置 (webmail.dbquery, TOASeesionUtils 登录时读入 session)
CREATE TABLE userconfig (
  userid varchar(100) NOT NULL PRIMARY KEY,
  reply_with_orig varchar(10) NOT NULL DEFAULT '0',
  prefix_reply varchar(50) NOT NULL DEFAULT 'Re:',
  prefix_forward varchar(50) NOT NULL DEFAULT 'Fw:',
  notification varchar(10) NOT NULL DEFAULT '0',
  savesent varchar(10) NOT NULL DEFAULT '0',
  signflag varchar(10) NOT NULL DEFAULT '0',
  signature text
) DEFAULT CHARSET=utf8mb4;

-- 公司的发信邮件帐号 (EnprisemailInfo.comparyMailInfo); 没有记录 = 没有设置帐号, 不发邮件提醒
CREATE TABLE enprisemail (
  com_id int NOT NULL PRIMARY KEY,
  username varchar(100) NOT NULL
) DEFAULT CHARSET=utf8mb4;

-- 系统设置 (Standard.getFileMaxSize: FileMaxSize 附件大小上限, 字节)
CREATE TABLE oa_standard (
  param_name varchar(50) NOT NULL PRIMARY KEY,
  param_value varchar(200)
) DEFAULT CHARSET=utf8mb4;
INSERT INTO oa_standard VALUES ('FileMaxSize', '10485760');
-- 消息、提醒设置与首页门户的表和运行所需的数据 (MariaDB / MySQL)
-- 只含代码所用的列: symessage/TSyOnlineMsgProvider, symessage/usercfg/TAwakeMgr,
-- portal/TPortatletPageCfgMgr 与 portal/TPageAreaCfg

-- ---------------------------------------------------------------------------
-- 在线消息 (TSyOnlineMsgProvider): ID 由代码从 all_sequences('ONLINEMESSAGE') 取得, 不自增
-- ---------------------------------------------------------------------------
CREATE TABLE onlinemessage (
  ID int NOT NULL PRIMARY KEY,
  senderId int NOT NULL,
  senderName varchar(100),
  receiverId int NOT NULL,
  receiverName varchar(100),
  messages text,
  sendDate datetime,
  state int NOT NULL DEFAULT -1,
  description varchar(255),
  msgType int NOT NULL,
  sendobjtype int NOT NULL DEFAULT -1,
  sendobjid int NOT NULL DEFAULT -1,
  actionid int NOT NULL DEFAULT 0,
  flage001 int NOT NULL DEFAULT -1,
  flage002 int NOT NULL DEFAULT -1,
  flage003 int NOT NULL DEFAULT -1,
  flage004 int NOT NULL DEFAULT -1,
  flage005 int NOT NULL DEFAULT -1,
  flage006 int NOT NULL DEFAULT -1,
  flage007 int NOT NULL DEFAULT -1,
  flage008 int NOT NULL DEFAULT -1,
  flage009 int NOT NULL DEFAULT -1,
  flage010 int NOT NULL DEFAULT -1,
  flageInfo varchar(255),
  KEY idx_onlinemessage_receiver (receiverId),
  KEY idx_onlinemessage_senddate (sendDate)
) DEFAULT CHARSET=utf8mb4;

-- 消息历史: 与 onlinemessage 同一 ID
CREATE TABLE messagehistory (
  ID int NOT NULL PRIMARY KEY,
  SENDERID int NOT NULL,
  TARGETID int NOT NULL,
  SENDDATE datetime,
  STATE int NOT NULL DEFAULT -1,
  MSGTYPE int NOT NULL,
  MESSAGE text,
  SENDOBJTYPE int NOT NULL DEFAULT -1,
  SENDOBJID int NOT NULL DEFAULT -1,
  KEY idx_messagehistory_target (TARGETID)
) DEFAULT CHARSET=utf8mb4;

-- 序列: seq_count = 下一个可用号 (同 TSyOnlineMsgProvider.setSequnce: 现有最大 ID + 1)
INSERT INTO all_sequences (tab_name, seq_count) VALUES
  ('ONLINEMESSAGE', 1),
  ('portletusercfg', 1);

-- ---------------------------------------------------------------------------
-- 消息提醒默认设置 (TAwakeMgr.init: select * from t_awake order by awake_msgtype,id)
--   awake_msgtype: 0 在线, 1 邮件, 2 短信 (TYPE_ONLINE/TYPE_MAIL/TYPE_SMS)
--   id 段 (TAwakeMgr.rangeCondition 按它取用户设置): 在线 <=100, 邮件 101..500, 短信 >500
--   awake_name: 模块 (协同 公文 公告 讨论 调查 会议 计划 新闻), 决定 TAwake_* 类
--   awake_allowusercfg: 0 = 允许用户自己设置
--   awake_notice: <messagecheck notify=".." type="模块名"> + 模块自己的元素
--     (TAwake_base / TA_* 读, TAwakeUser_Base.setConfig 与 TA_*.setnotice 写; 无 XML 声明,
--      读的一方自己加)
--     协同: onlyimportant, managedtemplate      公文: onlyimperative, inputdoc, outputdoc, qianbaodoc
--     计划: day, week, month, temp             公告/讨论/调查/新闻: <items itemid=".."/> 列表, 空 = 全部
--     会议: 只有 notify
-- ---------------------------------------------------------------------------
CREATE TABLE t_awake (
  id int NOT NULL PRIMARY KEY,
  awake_name varchar(50) NOT NULL,
  awake_msgtype int NOT NULL,
  awake_allowusercfg int NOT NULL DEFAULT 0,
  awake_notice text NOT NULL
) DEFAULT CHARSET=utf8mb4;

-- 用户自己的设置: 只存与默认不同的模块 (TAwakeMgr saveCfg/reloadCfg)
CREATE TABLE t_awake_user (
  user_id int NOT NULL,
  awake_id int NOT NULL,
  awake_notice text NOT NULL,
  PRIMARY KEY (user_id, awake_id)
) DEFAULT CHARSET=utf8mb4;

-- 在线: 全部打开, 每一种都提醒
INSERT INTO t_awake (id, awake_name, awake_msgtype, awake_allowusercfg, awake_notice) VALUES
  (1, '协同', 0, 0, '<messagecheck notify="true" type="协同"><onlyimportant show="只提醒重要的协同">false</onlyimportant><managedtemplate show="提醒管理模板的调用">true</managedtemplate></messagecheck>'),
  (2, '公文', 0, 0, '<messagecheck notify="true" type="公文"><onlyimperative show="只提醒紧急的公文">false</onlyimperative><inputdoc show="收文">true</inputdoc><outputdoc show="发文">true</outputdoc><qianbaodoc show="签报">true</qianbaodoc></messagecheck>'),
  (3, '公告', 0, 0, '<messagecheck notify="true" type="公告"></messagecheck>'),
  (4, '讨论', 0, 0, '<messagecheck notify="true" type="讨论"></messagecheck>'),
  (5, '调查', 0, 0, '<messagecheck notify="true" type="调查"></messagecheck>'),
  (6, '会议', 0, 0, '<messagecheck notify="true" type="会议"></messagecheck>'),
  (7, '计划', 0, 0, '<messagecheck notify="true" type="计划"><day show="日计划">true</day><week show="周计划">true</week><month show="月计划">true</month><temp show="临时计划">true</temp></messagecheck>'),
  (8, '新闻', 0, 0, '<messagecheck notify="true" type="新闻"></messagecheck>');

-- 邮件: 协同、公文、会议、计划打开; 公告、讨论、调查、新闻关闭 (打开后每一种都提醒)
INSERT INTO t_awake (id, awake_name, awake_msgtype, awake_allowusercfg, awake_notice) VALUES
  (101, '协同', 1, 0, '<messagecheck notify="true" type="协同"><onlyimportant show="只提醒重要的协同">false</onlyimportant><managedtemplate show="提醒管理模板的调用">true</managedtemplate></messagecheck>'),
  (102, '公文', 1, 0, '<messagecheck notify="true" type="公文"><onlyimperative show="只提醒紧急的公文">false</onlyimperative><inputdoc show="收文">true</inputdoc><outputdoc show="发文">true</outputdoc><qianbaodoc show="签报">true</qianbaodoc></messagecheck>'),
  (103, '公告', 1, 0, '<messagecheck notify="false" type="公告"></messagecheck>'),
  (104, '讨论', 1, 0, '<messagecheck notify="false" type="讨论"></messagecheck>'),
  (105, '调查', 1, 0, '<messagecheck notify="false" type="调查"></messagecheck>'),
  (106, '会议', 1, 0, '<messagecheck notify="true" type="会议"></messagecheck>'),
  (107, '计划', 1, 0, '<messagecheck notify="true" type="计划"><day show="日计划">true</day><week show="周计划">true</week><month show="月计划">true</month><temp show="临时计划">true</temp></messagecheck>'),
  (108, '新闻', 1, 0, '<messagecheck notify="false" type="新闻"></messagecheck>');

-- 短信: 协同、会议打开; 其余关闭 (打开后每一种都提醒)
INSERT INTO t_awake (id, awake_name, awake_msgtype, awake_allowusercfg, awake_notice) VALUES
  (501, '协同', 2, 0, '<messagecheck notify="true" type="协同"><onlyimportant show="只提醒重要的协同">false</onlyimportant><managedtemplate show="提醒管理模板的调用">true</managedtemplate></messagecheck>'),
  (502, '公文', 2, 0, '<messagecheck notify="false" type="公文"><onlyimperative show="只提醒紧急的公文">false</onlyimperative><inputdoc show="收文">true</inputdoc><outputdoc show="发文">true</outputdoc><qianbaodoc show="签报">true</qianbaodoc></messagecheck>'),
  (503, '公告', 2, 0, '<messagecheck notify="false" type="公告"></messagecheck>'),
  (504, '讨论', 2, 0, '<messagecheck notify="false" type="讨论"></messagecheck>'),
  (505, '调查', 2, 0, '<messagecheck notify="false" type="调查"></messagecheck>'),
  (506, '会议', 2, 0, '<messagecheck notify="true" type="会议"></messagecheck>'),
  (507, '计划', 2, 0, '<messagecheck notify="false" type="计划"><day show="日计划">true</day><week show="周计划">true</week><month show="月计划">true</month><temp show="临时计划">true</temp></messagecheck>'),
  (508, '新闻', 2, 0, '<messagecheck notify="false" type="新闻"></messagecheck>');

-- ---------------------------------------------------------------------------
-- 首页门户 (TPortatletPageCfgMgr.init)
--   portletdefaultcfg: state=0 的行, productversion 按版本名 (授权拒绝时版本为 "" -> 政务版),
--     page='user' 为个人模板, 其余为单位模板
--   portletdefaultcfginfo: 模板各区域 (showarea: leftTopPage rightTopPage leftBootomPage
--     rightBootomPage) 的 portlet, f_xh 在区域内从 1 连续编号, configid < 100 即默认配置;
--     allowusercfg 0 = 允许用户配置
--   portletusercfg: 管理员 (perid=-1) 与用户对模板的修改, 只存与默认不同的区域; id 取自
--     all_sequences('portletusercfg')
--   configinfo: <Portalet><PortaletName>portlet 名 (getName)</PortaletName><PortaletData/></Portalet>
--     (TPageAreaCfg.makeByRs 读, 无 XML 声明); 现有的 portlet 只有 defaultpageportalet ("firstpage")
-- ---------------------------------------------------------------------------
CREATE TABLE portletdefaultcfg (
  id int NOT NULL PRIMARY KEY,
  configname varchar(100),
  description varchar(255),
  state int NOT NULL DEFAULT 0,
  productversion varchar(20) NOT NULL,
  page varchar(20) NOT NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE portletdefaultcfginfo (
  id int NOT NULL PRIMARY KEY,
  configid int NOT NULL,
  showarea varchar(50) NOT NULL,
  f_xh int NOT NULL,
  allowusercfg int NOT NULL DEFAULT 0,
  configinfo text NOT NULL,
  KEY idx_portletdefaultcfginfo_configid (configid)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE portletusercfg (
  id int NOT NULL PRIMARY KEY,
  configid int NOT NULL,
  perid int NOT NULL,
  showarea varchar(50) NOT NULL,
  configinfo text NOT NULL,
  f_xh int NOT NULL,
  KEY idx_portletusercfg_perid (perid),
  KEY idx_portletusercfg_configid (configid)
) DEFAULT CHARSET=utf8mb4;

INSERT INTO portletdefaultcfg (id, configname, description, state, productversion, page) VALUES
  (1, '单位首页', '政务版单位首页默认配置', 0, '政务版', 'company'),
  (2, '个人首页', '政务版个人首页默认配置', 0, '政务版', 'user');

INSERT INTO portletdefaultcfginfo (id, configid, showarea, f_xh, allowusercfg, configinfo) VALUES
  (1, 1, 'leftTopPage', 1, 0, '<Portalet><PortaletName>firstpage</PortaletName><PortaletData></PortaletData></Portalet>'),
  (2, 1, 'rightTopPage', 1, 0, '<Portalet><PortaletName>firstpage</PortaletName><PortaletData></PortaletData></Portalet>'),
  (3, 1, 'leftBootomPage', 1, 0, '<Portalet><PortaletName>firstpage</PortaletName><PortaletData></PortaletData></Portalet>'),
  (4, 1, 'rightBootomPage', 1, 0, '<Portalet><PortaletName>firstpage</PortaletName><PortaletData></PortaletData></Portalet>'),
  (5, 2, 'leftTopPage', 1, 0, '<Portalet><PortaletName>firstpage</PortaletName><PortaletData></PortaletData></Portalet>'),
  (6, 2, 'rightTopPage', 1, 0, '<Portalet><PortaletName>firstpage</PortaletName><PortaletData></PortaletData></Portalet>'),
  (7, 2, 'leftBootomPage', 1, 0, '<Portalet><PortaletName>firstpage</PortaletName><PortaletData></PortaletData></Portalet>'),
  (8, 2, 'rightBootomPage', 1, 0, '<Portalet><PortaletName>firstpage</PortaletName><PortaletData></PortaletData></Portalet>');
