package www.seeyon.com.crimsist.portal;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.w3c.dom.Node;

import www.seeyon.com.crimsist.XMLReaderProc;
import www.seeyon.com.crimsist.utils.TStringUtils;

public class TPageAreaCfg implements IPageAreaCfg {
  protected int sId;
  protected String aName;
  protected boolean aAllowusercfg;
  protected boolean _aFlag;
  protected String aShowarea;
  protected String aConfigInfo;
  protected int _aXh;
  protected Node sNode;
  protected String aKey;

  public String getPageAreaName() {
    return aName;
  }

  public void setPageAreaName(String aName) {
    this.aName = aName;
  }

  public boolean getAllowusercfg() {
    return aAllowusercfg;
  }

  public void setAllowusercfg(boolean aAllowusercfg) {
    if (allowUserCfgFlag == -1) {
      throw new RuntimeException("用户配置没有该属性!!");
    }
    this.aAllowusercfg = aAllowusercfg;
  }

  public String getConfigInfo() {
    return aConfigInfo;
  }

  public String getShowarea() {
    return aShowarea;
  }

  public void setShowarea(String aShowarea) {
    this.aShowarea = aShowarea;
  }

  public int getxh() {
    return _aXh;
  }

  public void setxh(int aXh) {
    _aXh = aXh;
  }

  public void setCfgDatanode(Node aNode) {
    sNode = aNode;
  }

  public Node getCfgDatanode() {
    return sNode;
  }
  private int allowUserCfgFlag = 0;
  public void makeByRs(ResultSet aRs) throws SQLException {
    sId = aRs.getInt("id");
    int f_xh = aRs.getInt("f_xh");// ：顺序号
    _aXh = f_xh;
    aKey = "" + f_xh;
    {
      if (aRs.getInt("configid") < 100) {
        _aFlag = true;
      } else {
        _aFlag = false;
      }
    }
    aShowarea = aRs.getString("showarea");
    // -1 表示该配置没有"允许用户配置"属性
    if (aRs.getInt("allowusercfg") == -1) {
      allowUserCfgFlag = -1;
    } else {
      allowUserCfgFlag = 0;
      aAllowusercfg = (aRs.getInt("allowusercfg") == 0) ? true : false;
    }
    aConfigInfo = aRs.getString("configinfo");
    /** 这里处理aConfigInfo 到aName */
    String fxml = "<?xml version='1.0' encoding='" + TStringUtils.getInstance().getUTF8Charset() + "' standalone='yes' ?>\r\n";

    XMLReaderProc fproc = new XMLReaderProc() {
        @Override
        protected void defineProc() {
          if (!rootNode.getNodeName().equalsIgnoreCase("Portalet"))
            throw new RuntimeException("节点对象不是指定");
          sNode = findNode(rootNode.getChildNodes(), "PortaletData");
          aName = getNodeValue(rootNode.getChildNodes(), "PortaletName");
          aKey = aName+aKey;
        }
      };
    try {
      fproc.doProcString(fxml + aConfigInfo);
    } catch (Exception ex) {
      throw new RuntimeException(ex);
    }
    return;
  }

  public int getid() {
    return sId;
  }

  public boolean getisDefault() {
    return _aFlag;
  }

  public void setConfigInfo(String aConfigInfo) {
    this.aConfigInfo = aConfigInfo;
  }
  public void setKeyName(String aKey)
  {
    this.aKey = aKey;
  }
  public String getKeyName()
  {
    return aKey;
  }
}
