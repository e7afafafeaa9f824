/*
 * Declares an empty class with no fields or methods of its own.
 */
package cn.com.sysato.libcommon.db;

public class UserBooks {

}
