/*
 * Caches two image views and two text views of one row, found by id when the holder is built and
 * left package-private for this package's adapter.
 */
package cn.com.sysato.libcommon.adapter.ar;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.sysato.lib.common.R;

class SelectPayViewHolder extends RecyclerView.ViewHolder {
    ImageView item_pay_select_tip_iv;
    TextView item_pay_select_hint_tv,item_pay_type_textview;
    ImageView alipay_image;
    public SelectPayViewHolder(View itemView) {
        super(itemView);
        // Unlike the generic lookups in the other holders, these casts are explicit, so a
        // mismatched view type fails as the holder is built.
        item_pay_select_tip_iv= (ImageView) itemView.findViewById(R.id.item_pay_select_tip_iv);
        item_pay_select_hint_tv=(TextView) itemView.findViewById(R.id.item_pay_select_hint_tv);
        item_pay_type_textview=(TextView) itemView.findViewById(R.id.item_pay_type_textview);
        alipay_image=(ImageView) itemView.findViewById(R.id.alipay_image);
    }
}
