/*
 * An EaseUser whose user name is lower-cased before reaching the superclass.
 */
package cn.com.sysato.libcommon.db;

import cn.com.sysato.libcommon.chat.EaseUser;

public class RobotUser extends EaseUser {

    public RobotUser(String username) {
        super(username.toLowerCase());
    }
}
