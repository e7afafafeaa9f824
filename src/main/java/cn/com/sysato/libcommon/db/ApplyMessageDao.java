/*
 * Table name and package-private column names that DbOpenHelper concatenates into the applys table
 * definition.
 */
package cn.com.sysato.libcommon.db;

public class ApplyMessageDao {

    public static final String TABLE_NAME = "applys";
    static final String COLUMN_TARGET_USERID = "targetId";
    static final String COLUMN_TARGET_GROUP = "groupid";
    static final String COLUMN_TARGET_YOMOID = "yomoid";
    static final String COLUMN_TARGET_ID = "targetId";

}
