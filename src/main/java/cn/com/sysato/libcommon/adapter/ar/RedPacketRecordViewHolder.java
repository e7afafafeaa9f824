/*
 * Caches the two image views and three text views of one row, found by id in the constructor so
 * binding a recycled row only sets values.
 */
package cn.com.sysato.libcommon.adapter.ar;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.sysato.lib.common.R;

class RedPacketRecordViewHolder extends RecyclerView.ViewHolder {

    ImageView user_iv, vouchers_iv;
    TextView username_tv, time_tv, amount_tv;

    public RedPacketRecordViewHolder(View itemView) {
        super(itemView);
        // A lookup yields null if the inflated layout lacks that id, and the failure shows up only
        // when the field is used.
        user_iv = itemView.findViewById(R.id.item_red_get_record_user_iv);
        username_tv = itemView.findViewById(R.id.item_red_get_record_username_tv);
        time_tv = itemView.findViewById(R.id.item_red_get_record_time_tv);
        amount_tv = itemView.findViewById(R.id.item_red_get_record_amount_tv);
        vouchers_iv = itemView.findViewById(R.id.item_red_get_record_vouchers_iv);


    }
}
