/*
 * Builds one string of semicolon-separated key=value pairs: sign, date and versionCode. The
 * current epoch milliseconds are hashed to MD5 hex, and that hex text is Base64-encoded to form
 * the sign. The same millisecond value is written as date, so each call yields a fresh,
 * time-dependent result.
 */
package cn.com.sysato.libcommon.httpnet;

import android.content.pm.PackageManager;

import cn.com.sysato.libcommon.YoMoApplication;
import cn.com.sysato.libcommon.decode.digest.DigestUtils;
import cn.com.sysato.libcommon.util.EncryptAndDecrypt;

import java.util.Date;

public class EncryptHttp {

    /**
     * 拼接签名字符串：sign（时间戳 MD5 后再 Base64）、date 与 versionCode
     *
     * @return 签名字符串
     */
    public static String encry() {

        StringBuilder stringBuilder = new StringBuilder();


        // The output begins with a semicolon and has the form
        // ";sign=<base64>;date=<millis>;versionCode=<name>".
        stringBuilder.append(";sign=");
        Date date = new Date();
        // One timeStr feeds both the hash and the date field, so the two always describe the same
        // instant.
        String timeStr = String.valueOf(date.getTime());

        String signMd5 = DigestUtils.md5Hex(timeStr);

        // The hex digest is plain ASCII, so getBytes yields the same bytes under the usual default
        // charsets.
        String signBase64 = EncryptAndDecrypt.base64Encode(signMd5.getBytes());
        // The versionCode key carries the versionName string. It is empty if the package lookup
        // failed.
        stringBuilder.append(signBase64).append(";date=" + timeStr + ";versionCode=" + getVersionName());
        return stringBuilder.toString();
    }

    /**
     * Reads the installed package's versionName through the application singleton.
     * NameNotFoundException is logged and yields an empty string instead of propagating.
     */
    private static String getVersionName() {
        String versionName = "";
        try {
            versionName = YoMoApplication.yomoApp.getPackageManager()
                    .getPackageInfo(YoMoApplication.yomoApp.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }
}
