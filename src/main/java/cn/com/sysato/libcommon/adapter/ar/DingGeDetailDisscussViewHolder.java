/*
 * Caches the views of one discussion row in a RecyclerView list. The constructor looks up the
 * avatar image and the name, time and content text views once, so binding code can set them
 * without searching the layout again.
 */
package cn.com.sysato.libcommon.adapter.ar;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.sysato.lib.common.R;

class DingGeDetailDisscussViewHolder extends RecyclerView.ViewHolder {

    ImageView item_dg_discuss_head_iv;//头像
    TextView item_dg_user_name_tv;//发表用户昵称
    TextView item_dg_time_tv;//发表时间
    TextView item_dg_content_tv;//发表评论的内容


    /**
     * If the item layout lacks one of these ids, findViewById returns null and that field stays
     * null.
     */
    public DingGeDetailDisscussViewHolder(View itemView){
        super(itemView);
        item_dg_discuss_head_iv = (ImageView) itemView.findViewById(R.id.item_dg_discuss_head_iv);
        item_dg_user_name_tv = (TextView) itemView.findViewById(R.id.item_dg_user_name_tv);
        item_dg_time_tv = (TextView) itemView.findViewById(R.id.item_dg_time_tv);
        item_dg_content_tv = (TextView) itemView.findViewById(R.id.item_dg_content_tv);
    }
}
