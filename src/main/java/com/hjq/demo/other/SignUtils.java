package com.hjq.demo.other;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Signs a request value: the lower-case hex MD5 of its text.
 */
public final class SignUtils {

    private SignUtils() {}

    public static String sign(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Each byte gives two lower-case hex digits, high nibble first, keeping leading
                // zeros, so 16 bytes give 32 characters.
                builder.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return builder.toString();
        } catch (Exception e) {
            throw new IllegalStateException("MD5 unavailable", e);
        }
    }
}
