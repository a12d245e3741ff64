package net.btdz.oa.tools;

/**
 * OA 宿主程序 SinoDetect 的替身(stand-in for the OA host): 简单的中文编码识别.
 * 编号与 TStringUtils 的编码表相同: 只识别 ASCII, UTF-8 与 GBK, 其余为 OTHER.
 */

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;

public class SinoDetect {
    private static final int GBK = 1;
    private static final int UTF8 = 6;
    private static final int ASCII = 8;
    private static final int OTHER = 9;

    /**
     * 各编号对应的编码名称
     */
    public static String[] codings = {"GB2312", "GBK", "GBK", "Big5", "EUC-TW",
        "ISO-2022-CN-CNS", "UTF-8", "ISO8859_1", "US-ASCII", "OTHER"};

    /**
     * 识别字节的编码, 返回 codings 的下标
     */
    public int detectEncoding(byte[] aBytes) {
        if (canDecode(aBytes, "US-ASCII")) {
            return ASCII;
        }
        if (canDecode(aBytes, "UTF-8")) {
            return UTF8;
        }
        if (canDecode(aBytes, "GBK")) {
            return GBK;
        }
        return OTHER;
    }

    private boolean canDecode(byte[] aBytes, String aCharset) {
        try {
            Charset.forName(aCharset).newDecoder()
                .onMalformedInput(CodingErrorAction.REPORT)
                .onUnmappableCharacter(CodingErrorAction.REPORT)
                .decode(ByteBuffer.wrap(aBytes));
            return true;
        } catch (CharacterCodingException ex) {
            return false;
        }
    }
}
