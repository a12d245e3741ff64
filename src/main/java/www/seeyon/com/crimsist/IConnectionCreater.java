/*
 * Declares the contract for a source of JDBC connections. An implementation is configured from an
 * XML node, hands out connections and reports its pool sizes and in-use callers; uninit releases
 * everything.
 */
package www.seeyon.com.crimsist;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.SQLException;

import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/******************************************************************************/
/************************数据连接管理*************************************/
public interface IConnectionCreater {
    /**
     * TOAConProvider's implementation lets a non-null driver class or URL replace the configured
     * one.
     */
    public void init(Node aConfigNode, String aDevJDBCDriver,
                           String aUserURL) throws SAXException,
        SQLException;
    public void uninit();
    public Connection getConnection() throws SQLException;

    /**
     * 取得当前连接信息,一般用于输出日志和错误跟踪.
     *
     * @return String
     */
    public String getInfoList();
    public void printInUseList(PrintWriter aWriter);
    public int getMaxcount();
    public int getNoUseCount();
}
