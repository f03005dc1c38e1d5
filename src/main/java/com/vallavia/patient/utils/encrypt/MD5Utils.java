/*
 * Hashes a string with MD5 and returns the digest as lowercase hex, two characters per byte, so a
 * normal result is 32 characters long.
 */
package com.vallavia.patient.utils.encrypt;

import com.base.BaseData;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5加密工具类
 */
public class MD5Utils implements BaseData {

    /**
     * 算法名
     */
    private static final String ALGORITHM = "MD5";

    /**
     * MD5加密
     *
     * @param data 待加密字符串
     */
    public static String encrypt(String data) {
        // Stays empty if MD5 is unavailable, so the method then returns an empty string instead of
        // throwing.
        byte[] secretBytes = new byte[0];
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(ALGORITHM);
            secretBytes = messageDigest.digest(data.getBytes());
        } catch (NoSuchAlgorithmException e) {
            if (IS_DEBUG) {
                e.printStackTrace();
            }
        }
        StringBuilder stringBuilder = new StringBuilder(secretBytes.length * 2);
        for (byte b : secretBytes) {
            // Integer.toHexString drops leading zeros, so byte 0x0A would give "a"; the added "0"
            // makes it "0a".
            if ((b & 0xFF) < 0x10) {
                stringBuilder.append("0");
            }
            stringBuilder.append(Integer.toHexString(b & 0xFF));
        }
        return stringBuilder.toString();
    }
}
