/*
 * Base for XML readers. doProcString and doProcFile parse text or a file with a default DOM
 * builder, store the document element in rootNode and then call the subclass's defineProc, which
 * reads rootNode through the lookup helpers. A parse failure is reported through outErr,
 * defineProc is skipped, and rootNode keeps its previous value.
 */
package www.seeyon.com.crimsist;

import java.io.File;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * XML 读取处理器: 解析 XML, 设置 rootNode 后调用子类的 defineProc()
 */
public abstract class XMLReaderProc {
    /**
     * 解析后的根节点
     */
    protected Node rootNode;

    public XMLReaderProc() {
    }

    /**
     * 子类在此读取 rootNode
     */
    protected abstract void defineProc();

    public void outErr(String aMsg) {
        TOutMsg.outErr(aMsg);
    }

    private void doProc(InputSource aSource) {
        Document fdoc;
        try {
            DocumentBuilder fbuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            fdoc = fbuilder.parse(aSource);
        } catch (Exception ex) {
            outErr("XML 解析出错: " + ex.getMessage());
            return;
        }
        rootNode = fdoc.getDocumentElement();
        defineProc();
    }

    /**
     * 处理 XML 文本
     *
     * @param aXml String
     */
    public void doProcString(String aXml) {
        doProc(new InputSource(new StringReader(aXml)));
    }

    /**
     * 处理 XML 文件
     *
     * @param aFileName String
     */
    public void doProcFile(String aFileName) {
        // A file URI as system id lets the parser resolve relative references from the file's own
        // location.
        doProc(new InputSource(new File(aFileName).toURI().toString()));
    }

    /**
     * 按名称取节点的属性, 没有时返回 null
     */
    public Node findAttrib(Node aNode, String aAttribName) {
        // getAttributes returns null for nodes that are not elements, so such nodes give null
        // here.
        NamedNodeMap fattribs = aNode.getAttributes();
        if (fattribs == null) {
            return null;
        }
        for (int i = 0; i < fattribs.getLength(); i++) {
            // Names are matched ignoring case and the first match wins, so 'ID' finds an attribute
            // named id.
            if (fattribs.item(i).getNodeName().equalsIgnoreCase(aAttribName)) {
                return fattribs.item(i);
            }
        }
        return null;
    }

    /**
     * 取列表中第一个指定名称的节点, 没有时返回 null
     */
    public Node findNode(NodeList aList, String aName) {
        if (aList == null) {
            return null;
        }
        // A null list gives null, like a missing node, and getNodeValue then passes that null
        // through.
        for (int i = 0; i < aList.getLength(); i++) {
            if (aList.item(i).getNodeName().equalsIgnoreCase(aName)) {
                return aList.item(i);
            }
        }
        return null;
    }

    /**
     * 节点的文本值
     */
    public String getNodeValue(Node aNode) {
        if (aNode == null) {
            return null;
        }
        if (aNode.getNodeType() == Node.ELEMENT_NODE) {
            // For an element, getTextContent joins the text of all descendants, so
            // <a>x<b>y</b></a> gives 'xy'. Attribute and text nodes give their own value.
            return aNode.getTextContent();
        }
        return aNode.getNodeValue();
    }

    /**
     * 列表中指定名称的节点的文本值, 没有该节点时返回 null
     */
    protected String getNodeValue(NodeList aList, String aName) {
        return getNodeValue(findNode(aList, aName));
    }
}
