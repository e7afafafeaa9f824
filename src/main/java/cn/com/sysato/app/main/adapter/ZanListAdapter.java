/*
 * Shows the users who liked an item as rows of a round avatar and a name, and tapping a row opens
 * that user's page. The list is held by reference from the constructor or setDatas. Rows whose
 * entry has no user are reset to a default image with no name and no click handler, because
 * recycled holders would otherwise keep the previous row's content.
 */
package cn.com.sysato.app.main.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.sysato.app.main.R;
import cn.com.sysato.libcommon.bean.ZanStateListBean;
import cn.com.sysato.libcommon.util.GlideCircleTransform;
import cn.com.sysato.libcommon.util.JumpUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

/**
 * 点赞成员的适配器
 */
public class ZanListAdapter extends RecyclerView.Adapter<ZanListAdapter.ViewHolder> {
    private Context context;
    private List<ZanStateListBean.DynamicPraisesBean> praisesBeanList;
    private LayoutInflater inflater;

    public ZanListAdapter(Activity mContext, List<ZanStateListBean.DynamicPraisesBean> praisesBeanList) {
        this.context = mContext;
        this.praisesBeanList = praisesBeanList;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * Only swaps the reference. The caller must call notifyDataSetChanged afterwards, since
     * nothing here does.
     */
    public void setDatas(List<ZanStateListBean.DynamicPraisesBean> praisesBeanList) {
        this.praisesBeanList = praisesBeanList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.state_zan_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never asked to read from it.
        return praisesBeanList != null ? praisesBeanList.size() : 0;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        ZanStateListBean.DynamicPraisesBean dynamicPraisesBean = praisesBeanList.get(position);
        if (dynamicPraisesBean.getUser() != null) {
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.default_user_circle)
                    .error(R.mipmap.default_user_circle);
            // Crops the loaded avatar to a circle before it is shown.
            RequestOptions myOptions = RequestOptions.bitmapTransform(new
                    GlideCircleTransform(context));
            Glide.with(context)
                    .load("https://yomo.oss-cn-hangzhou.aliyuncs.com/" + dynamicPraisesBean.getUser().getAvatarOssUrl())
                    .apply(myOptions)
                    .into(holder.user_head);
            //昵称不为空时设置，否则清空
            if (!TextUtils.isEmpty(dynamicPraisesBean.getUser().getUserName())) {
                holder.user_name.setText(dynamicPraisesBean.getUser().getUserName());
            } else {
                // Cleared explicitly because a recycled row would otherwise keep the previous
                // user's name.
                holder.user_name.setText("");
            }

            //添加点击跳转监听
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the list at click time with the position captured at bind, then passes
                    // the user id as a string.
                    JumpUtils.Jump(context, praisesBeanList.get(position).getUser().getId() + "");
                }
            });

        } else {
            // Cancels any load still running for this recycled row so an earlier user's avatar
            // cannot land on it, then shows the default image.
            Glide.with(context).clear(holder.user_head);
            holder.user_head.setImageResource(R.mipmap.default_user_circle);
            holder.user_name.setText("");
            // Removes a listener left over from an earlier bind of this recycled row.
            holder.itemView.setOnClickListener(null);
        }


    }


    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView user_head;
        TextView user_name;

        public ViewHolder(View itemView) {
            super(itemView);
            user_head = (ImageView) itemView.findViewById(R.id.user_head);
            user_name = (TextView) itemView.findViewById(R.id.user_name);
        }
    }
}
