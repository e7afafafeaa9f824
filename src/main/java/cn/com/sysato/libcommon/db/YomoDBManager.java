package cn.com.sysato.libcommon.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.com.sysato.libcommon.YoMoApplication;
import cn.com.sysato.libcommon.chat.EaseUser;
import cn.com.sysato.libcommon.chat.domin.ContactsByLocal;
import cn.com.sysato.libcommon.chat.domin.ContactsFromServerToLocal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 当前用户的本地数据库（DbOpenHelper）：好友（uers）、客户（ignorecustomer）、群组（mygroups）、
 * 手机通讯录（contactstablelocal）及其在服务器上的状态（contactsfromservertablelocal）
 */
public class YomoDBManager {

    private static final String USER_TABLE = "uers";

    private static YomoDBManager instance;
    private final DbOpenHelper dbHelper;

    private YomoDBManager() {
        dbHelper = DbOpenHelper.getInstance(YoMoApplication.yomoApp);
    }

    public static synchronized YomoDBManager getInstance() {
        if (instance == null) {
            instance = new YomoDBManager();
        }
        return instance;
    }

    /* ----------------------------- 好友 ----------------------------- */

    /**
     * 用 contactList 替换全部好友
     */
    public synchronized void saveContactList(List<EaseUser> contactList) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete(USER_TABLE, null, null);
            for (EaseUser user : contactList) {
                db.replace(USER_TABLE, null, userValues(user));
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 存入（或替换）一个好友
     */
    public synchronized void saveContact(EaseUser user) {
        dbHelper.getWritableDatabase().replace(USER_TABLE, null, userValues(user));
    }

    /**
     * @return 全部好友，以 username（用户 id）为键
     */
    public synchronized Map<String, EaseUser> getContactList() {
        Map<String, EaseUser> users = new HashMap<>();
        Cursor cursor = dbHelper.getReadableDatabase().query(USER_TABLE, null, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                EaseUser user = readUser(cursor);
                users.put(user.getUsername(), user);
            }
        } finally {
            cursor.close();
        }
        return users;
    }

    /**
     * @param args {username}
     * @return 好友，不是好友时为 null
     */
    public synchronized EaseUser quaryContact(String[] args) {
        Cursor cursor = dbHelper.getReadableDatabase().query(USER_TABLE, null, "username = ?", args, null, null, null);
        try {
            return cursor.moveToFirst() ? readUser(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    public EaseUser quaryContact(String username) {
        return quaryContact(new String[]{username});
    }

    public synchronized void deleteContact(String username) {
        dbHelper.getWritableDatabase().delete(USER_TABLE, "username = ?", new String[]{username});
    }

    public synchronized void updateContact(int userId, ContentValues values) {
        dbHelper.getWritableDatabase().update(USER_TABLE, values, "username = ?", new String[]{String.valueOf(userId)});
    }

    /* ----------------------------- 客户 ----------------------------- */

    public synchronized void saveIgnoreCustomer(EaseUser user) {
        dbHelper.getWritableDatabase().replace(CustomerMessageDao.TABLE_NAME, null, userValues(user));
    }

    public synchronized void saveIgnoreCustomer(List<EaseUser> users) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (EaseUser user : users) {
                db.replace(CustomerMessageDao.TABLE_NAME, null, userValues(user));
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public synchronized List<EaseUser> getIgnoreCustomer() {
        List<EaseUser> users = new ArrayList<>();
        Cursor cursor = dbHelper.getReadableDatabase().query(CustomerMessageDao.TABLE_NAME, null, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                users.add(readUser(cursor));
            }
        } finally {
            cursor.close();
        }
        return users;
    }

    private static ContentValues userValues(EaseUser user) {
        ContentValues values = new ContentValues();
        values.put("username", user.getUsername());
        values.put("nick", user.getNickname());
        values.put("avatar", user.getAvatar());
        values.put("userid", user.getUserId());
        values.put("usergroup", user.getGroup());
        values.put("yomoid", user.getYomoId());
        values.put("remarkname", user.getRemarkName());
        values.put("status", user.getStatus());
        values.put("isblack", user.isBlack() ? 1 : 0);
        values.put("barmycircle", user.isBarmycircle() ? 1 : 0);
        values.put("barhercircle", user.isBarhercircle() ? 1 : 0);
        values.put("quiet", user.isQuiet() ? 1 : 0);
        values.put("firstLetter", user.getInitialLetter());
        values.put("mobilephone", user.getMobilephone());
        return values;
    }

    private static EaseUser readUser(Cursor cursor) {
        EaseUser user = new EaseUser(string(cursor, "username"));
        user.setNickname(string(cursor, "nick"));
        user.setAvatar(string(cursor, "avatar"));
        user.setUserId(string(cursor, "userid"));
        user.setGroup(string(cursor, "usergroup"));
        user.setYomoId(string(cursor, "yomoid"));
        user.setRemarkName(string(cursor, "remarkname"));
        user.setStatus(string(cursor, "status"));
        user.setBlack(integer(cursor, "isblack") == 1);
        user.setBarmycircle(integer(cursor, "barmycircle") == 1);
        user.setBarhercircle(integer(cursor, "barhercircle") == 1);
        user.setQuiet(integer(cursor, "quiet") == 1);
        user.setInitialLetter(string(cursor, "firstLetter"));
        user.setMobilephone(string(cursor, "mobilephone"));
        return user;
    }

    /* ----------------------------- 群组 ----------------------------- */

    /**
     * 用 groups 替换全部群组
     */
    public synchronized void saveGroupList(List<UserGroup> groups) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete(UserGroupDao.TABLE_NAME, null, null);
            for (UserGroup group : groups) {
                db.replace(UserGroupDao.TABLE_NAME, null, groupValues(group));
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public synchronized void saveGroup(UserGroup group) {
        dbHelper.getWritableDatabase().replace(UserGroupDao.TABLE_NAME, null, groupValues(group));
    }

    public synchronized List<UserGroup> getGroupList() {
        List<UserGroup> groups = new ArrayList<>();
        Cursor cursor = dbHelper.getReadableDatabase().query(UserGroupDao.TABLE_NAME, null, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                groups.add(readGroup(cursor));
            }
        } finally {
            cursor.close();
        }
        return groups;
    }

    /**
     * @param args {群的 IM id}
     * @return 群组，没有时为 null
     */
    public synchronized UserGroup quaryByEmGroup(String[] args) {
        Cursor cursor = dbHelper.getReadableDatabase().query(UserGroupDao.TABLE_NAME, null,
                UserGroupDao.COLUMN_GROUP_EM + " = ?", args, null, null, null);
        try {
            return cursor.moveToFirst() ? readGroup(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    public synchronized void deleteEmGroup(String emGroupId) {
        dbHelper.getWritableDatabase().delete(UserGroupDao.TABLE_NAME, UserGroupDao.COLUMN_GROUP_EM + " = ?", new String[]{emGroupId});
    }

    /**
     * @param args {群 id}
     * @return 群组，没有时为 null
     */
    public synchronized UserGroup quaryGroup(String[] args) {
        Cursor cursor = dbHelper.getReadableDatabase().query(UserGroupDao.TABLE_NAME, null,
                UserGroupDao.COLUMN_GROUP_ID + " = ?", args, null, null, null);
        try {
            return cursor.moveToFirst() ? readGroup(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    public synchronized void updateGroup(String groupId, ContentValues values) {
        dbHelper.getWritableDatabase().update(UserGroupDao.TABLE_NAME, values, UserGroupDao.COLUMN_GROUP_ID + " = ?", new String[]{groupId});
    }

    public void updateGroup(int groupId, ContentValues values) {
        updateGroup(String.valueOf(groupId), values);
    }

    public synchronized void deleteGroup(int groupId) {
        dbHelper.getWritableDatabase().delete(UserGroupDao.TABLE_NAME, UserGroupDao.COLUMN_GROUP_ID + " = ?", new String[]{String.valueOf(groupId)});
    }

    private static ContentValues groupValues(UserGroup group) {
        ContentValues values = new ContentValues();
        values.put(UserGroupDao.COLUMN_GROUP_ID, group.getGroupid());
        values.put(UserGroupDao.COLUMN_GROUPNAME, group.getGroupname());
        values.put(UserGroupDao.COLUMN_GROUP_NICK, group.getGroupnick());
        values.put(UserGroupDao.COLUMN_GROUPHEAD, group.getGroupHead());
        values.put(UserGroupDao.COLUMN_GROUP_EM, group.getGroupEmId());
        values.put(UserGroupDao.COLUMN_No_DISTURB, group.isDisturbing() ? 1 : 0);
        values.put(UserGroupDao.COLUMN_TEAMMANAGERID, group.getTeamManagerId());
        return values;
    }

    private static UserGroup readGroup(Cursor cursor) {
        UserGroup group = new UserGroup();
        group.setGroupid(string(cursor, UserGroupDao.COLUMN_GROUP_ID));
        group.setGroupname(string(cursor, UserGroupDao.COLUMN_GROUPNAME));
        group.setGroupnick(string(cursor, UserGroupDao.COLUMN_GROUP_NICK));
        group.setGroupHead(string(cursor, UserGroupDao.COLUMN_GROUPHEAD));
        group.setGroupEmId(string(cursor, UserGroupDao.COLUMN_GROUP_EM));
        group.setDisturbing(integer(cursor, UserGroupDao.COLUMN_No_DISTURB) == 1);
        group.setTeamManagerId(string(cursor, UserGroupDao.COLUMN_TEAMMANAGERID));
        return group;
    }

    /* ----------------------------- 手机通讯录 ----------------------------- */

    public synchronized void saveContactsLocalList(List<ContactsByLocal> contacts) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (ContactsByLocal contact : contacts) {
                ContentValues values = new ContentValues();
                values.put(ContactsByLocalDao.COLUMN_ID, String.valueOf(contact.getCOLUMN_ID()));
                values.put(ContactsByLocalDao.COLUMN_NAME, contact.getCOLUMN_NAME());
                values.put(ContactsByLocalDao.COLUMN_PHONE, contact.getCOLUMN_TEL());
                values.put(ContactsByLocalDao.COLUMN_VERSION, String.valueOf(contact.getCOLUMN_VERSION()));
                db.insert(ContactsByLocalDao.TABLE_NAME, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public synchronized List<ContactsByLocal> getContactLocalList() {
        List<ContactsByLocal> contacts = new ArrayList<>();
        Cursor cursor = dbHelper.getReadableDatabase().query(ContactsByLocalDao.TABLE_NAME, null, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                ContactsByLocal contact = new ContactsByLocal();
                contact.setCOLUMN_ID(parseInt(string(cursor, ContactsByLocalDao.COLUMN_ID)));
                contact.setCOLUMN_NAME(string(cursor, ContactsByLocalDao.COLUMN_NAME));
                contact.setCOLUMN_TEL(string(cursor, ContactsByLocalDao.COLUMN_PHONE));
                contact.setCOLUMN_VERSION(parseInt(string(cursor, ContactsByLocalDao.COLUMN_VERSION)));
                contacts.add(contact);
            }
        } finally {
            cursor.close();
        }
        return contacts;
    }

    public synchronized void deleteContactsLocal(String id, String tel) {
        dbHelper.getWritableDatabase().delete(ContactsByLocalDao.TABLE_NAME,
                ContactsByLocalDao.COLUMN_ID + " = ? AND " + ContactsByLocalDao.COLUMN_PHONE + " = ?", new String[]{id, tel});
    }

    /* ----------------------------- 通讯录在服务器上的状态 ----------------------------- */

    public synchronized void saveContactFromServerToLocalList(List<ContactsFromServerToLocal> contacts) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (ContactsFromServerToLocal contact : contacts) {
                ContentValues values = new ContentValues();
                values.put(ContactsFromServerToLocalDao.COLUMN_ID, String.valueOf(contact.getContacts_id()));
                values.put(ContactsFromServerToLocalDao.COLUMN_NAME, contact.getContacts_name());
                values.put(ContactsFromServerToLocalDao.COLUMN_STATE, String.valueOf(contact.getContacts_status()));
                values.put(ContactsFromServerToLocalDao.COLUMN_YOMO_NAME, contact.getContacts_easemobAccountUserName());
                values.put(ContactsFromServerToLocalDao.COLUMN_USER_NAME, contact.getContacts_userName());
                values.put(ContactsFromServerToLocalDao.COLUMN_USERID, String.valueOf(contact.getContacts_userId()));
                values.put(ContactsFromServerToLocalDao.COLUMN_PHONE, contact.getContacts_mobilephone());
                db.insert(ContactsFromServerToLocalDao.TABLE_NAME, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public synchronized List<ContactsFromServerToLocal> getContactFromServerToLocalList() {
        List<ContactsFromServerToLocal> contacts = new ArrayList<>();
        Cursor cursor = dbHelper.getReadableDatabase().query(ContactsFromServerToLocalDao.TABLE_NAME, null, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                String userId = string(cursor, ContactsFromServerToLocalDao.COLUMN_USERID);
                ContactsFromServerToLocal contact = new ContactsFromServerToLocal(userId == null ? "" : userId);
                contact.setContacts_id(parseInt(string(cursor, ContactsFromServerToLocalDao.COLUMN_ID)));
                contact.setContacts_name(string(cursor, ContactsFromServerToLocalDao.COLUMN_NAME));
                contact.setContacts_status(parseInt(string(cursor, ContactsFromServerToLocalDao.COLUMN_STATE)));
                contact.setContacts_easemobAccountUserName(string(cursor, ContactsFromServerToLocalDao.COLUMN_YOMO_NAME));
                contact.setContacts_userName(string(cursor, ContactsFromServerToLocalDao.COLUMN_USER_NAME));
                contact.setContacts_userId(parseInt(userId));
                contact.setContacts_mobilephone(string(cursor, ContactsFromServerToLocalDao.COLUMN_PHONE));
                contacts.add(contact);
            }
        } finally {
            cursor.close();
        }
        return contacts;
    }

    public synchronized void deleteContactsFromDB(String id, String tel) {
        dbHelper.getWritableDatabase().delete(ContactsFromServerToLocalDao.TABLE_NAME,
                ContactsFromServerToLocalDao.COLUMN_ID + " = ? AND " + ContactsFromServerToLocalDao.COLUMN_PHONE + " = ?",
                new String[]{id, tel});
    }

    public synchronized void updateContactsFromDBstate(String userId, ContentValues values) {
        dbHelper.getWritableDatabase().update(ContactsFromServerToLocalDao.TABLE_NAME, values,
                ContactsFromServerToLocalDao.COLUMN_USERID + " = ?", new String[]{userId});
    }

    /* ----------------------------- 读取列 ----------------------------- */

    private static String string(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? null : cursor.getString(index);
    }

    private static int integer(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? 0 : cursor.getInt(index);
    }

    private static int parseInt(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
