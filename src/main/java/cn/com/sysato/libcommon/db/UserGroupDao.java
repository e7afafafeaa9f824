/*
 * Names a groups table and its columns as string constants for database code; there are no methods
 * or state.
 */
package cn.com.sysato.libcommon.db;

public class UserGroupDao {
    public static final String TABLE_NAME = "mygroups";
    public static final String COLUMN_GROUP_ID = "groupid";
    public static final String COLUMN_GROUPNAME = "groupname";
    public static final String COLUMN_GROUP_NICK = "groupnick";
    /**
     * The constant's name differs from its value; the stored column is called disturbing.
     */
    public static final String COLUMN_No_DISTURB = "disturbing";
    public static final String COLUMN_GROUPHEAD = "grouphead";
    public static final String COLUMN_GROUP_EM = "groupem";// 环信群id
    public static final String COLUMN_TEAMMANAGERID = "teammanagerid";// 队长的用户id

}
