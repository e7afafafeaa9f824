package cn.com.sysato.libcommon.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.sysato.lib.common.R;
import cn.com.sysato.libcommon.bean.VideoCommentBean;
import cn.com.sysato.libcommon.util.GlideCircleTransform;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 短视频评论列表：头像、昵称、内容（回复时带被回复的评论）、时间、点赞
 */
public class VideoCommentAdapter extends RecyclerView.Adapter<VideoCommentAdapter.ViewHolder> {

    private final Context mContext;
    private final List<VideoCommentBean.ShortVideoCommentsBean> mList = new ArrayList<>();
    private final RequestOptions mOptions;
    private OnItemClickLister mOnItemClickLister;

    public interface OnItemClickLister {
        /**
         * 点击评论
         */
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);

        /**
         * 点击评论的点赞
         */
        void onItemViewClick(View view, int poition);
    }

    public VideoCommentAdapter(Context context) {
        mContext = context;
        mOptions = new RequestOptions()
                .placeholder(R.mipmap.default_user_circle)
                .error(R.mipmap.default_user_circle)
                .transform(new GlideCircleTransform(context));
    }

    public void setOnItemClickLister(OnItemClickLister onItemClickLister) {
        mOnItemClickLister = onItemClickLister;
    }

    public void setData(List<VideoCommentBean.ShortVideoCommentsBean> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addData(List<VideoCommentBean.ShortVideoCommentsBean> list) {
        if (list != null && list.size() > 0) {
            int start = mList.size();
            mList.addAll(list);
            notifyItemRangeInserted(start, list.size());
        }
    }

    public void deleteItem(int position) {
        if (position >= 0 && position < mList.size()) {
            mList.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, mList.size() - position);
        }
    }

    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_video_comment, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        VideoCommentBean.ShortVideoCommentsBean comment = mList.get(position);
        VideoCommentBean.ShortVideoCommentsBean.UserBean user = comment.getUser();
        if (user != null) {
            holder.tvName.setText(user.getUserName());
            Glide.with(mContext).load("https://media-bucket.example/" + user.getAvatarOssUrl()).apply(mOptions).into(holder.imgHead);
        }
        holder.tvContent.setText(comment.getContent());
        VideoCommentBean.ShortVideoCommentsBean replied = comment.getVoShortVideoComment();
        if (replied != null && replied.getUser() != null) {
            holder.tvReply.setVisibility(View.VISIBLE);
            holder.tvReply.setText("@" + replied.getUser().getUserName() + "：" + replied.getContent());
        } else {
            holder.tvReply.setVisibility(View.GONE);
        }
        holder.tvTime.setText(TextUtils.isEmpty(comment.getCreateDate()) ? "" : comment.getCreateDate());
        holder.imgPraise.setImageResource(comment.isPraise() ? R.mipmap.short_video_haslike : R.mipmap.short_video_like);
        holder.tvPraiseCount.setText(String.valueOf(comment.getPraiseCount()));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickLister != null) {
                    mOnItemClickLister.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemClickLister != null) {
                    mOnItemClickLister.onItemLongClick(v, holder.getAdapterPosition());
                }
                return true;
            }
        });
        holder.praiseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickLister != null) {
                    mOnItemClickLister.onItemViewClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imgHead;
        final TextView tvName;
        final TextView tvContent;
        final TextView tvReply;
        final TextView tvTime;
        final View praiseLayout;
        final ImageView imgPraise;
        final TextView tvPraiseCount;

        ViewHolder(View itemView) {
            super(itemView);
            imgHead = itemView.findViewById(R.id.img_comment_head);
            tvName = itemView.findViewById(R.id.tv_comment_name);
            tvContent = itemView.findViewById(R.id.tv_comment_content);
            tvReply = itemView.findViewById(R.id.tv_comment_reply);
            tvTime = itemView.findViewById(R.id.tv_comment_time);
            praiseLayout = itemView.findViewById(R.id.linear_comment_praise);
            imgPraise = itemView.findViewById(R.id.img_comment_praise);
            tvPraiseCount = itemView.findViewById(R.id.tv_comment_praise_count);
        }
    }
}
