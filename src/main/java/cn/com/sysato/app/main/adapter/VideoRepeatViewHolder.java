/*
 * Holds the two TextViews of a reply row, looked up once at construction so VideoRepeatAdapter can
 * set their text on each bind.
 */
package cn.com.sysato.app.main.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.com.sysato.app.main.R;

/**
 * 视频下评论 回复的回复的ViewHolder
 */
class VideoRepeatViewHolder extends RecyclerView.ViewHolder {
    TextView text_repeat_name;
    TextView text_repeat_content;

    public VideoRepeatViewHolder(View view) {
        super(view);
        // Both ids must exist in the inflated item layout.
        text_repeat_name = view.findViewById(R.id.repeat_name);
        text_repeat_content = view.findViewById(R.id.repeat_content);
    }
}
