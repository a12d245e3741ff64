/*
 * Base for XML writers. A subclass's defineProc writes tags through the helpers to currentwriter,
 * which each entry point sets before calling it. doProcWriter closes the writer even when
 * defineProc fails. doProcWriterNoclose flushes, leaves the writer open and turns IOException into
 * RuntimeException. getXML collects the output into a StringWriter. The indent depth is one
 * counter that persists across calls on the same object.
 */
package www.seeyon.com.crimsist;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;

/**
 * XML 输出处理器: 子类在 defineProc() 中通过下面的方法写出 XML.
 * 本类不做转义, 内容由调用者用 TStringUtils 转义.
 */
public abstract class XMLWriterProc {
    /**
     * 当前输出的 Writer
     */
    public Writer currentwriter;
    protected Object fObject;
    protected Object[] fObjectArray;
    /**
     * Indent depth. Each level writes two spaces before an indented tag.
     */
    private int spaceCount = 0;

    public XMLWriterProc() {
    }

    public XMLWriterProc(Object aObject) {
        fObject = aObject;
    }

    public XMLWriterProc(Object[] aObjectArray) {
        fObjectArray = aObjectArray;
    }

    protected abstract void defineProc() throws IOException;

    /**
     * 输出到 aWriter, 完成后关闭它
     */
    public void doProcWriter(Writer aWriter) throws IOException {
        currentwriter = aWriter;
        try {
            defineProc();
        } finally {
            aWriter.close();
        }
    }

    /**
     * 输出到 aWriter, 不关闭
     */
    public void doProcWriterNoclose(Writer aWriter) {
        currentwriter = aWriter;
        try {
            defineProc();
            aWriter.flush();
        } catch (IOException ex) {
            // The unchecked wrapping lets getXML and callers without a throws clause use this
            // method.
            throw new RuntimeException(ex);
        }
    }

    /**
     * 输出为字符串
     *
     * @param aBufferSize int 初始缓冲大小
     */
    public String getXML(int aBufferSize) {
        StringWriter fwriter = new StringWriter(aBufferSize);
        doProcWriterNoclose(fwriter);
        return fwriter.toString();
    }

    /**
     * With spaceCount 2 this writes four spaces.
     */
    private void writeSpace() throws IOException {
        for (int i = 0; i < spaceCount; i++) {
            currentwriter.write("  ");
        }
    }

    protected void incSpace() {
        spaceCount++;
    }

    protected void decSpace() {
        // Keeps the depth at zero or above, so an extra decSpace cannot push the next incSpace's
        // level below zero.
        if (spaceCount > 0) {
            spaceCount--;
        }
    }

    protected void writeXMLHead() throws IOException {
        currentwriter.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
    }

    protected void writeXMLHeadUseGBK() throws IOException {
        currentwriter.write("<?xml version=\"1.0\" encoding=\"GBK\"?>\r\n");
    }

    /**
     * &lt;aName&gt;, 内容接在同一行
     */
    public void writeNodeHead(String aName) throws IOException {
        // Only the helpers that start a tag on its own line indent. Attributes and closing markers
        // continue the current line.
        writeSpace();
        currentwriter.write("<" + aName + ">");
    }

    /**
     * &lt;aName&gt; 后换行
     */
    protected void writeNodeHeadNextLine(String aName) throws IOException {
        writeSpace();
        currentwriter.write("<" + aName + ">\r\n");
    }

    /**
     * &lt;aName, 后面写属性
     */
    public void writeSinglLineNodeStart(String aName) throws IOException {
        writeSpace();
        currentwriter.write("<" + aName);
    }

    public void writeNodeAttrib(String aName, String aValue) throws IOException {
        // A leading space separates the attribute from the tag name or the previous attribute. For
        // example, name id and value 5 write ' id="5"'.
        currentwriter.write(" " + aName + "=\"" + aValue + "\"");
    }

    /**
     * 结束开始标记并换行
     */
    protected void writeNodeEndNext() throws IOException {
        currentwriter.write(">\r\n");
    }

    /**
     * 结束开始标记, 内容接在同一行
     */
    public void writeNodeEnd() throws IOException {
        currentwriter.write(">");
    }

    /**
     * &lt;/aName&gt; 并换行
     */
    public void writeNodeEnd(String aName) throws IOException {
        // Not indented, because it follows content on the same line as writeNodeHead, as in
        // <name>text</name>.
        currentwriter.write("</" + aName + ">\r\n");
    }

    /**
     * 另起一行的 &lt;/aName&gt;
     */
    protected void writeNodeEndNextLine(String aName) throws IOException {
        writeSpace();
        currentwriter.write("</" + aName + ">\r\n");
    }

    /**
     * 结束单行节点 /&gt;
     */
    public void writeSinglLineNodeEnd() throws IOException {
        // writeSinglLineNodeStart("item"), writeNodeAttrib("id","5"), then this call produce <item
        // id="5"/> followed by CRLF.
        currentwriter.write("/>\r\n");
    }
}
