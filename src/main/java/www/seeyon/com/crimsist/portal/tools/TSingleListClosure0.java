package www.seeyon.com.crimsist.portal.tools;

class TSingleListClosure0 {
}
