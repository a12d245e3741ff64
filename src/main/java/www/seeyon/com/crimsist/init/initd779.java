/*
 * Loads portal components at startup. A bundled class-path resource is parsed as XML. Each
 * Portalet element names a class that is instantiated and registered with TPortalManager.
 * FirstPage elements whose version attribute matches proch() fill the default first page. An
 * optional user XML file then overlays its settings onto that page, and the PortatletPageCfgMgr
 * from TStaticInit is initialised when present. Any exception escaping these steps makes doinit
 * return false.
 */
package www.seeyon.com.crimsist.init;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import www.seeyon.com.crimsist.IOAInit;
import www.seeyon.com.crimsist.TOutMsg;
import www.seeyon.com.crimsist.XMLReaderProc;
import www.seeyon.com.crimsist.common.TStaticInit;
import www.seeyon.com.crimsist.crimsistN;
import www.seeyon.com.crimsist.oainitManager;
import www.seeyon.com.crimsist.portal.IPortaletPageArea;
import www.seeyon.com.crimsist.portal.IPortatletPageCfgMgr;
import www.seeyon.com.crimsist.portal.TPortalManager;
import www.seeyon.com.crimsist.portal.tools.TPortalPageInfo;

/**
 * 初始化Portalet
 * 
 *
 */
public class initd779 implements IOAInit {

   /**
    * 用户Portalet设置的文件名
    */
   private static final String USER_PORTAL_INFO_FILE = "userPortalInfo.xml";
	
	
	 /**
	  * Reads www/seeyon/com/crimsist/resources/<name>.properties from the class path into a byte
	  * array, in 8192-byte chunks, until read returns -1. Returns null when the resource is
	  * missing or reading fails; the stream is closed either way.
	  */
	 private byte[] loadResource(String aResourceName) {
	    	InputStream fin = null;
	    	
	    	try {
	    		  fin = getClass().getClassLoader().getResourceAsStream("www/seeyon/com/crimsist/resources/" + aResourceName + ".properties");
	    		
	    		if ( fin == null ) {
	    			return null;
	    		}
	    		
	    		byte[] ftemp = new byte[8192];
	    				  
	    		ByteArrayOutputStream fbyteout = new ByteArrayOutputStream(8192);
	    		int flen = 0;
	    		while ( flen >= 0 ) {
	    			flen = fin.read(ftemp);
	    			if ( flen > 0 ) {
	    				fbyteout.write(ftemp,0,flen);
	    			}
	    		}
	    		return fbyteout.toByteArray();
	    		
	    	}catch( Exception ex) {
	    		TOutMsg.outErr(ex);
	    		return null;
	    	}finally {
	    		try {
	    			if ( fin != null ) {
	    				fin.close();
	    			}
	    		}catch( Exception ex) {}
	    	}
	 }
	
	/* (non-Javadoc)
	 * @see www.seeyon.com.crimsist.IOAInit#doinit()
	 */
	public boolean doinit() {
		try {
			// A null result makes new String(fxml) below throw NullPointerException, which the
			// outer catch turns into false.
			byte[] fxml = this.loadResource("portaletInit");
			
			XMLReaderProc fproc = new XMLReaderProc (){
		
				@Override
				protected void defineProc() {
					if ( rootNode.getNodeName().equalsIgnoreCase("SeeyonOAPortalet") == false ) {
						// Any other root is skipped silently, leaving no portalets registered and
						// the default page unchanged.
						return;
					}
					
					NodeList rootList = rootNode.getChildNodes();
					
					TOutMsg.outSystem("装载Portalet...");
					
					String fversion = crimsistN.getInstance().proch();
					
					TPortalPageInfo fdefaultPage = new TPortalPageInfo();
					
					for ( int i = 0; i < rootList.getLength();i++) {
						Node ftemp = rootList.item(i);
						
						if ( ftemp.getNodeName().equalsIgnoreCase("Portalet") ) {
							Node fattrib = findAttrib(ftemp,"loadclass");
							
							String fClassName = fattrib.getNodeValue();
							try {
								// The class needs a public no-arg constructor and must implement
								// IPortaletPageArea; a failure is reported and the loop moves on
								// to the next element.
								Class fclass = Class.forName(fClassName);
								IPortaletPageArea fPageArea = (IPortaletPageArea) fclass.newInstance();
								TPortalManager.getInstance().regPortalet(fPageArea);
								TOutMsg.outSystem("注册Portalet '" + fPageArea.getShowName() + "'");
								
							}catch( Exception ex ){
								outErr("装载Portalet '" + fClassName + "'失败！");
							}
							
							
						} else if ( ftemp.getNodeName().equalsIgnoreCase("FirstPage")) {
							Node fattrib = findAttrib(ftemp,"version");
							if ( fattrib != null ) {
								if ( fattrib.getNodeValue() != null ) {
									// Pages for other versions are ignored; if several match, each
									// is read in document order into the same page object.
									if ( fattrib.getNodeValue().equalsIgnoreCase(fversion)) {
										fdefaultPage.readInfoFromNode(ftemp);
									}
								}
							}
						}
					}
					
					// Set even when no FirstPage matched, in which case it is a freshly
					// constructed TPortalPageInfo.
					TPortalManager.getInstance().setDefaultFirstPage(fdefaultPage);
					
				}
				
			};
			
			// The bytes are decoded with the platform default charset.
			fproc.doProcString(new String(fxml));
			
			//============================================================================================
			// 装入用户定制信息
			
			String ffilename = oainitManager.getInstance().getOaInfo().getUserConfigPath()	+ initd779.USER_PORTAL_INFO_FILE;
			
			File ffile = new File(ffilename);
			
			fproc = new XMLReaderProc() {

				@Override
				public void outErr(String aMsg) {
				}
				
				@Override
				protected void defineProc() {
					if ( rootNode.getNodeName().equalsIgnoreCase("UserdefinPortalet") == false ) {
						outErr("根节点的名称必须为 UserdefinPortalet");
					}
					// Reads into the object already set as default, so user settings go on top of
					// the bundled page; outErr is empty, so a wrong root name does not stop this.
					TPortalManager.getInstance().getDefaultFirstPage().readInfoFromNode(rootNode);
				}
			};
			
			
			if ( ffile.exists() ) {
				fproc.doProcFile(ffilename);
			}
			
			// 装载Portalet页面配置信息
		   IPortatletPageCfgMgr fPageMgr = (IPortatletPageCfgMgr) TStaticInit.getInstance("PortatletPageCfgMgr");
		   
		   if ( fPageMgr != null ) {
			   fPageMgr.init();
			   TOutMsg.outSystem("装载Portalet配置信息成功!");
		   }
					
			return true;
		}catch( Exception ex ) {
			TOutMsg.outSystem("装载Portalet失败!" + ex.getMessage());
			return false;
		}
		
	}

}
