/*
 * Formats millisecond timestamps by creating a new SimpleDateFormat with the given pattern for
 * every call, using the default time zone and locale. A fresh instance per call means no
 * SimpleDateFormat is shared between threads; SimpleDateFormat is not thread-safe.
 */
package cn.gardetor.geriatrics.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 描述：时间格式化，参数为毫秒值
 */
public class DateUtils {

    //2018-05-20
    public static String getYearMonthDay(long millis) {
        return format("yyyy-MM-dd", millis);
    }

    //2018年05月（显示用）
    public static String getYearMonth(long millis) {
        return format("yyyy年MM月", millis);
    }

    //2018-05（提交给后台用）
    public static String getYearMonth2(long millis) {
        return format("yyyy-MM", millis);
    }

    //2018
    public static String getYear(long millis) {
        return format("yyyy", millis);
    }

    //2018-05-20 14:30（提交给后台用）
    public static String getDateTime(long millis) {
        return format("yyyy-MM-dd HH:mm", millis);
    }

    //2018年05月20日 14:30（显示用）
    public static String getHourMinute2(long millis) {
        return format("yyyy年MM月dd日 HH:mm", millis);
    }

    /**
     * 把getYearMonth的格式（2018年05月）转换成getYearMonth2的格式（2018-05），转换失败返回原字符串
     */
    public static String exchange2(String yearMonth) {
        // Example: "2018年05月" parses to the first of May 2018 and returns "2018-05". "2018-05"
        // does not match the pattern, throws ParseException and is returned unchanged.
        try {
            Date date = new SimpleDateFormat("yyyy年MM月").parse(yearMonth);
            return new SimpleDateFormat("yyyy-MM").format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return yearMonth;
        }
    }

    private static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }
}
