/*
 * Collects the table name and column names of a login-account table as string constants for
 * database code; the class has no methods or state.
 */
package cn.com.sysato.libcommon.db;

public class LoginDao {
    public static final String TABLE_NAME = "loginaccount";
    public static final String COLUMN_USER_ID = "id";

    public static final String COLUMN_USER_NAME = "userName";
    public static final String COLUMN_PASSWORD = "password";
    public static final String COLUMN_COUNTRYID = "countryId";

    public static final String COLUMN_AREACODE = "areaCode";
    public static final String COLUMN_MOBILEPHONE = "mobilephone";
    public static final String COLUMN_AUTHID = "authId";

}
