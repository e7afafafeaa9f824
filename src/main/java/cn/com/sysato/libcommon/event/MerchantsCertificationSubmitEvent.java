package cn.com.sysato.libcommon.event;

/**
 * 商家认证资料已提交，等待审核
 */
public class MerchantsCertificationSubmitEvent {
}
