/*
 * Holds licence values for the server, read either from a class loaded by reflection or from a key
 * file. The no-argument init, which getInstance runs once, asks that class for a count.
 * init(String) reads the file as ISO-8859-1 text, Base64-decodes it, RSA-decrypts it with a
 * built-in public key and splits the plain text into six fields. Static helpers cover key
 * building, RSA decryption, Base64 in both directions, and raw file reading and writing. Most
 * failures are printed or swallowed, which leaves the fields at their defaults.
 */
package www.seeyon.com.crimsist.utils;

import code3.www.seeyon.com.util.LoggerUtil;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.Key;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAPublicKeySpec;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedMap;

import javax.crypto.Cipher;

import java.util.Base64;

public class MobileKey {
    /**
     * Decimal public exponent and modulus, which getPublicKey turns into an RSA public key.
     */
    private static final String PUBLIC_EXPONENT = "65537";
    private static final String MODULUS = "117530343554525050893815612366151578084340856512795521282047980062251778305013738854806030291475684468418237487349083461200059773547356829145126154621639409955434765555677347836718301984463378993436741189857473062524344762388618203458676394042967134278766986076334768068731578822191820621503155277555452537971";
    /**
     * ISO-8859-1 maps each byte 0–255 to exactly one char and back, so binary data survives the
     * String round trips between file, Base64 and cipher.
     */
    private static final String ISO_CHARSET_NAME = "ISO-8859-1";

    /**
     * 加密数据
     */
    private String data = "";
    /**
     * 加密狗编号
     */
    private String dogNo = "";
    /**
     * 硬件编号
     */
    private String hardwareNo = "";
    /**
     * 客户名称
     */
    private String clientName = "";
    /**
     * 版本名称
     */
    private String versionName = "";
    /**
     * 平台版本
     */
    private String version = "";
    /**
     * 平台可连接数量
     */
    private String count = "0";
    /**
     * Set only by init(String) when any step fails; no method in this class resets it, so it stays
     * true even after a later successful init.
     */
    public boolean isError = false;

    /**
     * 取数据
     *
     * @return
     */
    public String getData() {
        return data;
    }

    /**
     * 硬件加密狗编号
     *
     * @return
     */
    public String getDogNo() {
        return dogNo;
    }

    /**
     * 硬件编号
     *
     * @return
     */
    public String getHardwareNo() {
        return hardwareNo;
    }

    /**
     * 客户名称
     *
     * @return
     */
    public String getClientName() {
        return clientName;
    }

    /**
     * 版本名称
     *
     * @return
     */
    public String getVersionName() {
        return versionName;
    }

    /**
     * 版本号
     *
     * @return
     */
    public String getVersion() {
        return version;
    }

    /**
     * 可连接数量
     *
     * @return
     */
    public String getCount() {
        return count;
    }

    /**
     * Created and initialised on the first getInstance call; later calls return the same object
     * without running init again.
     */
    private static MobileKey instance = null;

    // 单例
    public static MobileKey getInstance() {
        if (instance == null) {
            instance = new MobileKey();
            instance.init();
        }
        return instance;
    }

    public synchronized void init() {
        try {
            // The class is loaded by name at runtime; if it is absent, the ClassNotFoundException
            // is swallowed and count keeps its previous value ("0" on a fresh instance).
            Class c = Class.forName("code2.www.seeyon.com.system.auth.SeeyonDog");
            //编译期间,此处不回报错。因为class是动态转入的
            //获得公开的方法,静态方法所以不用创建实例 getMethod()
            Method method = c.getMethod("getInstance");
            //调用无参公开的方法
            Object returnObj = method.invoke(c);
            method = c.getMethod("getM1");
            returnObj = method.invoke(returnObj);
            // The count is the toString of whatever getM1 returns; a null result throws here, and
            // the generic handler below logs it.
            count = returnObj.toString();
            System.out.println("M1 Server并发数：" + getCount());
        } catch (ClassNotFoundException cnfe) {
        } catch (Exception e) {
            LoggerUtil.printException(e);
        }
    }

    public synchronized void init(String keyFileName) {
        try {
            // A missing file gives null. base64Decode then returns null, and rsaDecode throws on
            // data.getBytes; the catch below sets isError.
            String keyFileContent = loadBaseFile(keyFileName);
            String base64Data = base64Decode(keyFileContent);
            data = rsaDecode(base64Data);
            // The plain text must hold at least six separator-delimited parts, and extra parts are
            // ignored. With only four parts, dogNo through versionName are assigned before
            // values[4] throws, so isError becomes true with a partial set of fields.
            String[] values = data.split(":@keyauthor@:");
            dogNo = values[0];
            hardwareNo = values[1];
            clientName = values[2];
            versionName = values[3];
            version = values[4];
            count = values[5];
            System.out.println("M1(A6-m) Server并发数：" + getCount());
            System.out.println("M1(A6-m) Server版本名称:" + getVersionName());
            System.out.println("M1(A6-m) Server版本号:" + getVersion());
        } catch (Exception e) {
            isError = true;
        }
    }


    public static Key getPublicKey() {
        PublicKey key = null;
        try {
            // Both constants are parsed as base-10. If anything fails here, the error is printed
            // and null is returned, which makes cipher.init in the rsaDecode methods throw.
            BigInteger moduel = new BigInteger(MODULUS);
            BigInteger publickey = new BigInteger(PUBLIC_EXPONENT);
            KeyFactory keyFac = KeyFactory.getInstance("RSA");
            key = (RSAPublicKey) keyFac.generatePublic(new RSAPublicKeySpec(moduel, publickey));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return key;
    }

    public static byte[] rsaDecode(byte[] data) throws Exception {
        Key key = (Key) getPublicKey();

        //解密数据
        byte[] returnStr = null;
        Cipher cipher = Cipher.getInstance("RSA");
        // Decrypting with the public key reverses data that was produced with the matching private
        // key.
        cipher.init(Cipher.DECRYPT_MODE, key);
        returnStr = cipher.doFinal(data);
        return returnStr;

    }

    public static String rsaDecode(String data) throws Exception {
        Key key = (Key) getPublicKey();

        //解密数据
        String returnStr = null;
        byte[] b = null;


        Cipher cipher = Cipher.getInstance("RSA");
        cipher.init(Cipher.DECRYPT_MODE, key);
        // The String is turned back into bytes as ISO-8859-1, so each char yields the byte it was
        // built from in loadBaseFile and base64Decode.
        b = cipher.doFinal(data.getBytes(ISO_CHARSET_NAME));

        // Decodes the result with the platform default charset, unlike the ISO-8859-1 used in the
        // rest of the class.
        returnStr = new String(b);
        return returnStr;

    }

    /**
     * 保存密钥
     *
     * @param key
     * @param file
     */
    public static void saveFile(byte[] key, String file) {
        try {
            // Creates or overwrites the file; an IOException is printed and not passed to the
            // caller.
            DataOutputStream out = new DataOutputStream(new FileOutputStream(file));
            out.write(key);
            out.close();
            System.out.println("生成KEY文件成功:" + file + "！");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取密钥
     *
     * @param file
     */
    public static byte[] loadFile(String file) {
        byte[] key = null;
        try {
            FileInputStream in = new FileInputStream(file);
            // The buffer is sized from available() and filled by one read call. On an exception
            // the method returns whatever key holds: null if the file could not be opened.
            key = new byte[in.available()];
            in.read(key);
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return key;
    }

    /**
     * base64加密
     *
     * @param str
     * @return
     */
    public static String base64Encode(String str) {
        // Null in gives null out; if encoding throws, the input string is returned unchanged.
        if (str == null)
            return null;
        try {
            str = Base64.getEncoder().encodeToString(str.getBytes(ISO_CHARSET_NAME));
        } catch (Exception e) {
        }

        return str;
    }

    public static String base64Encode(byte[] b) {
        if (b == null)
            return null;
        return Base64.getEncoder().encodeToString(b);
    }


    public static byte[] base64Decode1(String str) {
        if (str == null)
            return null;
        // The MIME decoder ignores line separators and other characters outside the Base64
        // alphabet, so wrapped key text still decodes.
        Base64.Decoder decoder = Base64.getMimeDecoder();
        try {
            byte[] b = decoder.decode(str);
            return b;
        } catch (Exception e) {
            // Malformed input yields null instead of an exception.
            return null;
        }
    }

    public static String base64Decode(String str) {
        String s = null;
        // When base64Decode1 returns null, the String constructor throws; the exception is
        // swallowed and null is returned.
        byte[] b = base64Decode1(str);
        try {
            s = new String(b, ISO_CHARSET_NAME);
        } catch (Exception e) {
        }

        return s;
    }

    /**
     * 测试字符串的编码的方法
     *
     * @param str
     */
    public static void printCharset(String str) {
        // byte[].toString prints the array's type and identity hash, not its contents.
        System.out.println(str.getBytes().toString());
        SortedMap<String, Charset> all = Charset.availableCharsets();
        Iterator<Map.Entry<String, Charset>> iter = all.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, Charset> me = iter.next();
            try {
                // Prints every charset name whose encode-then-default-decode round trip reproduces
                // str; charsets that cannot encode throw and are skipped.
                String ts = new String(str.getBytes(me.getKey()));
                if (str.equals(ts))
                    System.out.println(me.getKey() + ":" + me.getValue());
            } catch (Exception e) {
            }
        }
    }

    public static String loadBaseFile(String fullPath) {
        StringBuffer fileContent = new StringBuffer(1024);
        BufferedInputStream bi = null;
        try {
            File keyFile = new File(fullPath);
            // A missing file returns null, while read errors are rethrown wrapped in
            // RuntimeException.
            if (keyFile.exists()) {
                bi = new BufferedInputStream(new FileInputStream(fullPath));
                byte buffer[] = new byte[1024];
                int len = 0;
                while ((len = bi.read(buffer)) > 0) {
                    // Each chunk is decoded as ISO-8859-1, one char per byte, so a 1024-byte
                    // boundary never splits a character.
                    fileContent.append(new String(buffer, 0, len, ISO_CHARSET_NAME));
                }
            } else {
                return null;
            }
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        } finally {
            try {
                if (bi != null) {
                    bi.close();
                }
            } catch (IOException ioe) {
                // A close failure is only printed, so the content read so far is still returned.
                System.out.println(ioe.getMessage());
            }
        }
        return fileContent.toString();
    }
}
