package cn.com.sysato.app.main.ar.stock;

/**
 * 一天的红包股价：价格与日期
 */
public class StocPricekBean {

    private String price;
    private String createDate;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
}
