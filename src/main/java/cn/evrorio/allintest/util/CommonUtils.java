/*
 * Static helpers shared across the app: hex digests built by one private digest routine, request
 * signing that sorts the keys and hashes them with the secret, input checks for phone, email and
 * password, and numeric version comparison.
 */
package cn.evrorio.allintest.util;

import android.text.TextUtils;
import android.util.Patterns;

import cn.evrorio.allintest.model.UserRegister;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

/**
 * 通用工具：摘要、签名、输入校验和版本比较
 */
public class CommonUtils {

    /**
     * A fixed charset, so digests of the same text match on every device whatever its default
     * encoding.
     */
    private static final Charset utf8 = Charset.forName("UTF-8");

    /**
     * 32位小写十六进制的MD5，算法不可用时返回null
     */
    public static String md5(String str) {
        return digest("MD5", str);
    }

    /**
     * 校验值：SHA-1的小写十六进制，相同输入总得到相同结果，且不含换行
     */
    public static String hashString(String str) {
        return digest("SHA-1", str);
    }

    private static String digest(String algorithm, String str) {
        try {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            // A null str throws NullPointerException here, and it is not caught.
            byte[] bytes = md.digest(str.getBytes(utf8));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // Each byte becomes two lowercase hex digits, high nibble first; the & 0xf drops
                // sign extension, so byte 0xAB gives a, then b.
                sb.append(Character.forDigit((b >> 4) & 0xf, 16));
                sb.append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    /**
     * 二进制中1的个数
     */
    public static int countBits(int value) {
        // Counts the bits of the two's complement form, so -1 gives 32.
        return Integer.bitCount(value);
    }

    /**
     * 随机数据的MD5
     */
    public static String generateRandomMd5() {
        // Always 32 hex characters, as every MD5 here is.
        return md5(UUID.randomUUID().toString());
    }

    /**
     * 11位数字的手机号
     */
    public static boolean isValidPhone(String phone) {
        // The pattern must match the whole string and its digit class covers only 0-9, so spaces,
        // a plus sign or a country code fail.
        return phone != null && phone.matches("\\d{" + UserRegister.PHONE_LEN + "}");
    }

    public static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * 密码至少8位
     */
    public static boolean isValidPassword(String password) {
        return password != null && password.length() >= UserRegister.PASSWORD_MIN_LEN;
    }

    /**
     * 请求签名：按键名排序后拼成 key1=value1&key2=value2，末尾接上secret，再取MD5。
     * 数组和对象的值取其JSON文本。
     */
    public static String buildSignature(JSONObject jsonObject, String secret) throws JSONException {
        List<String> keys = new ArrayList<String>();
        Iterator<String> it = jsonObject.keys();
        while (it.hasNext()) {
            keys.add(it.next());
        }
        // Sorted in String order, by UTF-16 code units, so uppercase keys come before lowercase
        // ones.
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // For {"b":2,"a":"x"} and secret s, the text is a=x&b=2s; the secret is joined with no
            // separator.
            sb.append(key).append('=').append(jsonObject.get(key).toString());
        }
        sb.append(secret);
        return md5(sb.toString());
    }

    /**
     * 逐段按数字比较版本号，缺少的段按0算："1.2" 与 "1.2.0" 相等。
     *
     * @return 大于0表示version1较新，0表示相同，小于0表示version1较旧
     */
    public static int compareVersion(String version1, String version2) {
        String[] parts1 = version1.split("\\.");
        String[] parts2 = version2.split("\\.");
        int length = Math.max(parts1.length, parts2.length);
        for (int i = 0; i < length; i++) {
            // A part that is not a plain integer, such as 2-beta, throws NumberFormatException.
            // For example, 1.10 against 1.9 compares 10 with 9 and returns 1.
            int v1 = i < parts1.length ? Integer.parseInt(parts1[i].trim()) : 0;
            int v2 = i < parts2.length ? Integer.parseInt(parts2[i].trim()) : 0;
            if (v1 != v2) {
                return v1 < v2 ? -1 : 1;
            }
        }
        return 0;
    }
}
