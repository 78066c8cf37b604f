/*
 * Hashes a string's bytes, encoded in the named charset, with MD5 and returns 32 lowercase hex
 * characters through ConvertUtils.
 */
package com.alvizo.jiaoshenmamaster.encrypt;

import java.security.MessageDigest;

public class Digest {

    public static String signMD5(String data, String charset) throws Exception {
        MessageDigest md = MessageDigest.getInstance("MD5");
        return ConvertUtils.asHex(md.digest(data.getBytes(charset)));
    }
}
