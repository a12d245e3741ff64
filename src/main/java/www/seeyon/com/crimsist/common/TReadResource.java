/*
 * Loads a named properties file from the classpath folder www/seeyon/com/crimsist/resources and
 * returns its bytes or its text.
 */
package www.seeyon.com.crimsist.common;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import www.seeyon.com.crimsist.TOutMsg;

public class TReadResource {
  public TReadResource() {
  }
  public byte[] readResourceData(String aResourceName) {
    InputStream fin = null;
    try {
      fin = getClass().getClassLoader().
          getResourceAsStream("www/seeyon/com/crimsist/resources/" + aResourceName +
                              ".properties");
      // A missing resource gives null here and "" from readResource; read errors are logged and
      // give the same results.
      if (fin == null) {
        return null;
      } else {
        byte[] ftemp = new byte[8192];
        ByteArrayOutputStream fbyteout = new ByteArrayOutputStream(8192);

        int flen = 0;
        // Reads in chunks of up to 8192 bytes until read returns -1; a zero-length read simply
        // loops again.
        while (flen >= 0) {
          flen = fin.read(ftemp);
          if (flen > 0) {
            fbyteout.write(ftemp, 0, flen);
          }
        }
        return fbyteout.toByteArray();
      }
    } catch (Exception ex) {
      TOutMsg.outErr(ex);
      return null;
    } finally {
      try {
        if (fin != null) {
          fin.close();
        }
      } catch (Exception ex1) {
      }
    }
  }

  public String readResource(String aResourceName) {
    byte[] result = readResourceData(aResourceName);
    if (result == null) {
      return "";
    } else {
      // Decodes the bytes with the platform default charset.
      return new String(result);
    }
  }

}
