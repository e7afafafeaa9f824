/*
 * Declares a public class with no fields or methods.
 */
package cn.com.sysato.libcommon.util;

public class KeyboardStatusDetector {

}
