/*
 * View contract extending IBaseView with one callback that receives loaded data as a single raw
 * string.
 */
package cn.com.sysato.app.main.messageview;

import cn.com.sysato.libcommon.IBaseView;

public interface GetTeamsView extends IBaseView {
    void loadData(String data);
}
