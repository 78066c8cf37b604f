/*
 * Encrypts with a public key and decrypts with a private key using RSA with PKCS1 padding,
 * exchanging both keys and ciphertext as standard Base64.
 */
package com.alvizo.jiaoshenmamaster.encrypt;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

public class RSA {

    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    /** 用公钥加密，返回Base64 */
    public static String encrypt(String data, String publicKey) throws Exception {
        // The public key must be Base64 of DER X.509 SubjectPublicKeyInfo; the basic decoder
        // rejects line breaks and PEM header lines with IllegalArgumentException.
        PublicKey key = KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(publicKey)));
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // PKCS1 padding allows at most the modulus length minus 11 bytes: with a 2048-bit key that
        // is 256 - 11 = 245 UTF-8 bytes, and longer input throws IllegalBlockSizeException.
        return Base64.getEncoder().encodeToString(cipher.doFinal(data.getBytes("UTF-8")));
    }

    /** 用私钥解密Base64密文 */
    public static String decrypt(String data, String privateKey) throws Exception {
        PrivateKey key = KeyFactory.getInstance("RSA")
                .generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(privateKey)));
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, key);
        return new String(cipher.doFinal(Base64.getDecoder().decode(data)), "UTF-8");
    }
}
