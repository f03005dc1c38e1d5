/*
 * Symmetric text encryption for exchange with the server. encrypt turns UTF-8 text into Base64
 * ciphertext and decrypt reverses it, both using a Cipher that getCipher builds from the fixed key
 * and IV. Neither method throws; failures come back as null, which callers must handle.
 */
package com.vallavia.patient.utils.encrypt;

import android.util.Base64;

import com.base.BaseData;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密工具类（与服务器约定：AES/CBC/PKCS5Padding，密文为不换行的标准 Base64，明文 UTF-8）
 */
public class AESUtils implements BaseData {

    /**
     * 算法/模式/填充
     */
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    /**
     * 密钥（16字节）
     */
    private static final String KEY = "VallaviaPatient1";
    /**
     * 偏移量（16字节）
     */
    private static final String IV = "0102030405060708";

    /**
     * Builds a fresh Cipher on each call, so no cipher state is shared between calls or threads.
     */
    private static Cipher getCipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        SecretKeySpec keySpec = new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES");
        IvParameterSpec ivSpec = new IvParameterSpec(IV.getBytes(StandardCharsets.UTF_8));
        cipher.init(mode, keySpec, ivSpec);
        return cipher;
    }

    /**
     * AES加密
     *
     * @param data 明文
     * @return Base64 密文，加密失败返回 null
     */
    public static String encrypt(String data) {
        if (data == null) {
            return null;
        }
        try {
            // PKCS5 padding rounds up to whole 16-byte blocks: "abc" (3 bytes) becomes one 16-byte
            // block, or 24 Base64 characters, while a 16-byte input gains a full pad block and
            // gives 32 bytes.
            byte[] result = getCipher(Cipher.ENCRYPT_MODE).doFinal(data.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(result, Base64.NO_WRAP);
        } catch (Exception e) {
            if (IS_DEBUG) e.printStackTrace();
            return null;
        }
    }

    /**
     * AES解密，从不抛出异常
     *
     * @param data Base64 密文
     * @return 明文；无法解密（明文 JSON、空字符串等）时返回 null
     */
    public static String decrypt(String data) {
        if (data == null || data.isEmpty()) {
            return null;
        }
        try {
            byte[] encrypted = Base64.decode(data, Base64.NO_WRAP);
            byte[] result = getCipher(Cipher.DECRYPT_MODE).doFinal(encrypted);
            return new String(result, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
