package www.seeyon.com.crimsist.symessage;

class TSyMessageCreaterClosure0
{

     TSyMessageCreaterClosure0()
    {
    }
}
