package www.seeyon.com.crimsist.portal.tools;

class TPortalPageInfoClosure0 {
}
