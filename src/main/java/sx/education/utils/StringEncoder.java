/*
 * Encodes bytes as Base64 text: encode hands the array to the inherited encodeToString, and
 * encodeAtom turns each group of one to three bytes into four characters from TABLE. bytesPerAtom
 * and bytesPerLine report the group and line sizes to BaseEncoder.
 */
package sx.education.utils;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The Base64 encoder that BaseEncoder is written for.
 */
public class StringEncoder extends BaseEncoder {
  private static final char[] TABLE =
      "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

  @Override
  protected int bytesPerAtom() {
    return 3;
  }

  @Override
  protected int bytesPerLine() {
    // 57 bytes are 19 groups of three, so a full line encodes to 76 characters.
    return 57;
  }

  @Override
  protected void encodeAtom(OutputStream out, byte[] buf, int off, int len) throws IOException {
    // Masking with 0xff turns signed bytes into 0..255, and missing bytes count as zero. For
    // example, len 1 with byte 0xFF gives indices 63 and 48, followed by two '='.
    int a = buf[off] & 0xff;
    int b = len > 1 ? buf[off + 1] & 0xff : 0;
    int c = len > 2 ? buf[off + 2] & 0xff : 0;
    out.write(TABLE[a >>> 2]);
    out.write(TABLE[((a << 4) | (b >>> 4)) & 0x3f]);
    out.write(len > 1 ? TABLE[((b << 2) | (c >>> 6)) & 0x3f] : '=');
    out.write(len > 2 ? TABLE[c & 0x3f] : '=');
  }

  public String encode(byte[] b) {
    return encodeToString(b);
  }
}
