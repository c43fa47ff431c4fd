/*
 * Hashing and RSA helpers. sha512 returns the UTF-8 digest as lowercase hex through toHex. The two
 * RSA methods build a public key from a Base64 X.509 string, then run the data through the cipher
 * in fixed-size chunks and join each chunk's output.
 */
package com.jalvera.doctor.phone.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class CryptoUtils {

    public static String sha512(String data) {
        // On any failure, including null data, the error is logged and the empty string is
        // returned instead of an exception.
        String encdata = "";
        try {
            MessageDigest sha = MessageDigest.getInstance("SHA-512");
            sha.update(data.getBytes("UTF-8"));
            byte[] digest = sha.digest();
            encdata = toHex(digest);
            return encdata;
        } catch (Exception ex) {
            Logger.logError("sha散列时发生异常");
        }
        return encdata;
    }

    public static String toHex(byte[] bytes) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < bytes.length; ++i) {
            // Masking with 0xFF turns negative bytes into 0–255, and a single digit gets a leading
            // zero: byte -1 becomes "ff" and byte 10 becomes "0a".
            String hex = Integer.toHexString(bytes[i] & 0xFF);
            if (hex.length() == 1) {
                buffer.append('0');
            }
            buffer.append(hex);
        }
        return buffer.toString();
    }

    public static byte[] rsaDecrypt(byte[] encodedData, String publicKey) throws IOException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // publicKey must be Base64 text of a DER-encoded X.509 SubjectPublicKeyInfo, since that is
        // what X509EncodedKeySpec parses.
        byte[] key = Base64.decode(publicKey, Base64.NO_WRAP);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(key);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey publicK = keyFactory.generatePublic(keySpec);

        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        // Decrypting with the public key opens data that the matching private key encrypted.
        cipher.init(Cipher.DECRYPT_MODE, publicK);

        int encodedDataLength = encodedData.length;

        ByteArrayOutputStream out = new ByteArrayOutputStream();

        int i = 0;
        // Reads 128-byte blocks, the ciphertext size of a 1024-bit key. For 300 bytes, blocks
        // start at 0, 128 and 256, and the last one is 44 bytes. Empty input skips the loop and
        // gives an empty array.
        for (int offSet = 0; encodedDataLength - offSet > 0; i++, offSet = i * 128) {
            byte[] b;
            if (encodedDataLength - offSet > 128) {
                b = cipher.doFinal(encodedData, offSet, 128);
            } else {
                b = cipher.doFinal(encodedData, offSet, encodedDataLength - offSet);
            }
            out.write(b, 0, b.length);
        }
        byte[] decryptData = out.toByteArray();
        out.close();

        return decryptData;
    }

    // 公钥加密
    public static byte[] rsaEncrypt(byte[] data, String publicKey) throws IOException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // 得到公钥
        byte[] key = Base64.decode(publicKey, Base64.NO_WRAP);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(key);
        KeyFactory kf = KeyFactory.getInstance("RSA");
        PublicKey pk = kf.generatePublic(keySpec);

        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, pk);

        // 117 is 128 minus the 11 bytes that PKCS#1 padding needs, which is the most a 1024-bit
        // key takes at once. Each chunk yields a 128-byte block, so 200 bytes become chunks of 117
        // and 83 and 256 output bytes.
        int block = 117;
        int num = data.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0, offSet = 0; num - offSet > 0; i++, offSet = i * block) {
            byte[] bb;
            if (num - offSet > block) {
                bb = cipher.doFinal(data, offSet, block);
            } else {
                bb = cipher.doFinal(data, offSet, num - offSet);

            }
            out.write(bb, 0, bb.length);
        }
        byte[] encData = out.toByteArray();
        out.close();
        return encData;
    }

}
