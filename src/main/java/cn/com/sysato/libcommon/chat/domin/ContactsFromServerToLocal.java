/*
 * Contact record as returned by the server and kept locally. It layers server fields (id, name,
 * phone, creation date, status, user id, chat account name and user name) over EaseUser. The
 * constructor's username feeds EaseUser, whose username-based hashCode this class keeps, while
 * equals here compares contacts_mobilephone instead. The record also keeps its own initial-letter
 * field and an editable primary-key column name.
 */
package cn.com.sysato.libcommon.chat.domin;

import cn.com.sysato.libcommon.chat.EaseUser;

import java.io.Serializable;

public class ContactsFromServerToLocal extends EaseUser implements Serializable{

    private int contacts_id;
    private String contacts_name;
    //  本地首字母
    protected String initialLetter;
    private String contacts_mobilephone;
    private String contacts_createDate;
    private int contacts_status;
    private int contacts_userId;
    private String contacts_easemobAccountUserName;
    private String contacts_userName;

    public ContactsFromServerToLocal(String username) {
        super(username);
    }

    public String getContacts_userName() {
        return contacts_userName;
    }

    public void setContacts_userName(String contacts_userName) {
        this.contacts_userName = contacts_userName;
    }

    public String getCOLUMN_PRIMARY_ID() {
        return COLUMN_PRIMARY_ID;
    }

    public void setCOLUMN_PRIMARY_ID(String COLUMN_PRIMARY_ID) {
        this.COLUMN_PRIMARY_ID = COLUMN_PRIMARY_ID;
    }

    /**
     * Starts as the same string as ContactsFromServerToLocalDao.COLUMN_PRIMARY_ID, but it is per
     * instance and can be replaced through the setter.
     */
    public String COLUMN_PRIMARY_ID = "primary_id";

    public int getContacts_id() {
        return contacts_id;
    }

    public void setContacts_id(int contacts_id) {
        this.contacts_id = contacts_id;
    }

    public String getContacts_name() {
        return contacts_name;
    }

    public void setContacts_name(String contacts_name) {
        this.contacts_name = contacts_name;
    }

    @Override
    public String getInitialLetter() {
        return initialLetter;
    }

    @Override
    public void setInitialLetter(String initialLetter) {
        this.initialLetter = initialLetter;
    }

    public String getContacts_mobilephone() {
        return contacts_mobilephone;
    }

    public void setContacts_mobilephone(String contacts_mobilephone) {
        this.contacts_mobilephone = contacts_mobilephone;
    }

    public String getContacts_createDate() {
        return contacts_createDate;
    }

    public void setContacts_createDate(String contacts_createDate) {
        this.contacts_createDate = contacts_createDate;
    }

    public int getContacts_status() {
        return contacts_status;
    }

    public void setContacts_status(int contacts_status) {
        this.contacts_status = contacts_status;
    }

    public int getContacts_userId() {
        return contacts_userId;
    }

    public void setContacts_userId(int contacts_userId) {
        this.contacts_userId = contacts_userId;
    }

    public String getContacts_easemobAccountUserName() {
        return contacts_easemobAccountUserName;
    }

    public void setContacts_easemobAccountUserName(String contacts_easemobAccountUserName) {
        this.contacts_easemobAccountUserName = contacts_easemobAccountUserName;
    }

    @Override
    public boolean equals(Object o) {
        boolean number;
        if (o instanceof ContactsFromServerToLocal) {
            ContactsFromServerToLocal sl = (ContactsFromServerToLocal) o;
            // Two records are equal when their phone numbers match, e.g. contacts_id 3 and 8 with
            // the same contacts_mobilephone; the receiver's phone must be non-null or this throws
            // NullPointerException.
            number = contacts_mobilephone.equals(sl.getContacts_mobilephone());
        } else {
            // Any other type goes to EaseUser.equals, which compares usernames.
            number = super.equals(o);
        }
        return number;
    }
}
