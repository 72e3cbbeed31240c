package com.comm.showlife.app.facepay.Util.Datas;

import java.security.MessageDigest;

/**
 * SHA-256 of a string's UTF-8 bytes as lower-case hex, used to sign the China UMS token request.
 */
public class SHA256Encrypt {

    public static String getSHA256StrJava(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
