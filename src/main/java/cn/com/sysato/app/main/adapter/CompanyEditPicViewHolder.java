/*
 * Holds the two views of a company picture row: the rounded-border image that
 * CompanyEditPicAdapter loads into, and the delete icon it attaches its delete listener to.
 */
package cn.com.sysato.app.main.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import cn.com.sysato.lib.common.R;
import cn.com.sysato.libcommon.view.RoundBorderImageView;

class CompanyEditPicViewHolder extends RecyclerView.ViewHolder {
    RoundBorderImageView imageview;
    ImageView delete_iv;

    public CompanyEditPicViewHolder(View itemView) {
        super(itemView);
        imageview = (RoundBorderImageView) itemView.findViewById(R.id.imageview);
        delete_iv = (ImageView) itemView.findViewById(R.id.delete_iv);
    }
}
