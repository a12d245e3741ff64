/* OA 启动时读取的数据库连接配置 (usercfg/userDBInfo.xml 中的 ConnectURL 优先)
<ConnectionCreater>
  <JDBCDriver>com.mysql.cj.jdbc.Driver</JDBCDriver>
  <ConnectURL>jdbc:mysql://localhost:3306/oa</ConnectURL>
  <UserName>oa</UserName>
  <PassWord>oa</PassWord>
  <MinCount>2</MinCount>
  <MaxCount>10</MaxCount>
  <OldPass></OldPass>
</ConnectionCreater>
*/
