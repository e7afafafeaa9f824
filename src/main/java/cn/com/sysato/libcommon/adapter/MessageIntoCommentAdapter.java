/*
 * Binds one of three notification lists (followers, likes or comments) into a RecyclerView, picked
 * once by the type passed to the constructor: 1 for followers, 2 for likes, 3 for comments.
 * Callers append pages through addDataFans, addData and addDataComment, empty them with the clear
 * methods, and read the id of the last loaded entry through the getLast*Id methods.
 * onBindViewHolder reads only the list that matches type and fills avatar, name, action text,
 * relative time and thumbnail, then wires the click handlers. The follow button goes to
 * FollowButtonClickListener, which sends the follow or unfollow request and redraws the row. Like
 * rows go to PraiseItemClickListener, which opens the liked video or the comment page.
 */
package cn.com.sysato.libcommon.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.sysato.lib.common.R;
import cn.com.sysato.libcommon.CommentShortActivity;
import cn.com.sysato.libcommon.MessageIntoActivity;
import cn.com.sysato.libcommon.YoMoApplication;
import cn.com.sysato.libcommon.bean.MessageCommentBean;
import cn.com.sysato.libcommon.bean.MessageFansBean;
import cn.com.sysato.libcommon.bean.MessageIntoBean;
import cn.com.sysato.libcommon.bean.PraiseListBean;
import cn.com.sysato.libcommon.bean.ShortVoiceBean;
import cn.com.sysato.libcommon.bean.UserInfoLikeVideoBean;
import cn.com.sysato.libcommon.event.UpdateFollowEvent;
import cn.com.sysato.libcommon.httpnet.HttpNetUtils;
import cn.com.sysato.libcommon.util.DateUtils;
import cn.com.sysato.libcommon.util.GlideRoundTransform;
import cn.com.sysato.libcommon.util.JumpUtils;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.LogUtils;
import cn.com.sysato.libcommon.util.PxtoDip;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

/*
* 收到的赞、评论、粉丝列表
*/
public class MessageIntoCommentAdapter extends RecyclerView.Adapter<MessageIntoCommentAdapter.MessageIntoViewHolder> {
    /**
     * Only the list that matches type is read by binding and counting; the other two are filled
     * only if their add methods are called.
     */
    private List<MessageIntoBean.ShortVideoPraiseMsgsBean> m_zan_list = new ArrayList<>();//zan列表
    private List<MessageFansBean.UserAttetnionMsgsBean> list_fans = new ArrayList<>();//fans列表
    private List<MessageCommentBean.ShortVideoCommentMsgsBean> list_comment = new ArrayList<>();//comment列表
    Context context;
    /**
     * Fixed at construction: 1 selects list_fans, 2 m_zan_list and 3 list_comment; any other value
     * gives an empty list because getItemCount returns 0.
     */
    private int type;

    public MessageIntoActivity messageIntoActivity;

    /**
     * When it is set before rows bind, setUpItemEvent attaches the row click, long-click, button
     * and avatar callbacks; rows bound while it is null get only the adapter's own handlers.
     */
    private OnItemClickLister mOnItemClickLister;//点击回调

    public void setOnItemClickLister(OnItemClickLister lister) {//点击回调
        this.mOnItemClickLister = lister;
    }

    private OnJumpCommentListener mOnJumpListener;

    /**
     * type cannot change later, so a screen that shows another kind of list needs another adapter.
     */
    public MessageIntoCommentAdapter(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    /**
     * Empties the follower list and redraws every row; getLastFansId then returns 0 until a new
     * page is added.
     */
    public void clearFans() {
        list_fans.clear();

        notifyDataSetChanged();
    }

    /**
     * Returns the id of the last appended follower entry, or 0 when the list is empty.
     */
    public int getLastFansId() {
        int lastId = 0;
        if (list_fans.size() > 0) {
            MessageFansBean.UserAttetnionMsgsBean lastBean = list_fans.get(list_fans.size() - 1);
            lastId = lastBean.getId();
            LogUtil.i("lastId", lastId + "");
        }
        return lastId;
    }

    /**
     * Empties the like list and redraws every row; getLastZanId then returns 0.
     */
    public void clearZan() {
        m_zan_list.clear();

        notifyDataSetChanged();
    }

    /**
     * Same rule as getLastFansId, applied to the like list: the last entry's id, or 0 when empty.
     */
    public int getLastZanId() {
        int lastId = 0;
        if (m_zan_list.size() > 0) {
            MessageIntoBean.ShortVideoPraiseMsgsBean lastBean = m_zan_list.get(m_zan_list.size() - 1);
            lastId = lastBean.getId();
            LogUtil.i("lastId", lastId + "");
        }
        return lastId;
    }

    /**
     * Empties the comment list and redraws every row; getLastCommentId then returns 0.
     */
    public void clearComment() {
        list_comment.clear();

        notifyDataSetChanged();
    }

    /**
     * The last comment entry's id, or 0 when the list is empty.
     */
    public int getLastCommentId() {
        int lastId = 0;
        if (list_comment.size() > 0) {
            MessageCommentBean.ShortVideoCommentMsgsBean lastBean = list_comment.get(list_comment.size() - 1);
            lastId = lastBean.getId();
            LogUtil.i("lastId", lastId + "");
        }
        return lastId;
    }


    @Override
    public MessageIntoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the RecyclerView adds the view itself, while the layout params
        // still come from parent.
        View view= LayoutInflater.from(YoMoApplication.mNowContext).inflate(R.layout.item_message_into_layout,parent,false);
        return new MessageIntoViewHolder(view);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(MessageIntoViewHolder holder, final int position) {

        // Each branch reads the list that matches type and skips null beans; position stays inside
        // that list because getItemCount counts the same list.
        if (type == 1) {
            if (list_fans != null && list_fans.size() > 0) {
                final MessageFansBean.UserAttetnionMsgsBean messUserBean = list_fans.get(position);

                if (messUserBean != null) {

                    // Runs first, so the avatar and follow-button listeners set further down
                    // replace the ones it installs, since a view keeps one click listener; for
                    // follower rows the external callback keeps only the row click and the
                    // long-click.
                    setUpItemEvent(holder);

                    // Only the last row shows last_item_layout; the else branch is needed because
                    // a recycled holder may still be VISIBLE from an earlier last row.
                    if (position == list_fans.size() - 1) {
                        holder.relativeLayout.setVisibility(View.VISIBLE);
                    } else {
                        holder.relativeLayout.setVisibility(View.GONE);
                    }


                    // The default image shows while loading and on failure; the avatar key is
                    // appended to a fixed base address.
                    RequestOptions mOptions = new RequestOptions()
                            .centerCrop()
                            .placeholder(R.mipmap.default_mail)
                            .error(R.mipmap.default_mail);
                    Glide.with(YoMoApplication.mNowContext)
                            .load("https://media-storage.example/"+ messUserBean.getUserAttention().getUser().getAvatarOssUrl())
                            .apply(mOptions)
                            .into(holder.img_icon);

                    holder.text_neckName.setText("@ "+messUserBean.getUserAttention().getUser().getUserName());

                    /*关注了你*/
                    holder.text_message.setText("关注了你");

                    // The raw createDate stays when it is empty; otherwise the formatted text
                    // below overwrites it.
                    holder.text_time.setText(messUserBean.getCreateDate());


                    String create_date = messUserBean.getCreateDate();

                    //跳转个人页面
                    holder.img_icon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String currentId = String.valueOf(messUserBean.getUserAttention().getUser().getId());
                            JumpUtils.Jump(context,currentId);
                        }
                    });

                    // Captures this bean and the bound position so that a successful request can
                    // update this bean and redraw this row.
                    holder.text_right.setOnClickListener(new FollowButtonClickListener(this, messUserBean, position));

                    if (!TextUtils.isEmpty(create_date)) { //判断是否为空
                        //格式化时间，根据时间判断
                        long diffTime = DateUtils.getTimeSpanByNow(create_date, 1000);


                        // Example: a span of 7200 fails > 86400, passes >= 3600 and shows the
                        // hour-level text followed by 前; exactly 86400 also lands in the hour
                        // branch, and exactly 60 falls to the last branch.
                        if (diffTime > 60 * 60 * 24) {
                            //超过24小时显示年月日
                            SimpleDateFormat format  = new SimpleDateFormat("yyyy.MM.dd");
                            long longDate = DateUtils.string2Millis(create_date);
                            String date2 = DateUtils.millis2String(longDate, format);

                            // Blanks any 0 that directly follows a dot and then strips the blanks,
                            // so a leading zero in month or day is dropped: .05 becomes .5, while
                            // .10 stays because its 0 follows 1.
                            char[] str = date2.toCharArray();
                            for (int i=1;i<str.length;i++){
                                if (str[i-1]=='.'&&str[i]=='0'){
                                    str[i] = ' ';
                                }
                            }
                            String date3 = String.valueOf(str);
                            date3 = date3.replace(" ","");

                            holder.text_time.setText(date3);

                        } else if (diffTime >= 60 * 60) {
                            holder.text_time.setText(DateUtils.getFitTimeSpanByNow(create_date, 2) + "前");
                        } else if (diffTime > 60) {
                            holder.text_time.setText(DateUtils.getFitTimeSpanByNow(create_date, 3) + "前");
                        } else {
                            holder.text_time.setText(DateUtils.getFitTimeSpanByNow(create_date, 4) + "前");
                        }
                    }


                    // Status 1 shows the blue 关注 button and status 2 the grey mutual-follow
                    // button; any other status leaves text_right untouched.
                    if (messUserBean.getUserAttention().getStatus()==1){
                        holder.text_right.setVisibility(View.VISIBLE);
                        holder.text_right.setText("关注");
                        /*设置text_right背景图以及颜色*/
                        holder.text_right.setBackground(context.getResources().getDrawable(R.drawable.layout_rect_mywallet_bg_blue));
                        holder.text_right.setTextColor(context.getResources().getColor(R.color.color_ffffff));
                    }else if (messUserBean.getUserAttention().getStatus()==2){
                        holder.text_right.setVisibility(View.VISIBLE);
                        holder.text_right.setText("互相关注");
                        /*设置text_right背景图以及颜色*/
                        holder.text_right.setBackground(context.getResources().getDrawable(R.drawable.shape_each_foucs));
                        holder.text_right.setTextColor(context.getResources().getColor(R.color.color_dbdbdb));
                    }

                }
            }
        } else if (type == 2) {
            // Like rows follow the same pattern, with the liking user's avatar and name and the
            // liked video's first picture.
            if (m_zan_list != null && m_zan_list.size() > 0) {
                final MessageIntoBean.ShortVideoPraiseMsgsBean messageIntoBean = m_zan_list.get(position);

                if (messageIntoBean != null) {

                    // The avatar and row click set below replace those from setUpItemEvent; the
                    // long-click and text_right keep the external callback.
                    setUpItemEvent(holder);

                    if (position == m_zan_list.size() - 1) {
                        holder.relativeLayout.setVisibility(View.VISIBLE);
                    } else {
                        holder.relativeLayout.setVisibility(View.GONE);
                    }

                    RequestOptions mOptions = new RequestOptions()
                            .centerCrop()
                            .placeholder(R.mipmap.default_mail)
                            .error(R.mipmap.default_mail);
                    Glide.with(YoMoApplication.mNowContext)
                            .load("https://media-storage.example/"+ messageIntoBean.getUser().getAvatarOssUrl())
                            .apply(mOptions)
                            .into(holder.img_icon);

                    holder.text_neckName.setText("@ "+messageIntoBean.getUser().getUserName());


                    // contentType 1 is a like on a video and 2 a like on a comment; any other
                    // value leaves text_message unchanged.
                    if (messageIntoBean.getContentType() == 1) {/*赞了你的作品*/
                        holder.text_message.setText("赞了你的作品");
                    } else if (messageIntoBean.getContentType() == 2) {/*赞了你的评论*/
                        holder.text_message.setText("赞了你的评论");
                    }

                    String create_date = messageIntoBean.getCreateDate();

                    //跳转个人页面
                    holder.img_icon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String currentId = String.valueOf(messageIntoBean.getUser().getId());
                            JumpUtils.Jump(context,currentId);
                        }
                    });


                    // Replaces the generic row click; PraiseItemClickListener chooses by
                    // contentType between the video player and the comment page.
                    holder.itemView.setOnClickListener(new PraiseItemClickListener(this, messageIntoBean));

                    if (!TextUtils.isEmpty(create_date)) { //判断是否为空
                        //格式化时间，根据时间判断
                        long diffTime = DateUtils.getTimeSpanByNow(create_date, 1000);


                        if (diffTime > 60 * 60 * 24) {
                            //超过24小时显示年月日
                            SimpleDateFormat format  = new SimpleDateFormat("yyyy.MM.dd");
                            long longDate = DateUtils.string2Millis(create_date);
                            String date2 = DateUtils.millis2String(longDate, format);

                            char[] str = date2.toCharArray();
                            for (int i=1;i<str.length;i++){
                                if (str[i-1]=='.'&&str[i]=='0'){
                                    str[i] = ' ';
                                }
                            }
                            String date3 = String.valueOf(str);
                            date3 = date3.replace(" ","");

                            holder.text_time.setText(date3);

                        } else if (diffTime >= 60 * 60) {
                            holder.text_time.setText(DateUtils.getFitTimeSpanByNow(create_date, 2) + "前");
                        } else if (diffTime > 60) {
                            holder.text_time.setText(DateUtils.getFitTimeSpanByNow(create_date, 3) + "前");
                        } else {
                            holder.text_time.setText(DateUtils.getFitTimeSpanByNow(create_date, 4) + "前");
                        }
                    }

                    // The thumbnail has rounded corners and uses the first picture key of the
                    // video; getPicOsskeys needs at least one entry or get(0) throws.
                    RequestOptions myOptions1 = new RequestOptions()
                            .placeholder(R.mipmap.default_user)
                            .error(R.mipmap.default_user)
                            .transform(new GlideRoundTransform(context, PxtoDip.qx2dip(context, 2)));
                    Glide.with(YoMoApplication.mNowContext)
                            .load( "https://media-storage.example/"+messageIntoBean.getShortVideo().getPicOsskeys().get(0))
                            .apply(myOptions1)
                            .into(holder.img_right);
                }
            }
        } else if (type == 3) {
            // Comment rows show the commenter's avatar and name, the comment text, and the video's
            // first picture.
            if (list_comment != null && list_comment.size() > 0) {
                final MessageCommentBean.ShortVideoCommentMsgsBean messComment = list_comment.get(position);

                if (messComment != null) {

                    setUpItemEvent(holder);

                    if (position == list_comment.size() - 1) {
                        holder.relativeLayout.setVisibility(View.VISIBLE);
                    } else {
                        holder.relativeLayout.setVisibility(View.GONE);
                    }

                    RequestOptions mOptions = new RequestOptions()
                            .centerCrop()
                            .placeholder(R.mipmap.default_mail)
                            .error(R.mipmap.default_mail);
                    Glide.with(YoMoApplication.mNowContext)
                            .load("https://media-storage.example/"+ messComment.getShortVideoComment().getUser().getAvatarOssUrl())
                            .apply(mOptions)
                            .into(holder.img_icon);

                    holder.text_neckName.setText("@ "+messComment.getShortVideoComment().getUser().getUserName());

                    // A comment without a parent comment counts as a comment on the video; one
                    // with a parent counts as a reply.
                    if (messComment.getShortVideoComment().getVoShortVideoComment()==null){
                        holder.text_message.setText("评论了你的作品");
                    }else {
                        holder.text_message.setText("回复了你的评论");
                    }

                    // Made visible only here; because type is fixed, no follower or like row ever
                    // reuses these holders.
                    holder.text_comment_content.setVisibility(View.VISIBLE);
                    holder.text_comment_content.setText(messComment.getShortVideoComment().getContent());
                    String create_date = messComment.getCreateDate();

                    //跳转个人页面
                    holder.img_icon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String currentId = String.valueOf(messComment.getShortVideoComment().getUser().getId());
                            JumpUtils.Jump(context,currentId);
                        }
                    });



                    // Replaces the generic row click; both branches open CommentShortActivity with
                    // the video id and this comment's id.
                    holder.itemView.setOnClickListener(new View.OnClickListener() {//跳转评论列表
                        @Override
                        public void onClick(View view) {

                            if (messComment.getShortVideoComment().getVoShortVideoComment()==null){
                                //评论了你的作品
                                int shortVideoId = messComment.getShortVideo().getId();
                                int commentId = messComment.getShortVideoComment().getId();
                                context.startActivity(new Intent(context,CommentShortActivity.class)
                                        .putExtra("shortVideoId",shortVideoId)
                                        .putExtra("commentId",commentId));
                            }else {
                                //回复了你的评论
                                int shortVideoId = messComment.getShortVideo().getId();
                                int commentId = messComment.getShortVideoComment().getId();
                                context.startActivity(new Intent(context,CommentShortActivity.class)
                                        .putExtra("shortVideoId",shortVideoId)
                                        .putExtra("commentId",commentId));

                            }


                        }
                    });

                    if (!TextUtils.isEmpty(create_date)) { //判断是否为空
                        //格式化时间，根据时间判断
                        long diffTime = DateUtils.getTimeSpanByNow(create_date, 1000);


                        if (diffTime > 60 * 60 * 24) {
                            //超过24小时显示年月日
                            SimpleDateFormat format  = new SimpleDateFormat("yyyy.MM.dd");
                            long longDate = DateUtils.string2Millis(create_date);
                            String date2 = DateUtils.millis2String(longDate, format);

                            char[] str = date2.toCharArray();
                            for (int i=1;i<str.length;i++){
                                if (str[i-1]=='.'&&str[i]=='0'){
                                    str[i] = ' ';
                                }
                            }
                            String date3 = String.valueOf(str);
                            date3 = date3.replace(" ","");

                            holder.text_time.setText(date3);

                        } else if (diffTime >= 60 * 60) {
                            holder.text_time.setText(DateUtils.getFitTimeSpanByNow(create_date, 2) + "前");
                        } else if (diffTime > 60) {
                            holder.text_time.setText(DateUtils.getFitTimeSpanByNow(create_date, 3) + "前");
                        } else {
                            holder.text_time.setText(DateUtils.getFitTimeSpanByNow(create_date, 4) + "前");
                        }
                    }

                    // Same rounded thumbnail as the like rows, with the same need for at least one
                    // picture key.
                    RequestOptions myOptions1 = new RequestOptions()
                            .placeholder(R.mipmap.default_user)
                            .error(R.mipmap.default_user)
                            .transform(new GlideRoundTransform(context, PxtoDip.qx2dip(context, 2)));
                    Glide.with(YoMoApplication.mNowContext)
                            .load( "https://media-storage.example/"+messComment.getShortVideo().getPicOsskeys().get(0))
                            .apply(myOptions1)
                            .into(holder.img_right);
                }
            }
        }
    }


    /**
     * Listener type stored by setOnJumpListener.
     */
    public interface OnJumpCommentListener {/*跳转关注*/
        public void onJumpCommentListener();
    }

    public void setResource(){
    }

    @Override
    public int getItemCount() {
        // Counts followers for type 1, likes for 2 and comments for 3, and returns 0 for any other
        // type.
        return type == 1 ? list_fans.size() : (type == 2 ? m_zan_list.size() : (type == 3 ? list_comment.size() : 0));
    }

    /**
     * Appends a page of likes; a null or empty page is ignored and causes no redraw.
     */
    public void addData(List<MessageIntoBean.ShortVideoPraiseMsgsBean> list) {
        if (list != null && list.size() > 0) {
            m_zan_list.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Installs the external callbacks on a holder only when mOnItemClickLister is set; rows bound
     * without it keep whatever the branch in onBindViewHolder attaches.
     */
    protected void setUpItemEvent(final MessageIntoViewHolder holder) {
        if (mOnItemClickLister != null) {

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position at click time rather than at bind time, so the callback
                    // gets the row's current place after inserts or removals.
                    int layoutPosition = holder.getLayoutPosition();
                    mOnItemClickLister.onItemClick(holder.itemView, layoutPosition);
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    int layoutPosition = holder.getLayoutPosition();
                    mOnItemClickLister.onItemLongClick(holder.itemView, layoutPosition);
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });

            holder.text_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int layoutPosition = holder.getLayoutPosition();
                    mOnItemClickLister.onItemViewClick(holder.text_right, layoutPosition);
                }
            });

            holder.img_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int layoutPosition = holder.getLayoutPosition();
                    mOnItemClickLister.onItemIconClick(holder.text_right, layoutPosition);
                }
            });

        }
    }

    /**
     * Looks up each row view once so that binding can reuse the references; relativeLayout is the
     * footer shown only on the last row.
     */
    public class MessageIntoViewHolder extends RecyclerView.ViewHolder {
        TextView text_neckName, text_message, text_time, text_right, text_comment_content;
        CircleImageView img_icon;
        ImageView img_right;
        RelativeLayout relativeLayout;

        public MessageIntoViewHolder(View itemView) {
            super(itemView);
            text_neckName = itemView.findViewById(R.id.text_message_name);
            text_message = itemView.findViewById(R.id.text_message_content);
            text_comment_content = itemView.findViewById(R.id.comment_content);
            text_time = itemView.findViewById(R.id.text_message_time);
            img_icon = itemView.findViewById(R.id.img_icon);
            img_right = itemView.findViewById(R.id.img_right);
            text_right = itemView.findViewById(R.id.text_right);
            relativeLayout = itemView.findViewById(R.id.last_item_layout);
        }
    }

    //添加粉丝列表
    public void addDataFans(List<MessageFansBean.UserAttetnionMsgsBean> list) {
        // Appends a page of followers; a null or empty page is ignored and causes no redraw.
        if (list != null && list.size() > 0) {
            list_fans.addAll(list);
            notifyDataSetChanged();
        }
    }

    //添加评论列表
    public void addDataComment(List<MessageCommentBean.ShortVideoCommentMsgsBean> list) {
        // Appends a page of comments; a null or empty page is ignored and causes no redraw.
        if (list != null && list.size() > 0) {
            list_comment.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * 设置跳转监听
     */
    public void setOnJumpListener(OnJumpCommentListener l){
        // Stores the listener in mOnJumpListener.
        this.mOnJumpListener = l;
    }

    //回调监听
    public interface OnItemClickLister {
        /**
         * Row click, with the position read at click time.
         */
        void onItemClick(View v, int pos);//点击事件

        void onItemLongClick(View v, int pos);//长按事件

        /**
         * Receives the text_right button click.
         */
        void onItemViewClick(View v, int pos);//设置关注取消关注

        void onItemIconClick(View v, int pos);//跳转个人页面
    }

    /**
     * Handles one follower row's button and holds the adapter, the row's bean and its bind
     * position, so a successful request can flip the bean's status and redraw that row.
     */
    static class FollowButtonClickListener implements View.OnClickListener {
        final MessageIntoCommentAdapter adapter;
        final MessageFansBean.UserAttetnionMsgsBean messUserBean;
        final int position;

        FollowButtonClickListener(MessageIntoCommentAdapter adapter, MessageFansBean.UserAttetnionMsgsBean messUserBean, int position) {
            this.adapter = adapter;
            this.messUserBean = messUserBean;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // Status 1 sends a follow request and status 2 an unfollow; any other status does
            // nothing.
            int status = this.messUserBean.getUserAttention().getStatus();
            LogUtil.i("statusFocus", "" + status);
            if (status == 1) {
                this.addFocus();
            } else if (status == 2) {
                this.cancelFocus();
            }

        }

        private void cancelFocus() {
            // Unfollows by user id; results are observed on the main thread so the row redraw and
            // the Toast run on the UI thread.
            HttpNetUtils.cancelFocus(this.messUserBean.getUserAttention().getUser().getId()).doOnSubscribe(() -> {
            }).observeOn(AndroidSchedulers.mainThread()).subscribe((s -> {
                LogUtils.json("cancel", s);

                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // A response without result or message throws JSONException, which is caught
                    // and printed, so no Toast appears.
                    boolean result = jsonObject.getBoolean("result");
                    String msg = jsonObject.getString("message");
                    // On success it posts UpdateFollowEvent with false, sets status back to 1 and
                    // redraws the row, which then shows 关注; the server message is shown as a Toast
                    // whether or not result is true.
                    if (result) {
                        EventBus.getDefault().post(new UpdateFollowEvent(messUserBean.getUserAttention().getUser().getId(), false));
                        messUserBean.getUserAttention().setStatus(1);
                        adapter.notifyItemChanged(position);
                    }

                    Toast.makeText(YoMoApplication.mNowContext, msg, Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }), (throwable) -> {
                // A network error is only printed; status and row stay as they were.
                throwable.printStackTrace();
            });
        }

        private void addFocus() {
            // Builds the request body {"targetUser":{"id":userId}}; a JSONException while building
            // is printed and the request is still sent.
            JSONObject jsonObject = new JSONObject();
            JSONObject targetUser = new JSONObject();

            try {
                targetUser.put("id", this.messUserBean.getUserAttention().getUser().getId());
                jsonObject.put("targetUser", targetUser);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            HttpNetUtils.addFocus(jsonObject).doOnSubscribe(() -> {
            }).observeOn(AndroidSchedulers.mainThread()).subscribe((s) -> {
                LogUtil.d("addFocus", "addFocus=s=>" + s);

                try {
                    JSONObject response = new JSONObject(s);
                    boolean result = response.getBoolean("result");
                    // On success it posts UpdateFollowEvent with true, sets status 2 and redraws
                    // the row to show 互相关注; a false result shows nothing.
                    if (result) {
                        EventBus.getDefault().post(new UpdateFollowEvent(messUserBean.getUserAttention().getUser().getId(), true));
                        messUserBean.getUserAttention().setStatus(2);
                        adapter.notifyItemChanged(position);
                        Toast.makeText(adapter.context, "关注成功", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }, (throwable -> {
                // A network error is only printed; status and row stay as they were.
                throwable.printStackTrace();
            }));
        }
    }

    /**
     * Opens the target of a like row, either the liked video or the liked comment's page.
     */
    static class PraiseItemClickListener implements View.OnClickListener {
        final MessageIntoCommentAdapter adapter;
        final MessageIntoBean.ShortVideoPraiseMsgsBean messageIntoBean;

        PraiseItemClickListener(MessageIntoCommentAdapter adapter, MessageIntoBean.ShortVideoPraiseMsgsBean
                messageIntoBean) {
            this.adapter = adapter;
            this.messageIntoBean = messageIntoBean;
        }

        @Override
        public void onClick(View view) {
            // contentType 1 fetches the video detail and opens the like player; every other
            // contentType opens the comment page.
            if (this.messageIntoBean.getContentType() == 1) {
                HttpNetUtils.getVideoDetail(this.messageIntoBean.getShortVideo().getId()).doOnSubscribe(() -> {
                }).observeOn(AndroidSchedulers.mainThread()).subscribe((s -> {
                    LogUtils.json("点赞列表点击", s);
                    Gson gson = new Gson();
                    PraiseListBean praiseListBean = gson.fromJson(s, PraiseListBean.class);
                    // Wraps the fetched video in a one-entry list so the player starts at index 0;
                    // user_id is the id of the user who liked.
                    if (praiseListBean.isResult()) {
                        UserInfoLikeVideoBean.ShortVideoPraisesEntity praisesEntity = new UserInfoLikeVideoBean.ShortVideoPraisesEntity();
                        MessageIntoBean.ShortVideoPraiseMsgsBean bean = new MessageIntoBean.ShortVideoPraiseMsgsBean();
                        praisesEntity.setId(bean.getId());
                        ShortVoiceBean.VoShortVideosBean voShortVideosBean = praiseListBean.getShortVideo();
                        praisesEntity.setShortVideo(voShortVideosBean);
                        List<UserInfoLikeVideoBean.ShortVideoPraisesEntity> list = new ArrayList<>();
                        list.add(praisesEntity);
                        ARouter.getInstance().build("/main/shortVideoLikePlay")
                                .withInt("user_id", this.messageIntoBean.getUser().getId()).withInt("click_position", 0)
                                .withSerializable("video_list", (Serializable) list).navigation();
                    }

                }), (throwable -> {
                    throwable.printStackTrace();
                }));
            } else {
                // For non-video likes getShortVideoComment must be non-null to supply the comment
                // id.
                int shortVideoId = this.messageIntoBean.getShortVideo().getId();
                int commentId = this.messageIntoBean.getShortVideoComment().getId();
                this.adapter.context.startActivity((new Intent(this.adapter.context, CommentShortActivity.class)).
                        putExtra("shortVideoId", shortVideoId).putExtra("commentId", commentId));
            }

        }
    }
}
