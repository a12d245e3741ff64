/*
 * A bean with one string property that starts as "Start value"; the setter ignores null, so the
 * property never becomes null.
 */
package www.seeyon.com.crimsist.portal.tools;

public class Right_templateBean
{
    private String sample = "Start value";

    /**
     * @return String
     */
    public String getSample()
    {
        return sample;
    }

    /**
     * @param newValue String
     */
    public void setSample(String newValue)
    {
        if (newValue != null)
        {
            sample = newValue;
        }
    }
}
