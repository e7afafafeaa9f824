/*
 * View contract taking a first data load and later load-more data, each as one string.
 */
package cn.com.sysato.app.main.view;

import cn.com.sysato.libcommon.IBaseView;

/**
 * @Description: 词霸页动态
 */
public interface WordPageDynamicsView extends IBaseView {
    void loadData(String data);

    void loadMoreData(String data);
}
