/*
 * Encrypts and decrypts strings with AES. The key string is hashed with MD5 into a 16-byte AES-128
 * key, content is UTF-8 encoded, and the ciphertext is carried as Base64 with no line wrapping.
 * decrypt undoes encrypt only when given the same key string.
 */
package com.zaldevex.reader.view.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 章节缓存的加密：AES，密钥取 key 的 MD5（16 字节），密文存 Base64
 */
public class AESUtil {

    /**
     * With PKCS5 padding the ciphertext is padded to the next multiple of 16, adding a full block
     * when already aligned: 20 bytes give 32, and 16 bytes give 32.
     */
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    private static SecretKeySpec secretKey(String key) throws Exception {
        byte[] bytes = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(bytes, "AES");
    }

    public static String encrypt(String key, String content) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, secretKey(key));
        byte[] encrypted = cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    public static String decrypt(String key, String content) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, secretKey(key));
        // A wrong key or altered text usually fails the padding check here and throws.
        byte[] decrypted = cipher.doFinal(Base64.decode(content, Base64.NO_WRAP));
        return new String(decrypted, StandardCharsets.UTF_8);
    }
}
