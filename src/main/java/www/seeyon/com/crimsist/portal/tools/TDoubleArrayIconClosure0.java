package www.seeyon.com.crimsist.portal.tools;

class TDoubleArrayIconClosure0 {
}
