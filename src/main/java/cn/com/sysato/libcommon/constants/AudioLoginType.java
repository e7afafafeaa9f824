/*
 * Integer codes that name which login method was used.
 */
package cn.com.sysato.libcommon.constants;

public class AudioLoginType  {
    //手机号登陆
    public static final int LOGIN_PHONE = 1;
    //微信登陆
    public static final int LOGIN_WX = 2;
}
