/*
 * Caches one background row's image view and tip text, found once per inflated row so that binding
 * does not search the view tree again.
 */
package cn.com.sysato.app.main.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.com.sysato.app.main.R;
import cn.com.sysato.libcommon.view.RoundBorderImageView;

class SelectMainBgViewHolder extends RecyclerView.ViewHolder {
    RoundBorderImageView item_main_bg_v;
    TextView item_main_bg_tip_tv;

    public SelectMainBgViewHolder(View itemView) {
        super(itemView);

        item_main_bg_v = itemView.findViewById(R.id.item_main_bg_v);

        item_main_bg_tip_tv = itemView.findViewById(R.id.item_main_bg_tip_tv);


    }
}
