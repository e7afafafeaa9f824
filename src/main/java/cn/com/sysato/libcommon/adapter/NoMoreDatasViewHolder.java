/*
 * Holds the no_tip_tv text view of a row, looked up once when the holder is built so binding code
 * can set it.
 */
package cn.com.sysato.libcommon.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.com.sysato.lib.common.R;

class NoMoreDatasViewHolder extends RecyclerView.ViewHolder{
    TextView no_tip_tv;

    public NoMoreDatasViewHolder(View itemView) {
        super(itemView);
        no_tip_tv = (TextView) itemView.findViewById(R.id.no_tip_tv);
    }
}
