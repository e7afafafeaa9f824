/*
 * Holds a date text and a time text as plain strings, readable directly or through getters and
 * setters that store values unchecked.
 */
package cn.com.sysato.libcommon.dingge.bean;

public class TimeLineBean {
    public String text_date;
    public String text_time;

    public String getText_date() {
        return text_date;
    }

    public void setText_date(String text_date) {
        this.text_date = text_date;
    }

    public String getText_time() {
        return text_time;
    }

    public void setText_time(String text_time) {
        this.text_time = text_time;
    }
}
