/*
 * Holds a user id and an int userName as public fields with no accessors.
 */
package cn.com.sysato.app.main.bean;

public class User {

    public int id;
    public int userName;

}
