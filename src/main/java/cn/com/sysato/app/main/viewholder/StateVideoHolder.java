/*
 * Builds a RecyclerView row for a DynamicBase item whose fl_state area holds a NiceVideoPlayer, on
 * its own or next to extra images. The constructor first resolves the shared row views into fields
 * inherited from StateAbstractViewHolder. It then uses the type argument to choose one layout,
 * inflates it and adds it to fl_state. For each handled type it stores the player in
 * svv_video_view and collects the layout's other ImageViews, in order, into ivs. The layout is
 * chosen once, in the constructor, so a holder keeps the layout of the type it was created with.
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
import cn.com.sysato.libcommon.videoplayer.NiceVideoPlayer;

import com.simple.commonadapter.RecyclerAdapter;

import java.util.ArrayList;

/**
 * The handled type values are 6, 7, 8, 9, 10, 26, 31, 32 and 33. Any other value adds nothing to
 * fl_state, leaves svv_video_view null and leaves ivs empty.
 */
public class StateVideoHolder extends StateAbstractViewHolder<DynamicBase> {
    private FrameLayout video_layout;
    /**
     * Public, so code outside this class can reach the player through the holder; it is assigned
     * only for the handled types.
     */
    public NiceVideoPlayer svv_video_view;
    private DynamicBase bean;
    public interface VideoListener{
        void OnVideoOnClick();
    }
    private RecyclerAdapter<DynamicBase.DynamicPraise> zan_people_adapter;
    public StateVideoHolder(View itemView, int type) {
        super(itemView, type);
        // The inflater is built from the application-wide context, so the inflated layouts use
        // that context and its theme rather than the activity's.
        LayoutInflater layoutInflater = LayoutInflater.from(YoMoApplication.yomoApp);
        // findViewById searches the descendants of itemView and returns null for an id the row
        // layout lacks; the cast lets null through, so a missing id only fails later, when the
        // field is used.
        view_line2 = itemView.findViewById(R.id.view_line2);
        linearlayout = (LinearLayout) itemView.findViewById(R.id.linearlayout);
        state_text = (TextView) itemView.findViewById(R.id.state_text);
        friend_avatar = (ImageView) itemView.findViewById(R.id.friend_avatar);
        tv_pub_name = (TextView) itemView.findViewById(R.id.tv_pub_name);
        tv_image = (ImageView) itemView.findViewById(R.id.tv_image);
        tv_pub_time = (TextView) itemView.findViewById(R.id.tv_pub_time);
        tv_location = (TextView) itemView.findViewById(R.id.tv_location);
        tv_state_pub = (TextView) itemView.findViewById(R.id.tv_state_pub);
        cy_tv_pub_time = (TextView) itemView.findViewById(R.id.cy_tv_pub_time);
        open_text = (TextView) itemView.findViewById(R.id.open_text);
        video_layout = (FrameLayout) itemView.findViewById(R.id.video_layout);
        tv_comment_num = (TextView) itemView.findViewById(R.id.tv_comment_num);
        textview_message = (TextView) itemView.findViewById(R.id.textview_message);
        tv_zan_num = (TextView) itemView.findViewById(R.id.tv_zan_num);
        rcv_state_item = (RecyclerView) itemView.findViewById(R.id.rcv_state_item);
        rl_item_voice = (RelativeLayout) itemView.findViewById(R.id.rl_item_voice);
        transtext = (TextView) itemView.findViewById(R.id.transtext);
        opener_text = (TextView) itemView.findViewById(R.id.opener_text);
        state_detail_view = itemView.findViewById(R.id.state_detail_view);
        // The voice row and the message text are hidden for every instance, whatever the type.
        rl_item_voice.setVisibility(View.GONE);
        textview_message.setVisibility(View.GONE);
        fl_state = (FrameLayout) itemView.findViewById(R.id.fl_state);
        icon_like = (CheckBox) itemView.findViewById(R.id.icon_like);
        fl_state_item = (FrameLayout) itemView.findViewById(R.id.fl_state_item);
        iv_item_play_voice = (ImageView) itemView.findViewById(R.id.iv_item_play_voice);
        popup_layout = (RelativeLayout) itemView.findViewById(R.id.popup_layout);
        zan_people_rv = (RecyclerView) itemView.findViewById(R.id.zan_people_rv);
        comment_edit = (TextView) itemView.findViewById(R.id.comment_edit);
        tv_voice_item_duration = (TextView) itemView.findViewById(R.id.tv_voice_item_duration);

        // ivs holds only the images beside the player, never the player itself. For example, type
        // 9 inflates state_itme_voice_4 and ends with three entries: iv_four_pic2, iv_four_pic3
        // and iv_four_pic4.
        ivs = new ArrayList<>();
        //1视频
        if (type == 6) {
            // Passing fl_state as parent with attachToRoot false makes the inflater build
            // FrameLayout layout params for the root without attaching it. The explicit addView
            // below is what puts the view in the row; without it the inflated layout would stay
            // detached.
            view = layoutInflater.inflate(R.layout.state_itme_video, fl_state, false);
            svv_video_view = (NiceVideoPlayer) view.findViewById(R.id.svv_video_view);
            fl_state.addView(view);
        }
        //2张
        if (type == 7) {
            view = layoutInflater.inflate(R.layout.state_itme_voice_2, fl_state, false);
            svv_video_view = (NiceVideoPlayer) view.findViewById(R.id.svv_video_view);
            ImageView iv_two_pic2 = (ImageView) view.findViewById(R.id.iv_two_pic2);
            ivs.clear();
            ivs.add(iv_two_pic2);
            fl_state.addView(view);
        }
        //3张
        if (type == 8) {
            view = layoutInflater.inflate(R.layout.state_itme_voice_3, fl_state, false);
            svv_video_view = (NiceVideoPlayer) view.findViewById(R.id.svv_video_view);
            ImageView iv_three_pic2 = (ImageView) view.findViewById(R.id.iv_three_pic2);
            ImageView iv_three_pic3 = (ImageView) view.findViewById(R.id.iv_three_pic3);
            ivs.clear();
            ivs.add(iv_three_pic2);
            ivs.add(iv_three_pic3);
            fl_state.addView(view);
        }
        //4张
        if (type == 9) {
            view = layoutInflater.inflate(R.layout.state_itme_voice_4, fl_state, false);
            svv_video_view = (NiceVideoPlayer) view.findViewById(R.id.svv_video_view);
            ImageView iv_four_pic2 = (ImageView) view.findViewById(R.id.iv_four_pic2);
            ImageView iv_four_pic3 = (ImageView) view.findViewById(R.id.iv_four_pic3);
            ImageView iv_four_pic4 = (ImageView) view.findViewById(R.id.iv_four_pic4);
            ivs.clear();
            ivs.add(iv_four_pic2);
            ivs.add(iv_four_pic3);
            ivs.add(iv_four_pic4);
            fl_state.addView(view);
        }
        //5张
        if (type == 10) {
            view = layoutInflater.inflate(R.layout.state_itme_voice_5, fl_state, false);
            svv_video_view = (NiceVideoPlayer) view.findViewById(R.id.svv_video_view);
            ImageView iv_five_pic2 = (ImageView) view.findViewById(R.id.iv_five_pic2);
            ImageView iv_five_pic3 = (ImageView) view.findViewById(R.id.iv_five_pic3);
            ImageView iv_five_pic4 = (ImageView) view.findViewById(R.id.iv_five_pic4);
            ImageView iv_five_pic5 = (ImageView) view.findViewById(R.id.iv_five_pic5);
            ivs.clear();
            ivs.add(iv_five_pic2);
            ivs.add(iv_five_pic3);
            ivs.add(iv_five_pic4);
            ivs.add(iv_five_pic5);
            fl_state.addView(view);
        }
        //6张
        if (type == 26) {
            view = layoutInflater.inflate(R.layout.state_itme_voice_6, fl_state, false);
            svv_video_view = (NiceVideoPlayer) view.findViewById(R.id.svv_video_view);
            ImageView iv_six_pic2 = (ImageView) view.findViewById(R.id.iv_six_pic2);
            ImageView iv_six_pic3 = (ImageView) view.findViewById(R.id.iv_six_pic3);
            ImageView iv_six_pic4 = (ImageView) view.findViewById(R.id.iv_six_pic4);
            ImageView iv_six_pic5 = (ImageView) view.findViewById(R.id.iv_six_pic5);
            ImageView iv_six_pic6 = (ImageView) view.findViewById(R.id.iv_six_pic6);
            ivs.clear();
            ivs.add(iv_six_pic2);
            ivs.add(iv_six_pic3);
            ivs.add(iv_six_pic4);
            ivs.add(iv_six_pic5);
            ivs.add(iv_six_pic6);
            fl_state.addView(view);
        }

        //7  张
        if (type == 31) {
            view = layoutInflater.inflate(R.layout.state_itme_voice_7, fl_state, false);
            svv_video_view = (NiceVideoPlayer) view.findViewById(R.id.svv_video_view);
            ImageView iv_six_pic2 = (ImageView) view.findViewById(R.id.iv_six_pic2);
            ImageView iv_six_pic3 = (ImageView) view.findViewById(R.id.iv_six_pic3);
            ImageView iv_six_pic4 = (ImageView) view.findViewById(R.id.iv_six_pic4);
            ImageView iv_six_pic5 = (ImageView) view.findViewById(R.id.iv_six_pic5);
            ImageView iv_six_pic6 = (ImageView) view.findViewById(R.id.iv_six_pic6);
            ImageView iv_six_pic7 = (ImageView) view.findViewById(R.id.iv_six_pic7);
            ivs.clear();
            ivs.add(iv_six_pic2);
            ivs.add(iv_six_pic3);
            ivs.add(iv_six_pic4);
            ivs.add(iv_six_pic5);
            ivs.add(iv_six_pic6);
            ivs.add(iv_six_pic7);
            fl_state.addView(view);
        }
        //8张
        if (type == 32) {
            view = layoutInflater.inflate(R.layout.state_itme_voice_8, fl_state, false);
            svv_video_view = (NiceVideoPlayer) view.findViewById(R.id.svv_video_view);
            ImageView iv_six_pic2 = (ImageView) view.findViewById(R.id.iv_six_pic2);
            ImageView iv_six_pic3 = (ImageView) view.findViewById(R.id.iv_six_pic3);
            ImageView iv_six_pic4 = (ImageView) view.findViewById(R.id.iv_six_pic4);
            ImageView iv_six_pic5 = (ImageView) view.findViewById(R.id.iv_six_pic5);
            ImageView iv_six_pic6 = (ImageView) view.findViewById(R.id.iv_six_pic6);
            ImageView iv_six_pic7 = (ImageView) view.findViewById(R.id.iv_six_pic7);
            ImageView iv_six_pic8 = (ImageView) view.findViewById(R.id.iv_six_pic8);
            ivs.clear();
            ivs.add(iv_six_pic2);
            ivs.add(iv_six_pic3);
            ivs.add(iv_six_pic4);
            ivs.add(iv_six_pic5);
            ivs.add(iv_six_pic6);
            ivs.add(iv_six_pic7);
            ivs.add(iv_six_pic8);
            fl_state.addView(view);
        }

        //9张
        if (type == 33) {
            view = layoutInflater.inflate(R.layout.state_itme_voice_9, fl_state, false);
            svv_video_view = (NiceVideoPlayer) view.findViewById(R.id.svv_video_view);
            ImageView iv_six_pic2 = (ImageView) view.findViewById(R.id.iv_six_pic2);
            ImageView iv_six_pic3 = (ImageView) view.findViewById(R.id.iv_six_pic3);
            ImageView iv_six_pic4 = (ImageView) view.findViewById(R.id.iv_six_pic4);
            ImageView iv_six_pic5 = (ImageView) view.findViewById(R.id.iv_six_pic5);
            ImageView iv_six_pic6 = (ImageView) view.findViewById(R.id.iv_six_pic6);
            ImageView iv_six_pic7 = (ImageView) view.findViewById(R.id.iv_six_pic7);
            ImageView iv_six_pic8 = (ImageView) view.findViewById(R.id.iv_six_pic8);
            ImageView iv_six_pic9 = (ImageView) view.findViewById(R.id.iv_six_pic9);
            ivs.clear();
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
    }

    @Override
    public void bindHolder(DynamicBase bean) {
    }
}
