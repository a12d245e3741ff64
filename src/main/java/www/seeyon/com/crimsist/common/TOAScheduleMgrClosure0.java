package www.seeyon.com.crimsist.common;

class TOAScheduleMgrClosure0 {}
