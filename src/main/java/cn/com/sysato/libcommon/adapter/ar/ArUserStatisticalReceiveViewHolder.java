/*
 * Caches the image and three text views of one RecyclerView row, found once when the holder is
 * created.
 */
package cn.com.sysato.libcommon.adapter.ar;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.sysato.lib.common.R;

class ArUserStatisticalReceiveViewHolder extends   RecyclerView.ViewHolder {
    ImageView user_iv;
    TextView name_tv;
    TextView time_tv;
    TextView amount_tv;


    /**
     * itemView must come from a layout holding all four item_user_rsr ids; findViewById returns
     * null for any missing id.
     */
    public ArUserStatisticalReceiveViewHolder(View itemView) {
        super(itemView);

        user_iv = (ImageView) itemView.findViewById(R.id.item_user_rsr_user_iv);
        name_tv = (TextView) itemView.findViewById(R.id.item_user_rsr_name_tv);
        time_tv = (TextView) itemView.findViewById(R.id.item_user_rsr_time_tv);
        amount_tv = (TextView) itemView.findViewById(R.id.item_user_rsr_amount_tv);
    }
}
