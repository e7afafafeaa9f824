package cn.com.sysato.libcommon.util;

import java.util.Locale;

/**
 * 时长格式
 */
public class TimeUtils {

    /**
     * 毫秒时长格式为 "mm:ss"（满一小时为 "h:mm:ss"）
     */
    public static String formatDataTime(long millis) {
        long totalSeconds = millis / 1000;
        long hours = totalSeconds / 3600;
        long minutes = totalSeconds % 3600 / 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
    }

    /**
     * 毫秒时长（如 MediaPlayer.getDuration()）格式同上
     */
    public static String formatTime(int millis) {
        return formatDataTime(millis);
    }

    /**
     * 秒数时长格式同上
     */
    public static String secToTime(int seconds) {
        return formatDataTime(seconds * 1000L);
    }
}
