/*
 * Caches the three views of a search_popup_item row, found once per inflated view, so
 * SeachAddressAdapter reuses them on every bind.
 */
package cn.com.sysato.libcommon.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.sysato.lib.common.R;
import cn.com.sysato.libcommon.view.ChangeColorTextView;

class SeachAddressViewHolder extends RecyclerView.ViewHolder {

    /**
     * Cast to ChangeColorTextView because the adapter calls setSpecifiedTextsColor on it.
     */
    ChangeColorTextView aoiname;
    TextView detail_address;
    ImageView image;

    public SeachAddressViewHolder(View itemView) {
        super(itemView);
        aoiname = (ChangeColorTextView) itemView.findViewById(R.id.aoiname);
        detail_address = itemView.findViewById(R.id.detail_address);
        image = itemView.findViewById(R.id.image);

    }

}
