package cn.com.sysato.libcommon.bean;

import java.util.List;

/**
 * 一个红包的详情（chatRed/query/...）：红包与领取记录
 */
public class RedBean {

    private boolean result;
    private String message;
    private ReceveNormalRed.ArRedReceiveBean.ArRedBean arRed;
    private List<ArRedReceivesBean> arRedReceives;
    /** arRed/query/validate: 红包还能领取 */
    private boolean received;

    public boolean isReceived() {
        return received;
    }

    public boolean isResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public ReceveNormalRed.ArRedReceiveBean.ArRedBean getArRed() {
        return arRed;
    }

    public List<ArRedReceivesBean> getArRedReceives() {
        return arRedReceives;
    }

    /** 一条领取记录 */
    public static class ArRedReceivesBean extends ReceveNormalRed.ArRedReceiveBean {
    }
}
