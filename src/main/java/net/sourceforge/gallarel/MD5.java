/*
 * Hashes a byte array with the platform MessageDigest and writes the 16-byte digest as hex text,
 * two characters per byte, high nibble first.
 */
package net.sourceforge.gallarel;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * MD5 of buffer as 32 lowercase hex digits.
     */
    public static String getMessageDigest(byte[] buffer) {
        try {
            byte[] md = MessageDigest.getInstance("MD5").digest(buffer);
            char[] out = new char[md.length * 2];
            for (int i = 0; i < md.length; i++) {
                // The & 0xf drops the sign bits that >> copies from a negative byte. For example,
                // 0xA5 (-91) gives HEX[10] 'a', then HEX[5] '5'.
                out[i * 2] = HEX[(md[i] >> 4) & 0xf];
                out[i * 2 + 1] = HEX[md[i] & 0xf];
            }
            return new String(out);
        } catch (NoSuchAlgorithmException e) {
            // every Android runtime provides MD5
            throw new IllegalStateException(e);
        }
    }
}
