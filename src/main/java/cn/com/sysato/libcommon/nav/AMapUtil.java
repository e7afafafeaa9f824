package cn.com.sysato.libcommon.nav;

/**
 * 地图工具：路线用时的显示
 */
public class AMapUtil {

    /** 秒数 → “x小时y分钟” / “y分钟” / “z秒” */
    public static String getFriendlyTime(int second) {
        if (second >= 3600) {
            return second / 3600 + "小时" + second % 3600 / 60 + "分钟";
        }
        if (second >= 60) {
            return second / 60 + "分钟";
        }
        return second + "秒";
    }
}
