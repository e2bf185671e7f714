// Stand-in for the Lelink (hpplay) source SDK's app.sdk.base.util.HashUtil (not served here): MD5 hex and numbers read from its first digits.
package app.sdk.base.util;

import java.math.BigInteger;
import java.security.MessageDigest;

public class HashUtil {
    public static String hash(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            return "";
        }
    }

    public static int hashToInt(String hex) {
        return (int) Long.parseLong(hex.substring(0, 8), 16);
    }

    public static long hashToLong(String hex) {
        return new BigInteger(hex.substring(0, 16), 16).longValue();
    }

    public static String hashForTag(String text) {
        return hash(text);
    }
}
