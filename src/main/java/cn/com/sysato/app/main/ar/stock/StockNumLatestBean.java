package cn.com.sysato.app.main.ar.stock;

import cn.com.sysato.libcommon.bean.SharePriceList;

import java.math.BigDecimal;

/**
 * 个人最新股数与当前股价（wallet/query/personalNumAndPoolPrice）
 */
public class StockNumLatestBean {

    private boolean result;
    private VoGlobalPoolBean voGlobalPool;

    public boolean isResult() {
        return result;
    }

    public VoGlobalPoolBean getVoGlobalPool() {
        return voGlobalPool;
    }

    public static class VoGlobalPoolBean {
        private BigDecimal personalNum;
        private SharePriceList.GlobalPoolsBean globalPool;

        public BigDecimal getPersonalNum() {
            return personalNum;
        }

        public SharePriceList.GlobalPoolsBean getGlobalPool() {
            return globalPool;
        }
    }
}
