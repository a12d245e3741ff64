-- 示例数据 (宿主示例与测试用): 在 sql/db.sh 建好的库上装入, 例如
--   sql/db.sh oa && mariadb -h127.0.0.1 -P33306 -uoa -poa oa < example/sample.sql

-- 部门: 技术部、市场部在公司总部之下
INSERT INTO department (id, name, parent_id) VALUES
  (1, '公司总部', 0),
  (2, '技术部', 1),
  (3, '市场部', 1);

INSERT INTO ocupation (id, name) VALUES
  (1, '经理'),
  (2, '工程师'),
  (3, '销售代表');

INSERT INTO otype (id, name) VALUES
  (1, '高级'),
  (2, '中级'),
  (3, '初级');

-- 外部人员类别: 合作伙伴在外部单位之下
INSERT INTO out_person_category (id, name, parent_id) VALUES
  (1, '外部单位', 0),
  (2, '合作伙伴', 1);

-- 人员 (密码均为 123456): 赵六离开 (isaway=1); 孙七是外部人员 (person_type=1, 类别 2)
INSERT INTO person (id, username, truename, password, dep_id, ocu_id, oty_id, person_type, systemrightid,
                    email, email2, handphone, message_sound, dep_doc_sender, isaway) VALUES
  (1, 'zhangsan', '张三', '123456', 1, 1, 1, 0, 2,     'zhangsan@example.com', 'zhangsan@example.com', '13800000001', 1, 0, 0),
  (2, 'lisi',     '李四', '123456', 2, 2, 2, 0, 50001, 'lisi@example.com',     'lisi@example.com',     '13800000002', 1, 1, 0),
  (3, 'wangwu',   '王五', '123456', 2, 2, 3, 0, 50002, 'wangwu@example.com',   '',                     '',            0, 0, 0),
  (4, 'zhaoliu',  '赵六', '123456', 3, 3, 2, 0, 1,     'zhaoliu@example.com',  'zhaoliu@example.com',  '13800000004', 0, 0, 1),
  (5, 'sunqi',    '孙七', '123456', 2, 0, 0, 1, 12,    'sunqi@example.com',    'sunqi@example.com',    '13800000005', 0, 0, 0);

-- 权限 50001 可发起流程、收发公文、管理个人档案; 50002 只可发起流程
INSERT INTO fun_right_relation (sys_id, fun_id) VALUES
  (50001, 101), (50001, 201), (50001, 401),
  (50002, 101);

-- 组 1: 张三、王五
INSERT INTO team_person (team_id, per_id) VALUES (1, 1), (1, 3);

-- 张三起草的公文, 一个流程节点, 一个节点成员
INSERT INTO document (id, per_id, sort, f1, sec_id, imp_id, content) VALUES
  (1, 1, 1, '12', 1, 2, '<html><body><h1>关于召开年度工作会议的通知</h1><p>请各部门负责人准时参加。</p></body></html>');
INSERT INTO flownode (id, doc_id) VALUES (1, 1);
INSERT INTO flownode_member (id, doc_id) VALUES (1, 1);

-- 每人一个个人档案夹
INSERT INTO folderinfo (id, per_id) VALUES (1, 1), (2, 2), (3, 3), (4, 4), (5, 5);
