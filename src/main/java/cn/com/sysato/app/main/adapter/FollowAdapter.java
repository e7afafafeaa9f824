/*
 * Shows a feed of short videos as cards, each with a thumbnail, a description, the author's avatar
 * and name, a posting time and a pending-review label. Pages are appended with addData and the
 * list is emptied with clear, and each change refreshes the whole list. getLastShortVideoId reads
 * the id of the last loaded item. Binding turns the creation date into a relative or calendar
 * label, and tapping a card opens the player with this list and the tapped index.
 */
package cn.com.sysato.app.main.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.shortvideo.ShortVideoPlayActivity;
import cn.com.sysato.libcommon.YoMoApplication;
import cn.com.sysato.libcommon.bean.ShortVoiceBean;
import cn.com.sysato.libcommon.util.DateUtils;
import cn.com.sysato.libcommon.util.LogUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 关注（Special）
 */

public class FollowAdapter extends RecyclerView.Adapter<FollowAdapter.ViewHolder> {

    private static final String TAG = "FollowAdapter";
    private Context mContext;
    /**
     * Grows only through addData and is emptied only by clear; this same list object is handed to
     * the player when a card is tapped.
     */
    private List<ShortVoiceBean.VoShortVideosBean> mList = new ArrayList<>();
    /**
     * Used only for the author avatar: centre-crop, with the default image as both placeholder and
     * error fallback. The thumbnail loads without these options.
     */
    private RequestOptions mOptions;

    public FollowAdapter(Context context) {
        mContext = context;
        mOptions  = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.default_mail)
                .error(R.mipmap.default_mail);
    }

    /**
     * 添加数据
     */
    public void addData(List<ShortVoiceBean.VoShortVideosBean> list) {
        // A null or empty page is ignored and triggers no refresh; otherwise items are appended
        // after the existing ones, never replacing them.
        if (list != null && list.size() > 0) {
            mList.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * 获取集合中最后一个视频的Id
     *
     * @return 返回视频Id
     */
    public int getLastShortVideoId() {
        // 0 is returned while nothing is loaded.
        int lastItemId = 0;
        if (mList.size() > 0) {
            ShortVoiceBean.VoShortVideosBean voShortVideosBean = mList.get(mList.size() - 1);
            lastItemId = voShortVideosBean.getId();
            LogUtils.dTag(TAG, "集合最后一个视频的Id:" + lastItemId);
        }
        return lastItemId;
    }

    /**
     * 清除集合
     */
    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the application's mNowContext, not the context stored by this adapter.
        View inflate = LayoutInflater.from(YoMoApplication.mNowContext).inflate(R.layout.item_follow, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(FollowAdapter.ViewHolder holder, int position) {
        if (mList != null && mList.size() > 0) {
            final ShortVoiceBean.VoShortVideosBean voShortVideosBean = mList.get(position);
            //状态为2时显示审核中
            int status = voShortVideosBean.getStatus();
            // Both branches are needed because holders are recycled: without GONE, a label shown
            // for a pending item would stay on a later item bound to the same holder.
            if (status == 2) {
                holder.tvEmpty.setVisibility(View.VISIBLE);
            } else {
                holder.tvEmpty.setVisibility(View.GONE);
            }

            //跳转到播放视频页面
            holder.cardView.setOnClickListener(v -> {
                // The index is the position at bind time; every change made through this adapter
                // calls notifyDataSetChanged, so rows are bound again after each change.
                ShortVideoPlayActivity.newInstance(mContext,mList,position,101,voShortVideosBean.getUser().getId());
            });
            Glide.with(YoMoApplication.mNowContext)
                    .load("https://oss.example/" + voShortVideosBean.getPicOsskeys().get(0))
                    .into(holder.imgThumb);
            holder.tvDesc.setText(voShortVideosBean.getContent());
            Glide.with(YoMoApplication.mNowContext)
                    .load("https://oss.example/" + voShortVideosBean.getUser().getAvatarOssUrl())
                    .apply(mOptions)
                    .into(holder.imgUserIcon);
            holder.tvUserName.setText(voShortVideosBean.getUser().getUserName());
            //发表时间
            String createDate = voShortVideosBean.getCreateDate();
            if (!TextUtils.isEmpty(createDate)) {
                //时间间隔（秒）
                long diffTime = DateUtils.getTimeSpanByNow(createDate, 1000);
                //一分钟
                int diffTimeMinute = 60;
                int diffTimeHour = diffTimeMinute * 60;
                //一天
                int diffTimeDay = diffTimeHour * 24;
                // Units are checked from largest down, and the day and minute checks are strict.
                // Exactly 86400 seconds therefore takes the hour branch, and exactly 60 seconds
                // takes the seconds branch. For example, 5000 seconds is not over 86400 but is at
                // least 3600, so the hour-precision label is used.
                if (diffTime > diffTimeDay) {
                    //超过一天,显示的格式：2018.1.1
                    long timpStamp = DateUtils.string2Millis(createDate);
                    String formatDate = DateUtils.millis2String(timpStamp, new SimpleDateFormat("yyyy.MM.dd"));
                    char[] chars = formatDate.toCharArray();
                    // Drops leading zeros from month and day: a '0' right after a dot is blanked,
                    // and the blanks are removed below. A month of 05 becomes 5, while 10 stays
                    // intact because its zero follows a 1. Starting at 1 keeps chars[i - 1] in
                    // range.
                    for (int i = 1; i < chars.length; i++) {
                        if (chars[i - 1] == '.' && chars[i] == '0') {
                            //替换掉0
                            chars[i] = ' ';
                        }
                    }
                    String s = String.valueOf(chars);
                    String finalValue = s.replace(" ", "");

                    holder.tvTime.setText(finalValue);
                } else if (diffTime >= diffTimeHour) {
                    //大于一小时,显示的格式：07小时前
                    holder.tvTime.setText(DateUtils.getFitTimeSpanByNow(createDate, 2) + "前");
                } else if (diffTime > diffTimeMinute) {
                    //大于一分钟，显示格式：05分钟前
                    holder.tvTime.setText(DateUtils.getFitTimeSpanByNow(createDate, 3) + "前");
                } else {
                    //小于一分钟，显示格式 09秒前
                    holder.tvTime.setText(DateUtils.getFitTimeSpanByNow(createDate, 4) + "前");
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * Looks up the card's child views once for each inflated row, so binding only sets their
     * content.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imgThumb;
        ImageView imgUserIcon;
        TextView tvUserName;
        TextView tvTime;
        TextView tvDesc;
        CardView cardView;
        /**
         * 视频审核中
         */
        TextView tvEmpty;

        public ViewHolder(View itemView) {
            super(itemView);
            imgThumb = itemView.findViewById(R.id.img_thumb);
            imgUserIcon = itemView.findViewById(R.id.img_user_icon);
            tvUserName = itemView.findViewById(R.id.tv_user_name);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvDesc = itemView.findViewById(R.id.tv_desc);
            cardView = itemView.findViewById(R.id.card_view);
            tvEmpty = itemView.findViewById(R.id.tv_empty);
        }
    }
}
