package cn.com.sysato.libcommon;

/**
 * MVP 中 View 的基类接口
 */
public interface IBaseView {
    /**
     * 网络请求失败
     */
    void showNetError();
}
