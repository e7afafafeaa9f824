package cn.com.sysato.libcommon.dingge.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.com.sysato.lib.common.R;
import cn.com.sysato.libcommon.dingge.bean.MsgBean;

/**
 * 故事的评论：名字、内容、时间；长按一条交给 OnLongPressListener（删除）
 */
public class MsgAdapter extends RecyclerView.Adapter<MsgAdapter.Holder> {
    private final List<MsgBean.FreezeCommentsBean> data = new ArrayList<>();
    private OnLongPressListener onLongPressListener;

    public interface OnLongPressListener {
        /** comment_id：评论的 id；id：它在列表里的位置 */
        void onLongPressListener(int comment_id, int id);
    }

    public void setOnLongPressListener(OnLongPressListener onLongPressListener) {
        this.onLongPressListener = onLongPressListener;
    }

    public void setData(List<MsgBean.FreezeCommentsBean> list) {
        data.clear();
        addData(list);
    }

    public void addData(List<MsgBean.FreezeCommentsBean> list) {
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void deleteItem(int position) {
        data.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dingge_like_msg, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        MsgBean.FreezeCommentsBean comment = data.get(position);
        holder.name.setText(comment.getUser().getUserName());
        holder.content.setText(comment.getContent());
        holder.time.setText(comment.getCreateDate());
        holder.itemView.setOnLongClickListener(v -> {
            if (onLongPressListener != null) {
                onLongPressListener.onLongPressListener(comment.getId(), holder.getAdapterPosition());
            }
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView content;
        final TextView time;

        Holder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.like_msg_name);
            content = (TextView) itemView.findViewById(R.id.like_msg_content);
            time = (TextView) itemView.findViewById(R.id.like_msg_time);
        }
    }
}
