/*
 * Declares a main method and a private helper, both with empty bodies.
 */
package www.seeyon.com.crimsist.portal;

public class TestManage
{
    private static void helper()
    {

    }
    public static void main(String[] args)
    {
    }
}
