/*
 * Shows a swipeable contact list used to pick recipients, in one of two modes. In single mode, a
 * tap on a contact runs the action chosen by type: it posts a chat event, forwards an image, text,
 * audio or video message through the NIM message service, or opens a user screen, and then in most
 * cases closes the hosting Activity. In multi mode, a tap toggles the row's checkbox and posts a
 * SelectUserEvent, with 1 for checked and 2 for unchecked. Each row shows the remark name when it
 * is set and differs from the nickname, and colors the first match of the search text.
 */
package cn.com.sysato.app.main.adapter;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cafe.adriel.androidaudioconverter.AndroidAudioConverter;
import cafe.adriel.androidaudioconverter.callback.IConvertCallback;
import cafe.adriel.androidaudioconverter.model.AudioFormat;

import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.bean.SelectUserEvent;
import cn.com.sysato.libcommon.chat.EaseUser;
import cn.com.sysato.libcommon.event.ChatEvent;
import cn.com.sysato.libcommon.event.SendMessageEvent;
import cn.com.sysato.libcommon.util.GlideCircleTransform;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.TimeUtils;
import cn.com.sysato.libcommon.util.Utils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.umeng.socialize.utils.DeviceConfig;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SelectUserAdapter extends SwipeMenuAdapter<SelectUserAdapter.ViewHolder> {
    private Activity mContext;
    private List<EaseUser> mDatas;
    private LayoutInflater mInflater;
    /**
     * Fixed at construction. True means a tap runs the type action; false means rows show
     * checkboxes for multiple selection.
     */
    private boolean isSingle;
    /**
     * The handled values are 3, 10, 12, 14, 15 and 16. Any other value does nothing on tap except
     * close the Activity.
     */
    private int type;
    /**
     * Holds the text to forward for type 14 and a local file path for types 10, 15 and 16. Types 3
     * and 12 do not read it.
     */
    private String transComment;

    /**
     * Duration text for audio forwarding (type 15), passed to TimeUtils.getStringTime. Only the
     * seven-argument constructor sets it.
     */
    private String translenght;
    private String transthumbPath;
    /**
     * In search mode a row may show a second line with the nickname under the remark name.
     */
    private boolean isSearch;
    /**
     * Substring to highlight in the names; null or empty turns highlighting off.
     */
    private String searchContent;
    private View view;
    private SimpleDateFormat simpleDateFormat;
    private boolean isFirst = true;


    
    /**
     * Leaves translenght null, so this constructor does not provide the duration that type 15
     * audio forwarding reads.
     */
    public SelectUserAdapter(Activity context, List<EaseUser> datas, Boolean isSingle, int type, String transComment) {
        this.mContext = context;
        this.mDatas = datas;
        this.isSingle = isSingle;
        this.type = type;
        this.transComment = transComment;
        this.mInflater = LayoutInflater.from(context);
    }

    
    public SelectUserAdapter(Activity context, List<EaseUser> datas, Boolean isSingle, int type, String transComment, String translenght, String transthumbPath) {
        this.mContext = context;
        this.mDatas = datas;
        this.isSingle = isSingle;
        this.type = type;
        this.transComment = transComment;
        this.translenght = translenght;
        this.transthumbPath = transthumbPath;
        this.mInflater = LayoutInflater.from(context);
    }

    public void setDatas(List<EaseUser> datas) {
        this.mDatas = datas;
    }

    /**
     * Unlike setDatas, this also clears the search highlight. Neither method notifies the adapter.
     */
    public void setmDatast(List<EaseUser> datas) {
        this.mDatas = datas;
        searchContent = "";
    }

    public void setmDatast(List<EaseUser> datas, String content) {
        this.mDatas = datas;
        this.searchContent = content;
    }

    public void setSearch(boolean isSearch) {
        this.isSearch = isSearch;
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.select_user_item, parent, false);
    }

    @Override
    public ViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        view = ((ViewGroup) realContentView).getChildAt(0);
        return new ViewHolder(realContentView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        EaseUser cityBean = mDatas.get(position);
        //设置内容
        if (isSearch) {
            if (TextUtils.isEmpty(cityBean.getRemarkName())) {
                holder.tvCountryCnName.setText(cityBean.getNickname());
                holder.tv_user_item_rm.setVisibility(View.GONE);
            } else {
                if (cityBean.getNickname().equals(cityBean.getRemarkName())) {
                    holder.tvCountryCnName.setText(cityBean.getNickname());
                    holder.tv_user_item_rm.setVisibility(View.GONE);
                } else {
                    holder.tvCountryCnName.setText(cityBean.getRemarkName());
                    holder.tv_user_item_rm.setVisibility(View.VISIBLE);
                    holder.tv_user_item_rm.setText("昵称: " + cityBean.getNickname());
                }
            }
        } else {
            // Outside search mode the second line is always hidden, and the remark replaces the
            // nickname whenever it is non-empty and different.
            holder.tv_user_item_rm.setVisibility(View.GONE);
            if (TextUtils.isEmpty(cityBean.getRemarkName())) {
                holder.tvCountryCnName.setText(cityBean.getNickname());
                holder.tv_user_item_rm.setVisibility(View.GONE);

            } else {
                if (cityBean.getNickname().equals(cityBean.getRemarkName())) {
                    holder.tvCountryCnName.setText(cityBean.getNickname());
                } else {
                    holder.tvCountryCnName.setText(cityBean.getRemarkName());
                }
            }
        }

        // Only the first occurrence is colored, found in the trimmed text. Example: text "Anna"
        // and search "n" color index 1 up to 2. The text is then replaced by its trimmed styled
        // copy.
        if (!TextUtils.isEmpty(searchContent)) {
            if (holder.tvCountryCnName.getText().toString().trim().contains(searchContent)) {
                SpannableStringBuilder style = new SpannableStringBuilder(holder.tvCountryCnName.getText().toString().trim());
                style.setSpan(new ForegroundColorSpan(Utils.getColor(mContext, R.color.color_608cf6)), holder.tvCountryCnName.getText().toString().trim().indexOf(searchContent),
                        holder.tvCountryCnName.getText().toString().trim().indexOf(searchContent) + searchContent.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tvCountryCnName.setText(style);
            }


            // The second line's text is checked even when the line is hidden, so any text it
            // already holds is also styled.
            if (!TextUtils.isEmpty(holder.tv_user_item_rm.getText().toString().trim())) {
                if (holder.tv_user_item_rm.getText().toString().trim().contains(searchContent)) {
                    SpannableStringBuilder style = new SpannableStringBuilder(holder.tv_user_item_rm.getText().toString().trim());
                    style.setSpan(new ForegroundColorSpan(Utils.getColor(mContext, R.color.color_608cf6)), holder.tv_user_item_rm.getText().toString().trim().indexOf(searchContent),
                            holder.tv_user_item_rm.getText().toString().trim().indexOf(searchContent) + searchContent.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.tv_user_item_rm.setText(style);
                }

            }

        }


        // Avatars are cropped to circles, and the default circle image shows while loading and
        // when loading fails.
        RequestOptions myOptions = new RequestOptions()
                .placeholder(R.mipmap.default_user_circle)
                .error(R.mipmap.default_user_circle)
                .transform(new GlideCircleTransform(mContext));

        Glide.with(mContext)
                .load("https://files.example/" + cityBean.getAvatar())
                .apply(myOptions)
                .into(holder.iv_user_item_icon);

        //设置点击事件
        if (isSingle) {
            holder.checkBox.setVisibility(View.GONE);
            //单选
            holder.view.setOnClickListener(v -> {
                if (type == 3) {
                    // Passes the tapped contact inside a ChatEvent, with zero coordinates and a
                    // null argument in the middle.
                    EventBus.getDefault().post(new ChatEvent(3, 0.0, 0.0, null, mDatas.get(position)));
                } else if (type == 10) {
                    File file = new File(transComment);
                    // The receiving account is "yomo_online_" followed by the contact's user id.
                    // The file name is taken from the path in transComment.
                    final IMMessage message = MessageBuilder.createImageMessage("yomo_online_" + mDatas.get(position).getUserId(), SessionTypeEnum.P2P, file, file.getName());
                    // Passing false sends the message as a first send, not a resend. The
                    // SendMessageEvent then lets other screens show the outgoing message.
                    NIMClient.getService(MsgService.class).sendMessage(message, false);
                    EventBus.getDefault().post(new SendMessageEvent(message));
                    Utils.showToast(mContext, "转发成功", Toast.LENGTH_SHORT);

                } else if (type == 14) {
                    //文本

                    final IMMessage message = MessageBuilder.createTextMessage("yomo_online_" + mDatas.get(position).getUserId(), SessionTypeEnum.P2P, transComment);
                    NIMClient.getService(MsgService.class).sendMessage(message, false);
                    EventBus.getDefault().post(new SendMessageEvent(message));
                    Utils.showToast(mContext, "转发成功", Toast.LENGTH_SHORT);
                } else if (type == 12) {
                    //展示用户
                    ARouter.getInstance()
                            .build("/main/transfertouser")
                            .withString("userId", mDatas.get(position).getUserId())
                            .navigation();


                } else if (type == 15) {
                    //音频

                    int time = TimeUtils.getStringTime(translenght);
                    // Scales the parsed duration by 1000 for the audio message. Example: a parsed
                    // value of 65 becomes 65000.
                    time = time * 1000;
                    //转换MP3
                    File file = new File(transComment);
                    // Returning here skips finish(), so the Activity stays open when the source
                    // file is missing.
                    if (!file.exists()) {
                        Utils.showToast(mContext, "转发失败", Toast.LENGTH_SHORT);
                        return;
                    }

                    // The callback cannot capture time because time was reassigned, so it gets
                    // this effectively final copy.
                    int finalTime = time;
                    // The conversion runs asynchronously, so finish() below runs before the
                    // callback. The callback then sends the converted MP3 file, not the original.
                    AndroidAudioConverter.with(DeviceConfig.context)
                            // Your current audio file
                            .setFile(file)

                            // Your desired audio format
                            .setFormat(AudioFormat.MP3)

                            // An callback to know when conversion is finished
                            .setCallback(new IConvertCallback() {
                                @Override
                                public void onSuccess(final File convertedFile) {
                                    final IMMessage message = MessageBuilder.createAudioMessage("yomo_online_" + mDatas.get(position).getUserId(), SessionTypeEnum.P2P, convertedFile, finalTime);
                                    NIMClient.getService(MsgService.class).sendMessage(message, false);
                                    EventBus.getDefault().post(new SendMessageEvent(message));
                                    Utils.showToast(mContext, "转发成功", Toast.LENGTH_SHORT);
                                }

                                @Override
                                public void onFailure(Exception e) {
                                    Utils.showToast(mContext, "转发失败", Toast.LENGTH_SHORT);
                                }
                            })
                            .convert();
                } else if (type == 16) {
                    File file = new File(transComment);
                    // As with audio, a missing file returns early and keeps the Activity open.
                    if (!file.exists()) {
                        Utils.showToast(mContext, "转发失败", Toast.LENGTH_SHORT);
                        return;
                    }
                    //小视频
                    long duration = 0;//ms
                    int videoWidth = 0, videoHeight = 0;
                    try {

                        // MediaPlayer.create returns null when it cannot open the file, and each
                        // size and duration then falls back to 0.
                        MediaPlayer mediaPlayer = MediaPlayer.create(mContext, Uri.fromFile(file));
                        duration = mediaPlayer == null ? 0 : mediaPlayer.getDuration();
                        videoWidth = mediaPlayer == null ? 0 : mediaPlayer.getVideoHeight();
                        videoHeight = mediaPlayer == null ? 0 : mediaPlayer.getVideoWidth();

                        final IMMessage message = MessageBuilder.createVideoMessage("yomo_online_" + mDatas.get(position).getUserId(), SessionTypeEnum.P2P, file, duration, videoHeight, videoWidth, null);
                        NIMClient.getService(MsgService.class).sendMessage(message, false);
                        EventBus.getDefault().post(new SendMessageEvent(message));
                        Utils.showToast(mContext, "转发成功", Toast.LENGTH_SHORT);
                    } catch (Exception e) {
                        Utils.showToast(mContext, "转发失败", Toast.LENGTH_SHORT);
                        e.printStackTrace();
                    }


                }
                // Runs after every single-mode tap, whether or not sending succeeded, except for
                // the two missing-file returns.
                mContext.finish();
            });

        } else {
            LogUtil.d("tester11","=="+cityBean.getNickname()+"=="+cityBean.isBarhercircle());

            holder.checkBox.setVisibility(View.VISIBLE);
            //多选
            if (cityBean.isCheck()) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }

            // The bean's isCheck is not updated here, so whoever receives SelectUserEvent must
            // update it for a recycled row to show the right state.
            holder.view.setOnClickListener(v -> {
                if (holder.checkBox.isChecked()) {
                    holder.checkBox.setChecked(false);
                    EventBus.getDefault().post(new SelectUserEvent(2, mDatas.get(position)));
                } else {
                    holder.checkBox.setChecked(true);
                    EventBus.getDefault().post(new SelectUserEvent(1, mDatas.get(position)));
                }
            });
        }


    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mDatas != null ? mDatas.size() : 0;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvCountryCnName;
        TextView tv_user_item_rm;
        View view;

        ImageView iv_user_item_icon;
        CheckBox checkBox;

        /**
         * The click listeners are attached to the sub-view with id view, not to the whole row.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            this.tvCountryCnName = (TextView) itemView.findViewById(R.id.tv_user_item_name);
            this.tv_user_item_rm = (TextView) itemView.findViewById(R.id.tv_user_item_rm);
            this.iv_user_item_icon = (ImageView) itemView.findViewById(R.id.iv_user_item_icon);
            this.checkBox = (CheckBox) itemView.findViewById(R.id.cheakbox);
            this.view = itemView.findViewById(R.id.view);
        }
    }

}
