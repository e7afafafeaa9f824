/*
 * Holds one statistics row's three text views, each looked up once by id when the holder is
 * created, so binding code can set the total amount, the time and the third label without
 * searching the view tree again.
 */
package cn.com.sysato.libcommon.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.com.sysato.lib.common.R;

class ArAStatisticalViewHolder extends RecyclerView.ViewHolder {
    TextView total_amount_tv;
    TextView time_tv;
    TextView text_hasgetAll;

    public ArAStatisticalViewHolder(View itemView) {
        super(itemView);
        total_amount_tv = (TextView) itemView.findViewById(R.id.item_ar_statistical_total_amount_tv);
        time_tv = (TextView) itemView.findViewById(R.id.item_ar_statistical_detail_time_tv);

        text_hasgetAll = (TextView) itemView.findViewById(R.id.redpacket_has);
    }
}
