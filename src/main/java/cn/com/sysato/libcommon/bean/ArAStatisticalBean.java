package cn.com.sysato.libcommon.bean;

/** AR 红包统计里的一个红包：id、类型（ar_packet 现金，ar_legumes 精灵豆，ar_vouchers 代金券）、发出时间、总额、总数、个数、已领个数 */
public class ArAStatisticalBean {
    private int red_id;
    private String red_type;
    private String time;
    private double total_amount;
    private int total_num;
    private int number;
    private int has_getNum;

    public int getRed_id() {
        return red_id;
    }

    public void setRed_id(int red_id) {
        this.red_id = red_id;
    }

    public String getRed_type() {
        return red_type;
    }

    public void setRed_type(String red_type) {
        this.red_type = red_type;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public double getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(double total_amount) {
        this.total_amount = total_amount;
    }

    public int getTotal_num() {
        return total_num;
    }

    public void setTotal_num(int total_num) {
        this.total_num = total_num;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getHas_getNum() {
        return has_getNum;
    }

    public void setHas_getNum(int has_getNum) {
        this.has_getNum = has_getNum;
    }
}
