package cn.com.sysato.libcommon.bean.ar;

/**
 * 红包的一条领取记录：领取人、时间、红包类型、金额或精灵豆数
 */
public class RedPackRecord {

    private String red_type;
    private String user_head;
    private String user_id;
    private String user_name;
    private String time;
    private double amount;
    private int num;

    public String getRed_type() {
        return red_type;
    }

    public void setRed_type(String red_type) {
        this.red_type = red_type;
    }

    public String getUser_head() {
        return user_head;
    }

    public void setUser_head(String user_head) {
        this.user_head = user_head;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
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
