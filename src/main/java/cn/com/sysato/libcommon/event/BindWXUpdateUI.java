package cn.com.sysato.libcommon.event;

/** 微信绑定状态变了，账号安全页重新查询并刷新 */
public class BindWXUpdateUI {
    public BindWXUpdateUI() {
    }
}
