/*
 * Caches the views of one RecyclerView row, four text views and one image, looked up once at
 * construction so an adapter can set them for each item without repeated searches.
 */
package cn.com.sysato.libcommon.adapter.ar;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.sysato.lib.common.R;

class MyDingGeViewHolder extends RecyclerView.ViewHolder {

    TextView item_my_ding_ge_time_tv;

    TextView item_my_ding_ge_address_tv;

    ImageView item_my_ding_ge_iv;
    TextView item_my_ding_ge_goday_tv;
    TextView item_my_ding_ge_content_tv;

    /**
     * Each id must be in the inflated row layout, with the view type used in its cast; otherwise
     * findViewById yields null or the cast throws ClassCastException.
     */
    public MyDingGeViewHolder(View itemView) {
        super(itemView);
        item_my_ding_ge_time_tv = (TextView) itemView.findViewById(R.id.item_my_ding_ge_time_tv);
        item_my_ding_ge_address_tv = (TextView) itemView.findViewById(R.id.item_my_ding_ge_address_tv);
        item_my_ding_ge_goday_tv = (TextView) itemView.findViewById(R.id.item_my_ding_ge_goday_tv);
        item_my_ding_ge_content_tv = (TextView) itemView.findViewById(R.id.item_my_ding_ge_content_tv);
        item_my_ding_ge_iv = (ImageView) itemView.findViewById(R.id.item_my_ding_ge_iv);
    }
}
