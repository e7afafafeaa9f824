package cn.com.sysato.libcommon.event;

/**
 * 跳转到AR红包所在位置
 */
public class ArLocationEvent {
    public String aRlatitude;
    public String aRlongitude;

    public ArLocationEvent(String aRlatitude, String aRlongitude) {
        this.aRlatitude = aRlatitude;
        this.aRlongitude = aRlongitude;
    }
}
