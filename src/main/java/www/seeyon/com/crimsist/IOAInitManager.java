/*
 * Declares a manager that runs initialization from path info, returns XML text for bytes and reads
 * files.
 */
package www.seeyon.com.crimsist;

public interface IOAInitManager {
    void initAll(IOAInfo aOAInfo);     //初始化

    String getXml(byte[] aBytes);

    byte[] readFile(String aFileName);

    /**
     * 获取OA路径信息
     *
     * @return IOAInfo
     */
    IOAInfo getOaInfo();


}
