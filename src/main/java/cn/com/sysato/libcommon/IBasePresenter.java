package cn.com.sysato.libcommon;

/**
 * MVP 中 Presenter 的基类接口：取数据（刷新/首次）与取更多数据（分页）
 */
public interface IBasePresenter {
    void getData(boolean isRefresh);

    void getMoreData();
}
