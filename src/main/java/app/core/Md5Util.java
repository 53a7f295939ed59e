/*
 * Turns a string into the lowercase hex form of its MD5 digest.
 */
package app.core;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    static {
        try {
            MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
        }
    }

    public static String md5(String string) {
        try {

            MessageDigest messageDigest = MessageDigest.getInstance("MD5");// md5加密

            // getBytes uses the platform default charset, so the digest of non-ASCII text depends
            // on it. A null string throws NullPointerException here, outside the catch.
            byte[] md5Code = messageDigest.digest(string.getBytes());

            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < md5Code.length; i++) {
                // Masking with 0xff maps a negative byte into 0..255. A single-digit result gets a
                // leading zero, so byte 10 gives "a" and then "0a", and the 16-byte digest always
                // yields 32 characters.
                String hex = Integer.toHexString(0xff & md5Code[i]);
                if (hex.length() == 1) {
                    stringBuffer.append("0" + hex);// 保持16进制
                }
                if (hex.length() != 1) {
                    stringBuffer.append(hex);
                }
            }

            return stringBuffer.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }

}
