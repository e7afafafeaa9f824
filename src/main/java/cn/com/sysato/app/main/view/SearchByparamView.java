/*
 * View contract through which search results arrive as a single string.
 */
package cn.com.sysato.app.main.view;

import cn.com.sysato.libcommon.IBaseView;

/**
 * @Description: 按参数搜索
 */
public interface SearchByparamView extends IBaseView {
    void loadData(String data);
}
