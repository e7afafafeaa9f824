/*
 * Carries a list response of stalls: a success flag, a message and the stall entries. The outer
 * bean and StallsEntity both implement Serializable, so a whole response can be written as one
 * object graph. If the nested class lacked it, Java serialization would fail with
 * NotSerializableException on the first entry in the list.
 */
package cn.com.sysato.app.main.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 优卖列表
 */

public class SellersBean implements Serializable {
    private String message;
    /**
     * A boolean field defaults to false, so a response that never sets it reads as failure.
     */
    private boolean result;
    /**
     * This stays null until set, so a reader should check it before iterating.
     */
    private List<StallsEntity> stalls;

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public void setStalls(List<StallsEntity> stalls) {
        this.stalls = stalls;
    }

    public String getMessage() {
        return message;
    }

    public boolean isResult() {
        return result;
    }

    public List<StallsEntity> getStalls() {
        return stalls;
    }
    /**
     * The class is static nested, so entries can be built without an outer SellersBean instance.
     */
    public static class StallsEntity implements Serializable{
        /**
         * Counts such as acquisitionNum and lastNum are held as Strings, so callers parse them and
         * must handle null or non-numeric text.
         */
        private String acquisitionNum;
        private String coverPic;
        private String createDate;
        private String displayPic;
        /**
         * The id is the only numeric field and stays 0 when never set.
         */
        private int id;
        private String introduction;
        private String lastNum;
        private String titleContent;

        public void setAcquisitionNum(String acquisitionNum) {
            this.acquisitionNum = acquisitionNum;
        }

        public void setCoverPic(String coverPic) {
            this.coverPic = coverPic;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public void setDisplayPic(String displayPic) {
            this.displayPic = displayPic;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public void setLastNum(String lastNum) {
            this.lastNum = lastNum;
        }

        public void setTitleContent(String titleContent) {
            this.titleContent = titleContent;
        }

        public String getAcquisitionNum() {
            return acquisitionNum;
        }

        public String getCoverPic() {
            return coverPic;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getDisplayPic() {
            return displayPic;
        }

        public int getId() {
            return id;
        }

        public String getIntroduction() {
            return introduction;
        }

        public String getLastNum() {
            return lastNum;
        }

        public String getTitleContent() {
            return titleContent;
        }
    }
}
