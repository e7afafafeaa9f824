/*
 * View contract for a screen that receives its loaded data as one string.
 */
package cn.com.sysato.app.main.view;

import cn.com.sysato.libcommon.IBaseView;

/**
 * @Description: 检查群组
 */
public interface CheckGroupView extends IBaseView {
    void loadData(String data);
}
