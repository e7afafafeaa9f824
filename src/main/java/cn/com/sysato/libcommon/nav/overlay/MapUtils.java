/*
 * Maps a numeric routing error code to a Chinese message for display.
 */
package cn.com.sysato.libcommon.nav.overlay;

/**
 * 工具类
 */
public class MapUtils {

    public static String getErrorMessage(int errorCode) {
        String errorMsg;
        switch (errorCode) {
            case 3000:
                errorMsg = "起点或终点不在中国境内";
                break;
            case 3001:
                errorMsg = "附近没有路";
                break;
            case 3002:
                errorMsg = "道路连通关系异常";
                break;
            case 3003:
                errorMsg = "距离太远了";
                break;
            // 1802 and 1804 share the network message through fall-through, and any code not
            // listed, including zero or negatives, gets the server-error text from default.
            case 1802:
            case 1804:
                errorMsg = "网络异常";
                break;
            default:
                errorMsg = "服务器异常";
                break;

        }

        return errorMsg;
    }
}
