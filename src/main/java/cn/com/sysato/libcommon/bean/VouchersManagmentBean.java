package cn.com.sysato.libcommon.bean;

/** 商家发行的一种代金券：id、名称、满 specifications_man 减 specifications_jian、状态（0 已过期）、发行张数、已领张数、
 *  有效期文字；data_type 为 "no_more" 的是列表末尾的"没有更多"行 */
public class VouchersManagmentBean {
    private int vouchersmangment_id;
    private String vouchersmangment_title;
    private double specifications_man;
    private double specifications_jian;
    private int status;
    private int totalnum;
    private int received_num;
    private String time;
    private String data_type;

    public int getVouchersmangment_id() {
        return vouchersmangment_id;
    }

    public void setVouchersmangment_id(int vouchersmangment_id) {
        this.vouchersmangment_id = vouchersmangment_id;
    }

    public String getVouchersmangment_title() {
        return vouchersmangment_title;
    }

    public void setVouchersmangment_title(String vouchersmangment_title) {
        this.vouchersmangment_title = vouchersmangment_title;
    }

    public double getSpecifications_man() {
        return specifications_man;
    }

    public void setSpecifications_man(double specifications_man) {
        this.specifications_man = specifications_man;
    }

    public double getSpecifications_jian() {
        return specifications_jian;
    }

    public void setSpecifications_jian(double specifications_jian) {
        this.specifications_jian = specifications_jian;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTotalnum() {
        return totalnum;
    }

    public void setTotalnum(int totalnum) {
        this.totalnum = totalnum;
    }

    public int getReceived_num() {
        return received_num;
    }

    public void setReceived_num(int received_num) {
        this.received_num = received_num;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getData_type() {
        return data_type;
    }

    public void setData_type(String data_type) {
        this.data_type = data_type;
    }
}
