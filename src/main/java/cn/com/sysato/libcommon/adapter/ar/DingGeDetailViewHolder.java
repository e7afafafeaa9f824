/*
 * Caches the views of one post row for a RecyclerView adapter. The constructor looks each view up
 * by id in the inflated item view, so binding code can fill the text, counts, image and nested
 * comment list directly.
 */
package cn.com.sysato.libcommon.adapter.ar;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.sysato.lib.common.R;

class DingGeDetailViewHolder extends RecyclerView.ViewHolder {

    // 顶歌动态列表的几个数据
    TextView item_dg_time_tv;//旁边发表时间
    TextView item_dg_content_tv;//帖子内容
    TextView item_dg_discuss_num_tv;//评论
    TextView item_dg_zan_num_tv;//赞
    TextView item_dg_address_tv;//位置
    ImageView item_dg_img_iv;//图片
    RelativeLayout item_dg_discuss_rel;
    /**
     * This list is nested inside the row, and it needs its own adapter and layout manager; this
     * holder sets neither.
     */
    RecyclerView item_dg_discuss_rcv;

    /**
     * Each cast assumes the id maps to the declared widget type in the item layout; a mismatch
     * throws ClassCastException when the holder is built.
     */
    public DingGeDetailViewHolder(View itemView){
        super(itemView);
        item_dg_time_tv = (TextView) itemView.findViewById(R.id.item_dg_time_tv);
        item_dg_content_tv = (TextView) itemView.findViewById(R.id.item_dg_content_tv);
        item_dg_discuss_num_tv = (TextView) itemView.findViewById(R.id.item_dg_discuss_num_tv);
        item_dg_zan_num_tv = (TextView) itemView.findViewById(R.id.item_dg_zan_num_tv);
        item_dg_address_tv = (TextView) itemView.findViewById(R.id.item_dg_address_tv);
        item_dg_img_iv = (ImageView) itemView.findViewById(R.id.item_dg_img_iv);
        item_dg_discuss_rel = (RelativeLayout) itemView.findViewById(R.id.item_dg_discuss_rel);
        item_dg_discuss_rcv = (RecyclerView) itemView.findViewById(R.id.item_dg_discuss_rcv);
    }
}
