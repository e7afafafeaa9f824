/*
 * View contract that receives its loaded data as one string.
 */
package cn.com.sysato.app.main.view;

import cn.com.sysato.libcommon.IBaseView;

public interface ArrivalView extends IBaseView {
    void loadData(String data);
}
