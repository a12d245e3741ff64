/*
 * Bottom link for the icon list: display text plus a TOnclickEvent, whose type and event info
 * TprvToXML writes out.
 */
package www.seeyon.com.crimsist.portal.tools;

public class TURLLable
{
    private String showText = "";
    public String getShowText()
    {
        return this.showText;
    }
    public void setShowText(String aShowText)
    {
        this.showText = aShowText;
    }

    private TOnclickEvent onclick = new TOnclickEvent();
    public TOnclickEvent getOnclick()
    {
        return this.onclick;
    }
}
