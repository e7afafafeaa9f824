/*
 * SQLite helper that keeps one database file per signed-in user, named from the id that
 * CurrentUserSharePrefence returns for the application followed by "yomo.db". A single shared
 * instance comes from getInstance. Android then calls onCreate for a fresh file, or onUpgrade when
 * the stored version is below DATABASE_VERSION. onCreate builds eight tables: users, friend invite
 * messages, groups, preferences, robots, the two contact tables and the customer table. closeDB
 * closes the database and drops the instance, so the next getInstance call opens the file for
 * whichever user is current then.
 */
package cn.com.sysato.libcommon.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.com.sysato.libcommon.YoMoApplication;
import cn.com.sysato.libcommon.util.CurrentUserSharePrefence;

public class DbOpenHelper extends SQLiteOpenHelper {

	/**
	 * Raising this makes Android run onUpgrade on existing files; each bump needs a matching
	 * oldVersion step there and the same change in onCreate.
	 */
	private static final int DATABASE_VERSION = 9;

	private static final String INIVTE_MESSAGE_TABLE_CREATE = "CREATE TABLE new_friends_msgs ("
			+ "id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "username TEXT, "
			+ "fromname TEXT, "
			+ "groupname TEXT, "
			+ "fromhead TEXT, "
			+ "fromyomo TEXT, "
			+ "fromuserid TEXT, "
			+ "reason TEXT, "
			+ "status INTEGER, "
			+ "isInviteFromMe INTEGER, "
	        + "unreadMsgCount INTEGER, "
			+ "time TEXT, "
			+ "isapply TEXT, "
			+ "groupinviter TEXT); ";

	private static final String ROBOT_TABLE_CREATE = "CREATE TABLE robots ("
			+ "username TEXT PRIMARY KEY, "
			+ "nick TEXT, "
			+ "avatar TEXT);";


	private static final String CREATE_PREF_TABLE = "CREATE TABLE pref ("
			+ "disabled_groups TEXT, "
			+ "disabled_ids TEXT);";

	private static final String CREATE_CONTACTS_TABLE = "CREATE TABLE "
			+ ContactsByLocalDao.TABLE_NAME + " (" + ContactsByLocalDao.COLUMN_PRIMARY_ID
			+ " INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ ContactsByLocalDao.COLUMN_ID + " TEXT, "
			+ ContactsByLocalDao.COLUMN_PHONE + " TEXT, "
			+ ContactsByLocalDao.COLUMN_NAME + " TEXT, "
			+ ContactsByLocalDao.COLUMN_VERSION + " TEXT" + ");";

	private static final String CREATE_CONTACTS_SERVER_TABLE = "CREATE TABLE "
			+ ContactsFromServerToLocalDao.TABLE_NAME + " (" + ContactsFromServerToLocalDao.COLUMN_PRIMARY_ID
			+ " INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ ContactsFromServerToLocalDao.COLUMN_ID + " TEXT, "
			+ ContactsFromServerToLocalDao.COLUMN_NAME + " TEXT, "
			+ ContactsFromServerToLocalDao.COLUMN_STATE + " TEXT, "
			+ ContactsFromServerToLocalDao.COLUMN_YOMO_NAME + " TEXT, "
			+ ContactsFromServerToLocalDao.COLUMN_USER_NAME + " TEXT, "
			+ ContactsFromServerToLocalDao.COLUMN_USERID + " TEXT, "
			+ ContactsFromServerToLocalDao.COLUMN_PHONE + " TEXT" + ");";
	//客户表

	private static final String CREATE_CUSTOMER_TABLE = "CREATE TABLE "
			+ CustomerMessageDao.TABLE_NAME + " ("
			+ CustomerMessageDao.COLUMN_NAME_NICK + " TEXT, "
			+ CustomerMessageDao.COLUMN_NAME_AVATAR + " TEXT, "
			+ CustomerMessageDao.COLUMN_USER_ID + " TEXT, "
			+ CustomerMessageDao.COLUMN_USER_GROUP + " TEXT, "
			+ CustomerMessageDao.COLUMN_YOMO_ID + " TEXT, "
			+ CustomerMessageDao.COLUMN_REMARK_NAME + " TEXT, "
			+ CustomerMessageDao.COLUMN_STATUS + " TEXT, "
			+ CustomerMessageDao.COLUMN_ISBLACK + " INTEGER, "
			+ CustomerMessageDao.COLUMN_BARMYCICRLE + " INTEGER, "
			+ CustomerMessageDao.COLUMN_BARHERCIRCLE + " INTEGER, "
			+ CustomerMessageDao.COLUMN_QUIET + " INTEGER, "
			+ CustomerMessageDao.COLUMN_LETTER + " TEXT, "
			+ CustomerMessageDao.COLUMN_PHONE + " TEXT, "
			+ CustomerMessageDao.COLUMN_NAME_ID + " TEXT PRIMARY KEY"
			+ ");";

	//群组表
    private static final String CREATE_GROUP_TABLE = "CREATE TABLE mygroups ("
            + "groupname TEXT, "
            + "groupnick TEXT, "
            + "grouphead TEXT, "
            + "groupem TEXT, "
            + "disturbing INTEGER, "
            + "teammanagerid TEXT, "
            + "groupid TEXT PRIMARY KEY" + ");";
	//登陆
	private static final String CREATE_LOGIN_TABLE = "CREATE TABLE loginaccount ("
			+ "id TEXT, "
			+ "countryId TEXT, "
			+ "authId TEXT, "
			+ "password TEXT, "
			+ "mobilephone TEXT, "
			+ "areaCode TEXT, "
			+ "userName TEXT);";

	//申请好友表
	private static final String APPLY_TABLE_CREATE = "CREATE TABLE"
			+ ApplyMessageDao.TABLE_NAME + " ("
			+ ApplyMessageDao.COLUMN_TARGET_USERID + " TEXT, "
			+ ApplyMessageDao.COLUMN_TARGET_GROUP + " TEXT, "
			+ ApplyMessageDao.COLUMN_TARGET_ID + " TEXT, "
			+ ApplyMessageDao.COLUMN_TARGET_YOMOID + " TEXT" + ");";

	//用户表
	private static final String USERNAME_TABLE_CREATE = "CREATE TABLE uers (" +
			"nick TEXT, " +
			"avatar TEXT, " +
			"userid TEXT, " +
			"usergroup TEXT, " +
			"yomoid TEXT, " +
			"remarkname TEXT, " +
			"status TEXT, " +
			"isblack INTEGER, " +
			"barmycircle INTEGER, " +
			"barhercircle INTEGER, " +
			"quiet INTEGER, " +
			"firstLetter TEXT, " +
			"mobilephone TEXT, " +
			"username TEXT PRIMARY KEY" +
			");";

	private static String userDatabaseName = CurrentUserSharePrefence.getCurrentUserSharedPrefence(YoMoApplication.yomoApp).getId()+"yomo.db";
	private static DbOpenHelper instance;

	private DbOpenHelper(Context context) {
		super(context, getUserDatabaseName(), null, DATABASE_VERSION);
	}

	/**
	 * Lazily builds the singleton with the application context, so an Activity passed in is not
	 * held; the file name is fixed at the moment the helper is built.
	 */
	public static DbOpenHelper getInstance(Context context) {
		if (instance == null) {
			instance = new DbOpenHelper(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Read at each construction, e.g. an id of 42 gives "42yomo.db"; after the user changes,
	 * closeDB must run first so that a new instance picks up the new name.
	 */
	private static String getUserDatabaseName() {
		return CurrentUserSharePrefence.getCurrentUserSharedPrefence(YoMoApplication.yomoApp).getId()+"yomo.db";
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(USERNAME_TABLE_CREATE );
		db.execSQL(INIVTE_MESSAGE_TABLE_CREATE);
		db.execSQL(CREATE_GROUP_TABLE);
        db.execSQL(CREATE_PREF_TABLE);
        db.execSQL(ROBOT_TABLE_CREATE);
		db.execSQL(CREATE_CONTACTS_TABLE);
		db.execSQL(CREATE_CONTACTS_SERVER_TABLE);
		db.execSQL(CREATE_CUSTOMER_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// 版本改变记录
		if (oldVersion < 2)	{
			db.execSQL("ALTER TABLE uers ADD COLUMN avatar TEXT ;");
		}
        if(oldVersion < 3) {
            db.execSQL(CREATE_PREF_TABLE);
        }
        if(oldVersion < 4) {
            db.execSQL(ROBOT_TABLE_CREATE);
        }
		if(oldVersion < 5) {
			db.execSQL("ALTER TABLE new_friends_msgs" +
					" ADD COLUMN " +
					"unreadMsgCount INTEGER ;");
		}


		if(oldVersion < 6) {
			db.execSQL("ALTER TABLE new_friends_msgs" +
					" ADD COLUMN " +
					"groupinviter TEXT;");
		}



		// Uses plain CREATE TABLE, so a file that already holds either table would make execSQL
		// throw and abort the upgrade.
		if (oldVersion < 8) {
			db.execSQL(CREATE_CONTACTS_TABLE);
			db.execSQL(CREATE_CONTACTS_SERVER_TABLE);
		}
		if (oldVersion < 9) {
			db.execSQL(CREATE_CUSTOMER_TABLE);
		}

	}

	/**
	 * Closes through the shared instance, not this object, and prints rather than rethrows
	 * failures; instance is reset even when closing throws, so getInstance builds a fresh helper
	 * afterwards.
	 */
	public void closeDB() {
		if (instance != null) {
			try {
				SQLiteDatabase db = instance.getWritableDatabase();
				db.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			instance = null;
		}
	}

}
