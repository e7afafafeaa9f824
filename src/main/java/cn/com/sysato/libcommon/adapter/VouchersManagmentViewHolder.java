/*
 * Looks up a voucher row's child views once when the holder is built and keeps them in
 * package-private fields. VouchersManagmentAdapter then reads these fields directly when binding,
 * to set text and the card background without searching the view tree again.
 */
package cn.com.sysato.libcommon.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.sysato.lib.common.R;

class VouchersManagmentViewHolder extends RecyclerView.ViewHolder {
    TextView title_tv;
    TextView man_num_tv;
    TextView totalissue_num_tv;
    TextView received_num_tv;
    TextView time_tv;

    LinearLayout item_vouchersmanagement_lin;

    /**
     * Each lookup expects the inflated item_vouchersmanagement layout to contain the id. A missing
     * id leaves that field null, and binding would then fail when it uses the field.
     */
    public VouchersManagmentViewHolder(View itemView) {
        super(itemView);
        item_vouchersmanagement_lin = (LinearLayout) itemView.findViewById(R.id.item_vouchersmanagement_lin);
        title_tv = (TextView) itemView.findViewById(R.id.item_vouchersmanagement_title_tv);
        man_num_tv = (TextView) itemView.findViewById(R.id.item_vouchersmanagement_man_num_tv);
        totalissue_num_tv = (TextView) itemView.findViewById(R.id.item_vouchersmanagement_totalissue_num_tv);
        received_num_tv = (TextView) itemView.findViewById(R.id.item_vouchersmanagement_received_num_tv);
        time_tv = (TextView) itemView.findViewById(R.id.item_vouchersmanagement_time_tv);
    }
}
