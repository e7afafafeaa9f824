package cn.com.sysato.libcommon.bean;

import java.util.List;

/**
 * 红包记录：我发出的红包（arReds）或我收到的（arRedReceives），带合计
 */
public class RedPackageHistory {

    private boolean result;
    private String message;
    private double totalAmount;
    private int totalNum;
    private int totalBestLuckNum;
    private List<ArRedInfo> arReds;
    private List<ArRedReceivesBean> arRedReceives;

    public boolean isResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public int getTotalBestLuckNum() {
        return totalBestLuckNum;
    }

    public List<ArRedInfo> getArReds() {
        return arReds;
    }

    public List<ArRedReceivesBean> getArRedReceives() {
        return arRedReceives;
    }

    /** 发出的一个红包 */
    public static class ArRedInfo extends ReceveNormalRed.ArRedReceiveBean.ArRedBean {
    }

    /** 收到的一笔 */
    public static class ArRedReceivesBean extends ReceveNormalRed.ArRedReceiveBean {
    }
}
