/*
 * Holds one detail response. It has a result flag and message, a market with dates, a name and
 * banner links, an exchange rate record, an acquisition total, a completion rate and an open flag.
 * It also has a list of gold exchange records, each naming the exchanging user. Nested static
 * classes model each part, and every member only stores or returns a value, without conversion or
 * checks. Dates stay strings and amounts keep their declared types: ints for gold amounts, and
 * doubles for the exchange rate and the exchanged amount.
 */
package cn.com.sysato.app.main.bean;

import java.util.List;

public class EightDetailBean {

    private boolean result;
    private String message;
    private MarketEntity market;
    private ExchangeRateEntity exchangeRate;
    private int totalAcquisitionNum;
    /**
     * Stored as an int, so a value such as 87.5 cannot be held; any fraction must be dropped
     * before setCompletionRate is called.
     */
    private int completionRate;
    /**
     * Under JavaBeans naming, the accessor pair isOpen and setOpen describes a property called
     * open, not isOpen. Code that matches on accessor names therefore sees open, while code that
     * matches on field names sees isOpen.
     */
    private boolean isOpen;

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    /**
     * Declared after several accessors, which has no effect on behaviour; it starts null until
     * setGoldExchangeRecords runs.
     */
    private List<GoldExchangeRecordsEntity> goldExchangeRecords;

    public void setCompletionRate(int completionRate) {
        this.completionRate = completionRate;
    }

    public void setExchangeRate(ExchangeRateEntity exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public int getTotalAcquisitionNum() {
        return totalAcquisitionNum;
    }

    public void setTotalAcquisitionNum(int totalAcquisitionNum) {
        this.totalAcquisitionNum = totalAcquisitionNum;
    }

    public void setMarket(MarketEntity market) {
        this.market = market;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public void setGoldExchangeRecords(List<GoldExchangeRecordsEntity> goldExchangeRecords) {
        this.goldExchangeRecords = goldExchangeRecords;
    }

    public int getCompletionRate() {
        return completionRate;
    }

    public ExchangeRateEntity getExchangeRate() {
        return exchangeRate;
    }

    public MarketEntity getMarket() {
        return market;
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

    public static class MarketEntity {

        private String createDate;
        private String endDate;
        private int id;
        private String name;
        private String startDate;
        /**
         * Returned as the same list reference that was set, with no copy.
         */
        private List<String> banners;

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public void setBanners(List<String> banners) {
            this.banners = banners;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getStartDate() {
            return startDate;
        }

        public List<String> getBanners() {
            return banners;
        }
    }

    public static class ExchangeRateEntity {

        private String createDate;
        /**
         * A double rate; nothing in this class applies it to the gold or exchange amounts.
         */
        private double exchangeRate;
        private int id;

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public void setExchangeRate(double exchangeRate) {
            this.exchangeRate = exchangeRate;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getCreateDate() {
            return createDate;
        }

        public double getExchangeRate() {
            return exchangeRate;
        }

        public int getId() {
            return id;
        }
    }

    public static class GoldExchangeRecordsEntity {

        /**
         * A double, while goldAmout beside it is an int. The two are set independently and are
         * never checked against exchangeRate.
         */
        private double exchangeAmout;
        private int goldAmout;
        private UserEntity user;

        public double getExchangeAmout() {
            return exchangeAmout;
        }

        public void setExchangeAmout(double exchangeAmout) {
            this.exchangeAmout = exchangeAmout;
        }

        public void setGoldAmout(int goldAmout) {
            this.goldAmout = goldAmout;
        }

        public void setUser(UserEntity user) {
            this.user = user;
        }

        public int getGoldAmout() {
            return goldAmout;
        }

        public UserEntity getUser() {
            return user;
        }

        /**
         * Nested inside the record class, so its full name is
         * EightDetailBean.GoldExchangeRecordsEntity.UserEntity. It is distinct from the UserEntity
         * types in the other beans.
         */
        public static class UserEntity {
            private String avatarOssUrl;
            private int id;
            private String userName;

            public void setAvatarOssUrl(String avatarOssUrl) {
                this.avatarOssUrl = avatarOssUrl;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getAvatarOssUrl() {
                return avatarOssUrl;
            }

            public int getId() {
                return id;
            }

            public String getUserName() {
                return userName;
            }
        }
    }
}
