package cn.com.sysato.app.main.ar.stock;

import java.util.List;

/**
 * 最近 7 天的股价（global/query/globalPoolsOfLast7Days）
 */
public class Stock7DaysPriceBean {

    private boolean result;
    private List<GlobalPoolsBean> globalPools;

    public boolean isResult() {
        return result;
    }

    public List<GlobalPoolsBean> getGlobalPools() {
        return globalPools;
    }

    public static class GlobalPoolsBean {
        private long createDate;
        private double price;

        public long getCreateDate() {
            return createDate;
        }

        public double getPrice() {
            return price;
        }
    }
}
