/*
 * View contract with one callback for the first page of data and one for each further page.
 */
package cn.com.sysato.app.main.view;

import cn.com.sysato.libcommon.IBaseView;

/**
 * @Description: 我的词霸页动态
 */
public interface MyWordPageDynamicsView extends IBaseView {
    void loadData(String data);

    void loadMoreData(String data);
}
