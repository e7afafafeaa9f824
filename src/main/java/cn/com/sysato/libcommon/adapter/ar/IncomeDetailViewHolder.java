/*
 * Caches one image and three text views of a RecyclerView row, found once so an adapter can fill
 * them on each bind without searching the row again.
 */
package cn.com.sysato.libcommon.adapter.ar;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.sysato.lib.common.R;

class IncomeDetailViewHolder extends RecyclerView.ViewHolder {

    ImageView user_iv;

    TextView title_tv;

    TextView time_tv;

    TextView amount_tv;

    /**
     * Fields are tied to the layout by their ids, not by their names: user_iv holds the
     * bill_type_img view.
     */
    public IncomeDetailViewHolder(View itemView) {
        super(itemView);
        user_iv = (ImageView) itemView.findViewById(R.id.bill_type_img);

        title_tv = (TextView) itemView.findViewById(R.id.bill_type_tv);

        time_tv = (TextView) itemView.findViewById(R.id.bill_time_tv);

        amount_tv = (TextView) itemView.findViewById(R.id.bill_money_tv);
    }
}
