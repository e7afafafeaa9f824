/*
 * Feeds a grid of team member avatars followed by action cells: an add cell always, plus a remove
 * cell when the viewer is a manager. getCount adds these cells to the member count, and getView
 * compares each position with that count to choose between an avatar and an action icon. Taps on a
 * member's delete icon are not handled here; they are posted on EventBus as a GroupSettingEvent,
 * and a subscriber does the removal.
 */
package cn.com.sysato.app.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.com.sysato.app.main.R;
import cn.com.sysato.libcommon.bean.TeamDetailBean;
import cn.com.sysato.libcommon.event.GroupSettingEvent;
import cn.com.sysato.libcommon.util.CurrentUserSharePrefence;
import cn.com.sysato.libcommon.util.GlideCircleTransform;
import cn.com.sysato.libcommon.util.LogUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Describe: 编辑设置群组人员
 */

public class TeamUserAdapter extends BaseAdapter {
    private List<TeamDetailBean.VTeamDetail.Team.TeamMapUser> teamMapusers;
    private Context context;
    /**
     * Whether member cells show their delete icon; set through the constructor or setData.
     */
    private boolean isShow;
    /**
     * Chooses the layout with two trailing action cells instead of one.
     */
    private boolean isManager;

    public TeamUserAdapter(List<TeamDetailBean.VTeamDetail.Team.TeamMapUser> teamMapusers, Context context, boolean isShow, boolean isManager) {
        this.teamMapusers = teamMapusers;
        this.context = context;
        this.isShow = isShow;
        this.isManager = isManager;
    }

    public int getCount() {
        // Example: three members give 5 cells for a manager (0–2 avatars, 3 add, 4 remove) and 4
        // cells otherwise (0–2 avatars, 3 add).
        return isManager ? teamMapusers.size() + 2 : teamMapusers.size() + 1;
    }

    public Object getItem(int i) {
        return teamMapusers.get(i);
    }

    public long getItemId(int i) {
        return i;
    }

    /**
     * Only replaces the fields; it does not itself redraw the grid.
     */
    public void setData(List<TeamDetailBean.VTeamDetail.Team.TeamMapUser> teamMapusers, boolean isShow, boolean isManager) {
        this.teamMapusers = teamMapusers;
        this.isShow = isShow;
        this.isManager = isManager;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        final ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = View.inflate(context, R.layout.teamuser_item, null);
            viewHolder.headImage = view.findViewById(R.id.head_iamge);
            viewHolder.deleteIamge = view.findViewById(R.id.delete_btn);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Set on every call because convert views are reused, and an old listener would keep a
        // stale position. Code 1 is posted when the tapped member is the current user and code 2
        // for anyone else; both carry the position.
        viewHolder.deleteIamge.setOnClickListener(v -> {
            LogUtil.i("teamuser", "删除");
            if (CurrentUserSharePrefence.getCurrentUserSharedPrefence(context).getId() == teamMapusers.get(i).getUser().getId()) {
                EventBus.getDefault().post(new GroupSettingEvent(1, i));
            } else {
                EventBus.getDefault().post(new GroupSettingEvent(2, i));
            }

        });


        if (isManager) {
            // Positions before the last two are members; getCount() - 2 is the add cell and the
            // last position is the remove cell.
            if (i < getCount() - 2) {
                if (isShow) {
                    viewHolder.deleteIamge.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.deleteIamge.setVisibility(View.GONE);
                }
                RequestOptions myOptions = new RequestOptions().placeholder(R.mipmap.default_user_circle).error(R.mipmap.default_user_circle)
                        .transform(new GlideCircleTransform(context));
                // The avatar URL is a fixed host prefix joined with the member's stored object
                // key; the default circle image shows while loading and on error.
                Glide.with(context).load("https://media-bucket.example/"+teamMapusers.get(i).getUser().getAvatarOssUrl())
                        .apply(myOptions).into(viewHolder.headImage);
            } else if (i == getCount() - 2) {
                viewHolder.headImage.setImageResource(R.drawable.add_user);
                viewHolder.deleteIamge.setVisibility(View.GONE);
            } else {
                viewHolder.headImage.setImageResource(R.drawable.remove_user);
                viewHolder.deleteIamge.setVisibility(View.GONE);
            }
        } else {
            // Only one trailing cell here, so the last position is the add cell.
            if (i < getCount() - 1) {
                if (isShow) {
                    viewHolder.deleteIamge.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.deleteIamge.setVisibility(View.GONE);
                }
                RequestOptions myOptions = new RequestOptions().placeholder(R.mipmap.default_user_circle).error(R.mipmap.default_user_circle)
                        .transform(new GlideCircleTransform(context));

                Glide.with(context).load("https://media-bucket.example/"+teamMapusers.get(i).getUser().getAvatarOssUrl())
                        .apply(myOptions).into(viewHolder.headImage);
            } else {
                viewHolder.headImage.setImageResource(R.drawable.add_user);
                viewHolder.deleteIamge.setVisibility(View.GONE);
            }
        }
        return view;
    }

    class ViewHolder {
        ImageView headImage;
        ImageView deleteIamge;
    }
}
