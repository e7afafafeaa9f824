/*
 * Base row holder for feed items that declares public widget fields and an adapter slot for
 * subclasses to fill, and leaves binding of an item of type T to bindHolder. The constructor only
 * passes itemView up, so every field here is null until a subclass assigns it.
 */
package cn.com.sysato.app.main.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.sysato.app.main.adapter.CommentAdapter;

import java.util.ArrayList;

/**
 * @Use: bindHolder传入基类对象，查看具体实现
 */
public abstract class StateAbstractViewHolder <T> extends RecyclerView.ViewHolder{
    //textview_message是文本类型
    public TextView textview_message,tv_pub_name,tv_pub_time,cy_tv_pub_time,tv_location,tv_state_pub,state_text,
            tv_comment_num,tv_zan_num,tv_voice_item_duration, comment_edit,
            open_text,opener_text,transtext;
    public ImageView tv_image,iv_item_play_voice;
    public RelativeLayout rl_item_voice,popup_layout,relativilayout;
    public RecyclerView rcv_state_item;
    public View view,state_detail_view,view_line2;
    public ImageView iv_one_big_pic;
    public FrameLayout fl_state,fl_state_item;
    public ArrayList<ImageView> ivs;
    public LinearLayout linearlayout;
    //点赞
    public CheckBox icon_like;
    public ImageView friend_avatar;

    /**
     * Protected and never set in this class, so it stays 0 unless a subclass assigns it.
     */
    protected int index;

    public RecyclerView zan_people_rv;
    public CommentAdapter commentAdapter;


    /**
     * type is not read here; subclasses receive it and use it themselves.
     */
    public StateAbstractViewHolder(View itemView, int type) {
        super(itemView);
    }

    public abstract void bindHolder(T bean);
}
