/*
 * Holds the views of one grouped statistics row: a time label and a nested MySwipeRecyclerView,
 * both found once by id, so an adapter can bind the row and fill the inner list without repeated
 * lookups.
 */
package cn.com.sysato.libcommon.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.com.sysato.lib.common.R;
import cn.com.sysato.libcommon.view.MySwipeRecyclerView;

class ArStatisticalViewHolder extends RecyclerView.ViewHolder {
    TextView time_tv;
    MySwipeRecyclerView item_ar_statistical_rsv;

    public ArStatisticalViewHolder(View itemView) {
        super(itemView);

        time_tv = (TextView) itemView.findViewById(R.id.item_ar_statistical_time_tv);
        item_ar_statistical_rsv = (MySwipeRecyclerView) itemView.findViewById(R.id.item_ar_statistical_rsv);
    }
}
