/*
 * Static helpers shared by the alert setting classes. They check a parsed root's type attribute
 * against a setting's name, read and write boolean child elements and lists of items/itemid ids,
 * read ids and flags from request parameters, and compare or copy id arrays. Readers and writers
 * come in pairs, so the element and attribute names used on each side must stay in step.
 */
package www.seeyon.com.crimsist.symessage.usercfg;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import www.seeyon.com.crimsist.XMLReaderProc;
import www.seeyon.com.crimsist.XMLWriterProc;
import www.seeyon.com.crimsist.utils.TStringUtils;

public class TAwake_Utils
{
	/**
	 * Converts the type attribute with DBtoSystemStr and compares it to the setting's name,
	 * ignoring case. Any mismatch throws, which stops the whole parse.
	 */
	public static void checkType_Awake(IAwake aAwake,Node aRoot,XMLReaderProc aProc)
	{
		Node ftemp;
	   	String  ftempValue;
		
		ftemp = aProc.findAttrib(aRoot, "type");
		ftempValue=TStringUtils.getInstance().DBtoSystemStr(ftemp.getNodeValue());
		if (!(ftempValue.equalsIgnoreCase(aAwake.getname())))
		{
			throw new RuntimeException("不是"+aAwake.getname()+"类型的数据!");
		}
	}
	
	/**
	 * Same check as checkType_Awake but for a user setting, so the two must change together.
	 */
	public static void checkType_AwakeUser(IAwakeUser aAwake,Node aRoot,XMLReaderProc aProc)
	{
		Node ftemp;
	   	String  ftempValue;
		
		ftemp = aProc.findAttrib(aRoot, "type");
		ftempValue=TStringUtils.getInstance().DBtoSystemStr(ftemp.getNodeValue());
		if (!(ftempValue.equalsIgnoreCase(aAwake.getname())))
		{
			throw new RuntimeException("不是"+aAwake.getname()+"类型的数据!");
		}
	}
	
	//分析一个boolean值，不存在，则是false
	public static boolean readBooleanValue(String aValuename,Node aRoot,XMLReaderProc aProc)
	{
		// Searches only direct children. True, TRUE or true all count as true; an absent element,
		// or one holding any other text, gives false.
		NodeList flist=aRoot.getChildNodes();
		Node ftemp=aProc.findNode(flist,aValuename);
			
		boolean result=false;
		if (ftemp!=null)
		{
			String ftempValue=aProc.getNodeValue(ftemp);
			if (ftempValue!=null)
			{
				result=ftempValue.equalsIgnoreCase("true");
			}
		}
		
		return result;
	}
	
	
	//生成一个boolean值
	public static void writeBooleanValue(String aValuename,String aShow,boolean aValue,XMLWriterProc aProc) throws IOException
	{
		// The value text goes straight to currentwriter, between the opening element and its end
		// tag, which is the text readBooleanValue reads back.
		aProc.writeSinglLineNodeStart(aValuename);
		aProc.writeNodeAttrib("show",aShow);
		aProc.writeNodeEnd();
		aProc.currentwriter.write(""+aValue);
		aProc.writeNodeEnd(aValuename);
	}
	
    public static int[] readListid(Node aRoot,XMLReaderProc aProc)
    {
    	int[] result=null;
    	
    	NodeList flist=aRoot.getChildNodes();
    	  
    	  // Collects the itemid attributes of direct children named items (in any case), skipping
    	  // other children and any items without the attribute. For children items 5, other, items
    	  // 7 the result is {5,7}. A non-numeric itemid throws NumberFormatException, and no
    	  // matches give an empty array, never null.
    	  List fOutList=new ArrayList(flist.getLength());
    	  for (int i=0;i<flist.getLength();i++)
    	  {
			  Node ftemp=flist.item(i);
			  if (!(ftemp.getNodeName().equalsIgnoreCase("items")))
			  {
				  continue;
			  }
			  ftemp = aProc.findAttrib(ftemp, "itemid");
			  if (ftemp==null)
			  {
				 continue; 
			  }
			  fOutList.add(new Integer(ftemp.getNodeValue()));
    	  }
    	  
    	  result=new int[fOutList.size()];
    	  for (int i=0;i<fOutList.size();i++)
    	  {
    		  result[i]=((Integer) fOutList.get(i)).intValue();
    	  }
    	  
    			 
    	  return result;
    }
	
    public static void writeListid(int[] aIdList,XMLWriterProc aProc) throws IOException
    {
    	// A null list writes nothing, which readListid later reads back as an empty array rather
    	// than null.
    	if (aIdList==null)
    	{
    		return;
    	}
    	
    	for (int i=0;i<aIdList.length;i++)
    	{
    		aProc.writeSinglLineNodeStart("items");
    		aProc.writeNodeAttrib("itemid",""+aIdList[i]);
    		aProc.writeSinglLineNodeEnd();
    	}
    	
    }
    
    
	/**
	 * Parses every value of a multi-valued parameter. A missing or empty parameter gives null
	 * rather than an empty array, and any non-integer value throws NumberFormatException.
	 */
	public static int[] getIdListFromReq(HttpServletRequest req,String aParamName)
	{
		int[] result=null;
		
		String[] fvalue=req.getParameterValues(aParamName);
		if (fvalue==null || fvalue.length<=0)
		{
			return result;
		}
		
		result=new int[fvalue.length];
		for (int i=0;i<fvalue.length;i++)
		{
			result[i]=Integer.parseInt(fvalue[i]);
		}
		
		return result;
	}
	
	/**
	 * A checkbox sends on when ticked and nothing when not, so an absent parameter maps to false.
	 */
	public static boolean getCheckboxValueFromReq(HttpServletRequest req,String aParamName)
	{
		boolean result=false;
		
		String fvalue=req.getParameter(aParamName);
		if (fvalue==null)
		{
			return result;
		}
		
		result=fvalue.equalsIgnoreCase("on");
		
		return result;
	}
	
	/**
	 * Unlike the checkbox reader, this expects the literal text true, in any case.
	 */
	public static boolean getBooleanValueFromReq(HttpServletRequest req,String aParamName)
	{
		boolean result=false;
		
		String fvalue=req.getParameter(aParamName);
		if (fvalue==null)
		{
			return result;
		}
		
		result=fvalue.equalsIgnoreCase("true");
		
		return result;
	}
    
	/**
	 * Treats null and an empty array as equal, then compares the arrays element by element in
	 * order, so {1,2} and {2,1} differ.
	 */
	public static boolean compareIdList(int[] aid1,int[] aid2)
	{
		if ((aid1==null && aid2==null))
		{
			return true;
		}
		
		// When aid1 is null at this point, aid2 is not, so aid2.length can be read.
		if ( (aid1==null  && aid2.length==0))
		{
			return true;
		}
		
		if ( (aid2==null  && aid1.length==0))
		{
			return true;
		}
		
		if ((aid1==null || aid2==null))
		{
			return false;
		}
		
		if (aid1.length!=aid2.length)
		{
			return false;
		}
		
		for (int i=0;i<aid1.length;i++)
		{
			if (aid1[i]!=aid2[i])
			{
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * Returns a new array, so later changes to the copy leave the source unchanged; null stays
	 * null.
	 */
	public static int[] copyidList(int[] aSource)
	{
		if (aSource==null)
		{
			return null;
		}
		
		int[] result=new int[aSource.length];
		for (int i=0;i<result.length;i++)
		{
			result[i]=aSource[i];
		}
		
		return result;
	}
	
}
