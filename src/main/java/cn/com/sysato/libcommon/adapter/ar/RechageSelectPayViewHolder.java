/*
 * Caches one row's image view and text view, looked up by id at construction for this package's
 * adapter to fill.
 */
package cn.com.sysato.libcommon.adapter.ar;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.sysato.lib.common.R;

class RechageSelectPayViewHolder extends RecyclerView.ViewHolder {
    ImageView tip_iv;
    TextView name_tv;
    public RechageSelectPayViewHolder(View itemView) {
        super(itemView);
        // The explicit casts throw ClassCastException here if the layout gives these ids to other
        // view types.
        tip_iv= (ImageView) itemView.findViewById(R.id.item_rechage_select_tip_iv);
        name_tv=(TextView) itemView.findViewById(R.id.item_rechage_select_name_tv);
    }
}
