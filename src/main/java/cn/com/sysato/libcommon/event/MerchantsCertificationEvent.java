package cn.com.sysato.libcommon.event;

/**
 * 商家认证审核有了结果：status 2 通过，3 未通过
 */
public class MerchantsCertificationEvent {
    public int status;

    public MerchantsCertificationEvent(int status) {
        this.status = status;
    }
}
