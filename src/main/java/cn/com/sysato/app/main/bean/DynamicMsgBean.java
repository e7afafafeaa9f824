/*
 * Holds a result flag and a list of dynamic messages. Each message pairs content text and an int
 * content type with two DynamicBase values, a posting user, a reply user, a creation date and a
 * status flag. The outer class only stores the list. DynamicMsg is a non-static inner class, so
 * each instance is tied to an enclosing DynamicMsgBean.
 */
package cn.com.sysato.app.main.bean;

import cn.com.sysato.libcommon.bean.DynamicBase;
import cn.com.sysato.libcommon.bean.UserInfoDetail;

import java.io.Serializable;
import java.util.List;

public class DynamicMsgBean {

    private boolean result;
    private List<DynamicMsg> dynamicMsgs;

    public boolean isResult() {
        return result;
    }

    public List<DynamicMsg> getDynamicMsgs() {
        return dynamicMsgs;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public void setDynamicMsgs(List<DynamicMsg> dynamicMsgs) {
        this.dynamicMsgs = dynamicMsgs;
    }

    /**
     * As an inner class it can only be constructed through an enclosing DynamicMsgBean, for
     * example outer.new DynamicMsg(), and each instance keeps a hidden reference to that outer
     * object.
     */
    public class DynamicMsg implements Serializable{

        private String content;
        private int contentType;
        /**
         * The two DynamicBase slots are independent, and nothing here requires either one to be
         * set, so both may be null.
         */
        private DynamicBase dynamicBase;
        private DynamicBase enterPriseDynamic;
        /**
         * The id is a String here, unlike the int ids used by the other beans in this package.
         */
        private String id;
        private boolean status;
        private UserInfoDetail.UserBean user;
        private String createDate;
        /**
         * Stays null until setReplyUser is called, so readers must check it before use.
         */
        private UserInfoDetail.UserBean replyUser;

        public DynamicBase getEnterPriseDynamic() {
            return enterPriseDynamic;
        }

        public void setEnterPriseDynamic(DynamicBase enterPriseDynamic) {
            this.enterPriseDynamic = enterPriseDynamic;
        }

        public String getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public UserInfoDetail.UserBean getUser() {
            return user;
        }

        public DynamicBase getDynamicBase() {
            return dynamicBase;
        }

        public UserInfoDetail.UserBean getReplyUser() {
            return replyUser;
        }

        public boolean isStatus() {
            return status;
        }

        public String getCreateDate() {
            return createDate;
        }

        public int getContentType() {
            return contentType;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setUser(UserInfoDetail.UserBean user) {
            this.user = user;
        }

        public void setDynamicBase(DynamicBase dynamicBase) {
            this.dynamicBase = dynamicBase;
        }

        public void setReplyUser(UserInfoDetail.UserBean replyUser) {
            this.replyUser = replyUser;
        }

        public void setStatus(boolean status) {
            this.status = status;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public void setContentType(int contentType) {
            this.contentType = contentType;
        }
    }
}
