/*
 * Turns a millisecond timestamp given as text into a minute-precision date string.
 */
package cc.fenvatec.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    // 毫秒时间戳（字符串）转日期
    public static String formatDate(String epochMillis) {
        // Text that is not a long throws NumberFormatException. The device's default time zone
        // applies.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(Long.parseLong(epochMillis)));
    }
}
