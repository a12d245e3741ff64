package www.seeyon.com.crimsist;

class TOAConProviderClosure0
{
}
