package cn.com.sysato.libcommon.dingge.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.com.sysato.lib.common.R;
import cn.com.sysato.libcommon.dingge.bean.LikeMsgBean;

/**
 * 赞过故事的人：名字和时间
 */
public class LikeMsgAdapter extends RecyclerView.Adapter<LikeMsgAdapter.Holder> {
    private final Context context;
    private final List<LikeMsgBean.FreezePraisesBean> data = new ArrayList<>();

    public LikeMsgAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<LikeMsgBean.FreezePraisesBean> list) {
        data.clear();
        addData(list);
    }

    public void addData(List<LikeMsgBean.FreezePraisesBean> list) {
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_dingge_like_msg, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        LikeMsgBean.FreezePraisesBean praise = data.get(position);
        holder.name.setText(praise.getUser().getUserName());
        holder.content.setText("赞了你的故事");
        holder.time.setText(praise.getCreateDate());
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
