package stub.backend;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The server's side of the app's crypto contract (see /tmp/team/RULES.md "Contracts"):
 * AES/CBC/PKCS5Padding with a fixed key and IV, RSA/ECB/PKCS1Padding 1024-bit in 117/128-byte
 * blocks, MD5 sign as lowercase hex.
 */
final class Crypto {
    private static final byte[] AES_KEY = "VallaviaPatient1".getBytes(StandardCharsets.UTF_8);
    private static final byte[] AES_IV = "0102030405060708".getBytes(StandardCharsets.UTF_8);

    private Crypto() {
    }

    private static Cipher aes(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(AES_KEY, "AES"), new IvParameterSpec(AES_IV));
        return cipher;
    }

    static String aesEncrypt(String text) {
        try {
            return Base64.getEncoder().encodeToString(aes(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** null when s is not our ciphertext (plain JSON, "" ...), like the app's AESUtils.decrypt */
    static String aesDecrypt(String s) {
        if (s == null || s.isEmpty()) {
            return null;
        }
        try {
            return new String(aes(Cipher.DECRYPT_MODE).doFinal(Base64.getDecoder().decode(s)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    static KeyPair rsaKeyPair() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            return generator.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String publicKeyString(PublicKey key) {
        return Base64.getEncoder().encodeToString(key.getEncoded());
    }

    static String rsaEncrypt(String text, String publicKeyBase64) throws Exception {
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getMimeDecoder().decode(publicKeyBase64)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return Base64.getEncoder().encodeToString(blocks(cipher, text.getBytes(StandardCharsets.UTF_8), 117));
    }

    static String rsaDecrypt(String base64, PrivateKey key) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        return new String(blocks(cipher, Base64.getMimeDecoder().decode(base64), 128), StandardCharsets.UTF_8);
    }

    private static byte[] blocks(Cipher cipher, byte[] input, int size) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0; offset < input.length; offset += size) {
            out.write(cipher.doFinal(input, offset, Math.min(size, input.length - offset)));
        }
        return out.toByteArray();
    }

    static String md5(String text, Charset charset) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(charset))) {
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** the app's MD5Utils hashes with the platform charset (UTF-8 on Android); accept either */
    static boolean signOk(String sign, String text) {
        return sign != null && (sign.equals(md5(text, StandardCharsets.UTF_8)) || sign.equals(md5(text, Charset.defaultCharset())));
    }
}
