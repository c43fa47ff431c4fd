package com.jalvera.doctor.phone.utils.crypto;

import com.jalvera.doctor.phone.utils.CryptoUtils;

import java.security.MessageDigest;

/**
 * MD5 of the text as 32 lowercase hex characters: deterministic and safe in a file name. It encodes
 * the sign and certificate passwords before they are sent, and turns image paths into file names.
 */
public class PasswordEncoder {

    /**
     * Returns "" if hashing fails.
     */
    public static String encode(String text) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            return CryptoUtils.toHex(md5.digest(text.getBytes("UTF-8")));
        } catch (Exception e) {
            return "";
        }
    }
}
