/*
 * Shows a user's saved items in a RecyclerView, choosing one of several row layouts from each
 * item's numeric content type. getItemViewType turns the content type into a view type,
 * onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder casts the
 * holder back and fills in the avatar, display name, date and the type-specific content. The item
 * list is shared by reference with the caller and is swapped wholesale by updateDate. The click
 * listener must be set before rows are bound, because setUpItemEvent attaches handlers only when a
 * listener is present at bind time.
 */
package cn.com.sysato.app.main.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.sysato.lib.common.R;
import cn.com.sysato.libcommon.bean.MyCollect;
import cn.com.sysato.libcommon.util.GlideCircleTransform;
import cn.com.sysato.libcommon.util.NoDoubleClickListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.netease.nim.uikit.util.MoonOthertUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyCollectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    protected LayoutInflater mInflater;
    protected Context mContext;
    /**
     * Held by reference, not copied, so a caller that changes this list must follow up with a
     * notify call so the RecyclerView rebinds.
     */
    protected List<MyCollect.CollectionsBean> mDatas;
    private OnItemClickLister mOnItemClickLister;
    /**
     * View-type constants: 0 to 4 match the content type values tested in getItemViewType, and
     * TYPE_NODATAS stands for every other value.
     */
    public static final int TYPE_WORD = 0;
    public static final int TYPE_LINK = 1;
    public static final int TYPE_PIC = 2;
    public static final int TYPE_VOICE = 3;
    public static final int TYPE_VIDEO = 4;
    public static final int TYPE_NODATAS = -1;


    /**
     * Rows bound before this is called get no handlers until they are bound again.
     */
    public void setOnItemClickLister(OnItemClickLister onItemClickLister) {
        mOnItemClickLister = onItemClickLister;
    }


    public MyCollectAdapter(List<MyCollect.CollectionsBean> mDatas, Context mContext){
        this.mContext = mContext;
        this.mDatas = mDatas;
        // The inflater is taken once from the constructor context and reused by every
        // onCreateViewHolder call.
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder holder = null;
        // getItemViewType only returns values handled by these cases, so holder is always assigned
        // before it is returned.
        switch (viewType){
            case TYPE_LINK:
                // Link items get an empty plain View with no inflated layout, and onBindViewHolder
                // binds nothing to it.
                holder = new TopViewHolder(new View(parent.getContext()));
                break;
            case TYPE_WORD:
                view = mInflater.inflate(R.layout.item_collect_word,parent,false);
                holder = new WordViewHolder(view);
                break;
            case TYPE_PIC:
                view = mInflater.inflate(R.layout.item_collect_pic,parent,false);
                holder = new PicViewHolder(view);
                break;
            case TYPE_VOICE:
                view = mInflater.inflate(R.layout.item_collect_voice,parent,false);
                holder = new VoiceViewHolder(view);
                break;
            case TYPE_VIDEO:
                view = mInflater.inflate(R.layout.item_collect_video,parent,false);
                holder = new VideoViewHolder(view);
                break;
            // Reached for any content type other than 0 to 4; the no-data layout is inflated, but
            // onBindViewHolder has no case for it, so it shows only what the layout itself
            // defines.
            case TYPE_NODATAS:
                view = mInflater.inflate(R.layout.item_nodatas,parent,false);
                holder = new NoDatasViewHolder(view);
                break;
        }

        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: content type 2 returns TYPE_PIC, which leads to item_collect_pic being
        // inflated; content type 7 or -3 falls through to TYPE_NODATAS.
        int type = mDatas.get(position).getContentType();

        return type == 0 ? TYPE_WORD  :
               1 == type ? TYPE_LINK  :
               2 == type ? TYPE_PIC   :
               3 == type ? TYPE_VOICE :
               4 == type ?TYPE_VIDEO  :
                         TYPE_NODATAS;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        MyCollect.CollectionsBean collectionBean = mDatas.get(position);
        // Both option sets are rebuilt on every bind: myOptions applies GlideCircleTransform to
        // avatars with a fallback avatar image, and myOptions1 center-crops content images with a
        // fallback picture.
        RequestOptions myOptions = new RequestOptions()
                .fitCenter()
                .transform(new GlideCircleTransform(mContext))
                .error(R.mipmap.default_user_circle);

        RequestOptions myOptions1 = new RequestOptions()
                .error(R.mipmap.default_img)
                .centerCrop();

        // createDate is treated as epoch milliseconds and shown as year.month.day in the device's
        // default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        long date_l = collectionBean.getCreateDate();
        Date date = new Date(date_l);

        String date_str = sdf.format(date);
        String friendName = collectionBean.getFriendName();
        String friendNote = collectionBean.getFriendNote();

        // The switch re-derives the view type from the same position, so the cast in each case
        // matches the holder that onCreateViewHolder built for that type.
        switch (getItemViewType(position)){
            case TYPE_WORD:

                WordViewHolder holder_word = (WordViewHolder) holder;
                // Both branches set the background because holders are recycled; without the else
                // branch, a reused row would keep the highlight of a previous item. Only a top
                // value of exactly 1 gets the highlight color.
                if(collectionBean.getTop() == 1){

                    holder_word.main_lin.setBackgroundResource(R.color.collect_top);
                }else {
                    holder_word.main_lin.setBackgroundResource(R.color.white);
                }

                // The avatar URL is the media host prefix joined to the stored avatar key; a null
                // key is concatenated as the text null.
                Glide.with(mContext)
                        .load("https://media.example/"+collectionBean.getAvatarOssUrl())
                        .apply(myOptions)
                        .into(holder_word.user_iv);

                holder_word.time_tv.setText(date_str);
                // A non-null, non-empty friend note takes precedence over the friend name;
                // otherwise the name is shown.
                if(null != friendNote && !"".equals(friendNote)){
                    holder_word.username_tv.setText(friendNote);
                }else {
                    holder_word.username_tv.setText(friendName);
                }
                SpannableString mSpannableString = MoonOthertUtil.makeSpannableStringTags2(mContext,
                        collectionBean.getContent(), 0.4f, 0);
                holder_word.item_collect_word_tv.setText(mSpannableString);

                setUpItemEvent(holder_word);

                break;
            // Link rows have nothing to bind and get no click handlers.
            case TYPE_LINK:
                break;
            case TYPE_PIC:

                PicViewHolder holder_pic = (PicViewHolder) holder;

                if(collectionBean.getTop() == 1){

                    holder_pic.main_lin.setBackgroundResource(R.color.collect_top);
                }else {
                    holder_pic.main_lin.setBackgroundResource(R.color.white);
                }

                holder_pic.time_tv.setText(date_str);
                // For pictures, the content field itself is passed to Glide as the image source,
                // with no host prefix.
                Glide.with(mContext)
                        .load(collectionBean.getContent())
                        .apply(myOptions1)
                        .into(holder_pic.pic_iv);

                Glide.with(mContext)
                        .load("https://media.example/"+collectionBean.getAvatarOssUrl())
                        .apply(myOptions)
                        .into(holder_pic.user_iv);

                if(null != friendNote && !"".equals(friendNote)){
                    holder_pic.username_tv.setText(friendNote);
                }else {
                    holder_pic.username_tv.setText(friendName);
                }

                setUpItemEvent(holder_pic);
                break;
            case TYPE_VIDEO:

                VideoViewHolder holder_video = (VideoViewHolder) holder;
                if(collectionBean.getTop() == 1){

                    holder_video.main_lin.setBackgroundResource(R.color.collect_top);
                }else {
                    holder_video.main_lin.setBackgroundResource(R.color.white);
                }
                // Video rows load a preview image from getPicOsskey as given, without the media
                // host prefix used for avatars.
                Glide.with(mContext)
                        .load(collectionBean.getPicOsskey())
                        .apply(myOptions1)
                        .into(holder_video.video_iv);

                Glide.with(mContext)
                        .load("https://media.example/"+collectionBean.getAvatarOssUrl())
                        .apply(myOptions)
                        .into(holder_video.user_iv);

                holder_video.time_tv.setText(date_str);

                if(null != friendNote && !"".equals(friendNote)){
                    holder_video.username_tv.setText(friendNote);
                }else {
                    holder_video.username_tv.setText(friendName);
                }
                setUpItemEvent(holder_video);
                break;
            case TYPE_VOICE:

                VoiceViewHolder holder_voice = (VoiceViewHolder) holder;

                if(collectionBean.getTop() == 1){

                    holder_voice.main_lin.setBackgroundResource(R.color.collect_top);
                }else {
                    holder_voice.main_lin.setBackgroundResource(R.color.white);
                }
                holder_voice.time_tv.setText(date_str);

                Glide.with(mContext)
                        .load("https://media.example/"+collectionBean.getAvatarOssUrl())
                        .apply(myOptions)
                        .into(holder_voice.user_iv);

                holder_voice.item_collect_voice_ptime_tv.setText(collectionBean.getDuration());

                if(null != friendNote && !"".equals(friendNote)){
                    holder_voice.username_tv.setText(friendNote);
                }else {
                    holder_voice.username_tv.setText(friendName);
                }
                setUpItemEvent(holder_voice);
                break;
        }

    }
    //刷新数据
    public void updateDate(List<MyCollect.CollectionsBean> mDatasn){
        // Replaces the list reference rather than copying it, then rebinds every row; the new list
        // must not be null, because getItemCount calls size on it.
        mDatas = mDatasn;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Wraps the empty view created for link items and holds no child views.
     */
    class TopViewHolder extends RecyclerView.ViewHolder{

        public TopViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Receives the row's item view and its layout position at the moment of the tap or long press.
     */
    public interface OnItemClickLister{

        public void onItemClick(View view,int position);
        public void onItemLongClick(View view,int position);
    }


    /**
     * Looks up the word layout's child views once per holder, so each bind only sets values on
     * them.
     */
    class WordViewHolder extends RecyclerView.ViewHolder{

        ImageView user_iv;
        TextView username_tv;
        TextView time_tv;
        TextView item_collect_word_tv;
        LinearLayout main_lin;

        public WordViewHolder(View itemView) {

            super(itemView);
            user_iv = itemView.findViewById(R.id.item_collect_word_user_iv);
            username_tv = itemView.findViewById(R.id.item_collect_word_username_tv);
            time_tv = itemView.findViewById(R.id.item_collect_word_time_tv);
            item_collect_word_tv = itemView.findViewById(R.id.item_collect_word_tv);
            main_lin = itemView.findViewById(R.id.item_collect_word_main_lin);
        }
    }

    class PicViewHolder extends RecyclerView.ViewHolder{

        ImageView user_iv;
        TextView username_tv;
        TextView time_tv;
        ImageView pic_iv;
        LinearLayout main_lin;

        public PicViewHolder(View itemView) {

            super(itemView);
            user_iv = itemView.findViewById(R.id.item_collect_pic_user_iv);
            username_tv = itemView.findViewById(R.id.item_collect_pic_username_tv);
            time_tv = itemView.findViewById(R.id.item_collect_pic_time_tv);
            pic_iv = itemView.findViewById(R.id.item_collect_pic_iv);
            main_lin = itemView.findViewById(R.id.item_collect_pic_main_lin);
        }
    }


    class VoiceViewHolder extends RecyclerView.ViewHolder{

        ImageView user_iv;
        TextView username_tv;
        TextView time_tv;
        TextView item_collect_voice_ptime_tv;
        LinearLayout main_lin;

        public VoiceViewHolder(View itemView) {

            super(itemView);
            user_iv = itemView.findViewById(R.id.item_collect_voice_user_iv);
            username_tv = itemView.findViewById(R.id.item_collect_voice_username_tv);
            time_tv = itemView.findViewById(R.id.item_collect_voice_time_tv);
            item_collect_voice_ptime_tv = itemView.findViewById(R.id.item_collect_voice_ptime_tv);
            main_lin = itemView.findViewById(R.id.item_collect_voice_main_lin);
        }
    }


    class VideoViewHolder extends RecyclerView.ViewHolder{

        ImageView user_iv;
        TextView username_tv;
        TextView time_tv;
        ImageView video_iv;
        RelativeLayout item_collect_video_rel;
        LinearLayout main_lin;

        public VideoViewHolder(View itemView) {

            super(itemView);
            user_iv = itemView.findViewById(R.id.item_collect_video_user_iv);
            username_tv = itemView.findViewById(R.id.item_collect_video_username_tv);
            time_tv = itemView.findViewById(R.id.item_collect_video_time_tv);
            video_iv = itemView.findViewById(R.id.item_collect_video_iv);
            item_collect_video_rel = itemView.findViewById(R.id.item_collect_video_rel);
            main_lin = itemView.findViewById(R.id.item_collect_video_main_lin);
        }
    }


    /**
     * Holder for the fallback layout used by unknown content types; its text view is looked up but
     * never set by onBindViewHolder.
     */
    class NoDatasViewHolder extends RecyclerView.ViewHolder{

        TextView item_nodatas_tv;
        public NoDatasViewHolder(View itemView) {
            super(itemView);
            item_nodatas_tv = itemView.findViewById(R.id.item_nodatas_tv);
        }
    }

    /**
     * Runs on every bind and replaces any click listeners set earlier on this item view; it does
     * nothing when no listener is registered.
     */
    private void setUpItemEvent(final RecyclerView.ViewHolder holder)
    {
        if (mOnItemClickLister != null)
        {
            holder.itemView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // The position is read when the tap happens rather than captured at bind, so
                    // it reflects where the row sits after inserts, removals or moves.
                    int layoutPosition = holder.getLayoutPosition();
                    mOnItemClickLister.onItemClick(holder.itemView,layoutPosition);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int layoutPosition = holder.getLayoutPosition();
                    mOnItemClickLister.onItemLongClick(holder.itemView,layoutPosition);
                    // Returning false leaves the long press unconsumed, so the view may still
                    // deliver a regular click when the finger lifts.
                    return false;
                }
            });
        }
    }


}
