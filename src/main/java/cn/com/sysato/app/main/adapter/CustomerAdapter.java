/*
 * Shows group members in a swipeable list, one row each with the member's remark name and a
 * circular avatar. Tapping a row passes that member's user id to JumpUtils.Jump. Rows come from a
 * list that setData appends to and clear empties, each followed by a full redraw.
 * onCreateContentView inflates the row, onCompatCreateViewHolder wraps it in a ViewHolder, and
 * onBindViewHolder fills it.
 */
package cn.com.sysato.app.main.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.bean.RedFriendBean;
import cn.com.sysato.libcommon.util.GlideCircleTransform;
import cn.com.sysato.libcommon.util.JumpUtils;
import cn.com.sysato.libcommon.util.NoDoubleClickListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.util.ArrayList;
import java.util.List;

public class CustomerAdapter extends SwipeMenuAdapter<CustomerAdapter.ViewHolder> {


    //数据集
    private List<RedFriendBean.GroupMapUsersEntity> mDatas = new ArrayList<>();
    //加载器
    private LayoutInflater mInflater;
    private Activity mContext;
    private View view;

    public CustomerAdapter(Activity context) {
        this.mContext = context;
    }

    public CustomerAdapter(Activity context, List<RedFriendBean.GroupMapUsersEntity> datas) {
        this.mContext = context;
        // The caller's list becomes the backing list itself, so later setData and clear calls
        // change that same list.
        this.mDatas = datas;
        mInflater = LayoutInflater.from(context);
    }


    /**
     * Adds to the rows already present and redraws them all: 3 existing rows plus 2 new ones give
     * 5.
     */
    public void setData(List<RedFriendBean.GroupMapUsersEntity> data) {
        mDatas.addAll(data);
        notifyDataSetChanged();   //更新视图
    }

    public void clear() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        // Passing false inflates against the parent's layout params without attaching, leaving
        // attachment to the list.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item, parent, false);
    }

    @Override
    public ViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        view = ((ViewGroup) realContentView).getChildAt(0);
        return new ViewHolder(realContentView);
    }


    //绑定ViewHolder
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Declared final so the click listener keeps the member bound to this row.
        final RedFriendBean.GroupMapUsersEntity bean = mDatas.get(position);
        holder.tv_user_item_name.setText(bean.getRemarkName());
        // A failed load shows default_user_circle, and the transform crops the avatar to a circle.
        RequestOptions myOptions = new RequestOptions()
                .error(R.mipmap.default_user_circle)
                .transform(new GlideCircleTransform(mContext));
        Glide.with(mContext).load("https://oss-bucket.example/" + bean.getUser().getAvatarOssUrl()).apply(myOptions).into(holder.iv_user_item_icon);

        holder.item_layout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Appending "" turns the numeric id into a String.
                JumpUtils.Jump(mContext, bean.getUser().getId() + "");
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_user_item_name;
        ImageView iv_user_item_icon;
        LinearLayout item_layout;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_user_item_name = (TextView) itemView.findViewById(R.id.tv_user_item_name);
            iv_user_item_icon = (ImageView) itemView.findViewById(R.id.iv_user_item_icon);
            item_layout = (LinearLayout) itemView.findViewById(R.id.item_layout);
        }
    }

    //确定item数目
    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mDatas != null ? mDatas.size() : 0;
    }
}
