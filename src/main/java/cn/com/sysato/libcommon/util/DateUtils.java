package cn.com.sysato.libcommon.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期与字符串、毫秒的转换，星座
 */
public class DateUtils {

    /** 服务器日期格式 */
    private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private static final String[] ZODIAC = {"水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座",
            "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
    /** 每个月中星座分界的日子：该日及以后属于下一个星座 */
    private static final int[] ZODIAC_FLAGS = {20, 19, 21, 21, 21, 22, 23, 23, 23, 24, 23, 22};

    public static Date string2Date(String time) {
        return string2Date(time, new SimpleDateFormat(DEFAULT_PATTERN, Locale.getDefault()));
    }

    public static Date string2Date(String time, DateFormat format) {
        try {
            return format.parse(time);
        } catch (ParseException | NullPointerException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static long string2Millis(String time) {
        return string2Millis(time, new SimpleDateFormat(DEFAULT_PATTERN, Locale.getDefault()));
    }

    /**
     * @return 毫秒时间戳，解析失败时为 -1
     */
    public static long string2Millis(String time, DateFormat format) {
        Date date = string2Date(time, format);
        return date == null ? -1 : date.getTime();
    }

    public static String millis2String(long millis, DateFormat format) {
        return format.format(new Date(millis));
    }

    /**
     * 时间（默认格式）与现在相隔多久，unit 为单位的毫秒数（1000 即按秒）
     */
    public static long getTimeSpanByNow(String time, int unit) {
        return getTimeSpanByNow(string2Millis(time), unit);
    }

    public static long getTimeSpanByNow(long millis, int unit) {
        return Math.abs(System.currentTimeMillis() - millis) / unit;
    }

    /**
     * 时间（默认格式）与现在相隔多久，写成“3天7小时”的样子；precision 为最多写到第几级：
     * 1 天、2 小时、3 分钟、4 秒、5 毫秒（为 0 的级不写）
     */
    public static String getFitTimeSpanByNow(String time, int precision) {
        return getFitTimeSpanByNow(string2Millis(time), precision);
    }

    public static String getFitTimeSpanByNow(long time, int precision) {
        long millis = Math.abs(System.currentTimeMillis() - time);
        String[] units = {"天", "小时", "分钟", "秒", "毫秒"};
        long[] unitMillis = {86400000L, 3600000L, 60000L, 1000L, 1L};
        precision = Math.max(1, Math.min(precision, units.length));
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < precision; i++) {
            if (millis >= unitMillis[i]) {
                long count = millis / unitMillis[i];
                millis -= count * unitMillis[i];
                sb.append(count).append(units[i]);
            }
        }
        if (sb.length() == 0) {
            sb.append(0).append(units[precision - 1]);
        }
        return sb.toString();
    }

    /**
     * 生日（默认格式）的星座
     */
    public static String getZodiac(String time) {
        Date date = string2Date(time);
        if (date == null) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        return ZODIAC[day >= ZODIAC_FLAGS[month - 1] ? month - 1 : (month + 10) % 12];
    }
}
