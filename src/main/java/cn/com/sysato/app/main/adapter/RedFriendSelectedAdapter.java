/*
 * Lists friends as selectable rows followed by one trailing load-more row, and tracks which rows
 * are checked. setData replaces the list and rebuilds a position-keyed selection map from each
 * entry's select flag, while addData appends entries without touching that map. Tapping a row
 * toggles both the entry's flag and its map entry, then reports the new selection count to the
 * registered listener. getRedFriendSelectedData returns the live map, so callers see later
 * toggles.
 */
package cn.com.sysato.app.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.bean.RedFriendBean;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RedFriendSelectedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * setData and addData copy entries into this list instead of keeping the caller's list.
     */
    private List<RedFriendBean.GroupMapUsersEntity> mRedFriendList = new ArrayList<>();

    private OnRedFriendSelectedListener mOnRedFriendSelectedListener;

    /**
     * Keys are list positions at the time of selection, so entries match rows only while the list
     * order stays the same; setData rebuilds the map from scratch.
     */
    private HashMap<Integer,RedFriendBean.GroupMapUsersEntity> mRedFriendSelectedMap
            = new HashMap<>();

    private static final int TYPE_LOAD_MORE = 0;
    private static final int TYPE_NORMAL = 1;


    public RedFriendSelectedAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setData(List<RedFriendBean.GroupMapUsersEntity> list) {
        // A null list is ignored and leaves the current data and selection unchanged.
        if (list != null) {
            mRedFriendList.clear();
            mRedFriendList.addAll(list);
            mRedFriendSelectedMap.clear();
            // Example: entries at positions 0 and 2 with select set produce a map with keys 0 and
            // 2 and size 2.
            for (int i = 0; i < mRedFriendList.size(); i++) {
                if (mRedFriendList.get(i).isSelect()) {
                    mRedFriendSelectedMap.put(i, mRedFriendList.get(i));
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Appended entries take positions after the existing ones; their select flags are not copied
     * into the selection map.
     */
    public void addData(List<RedFriendBean.GroupMapUsersEntity> list) {
        if (list != null) {
            mRedFriendList.addAll(list);
            notifyDataSetChanged();
        }
    }

    public HashMap<Integer, RedFriendBean.GroupMapUsersEntity> getRedFriendSelectedData() {
        return mRedFriendSelectedMap;
    }

    @Override
    public int getItemViewType(int position) {
        // The extra slot counted by getItemCount is always the last position and becomes the
        // footer. For example, 3 friends give rows at positions 0 to 2 and the footer at 3, and an
        // empty list shows only the footer.
        return ((position == getItemCount() - 1) ? TYPE_LOAD_MORE : TYPE_NORMAL);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder holder;

        if (viewType == TYPE_LOAD_MORE) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_layout, parent, false);
            holder = new LoadMoreViewHolder(view);

        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_red_friend_selected, parent, false);
            holder = new ViewHolder(view);

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The footer holder fails this check and is left unbound.
        if (holder instanceof ViewHolder) {
            ViewHolder holderNormal = (ViewHolder) holder;
            final RedFriendBean.GroupMapUsersEntity bean = mRedFriendList.get(position);

            final RedFriendBean.GroupMapUsersEntity.UserEntity friend = mRedFriendList.get(position).getUser();
            // Entries without a user object get no text, image or click handler in this bind.
            if (friend != null) {
                holderNormal.tvName.setText(friend.getUserName());
                Glide.with(mContext).load("https://media.example/" + friend.getAvatarOssUrl()).into(holderNormal.redFriendIcon);

                if (bean.isSelect()) {
                    holderNormal.imgCheck.setImageResource(R.drawable.red_permission_selected);
                } else {
                    holderNormal.imgCheck.setImageResource(R.drawable.red_permission_unselected);
                }

                // The lambda uses the bind-time position as the map key, and the
                // notifyDataSetChanged after the toggle rebinds every row so positions and check
                // images are refreshed.
                holderNormal.itemLayout.setOnClickListener(view -> {
                   if(!bean.isSelect()){
                       mRedFriendSelectedMap.put(position,bean);
                       holderNormal.imgCheck.setImageResource(R.drawable.red_permission_selected);
                       bean.setSelect(true);
                       if(mOnRedFriendSelectedListener != null){
                           // The listener gets the selection count after this toggle, for example
                           // 2 after a second friend is selected.
                           mOnRedFriendSelectedListener.onRedFriendSelectedListener(mRedFriendSelectedMap.size());
                       }
                   }else {
                       mRedFriendSelectedMap.remove(position);
                       holderNormal.imgCheck.setImageResource(R.drawable.red_permission_unselected);
                       bean.setSelect(false);
                       if(mOnRedFriendSelectedListener != null){
                           mOnRedFriendSelectedListener.onRedFriendSelectedListener(mRedFriendSelectedMap.size());
                       }
                   }
                    notifyDataSetChanged();
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // One more than the list size, to make room for the load-more footer.
        return mRedFriendList.size() + 1;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView redFriendIcon;
        ImageView imgCheck;
        TextView tvName;
        RelativeLayout itemLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            redFriendIcon = itemView.findViewById(R.id.img_friend_icon);
            imgCheck = itemView.findViewById(R.id.img_check);
            tvName = itemView.findViewById(R.id.tv_friend_name);
            itemLayout = itemView.findViewById(R.id.red_layout);
        }
    }

    /**
     * Holds the footer's container; onBindViewHolder never binds anything to it.
     */
    public class LoadMoreViewHolder extends RecyclerView.ViewHolder {

        LinearLayout more_pro_lin;

        public LoadMoreViewHolder(View itemView) {
            super(itemView);
            more_pro_lin = itemView.findViewById(R.id.more_pro_lin);
        }
    }

    /**
     * Called with the selection count after each tap toggle; setData does not call it.
     */
    public interface OnRedFriendSelectedListener {
        void onRedFriendSelectedListener(int size);
    }

    public void setmOnRedFriendSelectedListener(OnRedFriendSelectedListener onRedFriendSelectedListener) {
        mOnRedFriendSelectedListener = onRedFriendSelectedListener;
    }
}
