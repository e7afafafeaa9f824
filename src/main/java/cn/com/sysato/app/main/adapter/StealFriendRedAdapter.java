/*
 * Shows a fixed list of ten friend rows, and tapping a row's icon opens StealRedPacketActivity
 * through the context given to the constructor. Rows carry no data, so binding only attaches the
 * click listener.
 */
package cn.com.sysato.app.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.ar.redpacket.StealRedPacketActivity;
import cn.com.sysato.libcommon.YoMoApplication;

/**
 * Describe: 朋友红包
 */
public class StealFriendRedAdapter extends RecyclerView.Adapter<StealFriendRedAdapter.ViewHolder> {
    /**
     * Used only to start the activity; rows are inflated with a different context.
     */
    private Context mContext;

    public StealFriendRedAdapter(Context context) {
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with YoMoApplication.mNowContext rather than mContext; parent supplies layout
        // params only, since attachToRoot is false as RecyclerView requires.
        View view = LayoutInflater.from(YoMoApplication.mNowContext).inflate(R.layout.item_steal_friend_red, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.friendIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, StealRedPacketActivity.class));
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count does not depend on any data, so the list always shows ten identical rows.
        return 10;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView friendIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            friendIcon = itemView.findViewById(R.id.friend_icon);
        }
    }
}
