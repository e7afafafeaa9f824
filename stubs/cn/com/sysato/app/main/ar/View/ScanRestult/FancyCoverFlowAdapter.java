// Stand-in for FancyCoverFlowAdapter of the FancyCoverFlow library (not served): a BaseAdapter whose views come from
// getCoverFlowItem.
package cn.com.sysato.app.main.ar.View.ScanRestult;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class FancyCoverFlowAdapter extends BaseAdapter {

    @Override
    public final View getView(int i, View reusableView, ViewGroup parent) {
        return getCoverFlowItem(i, reusableView, parent);
    }

    public abstract View getCoverFlowItem(int i, View reusableView, ViewGroup parent);
}
