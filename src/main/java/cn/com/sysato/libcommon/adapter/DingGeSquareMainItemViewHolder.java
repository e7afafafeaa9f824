/*
 * Holds a row's image and title views, found once by id when the holder is created so binding
 * reuses them without searching again.
 */
package cn.com.sysato.libcommon.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.com.sysato.lib.common.R;
import cn.com.sysato.libcommon.view.RoundBorderImageView;

class DingGeSquareMainItemViewHolder extends RecyclerView.ViewHolder {
    RoundBorderImageView dgbg_iv;
    TextView dg_tv;

    public DingGeSquareMainItemViewHolder(View itemView) {
        super(itemView);
        dgbg_iv = itemView.findViewById(R.id.item_dg_square_main_dg_iv);
        dg_tv = itemView.findViewById(R.id.item_dg_square_main_dg_tv);
    }
}
