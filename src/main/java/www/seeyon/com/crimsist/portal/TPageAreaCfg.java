/*
 * Builds one portlet placement from a database row in makeByRs and parses its stored XML config.
 * The key starts as the order number and becomes portlet name plus order number once the XML is
 * read. Rows marked -1 in allowusercfg lock the user-customisation setter.
 */
package www.seeyon.com.crimsist.portal;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.w3c.dom.Node;

import www.seeyon.com.crimsist.XMLReaderProc;
import www.seeyon.com.crimsist.utils.TStringUtils;

public class TPageAreaCfg implements IPageAreaCfg {
  protected int fId;
  protected String fPageAreaName;
  protected boolean fAllowusercfg;
  protected boolean fIsDefault;
  protected String fShowarea;
  protected String fConfigInfo;
  protected int fXh;
  protected Node fCfgDatanode;
  protected String fKeyName;

  public String getPageAreaName() {
    return fPageAreaName;
  }

  public void setPageAreaName(String aName) {
    this.fPageAreaName = aName;
  }

  public boolean getAllowusercfg() {
    return fAllowusercfg;
  }

  public void setAllowusercfg(boolean aAllowusercfg) {
    if (allowUserCfgFlag == -1) {
      throw new RuntimeException("用户配置没有该属性!!");
    }
    this.fAllowusercfg = aAllowusercfg;
  }

  public String getConfigInfo() {
    return fConfigInfo;
  }

  public String getShowarea() {
    return fShowarea;
  }

  public void setShowarea(String aShowarea) {
    this.fShowarea = aShowarea;
  }

  public int getxh() {
    return fXh;
  }

  public void setxh(int aXh) {
    fXh = aXh;
  }

  public void setCfgDatanode(Node aNode) {
    fCfgDatanode = aNode;
  }

  public Node getCfgDatanode() {
    return fCfgDatanode;
  }
  /**
   * Set to -1 by makeByRs when the row has no allow-user-config value; after that setAllowusercfg
   * throws.
   */
  private int allowUserCfgFlag = 0;
  public void makeByRs(ResultSet aRs) throws SQLException {
    fId = aRs.getInt("id");
    int f_xh = aRs.getInt("f_xh");// ：顺序号
    fXh = f_xh;
    fKeyName = "" + f_xh;
    {
      // configid values below 100 mark default configurations; for example 42 is default and 150
      // is not.
      if (aRs.getInt("configid") < 100) {
        fIsDefault = true;
      } else {
        fIsDefault = false;
      }
    }
    fShowarea = aRs.getString("showarea");
    // -1 表示该配置没有"允许用户配置"属性
    if (aRs.getInt("allowusercfg") == -1) {
      allowUserCfgFlag = -1;
    } else {
      allowUserCfgFlag = 0;
      // Stored 0 means customisation is allowed; any other value except -1 means it is not.
      fAllowusercfg = (aRs.getInt("allowusercfg") == 0) ? true : false;
    }
    fConfigInfo = aRs.getString("configinfo");
    /** 这里处理fConfigInfo 到fPageAreaName */
    String fxml = "<?xml version='1.0' encoding='" + TStringUtils.getInstance().getUTF8Charset() + "' standalone='yes' ?>\r\n";

    // The root must be Portalet; PortaletData becomes the data node and PortaletName the area
    // name, and the name is put in front of the order number already in fKeyName, so "news" with
    // order 3 gives "news3".
    XMLReaderProc fproc = new XMLReaderProc() {
        @Override
        protected void defineProc() {
          if (!rootNode.getNodeName().equalsIgnoreCase("Portalet"))
            throw new RuntimeException("节点对象不是指定");
          fCfgDatanode = findNode(rootNode.getChildNodes(), "PortaletData");
          fPageAreaName = getNodeValue(rootNode.getChildNodes(), "PortaletName");
          fKeyName = fPageAreaName+fKeyName;
        }
      };
    try {
      // The XML declaration is put in front of the stored text before parsing, and any parse
      // failure or wrong root is rethrown as a RuntimeException.
      fproc.doProcString(fxml + fConfigInfo);
    } catch (Exception ex) {
      throw new RuntimeException(ex);
    }
    return;
  }

  public int getid() {
    return fId;
  }

  public boolean getisDefault() {
    return fIsDefault;
  }

  public void setConfigInfo(String aConfigInfo) {
    this.fConfigInfo = aConfigInfo;
  }
  public void setKeyName(String aKey)
  {
    this.fKeyName = aKey;
  }
  public String getKeyName()
  {
    return fKeyName;
  }
}
