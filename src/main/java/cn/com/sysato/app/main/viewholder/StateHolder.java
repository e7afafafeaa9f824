/*
 * Holds one feed row whose picture area depends on a view type chosen when the row is created. The
 * constructor first looks up the shared widgets from the item layout, then inflates at most one
 * sub-layout into fl_state and records its image slots in ivs in order, so a caller can fill
 * ivs.get(i) with the i-th picture. bindHolder only keeps the item; setting text and images is
 * left to code that reads the public fields.
 */
package cn.com.sysato.app.main.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.sysato.app.main.R;
import cn.com.sysato.libcommon.YoMoApplication;
import cn.com.sysato.libcommon.bean.DynamicBase;

import java.util.ArrayList;

/**
 * 动态
 */
public class StateHolder extends StateAbstractViewHolder<DynamicBase>  {

    /**
     * Last item passed to bindHolder; null until the first bind, and replaced on each rebind when
     * the row is recycled.
     */
    private DynamicBase bean;

    //广播
    public TextView dynimic_user,dynamic_text;
    /**
     * Set only for type 23, from the broadcast sub-layout; null for every other type, along with
     * dynimic_user and dynamic_text.
     */
    public ImageView dynamic_image;

    /**
     * type is fixed for the holder's life, so the picture layout cannot change when the row is
     * reused for another item; an item with a different picture count needs a holder created with
     * a matching type.
     */
    public StateHolder(View itemView, int type) {
        super(itemView,type);

        // Each lookup returns null if the item layout lacks that id, and fl_state must exist for
        // any type handled below, since every branch calls fl_state.addView.
        view_line2 = itemView.findViewById(R.id.view_line2);
        linearlayout = itemView.findViewById(R.id.linearlayout);
        // state_text and friend_avatar are cast explicitly; the other lookups rely on the generic
        // findViewById returning the field's type.
        state_text = (TextView)itemView.findViewById(R.id.state_text);
        friend_avatar = (ImageView)itemView.findViewById(R.id.friend_avatar);
        tv_pub_name = itemView.findViewById(R.id.tv_pub_name);
        tv_image = itemView.findViewById(R.id.tv_image);
        tv_pub_time = itemView.findViewById(R.id.tv_pub_time);
        cy_tv_pub_time = itemView.findViewById(R.id.cy_tv_pub_time);
        tv_location = itemView.findViewById(R.id.tv_location);
        tv_state_pub = itemView.findViewById(R.id.tv_state_pub);
        open_text = itemView.findViewById(R.id.open_text);
        tv_comment_num = itemView.findViewById(R.id.tv_comment_num);
        tv_zan_num = itemView.findViewById(R.id.tv_zan_num);
        iv_item_play_voice = itemView.findViewById(R.id.iv_item_play_voice);
        tv_voice_item_duration = itemView.findViewById(R.id.tv_voice_item_duration);
        rcv_state_item = itemView.findViewById(R.id.rcv_state_item);
        rl_item_voice = itemView.findViewById(R.id.rl_item_voice);
        textview_message = itemView.findViewById(R.id.textview_message);
        fl_state = itemView.findViewById(R.id.fl_state);
        icon_like = itemView.findViewById(R.id.icon_like);
        state_detail_view = itemView.findViewById(R.id.state_detail_view);
        transtext = (TextView)itemView.findViewById(R.id.transtext);
        opener_text = (TextView) itemView.findViewById(R.id.opener_text);
        fl_state_item = itemView.findViewById(R.id.fl_state_item);
        popup_layout = itemView.findViewById(R.id.popup_layout);
        zan_people_rv = itemView.findViewById(R.id.zan_people_rv);
        comment_edit = itemView.findViewById(R.id.comment_edit);

        // Starts empty for every holder; a type with no branch below leaves it empty and leaves
        // view null.
        ivs = new ArrayList<>();

        // Sub-layouts are inflated with the application context held in YoMoApplication.yomoApp,
        // not with itemView's context.
        LayoutInflater layoutInflater = LayoutInflater.from(YoMoApplication.yomoApp);
        // type 决定图片数量对应的布局
        if (type == 0){
            // Passing fl_state with attachToRoot false lets its layout params apply without
            // attaching; the view is added explicitly at the end of each branch.
            view = layoutInflater.inflate(R.layout.state_itme_image_1,fl_state,false);
            // For types 0 to 5 the slot count is type + 1: type 0 here gives one slot, and type 3
            // below gives four.
            ImageView iv_one_pic = view.findViewById(R.id.iv_one_pic);
            //展示大图
            iv_one_big_pic = view.findViewById(R.id.iv_one_big_pic);
            // Only this one-picture layout also supplies iv_one_big_pic; for every other type that
            // field stays null.
            ivs.clear();
            ivs.add(iv_one_pic);
            // Added after the slots are collected, so the sub-layout becomes a child of fl_state
            // only once its ImageViews are recorded.
            fl_state.addView(view);
        }
        // The checks are separate ifs, but each tests a different value, so at most one branch
        // runs per holder.
        if (type == 1){
            view = layoutInflater.inflate(R.layout.state_itme_image_2,fl_state,false);
            ImageView iv_two_pic1 = view.findViewById(R.id.iv_two_pic1);
            ImageView iv_two_pic2 = view.findViewById(R.id.iv_two_pic2);
            ivs.clear();
            ivs.add(iv_two_pic1);
            ivs.add(iv_two_pic2);
            fl_state.addView(view);
        }
        // Type 2 fills ivs with three slots, index 0 to 2 in the order pic1 to pic3.
        if (type == 2){
            view = layoutInflater.inflate(R.layout.state_itme_image_3,fl_state,false);
            ImageView iv_three_pic1 = view.findViewById(R.id.iv_three_pic1);
            ImageView iv_three_pic2 = view.findViewById(R.id.iv_three_pic2);
            ImageView iv_three_pic3 = view.findViewById(R.id.iv_three_pic3);
            ivs.clear();
            ivs.add(iv_three_pic1);
            ivs.add(iv_three_pic2);
            ivs.add(iv_three_pic3);
            fl_state.addView(view);
        }
        if (type == 3){
            view = layoutInflater.inflate(R.layout.state_itme_image_4,fl_state,false);
            ImageView iv_four_pic1 = view.findViewById(R.id.iv_four_pic1);
            ImageView iv_four_pic2 = view.findViewById(R.id.iv_four_pic2);
            ImageView iv_four_pic3 = view.findViewById(R.id.iv_four_pic3);
            ImageView iv_four_pic4 = view.findViewById(R.id.iv_four_pic4);
            ivs.clear();
            ivs.add(iv_four_pic1);
            ivs.add(iv_four_pic2);
            ivs.add(iv_four_pic3);
            ivs.add(iv_four_pic4);
            fl_state.addView(view);
        }
        // Type 4 yields five slots; the order of the adds fixes which ImageView ivs.get(i)
        // returns.
        if (type == 4){
            view = layoutInflater.inflate(R.layout.state_itme_image_5,fl_state,false);
            ImageView iv_five_pic1 = view.findViewById(R.id.iv_five_pic1);
            ImageView iv_five_pic2 = view.findViewById(R.id.iv_five_pic2);
            ImageView iv_five_pic3 = view.findViewById(R.id.iv_five_pic3);
            ImageView iv_five_pic4 = view.findViewById(R.id.iv_five_pic4);
            ImageView iv_five_pic5 = view.findViewById(R.id.iv_five_pic5);
            ivs.clear();
            ivs.add(iv_five_pic1);
            ivs.add(iv_five_pic2);
            ivs.add(iv_five_pic3);
            ivs.add(iv_five_pic4);
            ivs.add(iv_five_pic5);
            fl_state.addView(view);
        }
        // Type 5, the last of the contiguous range, yields six slots.
        if (type == 5){
            view = layoutInflater.inflate(R.layout.state_itme_image_6,fl_state,false);
            ImageView iv_six_pic1 = view.findViewById(R.id.iv_six_pic1);
            ImageView iv_six_pic2 = view.findViewById(R.id.iv_six_pic2);
            ImageView iv_six_pic3 = view.findViewById(R.id.iv_six_pic3);
            ImageView iv_six_pic4 = view.findViewById(R.id.iv_six_pic4);
            ImageView iv_six_pic5 = view.findViewById(R.id.iv_six_pic5);
            ImageView iv_six_pic6 = view.findViewById(R.id.iv_six_pic6);
            ivs.clear();
            ivs.add(iv_six_pic1);
            ivs.add(iv_six_pic2);
            ivs.add(iv_six_pic3);
            ivs.add(iv_six_pic4);
            ivs.add(iv_six_pic5);
            ivs.add(iv_six_pic6);
            fl_state.addView(view);
        }
        // Types 34, 35 and 36 are not contiguous with 0 to 5; they map to seven, eight and nine
        // slots, so the count is type - 27 here, e.g. 35 - 27 = 8.
        if (type == 34){
            view = layoutInflater.inflate(R.layout.state_itme_image_7,fl_state,false);
            // The seven-, eight- and nine-picture layouts reuse the iv_six_pic ids, and each
            // lookup is scoped to its own inflated view, so it finds that layout's slot.
            ImageView iv_six_pic1 = view.findViewById(R.id.iv_six_pic1);
            ImageView iv_six_pic2 = view.findViewById(R.id.iv_six_pic2);
            ImageView iv_six_pic3 = view.findViewById(R.id.iv_six_pic3);
            ImageView iv_six_pic4 = view.findViewById(R.id.iv_six_pic4);
            ImageView iv_six_pic5 = view.findViewById(R.id.iv_six_pic5);
            ImageView iv_six_pic6 = view.findViewById(R.id.iv_six_pic6);
            ImageView iv_six_pic7 = view.findViewById(R.id.iv_six_pic7);
            ivs.clear();
            ivs.add(iv_six_pic1);
            ivs.add(iv_six_pic2);
            ivs.add(iv_six_pic3);
            ivs.add(iv_six_pic4);
            ivs.add(iv_six_pic5);
            ivs.add(iv_six_pic6);
            ivs.add(iv_six_pic7);
            fl_state.addView(view);
        }
        // Type 35 yields eight slots, iv_six_pic1 to iv_six_pic8 in that order.
        if (type == 35){
            view = layoutInflater.inflate(R.layout.state_itme_image_8,fl_state,false);
            ImageView iv_six_pic1 = view.findViewById(R.id.iv_six_pic1);
            ImageView iv_six_pic2 = view.findViewById(R.id.iv_six_pic2);
            ImageView iv_six_pic3 = view.findViewById(R.id.iv_six_pic3);
            ImageView iv_six_pic4 = view.findViewById(R.id.iv_six_pic4);
            ImageView iv_six_pic5 = view.findViewById(R.id.iv_six_pic5);
            ImageView iv_six_pic6 = view.findViewById(R.id.iv_six_pic6);
            ImageView iv_six_pic7 = view.findViewById(R.id.iv_six_pic7);
            ImageView iv_six_pic8 = view.findViewById(R.id.iv_six_pic8);
            ivs.clear();
            ivs.add(iv_six_pic1);
            ivs.add(iv_six_pic2);
            ivs.add(iv_six_pic3);
            ivs.add(iv_six_pic4);
            ivs.add(iv_six_pic5);
            ivs.add(iv_six_pic6);
            ivs.add(iv_six_pic7);
            ivs.add(iv_six_pic8);
            fl_state.addView(view);
        }
        // Type 36 yields nine slots, the largest set handled here.
        if (type == 36){
            view = layoutInflater.inflate(R.layout.state_itme_image_9,fl_state,false);
            ImageView iv_six_pic1 = view.findViewById(R.id.iv_six_pic1);
            ImageView iv_six_pic2 = view.findViewById(R.id.iv_six_pic2);
            ImageView iv_six_pic3 = view.findViewById(R.id.iv_six_pic3);
            ImageView iv_six_pic4 = view.findViewById(R.id.iv_six_pic4);
            ImageView iv_six_pic5 = view.findViewById(R.id.iv_six_pic5);
            ImageView iv_six_pic6 = view.findViewById(R.id.iv_six_pic6);
            ImageView iv_six_pic7 = view.findViewById(R.id.iv_six_pic7);
            ImageView iv_six_pic8 = view.findViewById(R.id.iv_six_pic8);
            ImageView iv_six_pic9 = view.findViewById(R.id.iv_six_pic9);
            ivs.clear();
            ivs.add(iv_six_pic1);
            ivs.add(iv_six_pic2);
            ivs.add(iv_six_pic3);
            ivs.add(iv_six_pic4);
            ivs.add(iv_six_pic5);
            ivs.add(iv_six_pic6);
            ivs.add(iv_six_pic7);
            ivs.add(iv_six_pic8);
            ivs.add(iv_six_pic9);
            fl_state.addView(view);
        }
        // Type 23 has no picture slots: ivs stays empty, and the broadcast widgets go into their
        // own fields instead.
        if (type == 23){
            view = layoutInflater.inflate(R.layout.ar_state_item, fl_state, false);
            dynimic_user = view.findViewById(R.id.dynimic_user);
            dynamic_text = view.findViewById(R.id.dynamic_text);
            dynamic_image = view.findViewById(R.id.dynamic_image);
            // The view with id relativilayout1 is stored in the inherited relativilayout field,
            // which only this branch assigns.
            relativilayout = view.findViewById(R.id.relativilayout1);
            fl_state.addView(view);
        }
    }

    /**
     * Stores the item only; no view is updated here, so callers fill the widgets through the
     * public fields themselves.
     */
    @Override
    public void bindHolder(DynamicBase bean) {
        this.bean = bean;
    }
}
