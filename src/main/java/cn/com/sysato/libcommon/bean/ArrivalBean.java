package cn.com.sysato.libcommon.bean;

/**
 * 到达（基站/大神）数据
 */
public class ArrivalBean {

    public static class DemandBasesBean {
    }
}
