/*
 * Computes MD5 hex digests of its arguments joined as text: md5Hex concatenates them and digestHex
 * encodes the result as UTF-8, hashes it and writes each byte as two lowercase hex digits.
 */
package com.iflytek.ichang.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5数据摘要
 *
 */
public final class Md5Utils {

    /**
     * 按指定编码计算字符串的MD5十六进制摘要，失败时返回空串
     */
    private static String digestHex(String input, String encoding) {
        String result = "";
        try {
            byte[] bytes = input.getBytes(encoding);
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(bytes);
            byte[] digestBytes = messageDigest.digest();
            StringBuffer hexString = new StringBuffer();
            for (byte aDigestBytes : digestBytes) {
                // toHexString drops leading zeros, so a single digit gets a '0' prefix; byte 0x0A
                // gives "a" and then "0a", keeping the result at 32 characters.
                String plainText = Integer.toHexString(0xFF & aDigestBytes);
                if (plainText.length() == 1)
                    hexString.append('0');
                hexString.append(plainText);
            }
            result = hexString.toString();
        } catch (NoSuchAlgorithmException ex) {
            ex.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }
    public static String md5Hex(Object... args) {
        StringBuilder builder = new StringBuilder();
        for (Object arg : args) {
            // append uses String.valueOf, so null becomes "null" and no separator is added:
            // ("a","bc") and ("ab","c") hash the same.
            builder.append(arg);
        }
        return digestHex(builder.toString(), "UTF-8");
    }

}
