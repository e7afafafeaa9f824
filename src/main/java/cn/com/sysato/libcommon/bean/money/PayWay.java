package cn.com.sysato.libcommon.bean.money;

/**
 * Describes one payment option in a choice list: a selected flag, an icon int, a display name, a
 * second flag and a type code. The five-argument constructor sets all fields at once; the empty
 * one leaves both flags false, the ints 0 and the name null.
 */
public class PayWay {

    private boolean isSelected;
    private int icon;
    private String payway_name;
    private boolean isNot;	//用于判断余额支付是否能选择

    private int pay_type;	//用于决定点击哪一个进行支付



    public PayWay() {
    }

    public PayWay(boolean isSelected, int icon, String payway_name, boolean isNot,int pay_type) {
        this.isSelected = isSelected;
        this.icon = icon;
        this.payway_name = payway_name;
        this.isNot = isNot;
        this.pay_type = pay_type;
    }

    public int getPay_type() {
        return pay_type;
    }

    public void setPay_type(int pay_type) {
        this.pay_type = pay_type;
    }

    public boolean isNot() {
        return isNot;
    }

    public void setNot(boolean not) {
        isNot = not;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Only stores this option's flag; this setter does not touch any other PayWay object.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getPayway_name() {
        return payway_name;
    }

    public void setPayway_name(String payway_name) {
        this.payway_name = payway_name;
    }
}
