/*
 * Turns a byte array into a lowercase hex string.
 */
package com.alvizo.jiaoshenmamaster.encrypt;

public class ConvertUtils {

    public static String asHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0xff turns a byte of -1 into 255, so it prints as ff instead of a
            // sign-extended value; the output is always two characters per byte.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
