/*
 * Declares an empty public adapter class with no members or behavior.
 */
package cn.com.sysato.libcommon.adapter;

public class DinggeListAdapter {}
