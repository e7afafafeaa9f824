package cn.com.sysato.libcommon.util;

import android.util.Base64;

/**
 * 编码工具
 */
public class EncryptAndDecrypt {

    /**
     * Base64 编码（不换行）
     */
    public static String base64Encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
