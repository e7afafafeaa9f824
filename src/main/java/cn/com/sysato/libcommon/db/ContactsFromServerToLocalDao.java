/*
 * Table and column names for server contacts cached on the device; DbOpenHelper declares
 * primary_id as the autoincrement key and every other column as TEXT.
 */
package cn.com.sysato.libcommon.db;

public class ContactsFromServerToLocalDao {



    public static final String TABLE_NAME = "contactsfromservertablelocal";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_STATE = "status";
    /**
     * Column that holds the chat account user name.
     */
    public static final String COLUMN_YOMO_NAME = "easemobAccountUserName";
    public static final String COLUMN_USER_NAME = "userName";
    public static final String COLUMN_USERID = "userId";
    public static final String COLUMN_PHONE = "tel";
    public static final String COLUMN_PRIMARY_ID = "primary_id";
}
