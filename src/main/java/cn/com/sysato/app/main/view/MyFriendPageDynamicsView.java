/*
 * View contract splitting initial data delivery from later load-more results, both plain strings.
 */
package cn.com.sysato.app.main.view;

import cn.com.sysato.libcommon.IBaseView;

public interface MyFriendPageDynamicsView extends IBaseView{
    void loadData(String data);

    void loadMoreData(String data);
}
