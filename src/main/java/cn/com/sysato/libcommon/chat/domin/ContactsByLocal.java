/*
 * Serializable record for one phone-book contact read on the device: id, name, phone number,
 * version and a previous phone value, exposed both as public fields and through getters and
 * setters. Equality is by phone number alone. Two records with different ids or names but the same
 * COLUMN_TEL therefore count as one contact, for example when a list's contains or remove looks
 * one up.
 */
package cn.com.sysato.libcommon.chat.domin;

import java.io.Serializable;

public class ContactsByLocal implements Serializable{

    public int COLUMN_ID;
    public String COLUMN_NAME;
    public String COLUMN_TEL;
    public int COLUMN_VERSION;
    private String COLUMN_BEFORE_PHONE;

    public int getCOLUMN_ID() {
        return COLUMN_ID;
    }

    public void setCOLUMN_ID(int COLUMN_ID) {
        this.COLUMN_ID = COLUMN_ID;
    }

    public String getCOLUMN_NAME() {
        return COLUMN_NAME;
    }

    public void setCOLUMN_NAME(String COLUMN_NAME) {
        this.COLUMN_NAME = COLUMN_NAME;
    }

    public String getCOLUMN_TEL() {
        return COLUMN_TEL;
    }

    public void setCOLUMN_TEL(String COLUMN_TEL) {
        this.COLUMN_TEL = COLUMN_TEL;
    }

    public int getCOLUMN_VERSION() {
        return COLUMN_VERSION;
    }

    public void setCOLUMN_VERSION(int COLUMN_VERSION) {
        this.COLUMN_VERSION = COLUMN_VERSION;
    }

    public String getCOLUMN_BEFORE_PHONE() {
        return COLUMN_BEFORE_PHONE;
    }

    public void setCOLUMN_BEFORE_PHONE(String COLUMN_BEFORE_PHONE) {
        this.COLUMN_BEFORE_PHONE = COLUMN_BEFORE_PHONE;
    }

    @Override
    public boolean equals(Object obj) {
        boolean isEquals;
        if(obj instanceof ContactsByLocal) {
            ContactsByLocal cb = (ContactsByLocal) obj;
            // COLUMN_TEL must be non-null on the receiver or this throws NullPointerException; a
            // null tel on the argument just yields false.
            isEquals = COLUMN_TEL.equals(cb.getCOLUMN_TEL());
        }else{
            // Any other type falls back to Object identity.
            isEquals = super.equals(obj);
        }
        return isEquals;
    }

    @Override
    public String toString() {
        return "ContactsByLocal{" +
                "COLUMN_ID=" + COLUMN_ID +
                ", COLUMN_NAME='" + COLUMN_NAME + '\'' +
                ", COLUMN_TEL='" + COLUMN_TEL + '\'' +
                ", COLUMN_VERSION=" + COLUMN_VERSION +
                ", COLUMN_BEFORE_PHONE='" + COLUMN_BEFORE_PHONE + '\'' +
                '}';
    }
}
