/*
 * Builds a contact-list RecyclerView with one fixed header row at position 0, followed by one row
 * per EaseUser from the supplied list. getItemViewType and getItemCount add that header, so list
 * index i shows at adapter position i + 1. onBindViewHolder fills the header's unread badge from
 * UserUtils.getAddFriendIds() and the mHasNewFriend flag. For user rows it sets the name, the
 * avatar and the tap and long-press handlers. The header's own shortcut listeners are wired once,
 * in HeadViewHolder's constructor, and are not rebound.
 */
package cn.com.sysato.app.main.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.sysato.app.main.CustomerActivity;
import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.YomoOfficialActivity;
import cn.com.sysato.libcommon.chat.EaseUser;
import cn.com.sysato.libcommon.event.FriendsEvent;
import cn.com.sysato.libcommon.util.GlideCircleTransform;
import cn.com.sysato.libcommon.util.JumpUtils;
import cn.com.sysato.libcommon.util.NoDoubleClickListener;
import cn.com.sysato.libcommon.util.UserUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 通讯录适配器
 */
public class AdressAdapter extends SwipeMenuAdapter<RecyclerView.ViewHolder> {
    /**
     * Activity used for the Glide loads, the circle transform and starting activities; it is also
     * handed to the header holder for the customer shortcut.
     */
    private Activity mContext;
    private LayoutInflater mInflater;
    /**
     * Users shown below the header. May be null, in which case only the header row exists.
     */
    private List<EaseUser> mDatas;
    private View view;
    /**
     * Makes the header badge show "1" when the stored unread count is zero.
     */
    private boolean mHasNewFriend;//新朋友item的小红点
    /**
     * Optional; long presses are consumed even when it is null.
     */
    private AddressAdapterListener addressAdapterListener;//长按事件监听

    public AdressAdapter(Activity pContext, List<EaseUser> pDatas) {
        mContext = pContext;
        mDatas = pDatas;
        mInflater = LayoutInflater.from(pContext);
    }

    public void setAddressAdapterListener(AddressAdapterListener addressAdapterListener) {
        this.addressAdapterListener = addressAdapterListener;
    }

    /**
     * Swaps the list read by binding and getItemCount without calling any notify method, so rows
     * change only on the next refresh.
     */
    public void setmContext(List<EaseUser> mDatas) {
        this.mDatas = mDatas;
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        // View type 0 is the header layout; every other type gets the plain user row layout.
        return viewType == 0 ? LayoutInflater
                .from(parent.getContext()).inflate(R.layout.address_head_layout, parent, false) :
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item, parent, false);
    }

    @Override
    public RecyclerView.ViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // The view type decides the holder class, and onBindViewHolder casts on position alone, so
        // the two must keep agreeing with getItemViewType.
        if (viewType == 0) {
            holder = new HeadViewHolder(realContentView, mContext);
        } else {
            holder = new ViewHolder(realContentView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (position != 0) {
            // Subtract one to skip the header. The remark name wins unless TextUtils.isEmpty
            // reports it null or empty, then the nickname is used.
            final EaseUser cityBean = mDatas.get(position - 1);
            ((ViewHolder) holder).tvCountryCnName.setText(
                    TextUtils.isEmpty(cityBean.getRemarkName()) ? cityBean.getNickname() : cityBean.getRemarkName());
            // The user with id "2" gets a fixed local icon and a visible office_icon instead of a
            // loaded avatar. The else branch must hide office_icon again, because holders are
            // recycled between rows.
            if (cityBean.getUserId().equals("2")) {
                ((ViewHolder) holder).office_icon.setVisibility(View.VISIBLE);
                ((ViewHolder) holder).iv_user_item_icon.setImageResource(R.mipmap.yomo_icon_video);
            } else {
                ((ViewHolder) holder).office_icon.setVisibility(View.GONE);
                // Shows the default circle image while loading and on failure, and crops the
                // loaded image to a circle.
                RequestOptions myOptions = new RequestOptions()
                        .placeholder(R.mipmap.default_user_circle)
                        .error(R.mipmap.default_user_circle)
                        .transform(new GlideCircleTransform(mContext));
                // The avatar value is appended to a fixed host prefix. Glide.with(Activity) ties
                // the request to that activity's lifecycle.
                Glide.with(mContext)
                        .load("https://oss.example/" + cityBean.getAvatar())
                        .apply(myOptions)
                        .into(((ViewHolder) holder).iv_user_item_icon);
            }

            ((ViewHolder) holder).item_layout.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // Same id check as in binding: id "2" opens YomoOfficialActivity, any other id
                    // goes through JumpUtils with that id.
                    if (cityBean.getUserId().equals("2")) {
                        Intent intent = new Intent(mContext, YomoOfficialActivity.class);
                        mContext.startActivity(intent);
                    } else {
                        JumpUtils.Jump(mContext, cityBean.getUserId());
                    }
                }
            });
            ((ViewHolder) holder).item_layout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // position is the adapter position including the header, so the listener's
                    // list index is position - 1; e.g. the first user arrives with position 1.
                    if (addressAdapterListener != null) {
                        addressAdapterListener.longClickListener(cityBean, position);
                    }
                    // Returning true marks the long press as handled, so the tap listener does not
                    // also fire.
                    return true;
                }
            });
        } else {
            // The badge has three cases: 1 to 99 shows the number at size 8, above 99 shows "99+"
            // at size 6, and zero or less hides it. E.g. 5 gives "5", 150 gives "99+".
            int unReadFriendApply = UserUtils.getAddFriendIds();//新朋友申请的数量
            if (unReadFriendApply > 0 && unReadFriendApply <= 99) {
                ((HeadViewHolder) holder).newfriend_message.setVisibility(View.VISIBLE);
                ((HeadViewHolder) holder).newfriend_message.setTextSize(8);
                ((HeadViewHolder) holder).newfriend_message.setText(unReadFriendApply + "");
            } else if (unReadFriendApply > 99) {
                ((HeadViewHolder) holder).newfriend_message.setVisibility(View.VISIBLE);
                ((HeadViewHolder) holder).newfriend_message.setTextSize(6);
                ((HeadViewHolder) holder).newfriend_message.setText("99+");
            } else {
                ((HeadViewHolder) holder).newfriend_message.setVisibility(View.GONE);
            }
            // The flag only matters when the stored count is exactly zero; it then overrides the
            // hidden state with "1". A negative count with the flag set stays hidden.
            if (mHasNewFriend && unReadFriendApply == 0) {//通讯录页面新朋友的小红点
                ((HeadViewHolder) holder).newfriend_message.setVisibility(View.VISIBLE);
                ((HeadViewHolder) holder).newfriend_message.setTextSize(8);
                ((HeadViewHolder) holder).newfriend_message.setText("1");
            }
        }
    }

    /**
     * 新朋友是否有未读申请
     */
    public boolean isHasNewFriend() {
        return mHasNewFriend;
    }

    /**
     * 设置新朋友是否有未读申请
     */
    public void setHasNewFriend(boolean hasNewFriend) {
        // Rebinds every row so the header badge reflects the new flag at once.
        mHasNewFriend = hasNewFriend;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header; all later positions share one type.
        return position == 0 ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, e.g. 3 users give 4 items and a null list gives 1.
        return mDatas != null ? mDatas.size() + 1 : 1;
    }

    /**
     * Caches the views of a user row so binding does not look them up again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout item_layout;
        TextView tvCountryCnName;
        ImageView iv_user_item_icon;
        ImageView office_icon;

        public ViewHolder(View itemView) {
            super(itemView);
            tvCountryCnName = (TextView) itemView.findViewById(R.id.tv_user_item_name);
            iv_user_item_icon = (ImageView) itemView.findViewById(R.id.iv_user_item_icon);
            office_icon = (ImageView) itemView.findViewById(R.id.office_icon);
            // Tap and long-press listeners go on this layout, not on the whole item view.
            item_layout = (LinearLayout) itemView.findViewById(R.id.item_layout);
        }
    }

    /**
     * Header row holder whose shortcut click handlers are attached here once. Rebinding only
     * changes the badge.
     */
    public static class HeadViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout headNewFirend;
        private LinearLayout headAddressLayout;
        private LinearLayout headTeamLayout;
        private LinearLayout headRecommendLayout;
        private LinearLayout customerLayout;
        private TextView newfriend_message;
        /**
         * The adapter's Activity, used to start CustomerActivity.
         */
        private Context context;

        public HeadViewHolder(View itemView, final Context context) {
            super(itemView);
            this.context = context;
            headNewFirend = (LinearLayout) itemView.findViewById(R.id.head_newfriend_layout);
            headAddressLayout = (LinearLayout) itemView.findViewById(R.id.head_address_layout);
            headTeamLayout = (LinearLayout) itemView.findViewById(R.id.head_team_layout);
            headRecommendLayout = (LinearLayout) itemView.findViewById(R.id.head_recommend_layout);
            customerLayout = (LinearLayout) itemView.findViewById(R.id.head_customer_layout);
            newfriend_message = (TextView) itemView.findViewById(R.id.newfriend_message);

            headNewFirend.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // Posts FriendsEvent(false) on the default EventBus before routing to the
                    // new-friend screen.
                    EventBus.getDefault().post(new FriendsEvent(false));
                    ARouter.getInstance().build("/main/newfriend").navigation();
                    // Hides the badge on this view only; the next bind shows it again if the
                    // stored count is still positive or mHasNewFriend is set with a zero count.
                    if (newfriend_message.getVisibility() == View.VISIBLE) {
                        newfriend_message.setVisibility(View.GONE);
                    }
                }
            });

            headTeamLayout.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    ARouter.getInstance().build("/main/myteam").navigation();
                }
            });

            headAddressLayout.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    ARouter.getInstance().build("/main/contacts").navigation();
                }
            });

            headRecommendLayout.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    ARouter.getInstance().build("/main/recommend").navigation();
                }
            });

            customerLayout.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // Started from the stored Activity context, so no new-task flag is needed.
                    Intent intent = new Intent(context, CustomerActivity.class);
                    context.startActivity(intent);
                }
            });
        }
    }

    /**
     * Receives the user and its adapter position (header included) on a long press of a user row.
     */
    public interface AddressAdapterListener {
        void longClickListener(EaseUser user, int position);
    }
}
