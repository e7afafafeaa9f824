/*
 * Holds the six views of one locus row, found once when the holder is created, so each later bind
 * in DingGeLocusAdapter writes to them without searching the layout again.
 */
package cn.com.sysato.libcommon.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.com.sysato.lib.common.R;

class DingGeLocusViewHolder extends RecyclerView.ViewHolder {
    /**
     * Package-private, so DingGeLocusAdapter in the same package reads these fields directly.
     */
    View top_v;
    TextView time_year_tv;
    TextView time_month_tv;
    TextView time_day_tv;
    TextView time_detail_tv;
    TextView address_tv;
    public DingGeLocusViewHolder(View itemView) {
        super(itemView);
        // top_v is the strip whose color onBindViewHolder picks by position.
        top_v = (View) itemView.findViewById(R.id.item_dingge_locus_top_v);
        time_year_tv = (TextView) itemView.findViewById(R.id.item_dingge_locus_time_year_tv);
        time_month_tv = (TextView) itemView.findViewById(R.id.item_dingge_locus_time_month_tv);
        time_day_tv = (TextView) itemView.findViewById(R.id.item_dingge_locus_time_day_tv);
        time_detail_tv = (TextView) itemView.findViewById(R.id.item_dingge_locus_time_detail_tv);
        address_tv = (TextView) itemView.findViewById(R.id.item_dingge_locus_address_tv);
    }
}
