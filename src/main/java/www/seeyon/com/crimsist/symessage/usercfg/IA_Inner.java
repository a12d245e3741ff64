/*
 * Common contract for one category's reminder settings: read from XML, write to XML, fill from an
 * HTTP request, link to an owning user, and compare with or copy from a default.
 */
package www.seeyon.com.crimsist.symessage.usercfg;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;

import org.w3c.dom.Node;

import www.seeyon.com.crimsist.XMLReaderProc;
import www.seeyon.com.crimsist.XMLWriterProc;

//抽象配置接口
public interface IA_Inner
{
	void paseXML(Node aRoot,XMLReaderProc aProc);
	void setnotice(XMLWriterProc aProc) throws IOException;
	void setByReq(HttpServletRequest req);
	void setOwnerAwakeUser(IAwakeUser aOwner);
	boolean compareAwake(IAwake aCfg);
	void assginbyAwake(IAwake aCfg);
}
