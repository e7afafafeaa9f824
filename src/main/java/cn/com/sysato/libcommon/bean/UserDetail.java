package cn.com.sysato.libcommon.bean;

/**
 * 用户详情
 */
public class UserDetail {
}
