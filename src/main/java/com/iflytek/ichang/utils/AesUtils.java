package com.iflytek.ichang.utils;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB/PKCS5Padding for request and response bodies. The key is the UTF-8 bytes of the key
 * text cut or zero-padded to 16 bytes. encrypt gives the cipher bytes as an ISO-8859-1 string
 * (one char a byte) for Base64Utils.encode.
 */
public final class AesUtils {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final Charset LATIN1 = Charset.forName("ISO-8859-1");

    private AesUtils() {
    }

    private static byte[] run(int mode, String key, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(Arrays.copyOf(key.getBytes(UTF8), 16), "AES"));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String encrypt(String key, String data) {
        return new String(run(Cipher.ENCRYPT_MODE, key, data.getBytes(UTF8)), LATIN1);
    }

    public static byte[] decrypt(String key, byte[] data) {
        return run(Cipher.DECRYPT_MODE, key, data);
    }
}
