/*
 * View contract with separate callbacks for a first data load and for appended loads.
 */
package cn.com.sysato.app.main.view;

import cn.com.sysato.libcommon.IBaseView;

/**
 * @Description: 好友动态
 */
public interface FriendPageDynamicsView extends IBaseView {
    void loadData(String data);

    void loadMoreData(String data);
}
