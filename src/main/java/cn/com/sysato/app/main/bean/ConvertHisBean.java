/*
 * Holds a result flag, a message and a list of gold exchange records. Each record has a creation
 * date string, an int gold amount and an int id. All members just store and return values, with no
 * conversion or checks.
 */
package cn.com.sysato.app.main.bean;

import java.util.List;

public class ConvertHisBean {

    private String message;
    private boolean result;
    private List<GoldExchangeRecordsEntity> goldExchangeRecords;

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public void setGoldExchangeRecords(List<GoldExchangeRecordsEntity> goldExchangeRecords) {
        this.goldExchangeRecords = goldExchangeRecords;
    }

    public String getMessage() {
        return message;
    }

    public boolean isResult() {
        return result;
    }

    public List<GoldExchangeRecordsEntity> getGoldExchangeRecords() {
        return goldExchangeRecords;
    }

    public static class GoldExchangeRecordsEntity {

        /**
         * Kept as a raw string; nothing here parses it or checks its format.
         */
        private String createDate;
        /**
         * An int here, while AddGoldBean keeps its gold amount as a double.
         */
        private int goldAmout;
        private int id;

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public void setGoldAmout(int goldAmout) {
            this.goldAmout = goldAmout;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getCreateDate() {
            return createDate;
        }

        public int getGoldAmout() {
            return goldAmout;
        }

        public int getId() {
            return id;
        }
    }
}
