/*
 * Declares an empty helper class with no fields or methods.
 */
package cn.com.sysato.libcommon.intercepter;

public class IntercepterHelper {
}
