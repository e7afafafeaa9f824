package cn.com.sysato.libcommon.bean.ar;

/**
 * 用户领到的一个 AR 红包：红包 id 与类型、发的人（个人或企业）、领取时间、金额或个数、折成的股份
 */
public class UserArRedStatistical {

    private int arRedId;
    private String red_type;
    private String stock_count;
    private String time;
    private int p_or_b;
    private String user_id;
    private String user_head;
    private String user_name;
    private double amount;
    private int num;

    public int getArRedId() {
        return arRedId;
    }

    public void setArRedId(int arRedId) {
        this.arRedId = arRedId;
    }

    public String getRed_type() {
        return red_type;
    }

    public void setRed_type(String red_type) {
        this.red_type = red_type;
    }

    public String getStock_count() {
        return stock_count;
    }

    public void setStock_count(String stock_count) {
        this.stock_count = stock_count;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getP_or_b() {
        return p_or_b;
    }

    public void setP_or_b(int p_or_b) {
        this.p_or_b = p_or_b;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_head() {
        return user_head;
    }

    public void setUser_head(String user_head) {
        this.user_head = user_head;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
