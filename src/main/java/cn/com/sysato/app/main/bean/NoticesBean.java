/*
 * Holds a result flag and a list of notification entries. Each entry has an int id, a title, a
 * status flag and several loosely typed Object fields for the admin, the dates and the content.
 * The outer bean and each entry implement Serializable, and all members just store and return
 * values.
 */
package cn.com.sysato.app.main.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Because this class is Serializable, Java serialization also walks notificationList, so the list
 * and its entries must themselves be serializable at runtime.
 */
public class NoticesBean implements Serializable{

    private boolean result;
    private List<NotificationListEntity> notificationList;

    public void setResult(boolean result) {
        this.result = result;
    }

    public void setNotificationList(List<NotificationListEntity> notificationList) {
        this.notificationList = notificationList;
    }

    public boolean isResult() {
        return result;
    }

    public List<NotificationListEntity> getNotificationList() {
        return notificationList;
    }

    public static class NotificationListEntity implements Serializable{

        private int id;
        /**
         * Typed as Object, so callers must check and cast the value. Under Java serialization,
         * whatever is stored here must also be serializable, or writing the entry throws
         * NotSerializableException.
         */
        private Object adminId;
        private Object createDate;
        private Object updateDate;
        private Object startDate;
        private Object endDate;
        private String title;
        /**
         * Unlike title, content is an Object, so it can't be treated as a String without a check.
         */
        private Object content;
        private boolean status;

        public void setId(int id) {
            this.id = id;
        }

        public void setAdminId(Object adminId) {
            this.adminId = adminId;
        }

        public void setCreateDate(Object createDate) {
            this.createDate = createDate;
        }

        public void setUpdateDate(Object updateDate) {
            this.updateDate = updateDate;
        }

        public void setStartDate(Object startDate) {
            this.startDate = startDate;
        }

        public void setEndDate(Object endDate) {
            this.endDate = endDate;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setContent(Object content) {
            this.content = content;
        }

        public void setStatus(boolean status) {
            this.status = status;
        }

        public int getId() {
            return id;
        }

        public Object getAdminId() {
            return adminId;
        }

        public Object getCreateDate() {
            return createDate;
        }

        public Object getUpdateDate() {
            return updateDate;
        }

        public Object getStartDate() {
            return startDate;
        }

        public Object getEndDate() {
            return endDate;
        }

        public String getTitle() {
            return title;
        }

        public Object getContent() {
            return content;
        }

        public boolean isStatus() {
            return status;
        }
    }
}
