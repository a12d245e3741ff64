package www.seeyon.com.crimsist.portal.tools;

/**
 * Portlet content that reports its type and renders itself as XML.
 */
public interface IPortaletTools
{
    /**
     * @return String
     */
    public String getType();

    /**
     * <p>返回portaet的xml数据</p>
     * @return String
     */
    public String getXML();
}
