/*
 * Adapts a list of feed posts (DynamicBase) to a RecyclerView whose positions are offset by two
 * fixed rows: position 0 is the weather and current-user header, position 2 is the
 * people-you-may-know row, position 1 shows list index 0, and any position p above 2 shows list
 * index p-2. getItemViewType and getItemType turn each post's mix of videos, pictures, voice and
 * text into a numeric type. onCreateViewHolder maps that type to a holder class, and
 * onBindViewHolder uses it to choose how media are loaded. onBindViewHolder wires each card's taps
 * to listener interfaces set by the host, while one bottom comment popup and one more-actions
 * popup are built lazily and reused by all cards. Unsent comment drafts are kept per post id in
 * commentMap across popup dismissals, and a shared TextWatcher, emoji picker and soft-keyboard
 * helpers manage the popup's input box. updateZanAndComment redraws the praise avatars and the
 * comment preview under each card.
 */
package cn.com.sysato.app.main.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.event.WeatherEvent;
import cn.com.sysato.app.main.viewholder.MayKnowPeopleViewHolder;
import cn.com.sysato.app.main.viewholder.StateAbstractViewHolder;
import cn.com.sysato.app.main.viewholder.StateHolder;
import cn.com.sysato.app.main.viewholder.StateVideoHolder;
import cn.com.sysato.app.main.viewholder.WeatherViewHolder;
import cn.com.sysato.libcommon.BaseUser;
import cn.com.sysato.libcommon.bean.DynamicBase;
import cn.com.sysato.libcommon.bean.UserInfoDetail;
import cn.com.sysato.libcommon.chat.EaseUser;
import cn.com.sysato.libcommon.db.YomoDBManager;
import cn.com.sysato.libcommon.event.ArLocationEvent;
import cn.com.sysato.libcommon.event.TextMsgEvent;
import cn.com.sysato.libcommon.util.CountryListUtil;
import cn.com.sysato.libcommon.util.CurrentUserSharePrefence;
import cn.com.sysato.libcommon.util.GlideCircleTransform;
import cn.com.sysato.libcommon.util.GlideRoundTransform;
import cn.com.sysato.libcommon.util.JumpUtils;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.NoDoubleClickListener;
import cn.com.sysato.libcommon.util.PxtoDip;
import cn.com.sysato.libcommon.util.RelativeDateFormat;
import cn.com.sysato.libcommon.util.Utils;
import cn.com.sysato.libcommon.util.WidgetUtil;
import cn.com.sysato.libcommon.videoplayer.NiceVideoPlayerManager;
import cn.com.sysato.libcommon.videoplayer.TxVideoPlayerController;
import cn.com.sysato.libcommon.view.CountryInfo;
import cn.com.sysato.libcommon.view.CustomLinearLayoutManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.utils.TextUtils;
import com.amap.api.services.weather.LocalWeatherLive;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.netease.nim.uikit.business.session.emoji.EmoticonPickerView;
import com.netease.nim.uikit.business.session.emoji.IEmoticonSelectedListener;
import com.netease.nim.uikit.business.session.emoji.MoonUtil;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nim.uikit.util.MoonOthertUtil;
import com.simple.commonadapter.RecyclerAdapter;
import com.simple.commonadapter.viewholders.RecyclerViewHolder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 卡片样式布局适配器
 */
public class StateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    //是否是公司 true 是 false 不是
    private boolean companyName;
    //天气布局
    private static final int WEATHER_ITEM=38;

    /**
     * Latest live weather for the header; it stays null until setWeather supplies one, and while
     * it is null the header bind posts a WeatherEvent instead of showing a temperature.
     */
    private LocalWeatherLive localWeatherLive;

    /**
     * Stores the weather and city, then rebinds only adapter position 0, which getItemViewType
     * maps to the weather header, so no feed card is redrawn.
     */
    public void setWeather(LocalWeatherLive liveWeather, String city) {
        localWeatherLive=liveWeather;
        this.city=city;
        notifyItemChanged(0);
    }


    /**
     * City label for the header; the bind sets it only when it is non-empty, so null or "" leaves
     * whatever text the recycled view already shows.
     */
    private String city;

    public interface OnItemClickListener {
        void onItemClick(View tv, int position);
    }

    /**
     * Called with the adapter position and the post when the body text, the detail area or the
     * comment-count label is tapped; the bind code calls it without a null check, so it must be
     * set before cards can be tapped.
     */
    public interface OnCommentClickListener {
        void onCommentClick(int position, DynamicBase dynamicBase);
    }

    /**
     * Receives the trimmed text from the comment popup's send button; replyUserId is null for a
     * comment on the post itself and holds the replied-to comment author's id when the popup was
     * opened through showPopupView.
     */
    public interface OnAddCommentClickListener {
        void onAddCommentClick(StateAbstractViewHolder stateAbstractViewHolder, String content, int position, DynamicBase dynamicBase, String replyUserId);
    }

    /**
     * Chosen by the like checkbox state after the tap: addZanClick when it has just become
     * checked, removeZanClick when it has just become unchecked; the holder is passed so the host
     * can redraw its counts, for example through updateZan.
     */
    public interface OnZanClickListener {

        void addZanClick(StateAbstractViewHolder stateAbstractViewHolder, int position, DynamicBase dynamicBase);


        void removeZanClick(StateAbstractViewHolder stateAbstractViewHolder, int position, DynamicBase dynamicBase);
    }

    /**
     * Fired from the more-actions popup's forward entry, which that popup shows only when
     * stateType is 2 or 4.
     */
    public interface OnTransClickListener {
        void setTransClick(int position, DynamicBase dynamicBase);
    }

    /**
     * Fired from the more-actions popup's delete entry with the post and its adapter position, not
     * its list index.
     */
    public interface OnDeleteStateClickListener {
        void setOnDeleteListener(DynamicBase list, int index);
    }

    /**
     * Gets the post and its play icon view, so the host can run playback and change that icon.
     */
    public interface OnMediaVoiceClickListener {
        void setOnMediaListener(DynamicBase list, ImageView view);
    }

    public interface OnHeadClickListener {
        void setOnHeadClickListener(DynamicBase list);
    }

    public interface OnHideSolfClickListener {
        void setOnHideSolf();
    }

    /**
     * The long-press handler on the body text calls this without a null check, so it must be set
     * together with the comment listener.
     */
    public interface OnLongCopyListener {
        void setOnLongCocyListener(DynamicBase base);
    }
    /**
     * Reached by tapping either the praise-count label or the row of praising avatars.
     */
    public interface OnZanListListener {
        void setOnZanListListener(DynamicBase base);
    }
    public interface OnDeleteCommentListener {
        void setOnDeleteCommentListener(DynamicBase base,String commentId);
    }

    //删除评论
    public interface DeleteCommentClickListener {
        void onDeleteClickListener(StateAbstractViewHolder stateAbstractViewHolder, int position, DynamicBase dynamicBase, DynamicBase.DynamicComment dynamicComment);
    }

    /**
     * Optional: when set, showPopupView hands a tap on the current user's own comment to it
     * instead of opening the comment popup.
     */
    public DeleteCommentClickListener deleteCommentClickListener;



    /**
     * Reads the current user's id and name from shared preferences once, so a user switch needs a
     * new adapter; the id is kept as a string and compared against user ids concatenated with "".
     * This and the next two constructors do not store their companyName or isMyState arguments, so
     * both flags stay false. This one leaves bottomView null, and showPopupView passes bottomView
     * straight to showAtLocation, so it needs one of the constructors that sets it.
     */
    public StateAdapter(Context context, boolean companyName, boolean isMyState, @Nullable List<UserInfoDetail.RecommedBean> users) {
        this.context = context;
        list = new ArrayList<>();
        layoutInflater = LayoutInflater.from(context);
        currentId=""+CurrentUserSharePrefence.getCurrentUserSharedPrefence(context).getId();
        currentName=CurrentUserSharePrefence.getCurrentUserSharedPrefence(context).getUserName();
        this.users = users;
        countryInfos = CountryListUtil.getCountryList(context);
    }

    /**
     * Same as the first constructor but keeps bottomView, the anchor for the comment popup and the
     * view whose window token hideIm uses to close the keyboard.
     */
    public StateAdapter(View bottomView,Context context, boolean companyName, boolean isMyState, @Nullable List<UserInfoDetail.RecommedBean> users) {
        this.context = context;
        this.bottomView=bottomView;
        list = new ArrayList<>();
        layoutInflater = LayoutInflater.from(context);
        currentId=""+CurrentUserSharePrefence.getCurrentUserSharedPrefence(context).getId();
        currentName=CurrentUserSharePrefence.getCurrentUserSharedPrefence(context).getUserName();
        this.users = users;
        countryInfos = CountryListUtil.getCountryList(context);
    }

    /**
     * Also sets stateType, the screen mode the bind code branches on: 5 for company posts, 3 or 4
     * to show the visibility label, 1 or 2 to show the weather header, and 2 or 4 to offer
     * forwarding.
     */
    public StateAdapter(View bottomView,Context context, boolean companyName, boolean isMyState, @Nullable List<UserInfoDetail.RecommedBean> users,int stateType) {
        this.context = context;
        this.bottomView=bottomView;
        list = new ArrayList<>();
        layoutInflater = LayoutInflater.from(context);
        currentId=""+CurrentUserSharePrefence.getCurrentUserSharedPrefence(context).getId();
        currentName=CurrentUserSharePrefence.getCurrentUserSharedPrefence(context).getUserName();
        this.users = users;
        this.stateType=stateType;
        countryInfos = CountryListUtil.getCountryList(context);
    }

    /**
     * The only constructor that stores isCompany into companyName, which decides whether company
     * cards show the company avatar, and isMyState, which decides whether company cards show the
     * more-actions button; the companyName parameter itself is not read.
     */
    public StateAdapter(View bottomView,Context context, boolean companyName, boolean isMyState, @Nullable List<UserInfoDetail.RecommedBean> users,int stateType,boolean isCompany) {
        this.companyName=isCompany;
        this.context = context;
        this.bottomView=bottomView;
        list = new ArrayList<>();
        layoutInflater = LayoutInflater.from(context);
        currentId=""+CurrentUserSharePrefence.getCurrentUserSharedPrefence(context).getId();
        currentName=CurrentUserSharePrefence.getCurrentUserSharedPrefence(context).getUserName();
        this.users = users;
        this.stateType=stateType;
        this.isMyState=isMyState;
        countryInfos = CountryListUtil.getCountryList(context);
    }
    public void setDeleteCommentClickListener(DeleteCommentClickListener deleteCommentClickListener) {
        this.deleteCommentClickListener = deleteCommentClickListener;
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    private OnCommentClickListener onCommentClickListener;

    public void setOnCommentClickListener(OnCommentClickListener onCommentClickListener) {
        this.onCommentClickListener = onCommentClickListener;
    }

    private OnAddCommentClickListener onAddCommentClickListener;

    public void setOnAddCommentClickListener(OnAddCommentClickListener onAddCommentClickListener) {
        this.onAddCommentClickListener = onAddCommentClickListener;
    }

    private OnZanClickListener zanClickListener;

    public void setZanClickListener(OnZanClickListener zanClickListener) {
        this.zanClickListener = zanClickListener;
    }


    private OnTransClickListener onTransClickListener;

    public void setOnTransClickListener(OnTransClickListener onTransClickListener) {
        this.onTransClickListener = onTransClickListener;
    }


    private OnDeleteStateClickListener onDeleteStateClickListener;

    public void setDeleteStateClickListener(OnDeleteStateClickListener onDeleteStateClickListener) {
        this.onDeleteStateClickListener = onDeleteStateClickListener;
    }

    private OnMediaVoiceClickListener onMediaVoiceClickListener;

    public void setOnMediaVoiceClickListener(OnMediaVoiceClickListener onMediaVoiceClickListener) {
        this.onMediaVoiceClickListener = onMediaVoiceClickListener;
    }

    private OnHeadClickListener onHeadClickListener;

    public void setOnHeadClickListener(OnHeadClickListener onHeadClickListener) {
        this.onHeadClickListener = onHeadClickListener;
    }

    private OnHideSolfClickListener onHideSolfClickListener;

    public void setOnHideSolfClickListener(OnHideSolfClickListener onHideSolfClickListener) {
        this.onHideSolfClickListener = onHideSolfClickListener;

    }

    private OnLongCopyListener onLongCopyListener;

    public void setOnLongCopyListener(OnLongCopyListener onLongCopyListener) {
        this.onLongCopyListener = onLongCopyListener;
    }

    private OnZanListListener onZanListListener;
    public void setOnZanListListener(OnZanListListener onZanListListener) {
        this.onZanListListener = onZanListListener;
    }
    private OnDeleteCommentListener onDeleteCommentListener;

    public void setOnDeleteCommentListener(OnDeleteCommentListener onDeleteCommentListener) {
        this.onDeleteCommentListener = onDeleteCommentListener;
    }
    /**
     * Posts in display order. It is public, so code that changes it directly must notify the
     * adapter itself. List index 0 is shown at adapter position 1, and index i above 0 at position
     * i+2.
     */
    public List<DynamicBase> list;
    public LayoutInflater layoutInflater;
    private Context context;
    private String currentId;
    private String currentName;
    private int load_more_status = 0;
    /**
     * Suggestion list handed to the may-know-people holder when it is created; setUsers only
     * replaces this reference, so a holder that already exists keeps the list it received.
     */
    private List<UserInfoDetail.RecommedBean> users;
    /**
     * Country table loaded once in the constructor; each card bind scans it for the author's
     * country id to pick a flag image.
     */
    private List<CountryInfo> countryInfos;
    /**
     * Stays 1 when a constructor without a stateType argument is used.
     */
    private int stateType = 1;
    private View bottomView;
    /**
     * Read by company cards to show the more-actions button and passed to the post detail route as
     * isMyCompany.
     */
    private boolean isMyState;


    /**
     * Appends without any notify call, so the caller must refresh the RecyclerView afterwards.
     */
    public void addAllDatas(List<DynamicBase> datas) {
        list.addAll(datas);
    }

    public void setUsers(List<UserInfoDetail.RecommedBean> users) {
        this.users = users;
    }
    /*添加数据 刷新*/
    public void addData(int position, DynamicBase data) {
        // Position 1 maps to list index 0 and any other position p to index p-2, so position 3
        // inserts at index 1. notifyItemInserted animates the row, and the notifyDataSetChanged
        // that follows rebinds every row, so the positions captured by click listeners are
        // refreshed too.
        if(position==1){
            list.add(0, data);
            notifyItemInserted(position);
        }else {
            list.add(position - 2, data);
            notifyItemInserted(position);
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces the post at that position in place, with the same position-to-index mapping as
     * addData, and rebinds only that row.
     */
    public void updateItem(int position, DynamicBase data) {
        if(position==1){
            list.remove(0);
            list.add(0, data);
        }else {
            list.remove(position - 2);
            list.add(position - 2, data);
        }
        notifyItemChanged(position);
    }

    /**
     * Returns null for position 1 and for getItemCount(); positions from 2 up to count-1 read
     * index position-2, so position 2 reads index 0, and any other position, such as 0, is used
     * directly as the index.
     */
    public DynamicBase getChickedState(int position) {
        if (position == 1 || position == getItemCount()) {
            return null;
        }
        if (position > 1 && position < getItemCount()) {
            return list.get(position - 2);
        }
        return list.get(position);
    }

    /*删除单个数据*/
    public void removeData(int position) {
        // Same position-to-index mapping as addData. Only notifyItemRemoved is sent, so the cards
        // after it keep the positions their listeners captured until they are rebound.
        if(position==1){
            list.remove(0);
            notifyItemRemoved(position);
        }else {
            list.remove(position - 2);
            notifyItemRemoved(position);
        }
    }

    /**
     * Clears all posts; getItemCount still reports the two fixed rows.
     */
    public void removeAllData() {
        list.clear();
        notifyDataSetChanged();
    }


    /**
     * Type 24 and WEATHER_ITEM are the fixed rows. The video-card types 6 to 10, 26 and 31 to 33
     * get a StateVideoHolder, and every other value, including -1 and the text, voice and picture
     * types, gets a StateHolder on the same state_item layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder;

        if (viewType==24) {
            View may_know_people_view = layoutInflater.inflate(R.layout.state_item_may_know_people, parent, false);
            RelativeLayout layout = (RelativeLayout) may_know_people_view.findViewById(R.id.relativilayout);
            viewHolder = new MayKnowPeopleViewHolder(may_know_people_view, context, users);
        }else if(viewType==WEATHER_ITEM){
            View may_know_people_view = layoutInflater.inflate(R.layout.weather_item, parent, false);
            // The weather holder receives the weather, city and stateType as they are at creation;
            // later values reach the screen through the WeatherViewHolder branch of
            // onBindViewHolder.
            WeatherViewHolder weatherViewHolder = new WeatherViewHolder(may_know_people_view, context,localWeatherLive,city,stateType);
            viewHolder = weatherViewHolder;

        } else {
                if (viewType==6||viewType==7||viewType==8||viewType==9||viewType==10 ||viewType==26||viewType==31||viewType==32||viewType==33){
                    viewHolder = new StateVideoHolder(layoutInflater.inflate(R.layout.state_item, parent, false),viewType);
                }else{
                    viewHolder = new StateHolder(layoutInflater.inflate(R.layout.state_item, parent, false),viewType);
            }
        }
        return viewHolder;
    }

    /**
     * Binds the two card holder kinds and the weather header; the may-know-people holder has no
     * branch here. Every listener set below closes over this position and this post, so each one
     * matches its card only until the row is rebound.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof StateHolder || holder instanceof StateVideoHolder){
        // These expand flags belong to the adapter, not to a card, so each bind resets them to
        // collapsed and a toggle on one card reads the flag last set by any card.
        introerFlog=false;
        introFlag=false;

        // Stores the post id as the item view's tag, with the same position-to-index mapping as
        // the bean chosen below.
        if(position==1){
            holder.itemView.setTag(list.get(0).getId());
        }else {
            holder.itemView.setTag(list.get(position - 2).getId());
        }
            DynamicBase bean;
            // Positions 0 and 2 never reach this branch because their types create other holders,
            // so every position outside 3..count-1 here is position 1, which is list index 0.
            if(position>2&&position<getItemCount()){
                bean=list.get(position-2);
            }else {
                bean=list.get(0);
            }
        if (bean != null ) {


            ((StateAbstractViewHolder) holder).bindHolder(bean);
            // Ties the comment-count label to onCommentClickListener with this card's position.
            setCommentListener((StateAbstractViewHolder) holder, bean, position);

            final DynamicBase base = bean;


            ((StateAbstractViewHolder) holder).transtext.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // Tapping the body text opens the post's comments through
                    // onCommentClickListener, which is called without a null check.
                    onCommentClickListener.onCommentClick(position, base);
                }
            });

            ((StateAbstractViewHolder) holder).transtext.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    onCommentClickListener.onCommentClick(position, base);
                }
            });

            ((StateAbstractViewHolder) holder).state_detail_view.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    onCommentClickListener.onCommentClick(position, base);
                }
            });

            ((StateAbstractViewHolder) holder).transtext.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Returning true consumes the long press, so no click is delivered after it.
                    onLongCopyListener.setOnLongCocyListener(base);
                    return true;
                }
            });

            ((StateAbstractViewHolder) holder).icon_like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (zanClickListener != null) {
                        // The checkbox has already toggled itself when onClick runs, so checked
                        // here means the user has just liked the post.
                        if (((StateAbstractViewHolder) holder).icon_like.isChecked()) {
                            zanClickListener.addZanClick((StateAbstractViewHolder) holder, position, base);
                        } else {
                            zanClickListener.removeZanClick((StateAbstractViewHolder) holder, position, base);
                        }

                    }
                }
            });
            ((StateAbstractViewHolder) holder).tv_zan_num.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onZanListListener != null) {
                        onZanListListener.setOnZanListListener(base);
                    }

                }
            });
            ((StateAbstractViewHolder) holder).zan_people_rv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onZanListListener != null) {
                        onZanListListener.setOnZanListListener(base);
                    }
                }
            });

            ((StateAbstractViewHolder) holder).iv_item_play_voice.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    if (onMediaVoiceClickListener != null) {
                        onMediaVoiceClickListener.setOnMediaListener(base, ((StateAbstractViewHolder) holder).iv_item_play_voice);
                    }
                }
            });
            ((StateAbstractViewHolder) holder).friend_avatar.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    if (onHeadClickListener != null) {
                        onHeadClickListener.setOnHeadClickListener(base);
                    }
                }
            });

            ((StateAbstractViewHolder) holder).comment_edit.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // A post whose id is "-1" is still being published; tapping its comment box
                    // only shows a publishing toast and opens no popup.
                    if(base.getId().equals("-1")){
                        Utils.showToast(context,"动态发布中...",Toast.LENGTH_SHORT);
                    }else {
                    // The comment popup and its views are built once and shared by all cards; each
                    // later tap only replaces its listeners, so they refer to the most recently
                    // tapped post.
                    if (commentPopupWindow == null) {
                        popupView = View.inflate(context, R.layout.layout_bottom_comment, null);
                        commentPopupWindow = new PopupWindow(popupView, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
                        // Taps outside do not close the popup, and focusable lets its edit box
                        // take the keyboard; ADJUST_RESIZE resizes the popup window when the
                        // keyboard appears.
                        commentPopupWindow.setOutsideTouchable(false);
                        commentPopupWindow.setFocusable(true);
                        commentPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                        commentPopupWindow.setBackgroundDrawable(new BitmapDrawable());
                        bottom_comment_edit = (EditText) popupView.findViewById(R.id.bottom_comment_edit);
                        bottom_comment_iv = (ImageView) popupView.findViewById(R.id.bottom_comment_iv);
                        bottom_comment_send_tv = (TextView) popupView.findViewById(R.id.bottom_comment_send_tv);
                        bottom_comment_picker_view = (EmoticonPickerView) popupView.findViewById(R.id.bottom_comment_picker_view);
                    }

                    // On dismissal the trimmed text is saved as this post's draft, replacing any
                    // older draft, and the box is cleared so the next post starts empty; blank
                    // text removes this post's draft instead. Either way the keyboard is hidden
                    // 100 ms later through hideIm.
                    commentPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            if (!android.text.TextUtils.isEmpty(bottom_comment_edit.getText().toString().trim())) {
                                if (commentMap == null) {
                                    commentMap = new HashMap<>();
                                }

                                if (commentMap != null && commentMap.containsKey(base.getId())) {
                                    commentMap.remove(base.getId());
                                }
                                commentMap.put(base.getId(), bottom_comment_edit.getText().toString().trim());

                                bottom_comment_edit.setText("");

                            } else {
                                if (commentMap != null) {
                                    if (commentMap.containsKey(base.getId())) {
                                        commentMap.remove(base.getId());
                                    }
                                }
                            }

                            hideIm(bottom_comment_edit);


                        }
                    });

                    // Touching the edit box closes the emoji panel and resets the toggle icon;
                    // returning false lets the EditText still handle the touch and place its
                    // cursor.
                    bottom_comment_edit.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            //点击输入框时，让表情布局隐藏
                            hideEmojiLayout();
                            bottom_comment_iv.setImageResource(R.mipmap.expression);
                            // 不消费
                            return false;
                        }
                    });



                    // The emoji button switches between the emoji panel and the keyboard through
                    // toggleEmojiLayout.
                    bottom_comment_iv.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            toggleEmojiLayout(bottom_comment_edit);
                        }
                    });
                    // 发送按钮

                    bottom_comment_send_tv.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View view) {
                            // A null replyUserId marks a comment on the post itself. The box is
                            // cleared before dismiss, so the dismiss listener then finds it empty
                            // and drops this post's draft.
                            if (onAddCommentClickListener != null) {
                                onAddCommentClickListener.onAddCommentClick((StateAbstractViewHolder) holder, bottom_comment_edit.getText().toString().trim(), position, base, null);
                            }
                            bottom_comment_edit.setText("");
                            commentPopupWindow.dismiss();
                        }
                    });

                    // Attaches the shared textWatcher, which enables send only for non-blank text
                    // and trims input over the 5000 limit.
                    bottom_comment_edit.addTextChangedListener(textWatcher);

                    // Restores the saved draft for this post id and puts the cursor at its end.
                    if (commentMap != null && commentMap.containsKey(base.getId()) && !android.text.TextUtils.isEmpty(commentMap.get(base.getId()))) {
                        bottom_comment_edit.setText(commentMap.get(base.getId()));
                        bottom_comment_edit.setSelection(commentMap.get(base.getId()).length());
                    }
                    bottom_comment_edit.setHint("说点什么...");
                    if(!commentPopupWindow.isShowing()){
                        // Anchored to bottomView when the constructor supplied one, otherwise to
                        // the tapped comment view; showAtLocation uses the anchor's window and
                        // places the popup at the bottom.
                        commentPopupWindow.showAtLocation(bottomView != null ? bottomView : v, Gravity.BOTTOM, 0, 0);
                        showInputMethod(bottom_comment_edit);
                    }
                    }
                }
            });

            // On own-post screens (stateType 3 or 4) the card shows who can see the post: visiType
            // 0 public, 1 visible to some, 2 hidden from some, 3 only the author; any other value
            // leaves the label's previous text.
            if (stateType == 3 || stateType == 4) {
                ((StateAbstractViewHolder) holder).linearlayout.setVisibility(View.VISIBLE);
                ((StateAbstractViewHolder) holder).view_line2.setVisibility(View.VISIBLE);
                if (bean.getVisiType() == 0) {
                    ((StateAbstractViewHolder) holder).state_text.setText("公开");
                }else if (bean.getVisiType() == 1) {
                    ((StateAbstractViewHolder) holder).state_text.setText("部分可见");
                }else if (bean.getVisiType() == 2) {
                    ((StateAbstractViewHolder) holder).state_text.setText("部分不可见");
                }else if(bean.getVisiType()==3){
                    ((StateAbstractViewHolder) holder).state_text.setText("仅自己可见");
                }
            }

            String cd = "";
            // Company posts hide the country flag, show the time in the alternate time view and
            // take the name from the company record, so getUserEnterprise must be non-null for
            // them.
            if(stateType==5){//公司动态
                ((StateAbstractViewHolder) holder).tv_image.setVisibility(View.GONE);
                cd = RelativeDateFormat.format(bean.getCreateDate());
                ((StateAbstractViewHolder) holder).cy_tv_pub_time.setText(cd);
                ((StateAbstractViewHolder) holder).tv_pub_time.setVisibility(View.GONE);
                ((StateAbstractViewHolder) holder).cy_tv_pub_time.setVisibility(View.VISIBLE);
                // A blank company name leaves the name text that the recycled view already had.
                if(!android.text.TextUtils.isEmpty(bean.getUserEnterprise().getCompanyName())){
                    ((StateAbstractViewHolder) holder).tv_pub_name.setText(bean.getUserEnterprise().getCompanyName());
                }

                // companyName is set only by the last constructor; without it company cards hide
                // the avatar.
                if (companyName) {
                    ((StateAbstractViewHolder) holder).friend_avatar.setVisibility(View.VISIBLE);
                    RequestOptions requestOptions = new RequestOptions()
                            .placeholder(R.mipmap.default_logo)
                            .error(R.mipmap.default_logo)
                            .transform(new GlideCircleTransform(context));
                    // The avatar URL is the media host plus the company's OSS key and a 50 percent
                    // resize query; a 0.1 thumbnail is shown first while the full image loads.
                    Glide.with(context).load("https://media-bucket.example/" + bean.getUserEnterprise().getOsskey() + "?x-oss-process=image/resize,p_50").apply(requestOptions).thumbnail(0.1f).into(((StateAbstractViewHolder) holder).friend_avatar);
                }else{
                    ((StateAbstractViewHolder) holder).friend_avatar.setVisibility(View.GONE);
                }
                // Company cards show the more-actions button only when the screen belongs to the
                // user's own company (isMyState).
                if (isMyState) {
                    ((StateAbstractViewHolder) holder).popup_layout.setVisibility(View.VISIBLE);
                } else {
                    ((StateAbstractViewHolder) holder).popup_layout.setVisibility(View.GONE);
                }
                if (isMyState) {
                    ((StateAbstractViewHolder) holder).popup_layout.setVisibility(View.VISIBLE);
                } else {
                    ((StateAbstractViewHolder) holder).popup_layout.setVisibility(View.GONE);
                }

            }else{//普通动态
                // Regular posts show the relative time in the standard time view and hide the
                // company time view.
                cd = RelativeDateFormat.format(bean.getCreateDate());
                ((StateAbstractViewHolder) holder).tv_pub_time.setText(cd);
                ((StateAbstractViewHolder) holder).tv_pub_time.setVisibility(View.VISIBLE);
                ((StateAbstractViewHolder) holder).cy_tv_pub_time.setVisibility(View.GONE);

                // Takes the first country whose id equals the author's and resolves its image name
                // to an R.mipmap field by reflection; a name with no such field throws and hides
                // the flag. When no country matches, the flag keeps the visibility the recycled
                // view already had.
                for (CountryInfo countryInfo : countryInfos) {
                    if (countryInfo.getCountry_id() == bean.getUser().getCountryId()) {
                        try {
                                Field field = R.mipmap.class.getField(countryInfo.getImage());
                                int resId = field.getInt(new R.mipmap());
                                RequestOptions requestOptions = new RequestOptions()
                                        .transform(new GlideRoundTransform(context,1));
                                Glide.with(context).load(resId).apply(requestOptions).into(((StateAbstractViewHolder) holder).tv_image);
                                ((StateAbstractViewHolder) holder).tv_image.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            ((StateAbstractViewHolder) holder).tv_image.setVisibility(View.GONE);
                        }
                        break;
                    }
                }




                // Prefers the local contact's remark name, then the contact's nickname, and uses
                // the server user name only when the author is not a saved contact.
                EaseUser easeUser= YomoDBManager.getInstance().quaryContact(""+bean.getUser().getId());
                if(easeUser!=null){
                    ((StateAbstractViewHolder) holder).tv_pub_name.setText(android.text.TextUtils.isEmpty(easeUser.getRemarkName())?easeUser.getNickname():easeUser.getRemarkName());
                }else{
                    ((StateAbstractViewHolder) holder).tv_pub_name.setText(bean.getUser().getUserName());
                }
                // On stateType 1 and 3 the more-actions button appears only on the user's own
                // posts; on the other screens it appears on every card, and the popup then picks
                // which entries to show.
                if (!currentId.equals("" + bean.getUser().getId()) && (stateType == 1 || stateType == 3)) {
                    ((StateAbstractViewHolder) holder).popup_layout.setVisibility(View.GONE);
                } else {
                    ((StateAbstractViewHolder) holder).popup_layout.setVisibility(View.VISIBLE);
                }
                // The user's own avatar comes from local preferences rather than from the post, so
                // an avatar changed on this device shows on the user's older posts too.
                if(currentId.equals(""+bean.getUser().getId())){
                    RequestOptions requestOptions = new RequestOptions()
                            .placeholder(R.mipmap.default_user_circle)
                            .error(R.mipmap.default_user_circle)
                            .transform(new GlideCircleTransform(context));
                    Glide.with(context).load("https://media-bucket.example/" + CurrentUserSharePrefence.getCurrentUserSharedPrefence(context).getAvatarOssUrl()+"?x-oss-process=image/resize,p_50").apply(requestOptions).thumbnail(0.1f).into(((StateAbstractViewHolder) holder).friend_avatar);
                }else{
                    RequestOptions requestOptions = new RequestOptions()
                            .placeholder(R.mipmap.default_user_circle)
                            .error(R.mipmap.default_user_circle)
                            .transform(new GlideCircleTransform(context));
                    Glide.with(context).load("https://media-bucket.example/" + bean.getUser().getAvatarOssUrl()+"?x-oss-process=image/resize,p_50").apply(requestOptions).thumbnail(0.1f).into(((StateAbstractViewHolder) holder).friend_avatar);
                }
            }

            // A forwarded post: the original author and content go into tv_state_pub, and both
            // frames get the color_eeeeee background; non-forwarded posts reset them to
            // color_ffffff because holders are recycled.
            if (bean.getOriginalUser() != null) {
                ((StateAbstractViewHolder) holder).tv_state_pub.setVisibility(View.VISIBLE);
                ((StateAbstractViewHolder) holder).open_text.setVisibility(View.GONE);

                ((StateAbstractViewHolder) holder).fl_state.setBackgroundColor(context.getResources().getColor(R.color.color_eeeeee));
                ((StateAbstractViewHolder) holder).fl_state_item.setBackgroundColor(context.getResources().getColor(R.color.color_eeeeee));

                // The span covers the "@", the name and the ":", which is the name length plus 2;
                // for the name "Ann" the text starts "@Ann:" and characters 0 to 5 are drawn in
                // color_608cf6 without underline. The span's onClick does nothing, so it only
                // styles the prefix.
                SpannableString spannableString = new SpannableString("@" + bean.getOriginalUser().getUserName() + ":" + bean.getOriginalContent());
                ClickableSpan deblockingSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {

                    }


                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(context.getResources().getColor(R.color.color_608cf6));
                        ds.setUnderlineText(false);
                        ds.clearShadowLayer();
                    }
                };
                spannableString.setSpan(deblockingSpan, 0, bean.getOriginalUser().getUserName().length() + 2, spannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                ((StateAbstractViewHolder) holder).tv_state_pub.setText(spannableString);
                ((StateAbstractViewHolder) holder).tv_state_pub.setMovementMethod(LinkMovementMethod.getInstance());
                ((StateAbstractViewHolder) holder).tv_state_pub.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        // Tapping the quoted text opens the detail screen of the original post,
                        // passing isMyState, whether this is a company screen (stateType 5) and
                        // stateType itself.
                        ARouter.getInstance().build("/home/stateDetail")
                                .withBoolean("isMyCompany",isMyState)
                                .withBoolean("isCompany",stateType==5)
                                .withInt("stateType",stateType)
                                .withString("dynamicId", "" + base.getOriginalDynamicId()).navigation();
                    }
                });
                // The expand button appears when the quoted text is longer than 70 characters,
                // counted with the "@name:" prefix, rather than by measured lines.
                if (((StateAbstractViewHolder) holder).tv_state_pub.getText().toString().length() > 70) {
                    ((StateAbstractViewHolder) holder).open_text.setVisibility(View.VISIBLE);
                } else {
                    ((StateAbstractViewHolder) holder).open_text.setVisibility(View.GONE);
                }
                ((StateAbstractViewHolder) holder).open_text.setOnClickListener(view -> {
                    // Switches between three lines with an end ellipsis and unlimited lines, and
                    // flips the button label between expand and collapse.
                    if (introFlag) {
                        introFlag = false;
                        ((StateAbstractViewHolder) holder).tv_state_pub.setEllipsize(android.text.TextUtils.TruncateAt.END);
                        ((StateAbstractViewHolder) holder).tv_state_pub.setMaxLines(3);
                        ((StateAbstractViewHolder) holder).open_text.setText("展开");
                    } else {
                        introFlag = true;
                        ((StateAbstractViewHolder) holder).tv_state_pub.setEllipsize(android.text.TextUtils.TruncateAt.END);
                        ((StateAbstractViewHolder) holder).tv_state_pub.setMaxLines(Integer.MAX_VALUE);
                        ((StateAbstractViewHolder) holder).open_text.setText("收起");
                    }
                });
            }else {
                ((StateAbstractViewHolder) holder).tv_state_pub.setVisibility(View.GONE);
                ((StateAbstractViewHolder) holder).open_text.setVisibility(View.GONE);
                ((StateAbstractViewHolder) holder).fl_state.setBackgroundColor(context.getResources().getColor(R.color.color_ffffff));
                ((StateAbstractViewHolder) holder).fl_state_item.setBackgroundColor(context.getResources().getColor(R.color.color_ffffff));

            }
            // An empty or null address hides the location view; otherwise the address text is
            // shown.
            if (android.text.TextUtils.isEmpty(bean.getAddress())) {
                ((StateAbstractViewHolder) holder).tv_location.setVisibility(View.GONE);
            } else {
                ((StateAbstractViewHolder) holder).tv_location.setText(bean.getAddress());
                ((StateAbstractViewHolder) holder).tv_location.setVisibility(View.VISIBLE);
            }
            // Body text, when present, gets emoji tags turned into images and is first shown at
            // unlimited lines so its full line count can be measured.
            String content = bean.getContent();
            if (content != null && !content.isEmpty()) {
                // makeSpannableStringTags2 builds the spannable from the raw content, and
                // handleTextView receives it together with transtext.
                SpannableString mSpannableString = MoonOthertUtil.makeSpannableStringTags2(context, content, 0.4f, 0);
                new WidgetUtil().handleTextView(((StateAbstractViewHolder) holder).transtext, mSpannableString);
                ((StateAbstractViewHolder) holder).transtext.getEllipsize();
                ((StateAbstractViewHolder) holder).transtext.setMaxLines(Integer.MAX_VALUE);


                ((StateAbstractViewHolder) holder).transtext.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // 此处相当于布局加载完毕的回调，切记要给TextView添加移除布局观察者，否则会出现一些不可意料的BUG~
                                int passwordLines = ((StateAbstractViewHolder) holder).transtext.getLineCount();
                                // The line count is known only after layout, so a one-shot global
                                // layout listener reads it: more than three lines clamps the text
                                // to three and shows the expand button. The listener removes
                                // itself, so later layouts, including those caused by the expand
                                // toggle, are not clamped again.
                                if (passwordLines <= 3) {
                                    ((StateAbstractViewHolder) holder).opener_text.setVisibility(View.GONE);
                                } else {
                                    ((StateAbstractViewHolder) holder).opener_text.setVisibility(View.VISIBLE);
                                    ((StateAbstractViewHolder) holder).transtext.setMaxLines(3);
                                    ((StateAbstractViewHolder) holder).transtext.setEllipsize(null);
                                    ((StateAbstractViewHolder) holder).transtext.setText(mSpannableString);
                                }

                                //移除布局观察监听
                                ((StateAbstractViewHolder) holder).transtext.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        });
                ((StateAbstractViewHolder) holder).opener_text.setOnClickListener(view -> {
                    // Same expand and collapse logic as the quoted text, but driven by introerFlog
                    // and with no ellipsis in either state.
                    if (introerFlog) {
                        introerFlog = false;
                        ((StateAbstractViewHolder) holder).transtext.setEllipsize(null);
                        ((StateAbstractViewHolder) holder).transtext.setMaxLines(3);
                        ((StateAbstractViewHolder) holder).opener_text.setText("展开");
                    } else {
                        introerFlog = true;
                        ((StateAbstractViewHolder) holder).transtext.setEllipsize(null);
                        ((StateAbstractViewHolder) holder).transtext.setMaxLines(Integer.MAX_VALUE);
                        ((StateAbstractViewHolder) holder).opener_text.setText("收起");
                    }
                });
                ((StateAbstractViewHolder) holder).transtext.setVisibility(View.VISIBLE);
                ((StateAbstractViewHolder) holder).rl_item_voice.setVisibility(View.GONE);
                ((StateAbstractViewHolder) holder).textview_message.setVisibility(View.GONE);
            } else {
                ((StateAbstractViewHolder) holder).transtext.setVisibility(View.GONE);
                ((StateAbstractViewHolder) holder).opener_text.setVisibility(View.GONE);
            }


            // Any voice attachment shows the voice row with the duration of the first clip only,
            // and hides the quoted-text expand button.
            List<DynamicBase.DynamicVoice> voices = bean.getDynamicVoices();
            // 语音
            if (voices != null && voices.size() > 0) {
                ((StateAbstractViewHolder) holder).rl_item_voice.setVisibility(View.VISIBLE);
                ((StateAbstractViewHolder) holder).textview_message.setVisibility(View.VISIBLE);
                ((StateAbstractViewHolder) holder).open_text.setVisibility(View.GONE);
                ((StateAbstractViewHolder) holder).tv_voice_item_duration.setText(voices.get(0).getDuration());
                ((StateAbstractViewHolder) holder).tv_voice_item_duration.setVisibility(View.VISIBLE);
            } else {
                ((StateAbstractViewHolder) holder).rl_item_voice.setVisibility(View.GONE);
                ((StateAbstractViewHolder) holder).textview_message.setVisibility(View.GONE);
            }

            // Recomputed from the position, so the media branches below match the holder class
            // chosen in onCreateViewHolder; the casts to StateHolder and StateVideoHolder rely on
            // that match.
            int type = getItemViewType(position);

            List<DynamicBase.DynamicPic> sPhoto = bean.getDynamicPics();

            // A voice-only card (type 22) hides the media frame and shows the voice row.
            if (type == 22) {
                ((StateAbstractViewHolder) holder).fl_state.setVisibility(View.GONE);
                ((StateAbstractViewHolder) holder).rl_item_voice.setVisibility(View.VISIBLE);
                ((StateAbstractViewHolder) holder).textview_message.setVisibility(View.VISIBLE);
                ((StateAbstractViewHolder) holder).open_text.setVisibility(View.GONE);
            }

        // While a post is being published (id "-1") its picture and video keys are loaded as
        // given, without the media host prefix and resize query used for published posts.
        if(bean.getId().equals("-1")){//动态发布时的显示效果
            if (type == 0 || type == 1 || type == 2 || type == 3 || type == 4 || type == 5 || type == 34 || type == 35 || type == 36) {
                if (sPhoto != null && !sPhoto.isEmpty()) {
                    for (int i = 0; i < sPhoto.size(); i++) {
                        RequestOptions requestOptions = new RequestOptions()
                                .placeholder(R.mipmap.default_image)
                                .error(R.mipmap.default_image)
                                .centerCrop();
                        // A single picture goes into the first grid view and the big
                        // single-picture view is hidden; with several, picture i goes into ivs[i],
                        // so ivs must hold at least as many views as there are pictures.
                        if (sPhoto.size() == 1) {
                            ((StateHolder) holder).ivs.get(0).setVisibility(View.VISIBLE);
                            Glide.with(context).load(sPhoto.get(i).getOsskey()).apply(requestOptions).thumbnail(0.1f).into(((StateHolder) holder).ivs.get(0));
                            if (((StateAbstractViewHolder) holder).iv_one_big_pic != null) {
                                ((StateAbstractViewHolder) holder).iv_one_big_pic.setVisibility(View.GONE);
                            }
                        } else {
                            Glide.with(context).load(sPhoto.get(i).getOsskey()).apply(requestOptions).into(((StateHolder) holder).ivs.get(i));
                        }
                    }
                }

            } else if (type == 6 || type == 7 || type == 8 || type == 9 || type == 10 || type == 26 || type == 31 || type == 32 || type == 33) {
                if (sPhoto != null && !sPhoto.isEmpty()) {
                    for (int i = 0; i < sPhoto.size(); i++) {
                        RequestOptions requestOptions = new RequestOptions()
                                .placeholder(R.mipmap.default_image)
                                .error(R.mipmap.default_image)
                                .centerCrop();
                        Glide.with(context).load(sPhoto.get(i).getOsskey()).apply(requestOptions).thumbnail(0.1f).into(((StateVideoHolder) holder).ivs.get(i));
                    }
                }

                // Types 6 to 33 here come only from getItemType's video branch, so the first video
                // exists; a new controller gets its duration and cover on each bind.
                TxVideoPlayerController controller1 = new TxVideoPlayerController(context, bean);
                controller1.setTitle(" ");
                controller1.setLenght(bean.getDynamicVideos().get(0).getDuration());
                RequestOptions requestOptions = new RequestOptions()
                        .placeholder(R.mipmap.default_image).error(R.mipmap.default_image).centerCrop();
                Glide.with(context)
                        .load(bean.getDynamicVideos().get(0).getPicOsskey())
                        .apply(requestOptions)
                        .thumbnail(0.1f)
                        .into(controller1.imageView());//加载封面图

                // The player keeps its current layout params but is set to full width and a height
                // of PxtoDip.qx2dip(context, 200).
                RelativeLayout.LayoutParams aa = (RelativeLayout.LayoutParams) ((StateVideoHolder) holder).svv_video_view.getLayoutParams();
                aa.width= ActionBar.LayoutParams.MATCH_PARENT;
                aa.height= PxtoDip.qx2dip(context,200);
                ((StateVideoHolder)holder).svv_video_view.setLayoutParams(aa);
                ((StateVideoHolder)holder).svv_video_view.setPlayerType(10);
                ((StateVideoHolder)holder).svv_video_view.setUp(bean.getDynamicVideos().get(0).getOsskey(), null);
                ((StateVideoHolder)holder).svv_video_view.setController(controller1);
                // If the global player manager currently holds this recycled player view, it is
                // released, so the video it was playing does not continue in a card that now shows
                // another post.
                if (((StateVideoHolder)holder).svv_video_view == NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer()) {
                    NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
                }
            }

        }else{
        // Published picture cards load each picture from the media host with a 50 percent resize
        // query.
        if (type == 0 || type == 1 || type == 2 || type == 3 || type == 4 || type == 5 || type == 34 || type == 35 || type == 36) {
            if (sPhoto != null && !sPhoto.isEmpty()) {
                String imgUrl="";
                for (int i = 0; i < sPhoto.size(); i++) {
                    RequestOptions requestOptions = new RequestOptions()
                            .placeholder(R.mipmap.default_image)
                            .error(R.mipmap.default_image)
                            .centerCrop();
                    if (sPhoto.size() == 1) {
                        // A single picture whose key contains both "&" and "width=" is placed by
                        // its size: landscape goes to the grid view, while portrait or square goes
                        // to the big single-picture view when the layout has one. Keys without
                        // both markers go to the grid view.
                        if(sPhoto.get(i).getOsskey().contains("&")&&sPhoto.get(i).getOsskey().contains("width=")){
                            String info=sPhoto.get(i).getOsskey().substring(sPhoto.get(i).getOsskey().indexOf("width"));
                            // info starts at "width", and the 6 characters of "width=" are skipped
                            // up to the first "&"; for a key ending "width=1080&height=720" the
                            // width is 1080.
                            int imageWidth = (int) Double.parseDouble(info.substring(6,info.indexOf("&")));
                            // Skips the "&" and the next seven characters, e.g. "&height=", so the
                            // example gives a height of 720; both values are parsed as doubles and
                            // truncated to int.
                            int imageHeight = (int) Double.parseDouble(info.substring(info.indexOf("&")+8));
                            if(imageWidth>imageHeight){
                                if (((StateAbstractViewHolder) holder).iv_one_big_pic != null) {
                                    ((StateAbstractViewHolder) holder).iv_one_big_pic.setVisibility(View.GONE);
                                }
                                ((StateHolder) holder).ivs.get(0).setVisibility(View.VISIBLE);
                                imgUrl="https://media-bucket.example/" + sPhoto.get(i).getOsskey()+"?x-oss-process=image/resize,p_50";
                                Glide.with(context).load(imgUrl).apply(requestOptions).into(((StateHolder) holder).ivs.get(0));
                            }else{
                                if (((StateAbstractViewHolder) holder).iv_one_big_pic != null) {
                                    ((StateAbstractViewHolder) holder).iv_one_big_pic.setVisibility(View.VISIBLE);
                                    ((StateHolder) holder).ivs.get(0).setVisibility(View.GONE);
                                    imgUrl="https://media-bucket.example/" + sPhoto.get(i).getOsskey()+"?x-oss-process=image/resize,p_50";
                                    Glide.with(context).load(imgUrl).apply(requestOptions).into(((StateAbstractViewHolder) holder).iv_one_big_pic);
                                }else{
                                    ((StateHolder) holder).ivs.get(0).setVisibility(View.VISIBLE);
                                    imgUrl="https://media-bucket.example/" + sPhoto.get(i).getOsskey()+"?x-oss-process=image/resize,p_50";
                                    Glide.with(context).load(imgUrl).apply(requestOptions).into(((StateHolder) holder).ivs.get(0));
                                }
                            }
                        }else{
                            if (((StateAbstractViewHolder) holder).iv_one_big_pic != null) {
                                ((StateAbstractViewHolder) holder).iv_one_big_pic.setVisibility(View.GONE);
                            }
                            ((StateHolder) holder).ivs.get(0).setVisibility(View.VISIBLE);
                            imgUrl="https://media-bucket.example/" + sPhoto.get(i).getOsskey()+"?x-oss-process=image/resize,p_50";
                            Glide.with(context).load(imgUrl).apply(requestOptions).into(((StateHolder) holder).ivs.get(0));
                        }
                    } else {
                        // With several pictures, picture i is loaded into grid view i.
                        imgUrl="https://media-bucket.example/" + sPhoto.get(i).getOsskey()+"?x-oss-process=image/resize,p_50";
                        Glide.with(context).load(imgUrl).apply(requestOptions).into(((StateHolder) holder).ivs.get(i));
                    }
                }
            }

        } else if (type == 6 || type == 7 || type == 8 || type == 9 || type == 10 || type == 26 || type == 31 || type == 32 || type == 33) {
            // Video cards with pictures load each picture into the video holder's grid views.
            if (sPhoto != null && !sPhoto.isEmpty()) {
                for (int i = 0; i < sPhoto.size(); i++) {
                    RequestOptions requestOptions = new RequestOptions()
                            .placeholder(R.mipmap.default_image)
                            .error(R.mipmap.default_image)
                            .centerCrop();
                    Glide.with(context).load("https://media-bucket.example/" + sPhoto.get(i).getOsskey()+"?x-oss-process=image/resize,p_50").apply(requestOptions).thumbnail(0.1f).into(((StateVideoHolder) holder).ivs.get(i));

                }
            }
            TxVideoPlayerController controller1 = new TxVideoPlayerController(context,bean);
            controller1.setTitle(" ");
            controller1.setLenght(bean.getDynamicVideos().get(0).getDuration());
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(R.mipmap.default_image).error(R.mipmap.default_image).centerCrop();
            // A video-only post (type 6) sizes its cover by orientation: height qx2dip(200) for
            // landscape and qx2dip(445) otherwise. The same new params are then set on the player,
            // so the cover and the player get the same size.
            if(sPhoto==null||sPhoto.size()==0){
                RelativeLayout.LayoutParams p;
                // Same width and height parsing as for single pictures; a cover key without both
                // markers falls back to the 200 height.
                if(bean.getDynamicVideos().get(0).getPicOsskey().contains("&")&&bean.getDynamicVideos().get(0).getPicOsskey().contains("width=")){
                    String info=bean.getDynamicVideos().get(0).getPicOsskey().substring(bean.getDynamicVideos().get(0).getPicOsskey().indexOf("width"));
                    int imageWidth = (int) Double.parseDouble(info.substring(6,info.indexOf("&")));
                    int imageHeight = (int) Double.parseDouble(info.substring(info.indexOf("&")+8));
                    if(imageWidth>imageHeight){
                        p = new RelativeLayout.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,PxtoDip.qx2dip(context,200));
                        controller1.imageView().setLayoutParams(p);
                    }else{
                        p = new RelativeLayout.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,PxtoDip.qx2dip(context,445));
                        controller1.imageView().setLayoutParams(p);
                    }
                    Glide.with(context)
                            .load("https://media-bucket.example/" + bean.getDynamicVideos().get(0).getPicOsskey()+"?x-oss-process=image/resize,p_50")
                            .apply(requestOptions)
                            .thumbnail(0.1f)
                            .into(controller1.imageView());//加载封面图

                }else{
                    p = new RelativeLayout.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,PxtoDip.qx2dip(context,200));

                    controller1.imageView().setLayoutParams(p);
                    Glide.with(context)
                            .load("https://media-bucket.example/" + bean.getDynamicVideos().get(0).getPicOsskey()+"?x-oss-process=image/resize,p_50")
                            .apply(requestOptions)
                            .thumbnail(0.1f)
                            .into(controller1.imageView());//加载封面图
                }
                ((StateVideoHolder)holder).svv_video_view.setLayoutParams(p);
                ((StateVideoHolder)holder).svv_video_view.setPlayerType(10);
                ((StateVideoHolder)holder).svv_video_view.setUp("https://media-bucket.example/" + bean.getDynamicVideos().get(0).getOsskey(), null);
                ((StateVideoHolder)holder).svv_video_view.setController(controller1);
                if (((StateVideoHolder)holder).svv_video_view == NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer()) {
                    NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
                }
            }else{
                // When pictures are present the cover and player keep the fixed 200 height
                // whatever the cover's orientation.
                Glide.with(context)
                        .load("https://media-bucket.example/" + bean.getDynamicVideos().get(0).getPicOsskey()+"?x-oss-process=image/resize,p_50")
                        .apply(requestOptions)
                        .thumbnail(0.1f)
                        .into(controller1.imageView());//加载封面图

                RelativeLayout.LayoutParams a = (RelativeLayout.LayoutParams) ((StateVideoHolder) holder).svv_video_view.getLayoutParams();
                a.width= android.support.v7.app.ActionBar.LayoutParams.MATCH_PARENT;
                a.height= PxtoDip.qx2dip(context,200);
                ((StateVideoHolder)holder).svv_video_view.setLayoutParams(a);
                ((StateVideoHolder)holder).svv_video_view.setPlayerType(10);
                ((StateVideoHolder)holder).svv_video_view.setUp("https://media-bucket.example/" + bean.getDynamicVideos().get(0).getOsskey(), null);
                ((StateVideoHolder)holder).svv_video_view.setController(controller1);
                if (((StateVideoHolder)holder).svv_video_view == NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer()) {
                    NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
                }
            }



        }
        }
        if (type == 23) {
            // contentType 4 is an AR red-packet card titled with the sender's name when one is
            // known; 6 shows a fixed caption and the freeze series picture; any other text-only
            // card hides the media frame.
            if (bean.getContentType() == 4) {
                ((StateAbstractViewHolder) holder).fl_state.setVisibility(View.VISIBLE);
                ((StateAbstractViewHolder) holder).rl_item_voice.setVisibility(View.GONE);
                ((StateAbstractViewHolder) holder).textview_message.setVisibility(View.GONE);

                // Without a sender, or with a blank sender name, the card shows the plain AR
                // red-packet title.
                if (bean.getArRedSender() != null) {
                    if (!android.text.TextUtils.isEmpty(bean.getArRedSender().getUserName())) {
                        ((StateHolder) holder).dynimic_user.setText("来自" + bean.getArRedSender().getUserName() + "的AR红包");
                    } else {
                        ((StateHolder) holder).dynimic_user.setText("AR红包");
                    }
                } else {
                    ((StateHolder) holder).dynimic_user.setText("AR红包");
                }
                ((StateHolder) holder).dynamic_text.setVisibility(View.VISIBLE);
            } else if (bean.getContentType() == 6) {
                ((StateAbstractViewHolder) holder).fl_state.setVisibility(View.VISIBLE);
                ((StateAbstractViewHolder) holder).rl_item_voice.setVisibility(View.GONE);
                ((StateAbstractViewHolder) holder).textview_message.setVisibility(View.GONE);
                ((StateHolder) holder).dynimic_user.setText("你不曾见过的美丽,都藏在定格的时光里");
                // The image view and the freeze series may both be missing; then no image is
                // loaded and the view keeps what it showed before.
                if (((StateHolder) holder).dynamic_image != null && bean.getFreezeSeries() != null) {
                    RequestOptions requestOptions = new RequestOptions()
                            .placeholder(R.mipmap.default_image)
                            .error(R.mipmap.default_image)
                            .centerCrop();
                    Glide.with(context).load("https://media-bucket.example/" + bean.getFreezeSeries().getPicOsskey()).apply(requestOptions).into(((StateHolder) holder).dynamic_image);
                }
                ((StateHolder) holder).dynamic_text.setVisibility(View.GONE);
            } else {
                ((StateAbstractViewHolder) holder).fl_state.setVisibility(View.GONE);
                ((StateAbstractViewHolder) holder).rl_item_voice.setVisibility(View.GONE);
                ((StateAbstractViewHolder) holder).textview_message.setVisibility(View.GONE);
            }
        }

        // Each grid picture opens the picture pager at its own index with the whole post
        // serialized; index is copied into a final local on each pass, so each listener keeps its
        // own value.
        if (((StateAbstractViewHolder) holder).ivs != null && ((StateAbstractViewHolder) holder).ivs.size() > 0) {
            for (int i = 0; i < ((StateAbstractViewHolder) holder).ivs.size(); i++) {
                final int index = i;
                final DynamicBase base1 = bean;
                ((ImageView) ((StateAbstractViewHolder) holder).ivs.get(i)).setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        ARouter.getInstance().build("/home/stateviewpager").withSerializable("dynamicBases", base1).withInt("index", index).navigation();
                    }
                });

            }
        }

        // The big single-picture view opens the pager at index 0.
        if (((StateAbstractViewHolder) holder).iv_one_big_pic != null) {
            ((StateAbstractViewHolder) holder).iv_one_big_pic.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    ARouter.getInstance().build("/home/stateviewpager").withSerializable("dynamicBases", base).withInt("index", 0).navigation();
                }
            });
        }
        // When the layout has this view, tapping it posts the post's AR red-packet latitude and
        // longitude, as strings, on the EventBus.
        if (((StateAbstractViewHolder) holder).relativilayout != null) {
            ((StateAbstractViewHolder) holder).relativilayout.setOnClickListener(view -> {
                EventBus.getDefault().post(new ArLocationEvent(bean.getArRedLatitude() + "", bean.getArRedLongitude() + ""));
            });
        }
        }


        // Redraws the praise avatars and the comment preview after the media are set.
        updateZanAndComment((StateAbstractViewHolder) holder, bean);
        final DynamicBase base = bean;

        ((StateAbstractViewHolder) holder).popup_layout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Posts still being published ("-1") get a toast instead of the menu.
                if(base.getId().equals("-1")){
                    Utils.showToast(context,"动态发布中...",Toast.LENGTH_SHORT);
                }else{
                // The more-actions popup is built once and shared by all cards; its entry
                // listeners are replaced on every open, so they point at the tapped card. Its
                // width is PxtoDip.qx2dip(context, 100).
                if (popupWindow == null) {

                    View popupView = View.inflate(context, R.layout.state_arrow_popup_layout, null);
                    popupWindow = new PopupWindow(popupView, PxtoDip.qx2dip(context, 100), ActionBar.LayoutParams.WRAP_CONTENT);

                    popupWindow.setOutsideTouchable(true);
                    popupWindow.setBackgroundDrawable(new BitmapDrawable());

                    delete_layout = (LinearLayout) popupView.findViewById(R.id.delete_layout);
                    state_layout = (LinearLayout) popupView.findViewById(R.id.state_layout);
                    popup_view_line = (View) popupView.findViewById(R.id.popup_view_line);

                    // Closing the menu restores window alpha to 1, undoing the 0.4 dim set when it
                    // opens.
                    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        public void onDismiss() {
                            lp = ((FragmentActivity) context).getWindow().getAttributes();
                            lp.alpha = 1f;
                            ((FragmentActivity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                            ((FragmentActivity) context).getWindow().setAttributes(lp);
                        }
                    });
                }

                state_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popupWindow.dismiss();
                        if (onTransClickListener != null) {
                            // The forward callback's first argument is 1 for the top card but
                            // position-2, the list index, for the others; the post is read from
                            // the list at tap time rather than taken from the captured bean.
                            if (position == 1) {
                                onTransClickListener.setTransClick(position, list.get(0));
                            } else {
                                onTransClickListener.setTransClick(position - 2, list.get(position - 2));
                            }
                        }
                    }
                });

                delete_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popupWindow.dismiss();
                        if (onDeleteStateClickListener != null) {
                            // The delete callback receives the adapter position captured at bind
                            // time, not the list index.
                            onDeleteStateClickListener.setOnDeleteListener(base, position);
                        }
                    }
                });
                popupWindow.showAsDropDown(((StateAbstractViewHolder) holder).popup_layout, 0, 0);
                // Dims the window to 40 percent alpha while the menu is open; context must be a
                // FragmentActivity for these casts.
                lp = ((FragmentActivity) context).getWindow().getAttributes();
                lp.alpha = 0.4f;
                ((FragmentActivity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                ((FragmentActivity) context).getWindow().setAttributes(lp);

                // Company screens (stateType 5) offer only delete. Elsewhere forward appears on
                // stateType 2 or 4, delete only on the user's own posts, and the divider only when
                // both entries appear.
                if (stateType == 5) {
                    delete_layout.setVisibility(View.VISIBLE);
                    state_layout.setVisibility(View.GONE);
                    popup_view_line.setVisibility(View.GONE);
                } else {
                    if (stateType == 2 || stateType == 4) {
                        state_layout.setVisibility(View.VISIBLE);
                    } else {
                        state_layout.setVisibility(View.GONE);
                        popup_view_line.setVisibility(View.GONE);
                    }

                    if (currentId.equals("" + base.getUser().getId())) {
                        delete_layout.setVisibility(View.VISIBLE);
                    } else {
                        delete_layout.setVisibility(View.GONE);
                        popup_view_line.setVisibility(View.GONE);
                    }
                    if (currentId.equals("" + base.getUser().getId()) && (stateType == 2 || stateType == 4)) {
                        popup_view_line.setVisibility(View.VISIBLE);
                    }

                }

            }
            }
        });


        } else if (holder instanceof WeatherViewHolder) {
            // The weather header's head layout is visible only on stateType 1 and 2.
            if (stateType == 1 || stateType == 2) {
                ((WeatherViewHolder) holder).head_wearher_layout.setVisibility(View.VISIBLE);
            } else {
                ((WeatherViewHolder) holder).head_wearher_layout.setVisibility(View.GONE);
            }
            // The header shows the current user read from preferences on each bind, so a changed
            // name or avatar appears on the next rebind.
            BaseUser.CurrentUser currentUser = CurrentUserSharePrefence.getCurrentUserSharedPrefence(context);
            ((WeatherViewHolder) holder).text_name.setText(currentUser.getUserName());
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(R.mipmap.default_user_circle)
                    .error(R.mipmap.default_user_circle);
            requestOptions = RequestOptions.bitmapTransform(new GlideCircleTransform(context));
            LogUtil.i("devlog", "天气更新....");
            Glide.with(context).load("https://media-bucket.example/" + currentUser.getAvatarOssUrl()).apply(requestOptions).thumbnail(0.4f).into(((WeatherViewHolder) holder).user_head);
            ((WeatherViewHolder) holder).user_head.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // Tapping the header avatar opens the current user's own profile through
                    // JumpUtils.
                    JumpUtils.Jump(context, "" + currentUser.getId());
                }
            });
            if (!TextUtils.isEmpty(city)) {
                ((WeatherViewHolder) holder).text_location.setText(city);
            }
            // Without weather data, each bind of the header posts a WeatherEvent, which repeats
            // until setWeather supplies a value.
            if (localWeatherLive != null) {
                ((WeatherViewHolder) holder).text_temperature.setText(localWeatherLive.getTemperature() + "°");
                ((WeatherViewHolder) holder).text_weather.setText(localWeatherLive.getWeather());
            } else {
                EventBus.getDefault().post(new WeatherEvent());
            }
        }
    }

    /**
     * 为点赞按钮开始动画效果
     */
    private void zanAmimator(CheckBox checkBox) {
        //x轴放大效果
        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(checkBox, "scaleX", 1f, 1.5f, 1f);
        //y轴放大效果
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(checkBox, "scaleY", 1f, 1.5f, 1f);
        // Pops the checkbox to 1.5 times its size on both axes and back to 1, with both animations
        // running together over 1000 ms.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(1000);//设置动画时间
        animatorSet.playTogether(objectAnimatorX, objectAnimatorY);
        animatorSet.start();
    }
    /**
     * The comment-count label opens the full comments through onCommentClickListener with the
     * position captured at bind time.
     */
    private void setCommentListener(final StateAbstractViewHolder holder, final DynamicBase finalDynamicBase, final int finalPosition) {
        // 评论
        holder.tv_comment_num.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                onCommentClickListener.onCommentClick(finalPosition, finalDynamicBase);
            }
        });

    }
    /**
     * Opens the shared comment popup as a reply to comment number index of dynamicBase, and is
     * called from a comment row tap set up in updateComment. It recomputes the post's adapter
     * position from its id, replaces the popup's dismiss and send listeners, restores this post's
     * draft, then either hands off to deleteCommentClickListener or shows the popup with a reply
     * hint.
     */
    public void showPopupView(StateAbstractViewHolder stateAbstractViewHolder, DynamicBase dynamicBase, int index) {

        if (commentPopupWindow == null) {
            popupView = View.inflate(context, R.layout.layout_bottom_comment, null);
            commentPopupWindow = new PopupWindow(popupView, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
            commentPopupWindow.setOutsideTouchable(false);
            commentPopupWindow.setFocusable(true);
            commentPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            commentPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            bottom_comment_edit = (EditText) popupView.findViewById(R.id.bottom_comment_edit);
            bottom_comment_iv = (ImageView) popupView.findViewById(R.id.bottom_comment_iv);
            bottom_comment_send_tv = (TextView) popupView.findViewById(R.id.bottom_comment_send_tv);
            bottom_comment_picker_view = (EmoticonPickerView) popupView.findViewById(R.id.bottom_comment_picker_view);
            // The emoji toggle is attached here only when this method builds the popup; the card
            // bind attaches its own on every open.
            bottom_comment_iv.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    toggleEmojiLayout(bottom_comment_edit);
                }
            });
        }

        // The position is found by post id because posts may have moved since the comment list was
        // bound; the last match wins. Index 0 maps to position 1 and index i to i+2, and a post
        // not found leaves -1, which also becomes 1.
        commentPosition=-1;

        for(DynamicBase dy:list){
            if(dy.getId().equals(dynamicBase.getId())){
                commentPosition=list.indexOf(dy);
            }
        }

        if(commentPosition==0){
            commentPosition=1;
        }else{
            commentPosition+=2;
        }
        // If the popup is showing, dismissing it first runs the old dismiss listener, which saves
        // the draft of the post it belonged to before the listeners are replaced.
        commentPopupWindow.dismiss();
        // Same draft rule as the card bind: non-blank text is stored under this post's id and
        // blank text removes it, then the keyboard is hidden.
        commentPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (!android.text.TextUtils.isEmpty(bottom_comment_edit.getText().toString().trim())) {
                    if (commentMap == null) {
                        commentMap = new HashMap<>();
                    }

                    if (commentMap != null && commentMap.containsKey(dynamicBase.getId())) {
                        commentMap.remove(dynamicBase.getId());
                    }
                    commentMap.put(dynamicBase.getId(), bottom_comment_edit.getText().toString().trim());

                    bottom_comment_edit.setText("");

                } else {
                    if (commentMap != null) {
                        if (commentMap.containsKey(dynamicBase.getId())) {
                            commentMap.remove(dynamicBase.getId());
                        }
                    }
                }

                hideIm(bottom_comment_edit);
            }
        });

        bottom_comment_send_tv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                if (onAddCommentClickListener != null) {
                    // Passes the replied-to comment author's id as replyUserId, and
                    // commentPosition, which is the recomputed adapter position rather than the
                    // comment index.
                    onAddCommentClickListener.onAddCommentClick(stateAbstractViewHolder, bottom_comment_edit.getText().toString().trim(), commentPosition, dynamicBase, "" + dynamicBase.getDynamicComments().get(index).getUser().getId());
                }
                bottom_comment_edit.setText("");
                commentPopupWindow.dismiss();
            }
        });

        bottom_comment_edit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideEmojiLayout();
                bottom_comment_iv.setImageResource(R.mipmap.expression);

                return false;
            }
        });
        bottom_comment_edit.addTextChangedListener(textWatcher);


        if (commentMap != null && commentMap.containsKey(dynamicBase.getId()) && !android.text.TextUtils.isEmpty(commentMap.get(dynamicBase.getId()))) {
            bottom_comment_edit.setText(commentMap.get(dynamicBase.getId()));
            bottom_comment_edit.setSelection(commentMap.get(dynamicBase.getId()).length());
        }
        // A null comment list, or an index past its end, opens the popup for a plain comment on
        // the post.
        if(dynamicBase.getDynamicComments()!=null){
            if(dynamicBase.getDynamicComments().size() >= (index+1)){
                // When the comment is the user's own, a set deleteCommentClickListener takes over
                // and the popup stays closed; without it the popup opens for a plain comment.
                if(currentId.equals(""+dynamicBase.getDynamicComments().get(index).getUser().getId())){
                    if (deleteCommentClickListener != null) {
                        deleteCommentClickListener.onDeleteClickListener(stateAbstractViewHolder, index, dynamicBase, dynamicBase.getDynamicComments().get(index));
                    }else{
                        bottom_comment_edit.setHint("说点什么...");
                        commentPopupWindow.showAtLocation(bottomView, Gravity.BOTTOM, 0, 0);
                        showInputMethod(bottom_comment_edit);
                    }
                }else{
                    // The reply hint uses the author's contact remark name, then the contact
                    // nickname, and falls back to the server user name when the author is not a
                    // contact.
                    EaseUser easeUser= null;
                    easeUser = YomoDBManager.getInstance().quaryContact(""+dynamicBase.getDynamicComments().get(index).getUser().getId());
                    if(easeUser==null){
                        bottom_comment_edit.setHint("回复:"+dynamicBase.getDynamicComments().get(index).getUser().getUserName());
                    }else{
                        bottom_comment_edit.setHint("回复:"+(android.text.TextUtils.isEmpty(easeUser.getRemarkName())?easeUser.getNickname():easeUser.getRemarkName()));
                    }
                    commentPopupWindow.showAtLocation(bottomView, Gravity.BOTTOM, 0, 0);
                    showInputMethod(bottom_comment_edit);
                }

            }else{
                bottom_comment_edit.setHint("说点什么...");
                commentPopupWindow.showAtLocation(bottomView, Gravity.BOTTOM, 0, 0);
                showInputMethod(bottom_comment_edit);
            }

        }else{
            bottom_comment_edit.setHint("说点什么...");
            commentPopupWindow.showAtLocation(bottomView, Gravity.BOTTOM, 0, 0);
            showInputMethod(bottom_comment_edit);
        }

    }

    /**
     * Shared by both popup open paths and attached to the single edit box; start and count carry
     * the changed range from onTextChanged to afterTextChanged.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        private int start;
        private int count;

        @Override
        public void onTextChanged(CharSequence arg0, int start, int before, int count) {
            // Keeps the changed range so afterTextChanged converts only the inserted characters
            // into emoticons.
            this.start = start;
            this.count = count;

            // 编辑框内容改变时，根据内容是否为空切换发送按钮的可用状态
            if (TextUtils.isEmpty(bottom_comment_edit.getText().toString().trim())) {
                // Whitespace-only text disables send, matching the trimmed text that send passes
                // on.
                bottom_comment_send_tv.setEnabled(false);
            } else {
                bottom_comment_send_tv.setEnabled(true);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable arg0) {
            try {
                // Errors from emoticon replacement are logged and ignored, so typing continues.
                MoonUtil.replaceEmoticons(context, arg0, start, this.count);
            }catch (Exception e){
                LogUtil.i("devlog","出错了");
                e.printStackTrace();
            }


            int editEnd = bottom_comment_edit.getSelectionEnd();
            // Detached while trimming so the deletions below do not call back into this watcher.
            bottom_comment_edit.removeTextChangedListener(this);
            // 超出最大字数时从光标处向前逐个删除
            while (StringUtil.counterChars(arg0.toString()) > 5000  && editEnd > 0) {
                // Deletes one character before the cursor on each pass until
                // StringUtil.counterChars reports at most 5000 or the cursor reaches 0, so text
                // pasted past the limit is cut back at the cursor.
                arg0.delete(editEnd - 1, editEnd);
                editEnd--;
            }
            // 设置新光标所在的位置
            bottom_comment_edit.setSelection(editEnd);
            // Restores the cursor to where trimming stopped, then re-attaches the watcher for
            // later edits.
            bottom_comment_edit.addTextChangedListener(this);
        }
    };

    @Override
    public int getItemCount() {
        // Two extra rows: the weather header at position 0 and the may-know-people row at position
        // 2.
        return list.size() + 2;
    }
    /**
     * Last position stored by onEventMainThread from a type-1 TextMsgEvent.
     */
    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public int getItemViewType(int viewType) {
       // The argument is an adapter position: 0 gives WEATHER_ITEM, 2 gives 24, 1 gives the type
       // of list index 0, 3 to count-1 give the type of index p-2, and anything else gives -1.
       // With three posts the count is 5, and positions 1, 3 and 4 show indexes 0, 1 and 2.
       return viewType==2?24:viewType==0?WEATHER_ITEM:viewType>2&&viewType<getItemCount()?getItemType(viewType-2):viewType==1?getItemType(0):-1;
    }

    /**
     * Classifies the post at a list index by its attachments; -1 is returned for combinations it
     * does not cover, such as a video with nine or more pictures or ten or more pictures without
     * video, and onCreateViewHolder gives -1 a plain StateHolder.
     */
    public int getItemType(int position) {
        List<DynamicBase.DynamicVideo> sVideo = list.get(position).getDynamicVideos();
        List<DynamicBase.DynamicPic> sPhoto = list.get(position).getDynamicPics();
        String str = list.get(position).getContent();

        if (sVideo!=null&&sVideo.size()!=0) {
            if(sVideo!=null&&sVideo.size()>0){
                // A video with 0 to 8 pictures maps to 6, 7, 8, 9, 10, 26, 31, 32 and 33 in that
                // order; for example, a video with three pictures is type 9.
                if (sPhoto == null || sPhoto.size() == 0) {
                    return 6;
                } else if ((sPhoto != null && sPhoto.size() == 1)) {
                    return 7;
                }
                else if((sPhoto != null && sPhoto.size() == 2)){
                    return 8;
                }
                else if((sPhoto != null && sPhoto.size() == 3)){
                    return 9;
                }
                else if((sPhoto != null && sPhoto.size() == 4)){
                    return 10;
                }
                else if((sPhoto != null && sPhoto.size() == 5)){
                    return 26;
                }
                else if((sPhoto != null && sPhoto.size() == 6)){
                    return 31;
                }
                else if((sPhoto != null && sPhoto.size() == 7)){
                    return 32;
                }
                else if((sPhoto != null && sPhoto.size() == 8)){
                    return 33;
                }
            }

        }else {
            // With no video, 1 to 9 pictures map to 0 through 5, then 34, 35 and 36; for example,
            // seven pictures give 34.
            if (sPhoto != null && !sPhoto.isEmpty()) {
                if (sPhoto.size() == 1) {
                    return 0;
                } else if (sPhoto.size() == 2) {
                    return 1;
                } else if (sPhoto.size() == 3) {
                    return 2;
                } else if (sPhoto.size() == 4) {
                    return 3;
                } else if (sPhoto.size() == 5) {
                    return 4;
                } else if (sPhoto.size() == 6) {
                    return 5;
                }else if(sPhoto.size() == 7){
                    return 34;
                }else if(sPhoto.size() == 8){
                    return 35;
                }else if(sPhoto.size() == 9){
                    return 36;
                }
            }
            // With no pictures: text and no voice is 23; contentType 4 or 6 is 23 even with no
            // text; voice and no text is 22. Voice together with text matches none of these and
            // returns -1.
            List<DynamicBase.DynamicVoice> sVoice = list.get(position).getDynamicVoices();
            // 文字
            if ((sVoice == null || sVoice.isEmpty()) && (sPhoto == null || sPhoto.isEmpty()) && !android.text.TextUtils.isEmpty(str)) {
                return 23;
            }
            if (list.get(position).getContentType() == 4) {
                return 23;
            }

            if (list.get(position).getContentType() == 6) {
                return 23;
            }
            // 语音
            if (sVoice != null && !sVoice.isEmpty() && (sPhoto == null || sPhoto.isEmpty()) && android.text.TextUtils.isEmpty(str)) {
                return 22;
            }

        }
        return -1;
    }
    /**
     * Handles type-1 events whose message is an adapter position written as decimal text, which
     * Integer.parseInt requires. The position is stored, and when that row is a video-only card
     * (type 6) a type-0 "start" event is posted back on the EventBus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TextMsgEvent event) {
        switch (event.getType()) {
            case 1:
                currentPosition = Integer.parseInt(event.getMsg());
                if (currentPosition == getCurrentPosition() && getItemViewType(currentPosition)==6){
                    EventBus.getDefault().post(new TextMsgEvent(0, "start"));
                }
                if (currentPosition != getCurrentPosition() && getItemViewType(currentPosition)==6){
                    EventBus.getDefault().post(new TextMsgEvent(0, "stop"));
                }
                break;
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder){
        if(list.size()>0&&holder instanceof StateVideoHolder){
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder){
        super.onViewDetachedFromWindow(holder);
        // A video card scrolled off screen is paused if its player is still playing.
        if(holder instanceof StateVideoHolder) {
            if (((StateVideoHolder)holder).svv_video_view.isPlaying()) {
                ((StateVideoHolder)holder).svv_video_view.pause();
            }
        }
    }

    /**
     * Fetched on first use inside hideIm and reused afterwards.
     */
    private InputMethodManager imm;


    private EditText bottom_comment_edit;
    TextView bottom_comment_send_tv;
    ImageView bottom_comment_iv;
    EmoticonPickerView bottom_comment_picker_view;
    /**
     * Draft comments keyed by post id, created on the first non-blank dismissal and kept for the
     * adapter's lifetime.
     */
    private Map<String, String> commentMap;
    /**
     * True while the emoji panel is meant to be shown; showInputMethod does nothing while it is
     * set.
     */
    boolean emojilayot_ishow;
    private LinearLayout state_layout;
    private LinearLayout delete_layout;
    private View popup_view_line;
    private PopupWindow popupWindow;
    /**
     * The one comment popup shared by every card and by showPopupView.
     */
    private PopupWindow commentPopupWindow;
    /**
     * Window attributes whose alpha is set to 0.4 when the more-actions menu opens and back to 1
     * when it closes.
     */
    private WindowManager.LayoutParams lp;
    private View popupView;
    private TextView foot_view_item_tv;
    /**
     * Shared expand state for body text, reset on every card bind.
     */
    private boolean introerFlog;
    /**
     * Shared expand state for forwarded text, reset on every card bind.
     */
    private boolean introFlag;
    private boolean popupShow = false;

    private int currentPosition;
    /**
     * Adapter position passed to the send callback by showPopupView, recomputed each time that
     * method runs.
     */
    private int commentPosition=-1;

    /**
     * Makes the picker visible again 100 ms after showEmojiLayout hides the keyboard;
     * hideEmojiLayout removes it if it is still pending.
     */
    private Runnable showEmojiRunnable = new Runnable() {
        @SuppressLint("WrongConstant")
        @Override
        public void run() {
            bottom_comment_picker_view.setVisibility(View.VISIBLE);

        }
    };

    /**
     * Removed from uiHandler by hideInputMethod.
     */
    private Runnable showTextRunnable = new Runnable() {
        @Override
        public void run() {
            showInputMethod(bottom_comment_edit);
        }
    };
    /**
     * Starts true; hideInputMethod clears it, and showInputMethod then moves the cursor to the end
     * the next time it shows the keyboard.
     */
    private boolean isKeyboardShowed = true;

    @SuppressLint("WrongConstant")
    private void toggleEmojiLayout(EditText editTextMessage) {
        // A missing or hidden picker switches to emoji mode and shows the keyboard icon; otherwise
        // the panel closes, the keyboard returns and the emoji icon is restored.
        if ((bottom_comment_picker_view == null || bottom_comment_picker_view.getVisibility() == View.GONE)) {
            // 原来是隐藏状态，切换到现实状态
            showEmojiLayout(editTextMessage);
            bottom_comment_iv.setImageResource(R.drawable.ease_chatting_setmode_keyboard_btn_normal);
        } else {
            // 原来是现实状态，切换到隐藏状态
            hideEmojiLayout();
            showInputMethod(editTextMessage);
            bottom_comment_iv.setImageResource(R.mipmap.expression);

        }
    }

    @SuppressLint("WrongConstant")
    private void hideEmojiLayout() {
        // Cancels a pending delayed show, so a quick toggle back does not reopen the panel.
        uiHandler.removeCallbacks(showEmojiRunnable);
        if (bottom_comment_picker_view != null) {
            bottom_comment_picker_view.setVisibility(View.GONE);
        }
        emojilayot_ishow = false;
    }

    private void showEmojiLayout(EditText editTextMessage) {
        hideInputMethod(editTextMessage);
        editTextMessage.requestFocus();
        // The picker is made visible at once and again by the delayed runnable 100 ms later.
        uiHandler.postDelayed(showEmojiRunnable, 100);
        bottom_comment_picker_view.setVisibility(View.VISIBLE);
        bottom_comment_picker_view.show(new IEmoticonSelectedListener() {
            @Override
            public void onEmojiSelected(String key) {
                Editable mEditable = editTextMessage.getText();
                // "/DEL" is the picker's delete key and becomes a key event with action 0
                // (ACTION_DOWN), so the EditText deletes as a hardware backspace would. Other keys
                // replace the current selection, and a negative selection bound is treated as 0.
                if (key.equals("/DEL")) {
                    editTextMessage.dispatchKeyEvent(new KeyEvent(0, KeyEvent.KEYCODE_DEL));
                } else {
                    int start = editTextMessage.getSelectionStart();
                    int end = editTextMessage.getSelectionEnd();
                    if (start < 0) {
                        start = 0;
                    }
                    if (end < 0) {
                        end = 0;
                    }
                    try {
                        mEditable.replace(start, end, key);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onStickerSelected(String categoryName, String stickerName) {

            }
        });
        // Set after the picker is shown, so showInputMethod stays inactive until hideEmojiLayout
        // clears it.
        emojilayot_ishow = true;
    }

    /**
     * Created on the thread that builds the adapter, so the emoji runnables run on that thread's
     * looper.
     */
    protected Handler uiHandler = new Handler();

    private void hideInputMethod(EditText editTextMessage) {
        isKeyboardShowed = false;
        // Cancels any pending keyboard show before hiding it, then clears focus from the box.
        uiHandler.removeCallbacks(showTextRunnable);
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editTextMessage.getWindowToken(), 0);
        editTextMessage.clearFocus();
    }

    private void showInputMethod(EditText editTextMessage) {
        // Skipped entirely while the emoji panel is flagged as showing.
        if (!emojilayot_ishow) {
            editTextMessage.requestFocus();
            // Only on the first show after a hide is the cursor moved to the end of the text.
            if (!isKeyboardShowed) {
                try {
                    editTextMessage.setSelection(editTextMessage.getText().length());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                isKeyboardShowed = true;
            }
            // 延迟弹出软键盘
            Timer timer = new Timer();
            // Each call creates a new Timer, whose background thread asks the InputMethodManager
            // to show the keyboard for the box after 300 ms.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(editTextMessage, 0);
                }
            }, 300);

        }


    }


    /**
     * 键盘输入延迟
     */
    private Handler handler = new Handler();


    /**
     * 隐藏输入法防抖动的隐藏
     *
     * @param view
     */
    private void hideIm(final View view) {
        // Hides the keyboard 100 ms after the call.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (imm == null) {
                    imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                }
                // Uses bottomView's window token when one was given, otherwise the passed view's;
                // HIDE_NOT_ALWAYS does not close a keyboard that was forced open.
                imm.hideSoftInputFromWindow((bottomView != null ? bottomView : view).getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 100);

    }



    /**
     * Redraws only the comment part of a card, with the same rules as the comment half of
     * updateZanAndComment.
     */
    public void updateComment(StateAbstractViewHolder holder, DynamicBase bean){
        final List<DynamicBase.DynamicComment> comments = bean.getDynamicComments();

        if (comments != null && !comments.isEmpty()) {
            // The label shows the server comment count unless it is 0, then the size of the loaded
            // list; e.g. commentNum 0 with 4 loaded comments shows 4.
            if (bean.getCommentNum() == 0) {
                holder.tv_comment_num.setText("共" + comments.size() + "条评论");
            } else {
                holder.tv_comment_num.setText("共" + bean.getCommentNum() + "条评论");
            }
            holder.rcv_state_item.setVisibility(View.VISIBLE);
            final ArrayList<DynamicBase.DynamicComment> commentList = new ArrayList<>();
            // Above five comments by server count only the first five are listed, and the total
            // label stays visible as the way into the full list; the loaded list must then hold at
            // least five entries, or get(i) throws.
            if(bean.getCommentNum()>5){
                for(int i = 0; i<5; i++){
                    commentList.add(comments.get(i));
                }
                holder.tv_comment_num.setVisibility(View.VISIBLE);
            }else{
                for (DynamicBase.DynamicComment comment : comments){
                    commentList.add(comment);
                }
                holder.tv_comment_num.setVisibility(View.GONE);
            }
            // A new layout manager and CommentAdapter are set on each call; tapping a comment row
            // opens showPopupView with that comment's index.
            CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(context);
            holder.rcv_state_item.setLayoutManager(linearLayoutManager);
            CommentAdapter commentAdapter = new CommentAdapter(context, 1);

            commentAdapter.addDatas(commentList);
            holder.rcv_state_item.setAdapter(commentAdapter);

            commentAdapter.setOnItemClickListener(new CommentAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View tv, int commentPosition) {
                    showPopupView(holder, bean, commentPosition);
                }
            });
        }else{
            holder.tv_comment_num.setVisibility(View.GONE);
            holder.rcv_state_item.setVisibility(View.GONE);
        }
        System.gc();
    }

    /**
     * Redraws only the praise part of a card: the count label, the like checkbox and up to six
     * avatars.
     */
    public void updateZan(StateAbstractViewHolder holder, DynamicBase bean){
        List<DynamicBase.DynamicPraise> praises = bean.getDynamicPraises();
        if(praises!=null&&!praises.isEmpty()){
            final List<DynamicBase.DynamicPraise> newPraises = new ArrayList<>();
            // The label shows the server praise count unless it is 0, then the list size; e.g.
            // praiseNum 0 with 3 praises shows 3.
            if (bean.getPraiseNum() == 0) {
                holder.tv_zan_num.setText(praises.size() + "人点赞");
            } else {
                holder.tv_zan_num.setText(bean.getPraiseNum() + "人点赞");
            }
            holder.tv_zan_num.setVisibility(View.VISIBLE);
            holder.zan_people_rv.setVisibility(View.VISIBLE);
            holder.zan_people_rv.setHasFixedSize(true);
            StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
            holder.zan_people_rv.setLayoutManager(staggeredGridLayoutManager);
            // Cleared first because holders are recycled; it ends checked only if the current
            // user's id appears among the praises.
            holder.icon_like.setChecked(false);
            for(DynamicBase.DynamicPraise data: praises){
                // Only the first six praises get avatars, but the loop still scans every praise to
                // find the user's own like.
                if (newPraises.size() < 6) {
                    newPraises.add(data);
                }
                if (currentId.equals("" + data.getUser().getId())) {
                    holder.icon_like.setChecked(true);
                }
            }

            // Each avatar loads the praising user's OSS key from the media host with a 50 percent
            // resize query, cropped to a circle.
            RecyclerAdapter<DynamicBase.DynamicPraise> zan_people_adapter = new RecyclerAdapter<DynamicBase.DynamicPraise>(R.layout.zan_people_item, newPraises) {

                @Override
                protected void onBindData(RecyclerViewHolder holder, int position, DynamicBase.DynamicPraise item) {
                    ImageView zan_head_img = (ImageView) holder.findViewById(R.id.zan_head_img);
                    RequestOptions requestOptions = new RequestOptions()
                            .placeholder(R.mipmap.default_user_circle)
                            .error(R.mipmap.default_user_circle);
                    requestOptions = RequestOptions.bitmapTransform(new GlideCircleTransform(context));
                    Glide.with(context).load("https://media-bucket.example/" + item.getUser().getAvatarOssUrl()+"?x-oss-process=image/resize,p_50").apply(requestOptions).thumbnail(0.1f).into(zan_head_img);

                }
            };
            holder.zan_people_rv.setAdapter(zan_people_adapter);
        }else{
            holder.tv_zan_num.setVisibility(View.GONE);
            holder.zan_people_rv.setVisibility(View.GONE);
            holder.icon_like.setChecked(false);
        }
        System.gc();
    }
    /**
     * Called from every card bind; runs the praise steps of updateZan, then the comment steps of
     * updateComment, on the same holder.
     */
    public void updateZanAndComment(StateAbstractViewHolder holder, DynamicBase bean){
        List<DynamicBase.DynamicPraise> praises = bean.getDynamicPraises();
        if(praises!=null&&!praises.isEmpty()){
            final List<DynamicBase.DynamicPraise> newPraises = new ArrayList<>();
            if (bean.getPraiseNum() == 0) {
                holder.tv_zan_num.setText(praises.size() + "人点赞");
            } else {
                holder.tv_zan_num.setText(bean.getPraiseNum() + "人点赞");
            }
            holder.tv_zan_num.setVisibility(View.VISIBLE);
            holder.zan_people_rv.setVisibility(View.VISIBLE);
            holder.zan_people_rv.setHasFixedSize(true);
            StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
            holder.zan_people_rv.setLayoutManager(staggeredGridLayoutManager);
            holder.icon_like.setChecked(false);
            for(DynamicBase.DynamicPraise data: praises){
                if (newPraises.size() < 6) {
                    newPraises.add(data);
                }
                if (currentId.equals("" + data.getUser().getId())) {
                    holder.icon_like.setChecked(true);
                }
            }

            RecyclerAdapter<DynamicBase.DynamicPraise> zan_people_adapter = new RecyclerAdapter<DynamicBase.DynamicPraise>(R.layout.zan_people_item, newPraises) {

                @Override
                protected void onBindData(RecyclerViewHolder holder, int position, DynamicBase.DynamicPraise item) {
                    ImageView zan_head_img = (ImageView) holder.findViewById(R.id.zan_head_img);
                    RequestOptions requestOptions = new RequestOptions()
                            .placeholder(R.mipmap.default_user_circle)
                            .error(R.mipmap.default_user_circle);
                    requestOptions = RequestOptions.bitmapTransform(new GlideCircleTransform(context));
                    Glide.with(context).load("https://media-bucket.example/" + item.getUser().getAvatarOssUrl()+"?x-oss-process=image/resize,p_50").apply(requestOptions).thumbnail(0.1f).into(zan_head_img);

                }
            };
            holder.zan_people_rv.setAdapter(zan_people_adapter);
        }else{
            holder.tv_zan_num.setVisibility(View.GONE);
            holder.zan_people_rv.setVisibility(View.GONE);
            holder.icon_like.setChecked(false);
        }
        // The comment half: the count label, a preview of at most five comments, and row taps that
        // open showPopupView.
        final List<DynamicBase.DynamicComment> comments = bean.getDynamicComments();

        if (comments != null && !comments.isEmpty()) {
            if (bean.getCommentNum() == 0) {
                holder.tv_comment_num.setText("共" + comments.size() + "条评论");
            } else {
                holder.tv_comment_num.setText("共" + bean.getCommentNum() + "条评论");
            }
            holder.rcv_state_item.setVisibility(View.VISIBLE);
            final ArrayList<DynamicBase.DynamicComment> commentList = new ArrayList<>();
            if(bean.getCommentNum()>5){
                for(int i = 0; i<5; i++){
                    commentList.add(comments.get(i));
                }
                holder.tv_comment_num.setVisibility(View.VISIBLE);
            }else{
                for (DynamicBase.DynamicComment comment : comments){
                    commentList.add(comment);
                }
                holder.tv_comment_num.setVisibility(View.GONE);
            }
            CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(context);
            holder.rcv_state_item.setLayoutManager(linearLayoutManager);
            CommentAdapter commentAdapter = new CommentAdapter(context, 1);

            commentAdapter.addDatas(commentList);
            holder.rcv_state_item.setAdapter(commentAdapter);

            commentAdapter.setOnItemClickListener(new CommentAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View tv, int commentPosition) {
                    showPopupView(holder, bean, commentPosition);
                }
            });
        }else{
            holder.tv_comment_num.setVisibility(View.GONE);
            holder.rcv_state_item.setVisibility(View.GONE);
        }
        System.gc();
    }
}
