/*
 * Caches the two image views and two text views of one list row, found by id once when the holder
 * is created so an adapter can rebind them cheaply.
 */
package cn.com.sysato.libcommon.adapter.ar;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.sysato.lib.common.R;

class NewInfosViewHolder extends RecyclerView.ViewHolder {

    /**
     * These fields are package-private so the adapter in this package writes to them directly.
     */
    ImageView userhead_iv;
    ImageView img_iv;
    TextView item_new_infos_user_name_tv;

    TextView item_new_infos_content_tv;

    public NewInfosViewHolder(View itemView) {
        super(itemView);
        userhead_iv = itemView.findViewById(R.id.item_new_infos_userhead_iv);
        img_iv = itemView.findViewById(R.id.item_new_infos_img_iv);
        item_new_infos_user_name_tv = itemView.findViewById(R.id.item_new_infos_user_name_tv);
        item_new_infos_content_tv = itemView.findViewById(R.id.item_new_infos_content_tv);

    }
}
