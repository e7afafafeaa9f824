/*
 * Displays a single reply beneath a video comment: getItemCount reports one row,
 * onCreateViewHolder inflates item_comment_re into a VideoRepeatViewHolder, and onBindViewHolder
 * copies the held bean's user name and content into it. setData replaces the bean and refreshes
 * the list, while updateDate replaces it without a refresh.
 */
package cn.com.sysato.app.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.sysato.app.main.R;
import cn.com.sysato.libcommon.YoMoApplication;
import cn.com.sysato.libcommon.bean.VideoCommentBean;

public class VideoRepeatAdapter extends RecyclerView.Adapter<VideoRepeatViewHolder> {
    private Context context;
    private VideoCommentBean.ShortVideoCommentsBean videoCommentBeans;
    View view;

    public VideoRepeatAdapter(Context context, VideoCommentBean.ShortVideoCommentsBean mDatas) {
        this.context = context;
        this.videoCommentBeans = mDatas;
    }

    /**
     * No notifyDataSetChanged here, so the shown text changes only at the next rebind.
     */
    public void updateDate(VideoCommentBean.ShortVideoCommentsBean mDatas) {
        this.videoCommentBeans = mDatas;
    }

    /**
     * A null argument is ignored, so the previous bean stays displayed.
     */
    public void setData(VideoCommentBean.ShortVideoCommentsBean shortVideo) {
        if (shortVideo != null) {
            videoCommentBeans = shortVideo;
            notifyDataSetChanged();
        }
    }


    @Override
    public VideoRepeatViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflates through YoMoApplication.mNowContext, not the context passed to the constructor.
        view = LayoutInflater.from(YoMoApplication.mNowContext).inflate(R.layout.item_comment_re, viewGroup, false);
        VideoRepeatViewHolder mVideoRepeatViewHolder = new VideoRepeatViewHolder(view);
        return mVideoRepeatViewHolder;
    }

    @Override
    public void onBindViewHolder(VideoRepeatViewHolder videoRepeatViewHolder, int i) {

        // A null bean leaves the row's text as the layout or an earlier bind set it.
        if (videoCommentBeans != null) {
            videoRepeatViewHolder.text_repeat_name.setText(videoCommentBeans.getUser().getUserName());
            videoRepeatViewHolder.text_repeat_content.setText(videoCommentBeans.getContent());
        }
    }

    @Override
    public int getItemCount() {
        // Position i goes unused in onBindViewHolder, since this single row always shows the held
        // bean.
        return 1;
    }
}
