/*
 * Holds request codes for startActivityForResult calls.
 */
package cn.com.sysato.libcommon.util;

public class StartResult {
    /**
     * startActivityForResult事件码
     */
    public static int SELECT_COUNTRY = 5;//选择国家
}
