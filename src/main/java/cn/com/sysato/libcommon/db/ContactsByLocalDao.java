/*
 * Table and column names for locally read contacts; DbOpenHelper builds the table from them, with
 * primary_id as its autoincrement key.
 */
package cn.com.sysato.libcommon.db;

public class ContactsByLocalDao {

    public static final String TABLE_NAME = "contactstablelocal";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_PHONE = "tel";
    public static final String COLUMN_VERSION = "version";
    public static final String COLUMN_PRIMARY_ID = "primary_id";

}
