/*
 * Public-key encryption of text in fixed-size blocks. genKeyPair makes a key pair, and
 * getPublicKey and getPrivateKey export its keys as Base64. encryptByPublicKey and
 * decryptByPrivateKey rebuild a key from such Base64 and run doFinalBlock over the data. Unlike
 * AESUtils, nothing here is caught: bad Base64, a wrong key encoding or a broken block reaches the
 * caller as an exception.
 */
package com.vallavia.patient.utils.encrypt;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

/**
 * RSA加密工具类（与服务器约定：RSA/ECB/PKCS1Padding，1024位密钥；
 * 公钥为 X.509、私钥为 PKCS#8 编码的 Base64；按块加解密，密文为各块拼接后的 Base64）
 */
public class RSAUtils {

    /**
     * 算法/模式/填充
     */
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";
    private static final String KEY_ALGORITHM = "RSA";
    /**
     * MAX_ENCRYPT_BLOCK and MAX_DECRYPT_BLOCK are derived from this size; changing it without
     * changing them breaks the block loop for keys made here.
     */
    private static final int KEY_SIZE = 1024;

    private static final String PUBLIC_KEY = "RSAPublicKey";
    private static final String PRIVATE_KEY = "RSAPrivateKey";

    /**
     * 最大加密明文块（1024/8 - 11）
     */
    private static final int MAX_ENCRYPT_BLOCK = 117;
    /**
     * 最大解密密文块（1024/8）
     */
    private static final int MAX_DECRYPT_BLOCK = 128;

    /**
     * 生成密钥对，Map 中 "RSAPublicKey"/"RSAPrivateKey" 为 Key 对象
     */
    public static Map<String, Object> genKeyPair() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance(KEY_ALGORITHM);
        generator.initialize(KEY_SIZE);
        KeyPair keyPair = generator.generateKeyPair();
        RSAPublicKey publicKey = (RSAPublicKey) keyPair.getPublic();
        RSAPrivateKey privateKey = (RSAPrivateKey) keyPair.getPrivate();
        // Keys go in as Key objects under fixed names, and getPublicKey and getPrivateKey read
        // them back by those names; a map without them fails there with a NullPointerException.
        Map<String, Object> keyMap = new HashMap<>(2);
        keyMap.put(PUBLIC_KEY, publicKey);
        keyMap.put(PRIVATE_KEY, privateKey);
        return keyMap;
    }

    /**
     * 获取公钥（Base64）
     */
    public static String getPublicKey(Map<String, Object> keyMap) throws Exception {
        Key key = (Key) keyMap.get(PUBLIC_KEY);
        return Base64.encodeToString(key.getEncoded(), Base64.NO_WRAP);
    }

    /**
     * 获取私钥（Base64）
     */
    public static String getPrivateKey(Map<String, Object> keyMap) throws Exception {
        Key key = (Key) keyMap.get(PRIVATE_KEY);
        return Base64.encodeToString(key.getEncoded(), Base64.NO_WRAP);
    }

    /**
     * 公钥加密
     *
     * @param data      明文（UTF-8）
     * @param publicKey Base64 公钥
     * @return Base64 密文
     */
    public static String encryptByPublicKey(String data, String publicKey) throws Exception {
        byte[] keyBytes = Base64.decode(publicKey, Base64.DEFAULT);
        Key key = KeyFactory.getInstance(KEY_ALGORITHM).generatePublic(new X509EncodedKeySpec(keyBytes));
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // Example: 300 bytes of text split into chunks of 117, 117 and 66 bytes; each is encrypted
        // to a 128-byte block, so the result is 384 bytes.
        byte[] result = doFinalBlock(cipher, data.getBytes(StandardCharsets.UTF_8), MAX_ENCRYPT_BLOCK);
        return Base64.encodeToString(result, Base64.NO_WRAP);
    }

    /**
     * 私钥解密
     *
     * @param data       Base64 密文
     * @param privateKey Base64 私钥
     * @return 明文（UTF-8）
     */
    public static String decryptByPrivateKey(String data, String privateKey) throws Exception {
        byte[] keyBytes = Base64.decode(privateKey, Base64.DEFAULT);
        Key key = KeyFactory.getInstance(KEY_ALGORITHM).generatePrivate(new PKCS8EncodedKeySpec(keyBytes));
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, key);
        // The ciphertext must be a multiple of 128 bytes; a trailing shorter chunk is not a whole
        // block, and doFinal throws.
        byte[] result = doFinalBlock(cipher, Base64.decode(data, Base64.DEFAULT), MAX_DECRYPT_BLOCK);
        return new String(result, StandardCharsets.UTF_8);
    }

    // 分段加解密
    private static byte[] doFinalBlock(Cipher cipher, byte[] input, int blockSize) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int offset = 0;
        // Empty input skips the loop and yields an empty array, so an empty string encrypts to an
        // empty Base64 string.
        while (offset < input.length) {
            int length = Math.min(blockSize, input.length - offset);
            // doFinal resets the cipher to its initialized state, so the same instance can take
            // the next chunk; each chunk is an independent RSA operation.
            out.write(cipher.doFinal(input, offset, length));
            offset += length;
        }
        return out.toByteArray();
    }
}
