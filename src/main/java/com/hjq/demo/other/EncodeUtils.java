package com.hjq.demo.other;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts a request body the server decrypts: AES (ECB, PKCS5 padding) with the first 16 bytes of the SHA-256 of the
 * key string as the key, the result in Base64 without line breaks.
 */
public final class EncodeUtils {

    private EncodeUtils() {}

    public static String encrypt(String key, String content) {
        try {
            // A null key or content counts as an empty string.
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest((key == null ? "" : key).getBytes(StandardCharsets.UTF_8));
            // Only the first 16 of the digest's 32 bytes are used, giving AES-128.
            SecretKeySpec spec = new SecretKeySpec(digest, 0, 16, "AES");
            // ECB gives the same output for the same key and content.
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, spec);
            byte[] bytes = cipher.doFinal((content == null ? "" : content).getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (Exception e) {
            // Failures come back as an unchecked exception.
            throw new IllegalStateException("encryption failed", e);
        }
    }
}
