package www.seeyon.com.crimsist.portal.tools;

class TSingleListIconClosure0 {
}
