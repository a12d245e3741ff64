package www.seeyon.com.crimsist.symessage;

class TSyMessageMgrClosure0 {}
