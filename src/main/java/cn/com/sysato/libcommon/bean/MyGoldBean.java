/*
 * Holds a result flag, a message and a list of GoldObtainRecordsBean entries. Each entry records
 * one gold gain by id, amount, obtain type and creation date.
 */
package cn.com.sysato.libcommon.bean;

import java.util.List;

public class MyGoldBean {

    private boolean result;
    private String message;
    private List<GoldObtainRecordsBean> goldObtainRecords;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<GoldObtainRecordsBean> getGoldObtainRecords() {
        return goldObtainRecords;
    }

    public void setGoldObtainRecords(List<GoldObtainRecordsBean> goldObtainRecords) {
        this.goldObtainRecords = goldObtainRecords;
    }

    /**
     * One record, whose fields stay 0 or null until their setters are called.
     */
    public static class GoldObtainRecordsBean {

        private int id;
        /**
         * A double, so totals over many records drift in the last digits. For example, adding 0.1
         * ten times gives 0.9999999999999999.
         */
        private double goldAmout;
        /**
         * A bare int with no named values defined in this class.
         */
        private int obtainType;
        private String createDate;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public double getGoldAmout() {
            return goldAmout;
        }

        public void setGoldAmout(double goldAmout) {
            this.goldAmout = goldAmout;
        }

        public int getObtainType() {
            return obtainType;
        }

        public void setObtainType(int obtainType) {
            this.obtainType = obtainType;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }
    }
}
