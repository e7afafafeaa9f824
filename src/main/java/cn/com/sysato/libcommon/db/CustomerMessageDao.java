/*
 * Table and column names for the ignorecustomer table. DbOpenHelper uses all fourteen column
 * constants to build it. They repeat the uers table's column names and types one for one, with
 * username as the primary key and isblack, barmycircle, barhercircle and quiet as INTEGER columns.
 */
package cn.com.sysato.libcommon.db;

import android.content.Context;

public class CustomerMessageDao {

    public static final String TABLE_NAME = "ignorecustomer";
    public static final String COLUMN_NAME_ID = "username";
    public static final String COLUMN_NAME_NICK = "nick";
    public static final String COLUMN_NAME_AVATAR = "avatar";
    public static final String COLUMN_USER_ID = "userid";
    public static final String COLUMN_USER_GROUP = "usergroup";
    public static final String COLUMN_YOMO_ID = "yomoid";
    public static final String COLUMN_REMARK_NAME = "remarkname";
    public static final String COLUMN_STATUS = "status";
    public static final String COLUMN_ISBLACK = "isblack";
    public static final String COLUMN_BARMYCICRLE = "barmycircle";
    public static final String COLUMN_BARHERCIRCLE = "barhercircle";
    public static final String COLUMN_QUIET = "quiet";
    public static final String COLUMN_LETTER = "firstLetter";
    public static final String COLUMN_PHONE = "mobilephone";

    public CustomerMessageDao(Context context) {
    }
}
