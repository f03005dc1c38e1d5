/*
 * Checks both cipher helpers with round trips. AESUtils must decrypt what it encrypts, including
 * non-ASCII text, and return null for plain JSON and for an empty string. RSAUtils must round-trip
 * text longer than one block using a freshly generated key pair.
 */
package com.vallavia.patient.utils.encrypt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * 与服务器约定的加解密：AES 解不开时返回 null（不覆盖原数据）；RSA 长文本分块
 */
@RunWith(RobolectricTestRunner.class)
public class EncryptTest {

    @Test
    public void aesRoundTripAndPlainDataGivesNull() {
        String json = "{\"tel\":\"13800000000\",\"名字\":\"王\"}";
        String cipher = AESUtils.encrypt(json);
        assertEquals(json, AESUtils.decrypt(cipher));
        assertNull(AESUtils.decrypt("{\"list\":[]}"));
        assertNull(AESUtils.decrypt(""));
    }

    @Test
    public void rsaHandlesTextLongerThanOneBlock() throws Exception {
        Map<String, Object> keyPair = RSAUtils.genKeyPair();
        StringBuilder text = new StringBuilder();
        // Each round adds 12 UTF-8 bytes of text plus one or two digits, about 530 bytes over 40
        // rounds, so the text spans more than one RSA block.
        for (int i = 0; i < 40; i++) {
            text.append("登录数据").append(i);
        }
        String cipher = RSAUtils.encryptByPublicKey(text.toString(), RSAUtils.getPublicKey(keyPair));
        assertEquals(text.toString(), RSAUtils.decryptByPrivateKey(cipher, RSAUtils.getPrivateKey(keyPair)));
    }
}
