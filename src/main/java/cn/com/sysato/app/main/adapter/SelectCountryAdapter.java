/*
 * Declares an empty public class with no fields or methods.
 */
package cn.com.sysato.app.main.adapter;

public class SelectCountryAdapter {
}
