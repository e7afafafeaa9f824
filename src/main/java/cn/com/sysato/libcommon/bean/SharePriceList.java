package cn.com.sysato.libcommon.bean;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 股价（分红池）列表
 */
public class SharePriceList implements Serializable {

    public static class GlobalPoolsBean implements Serializable {
        private long createDate;
        private BigDecimal price;
        private BigDecimal totalCount;

        public long getCreateDate() {
            return createDate;
        }

        public BigDecimal getPrice() {
            return price;
        }

        public BigDecimal getTotalCount() {
            return totalCount;
        }
    }
}
