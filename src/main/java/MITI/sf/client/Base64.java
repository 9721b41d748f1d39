package MITI.sf.client;

import java.util.Arrays;

/**
 * Base64 for the file content that travels in the Fileaccess calls.
 */
public class Base64 {

    public static String encodeBytes(final byte[] source, final int off, final int len) {
        return java.util.Base64.getEncoder().encodeToString(Arrays.copyOfRange(source, off, off + len));
    }

    public static byte[] decode(final String s) {
        return java.util.Base64.getDecoder().decode(s);
    }
}
