/*
 * Shows contacts as swipeable RecyclerView rows, each with a display name, a circular avatar and a
 * checkbox for picking members. Rows are bound from the EaseUser list, and each row's checkbox
 * starts from the bean's check flag. A tap on a row flips the checkbox and posts a CreatTeamEvent
 * with code 1 (now checked) or 2 (now unchecked) and the row index on the default EventBus. The
 * bean's check flag is only read here, so any code that must remember the selection has to
 * subscribe to those events.
 */
package cn.com.sysato.app.main.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.sysato.app.main.R;
import cn.com.sysato.libcommon.bean.CreatTeamEvent;
import cn.com.sysato.libcommon.chat.EaseUser;
import cn.com.sysato.libcommon.util.GlideCircleTransform;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AdresssAdapter extends SwipeMenuAdapter<AdresssAdapter.ViewHolder> {
    private Activity mContext;
    private LayoutInflater mInflater;
    private List<EaseUser> mDatas;
    private View view;

    public AdresssAdapter(Activity pContext, List<EaseUser> pDatas) {
        mContext = pContext;
        mDatas = pDatas;
        mInflater = LayoutInflater.from(pContext);
    }

    /**
     * Swaps the backing list without notifying the RecyclerView, so rows keep their old content
     * until a refresh call follows.
     */
    public void setmDatas(List<EaseUser> mDatas) {
        this.mDatas = mDatas;
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.address_item, parent, false);
    }

    @Override
    public ViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        view = ((ViewGroup) realContentView).getChildAt(0);
        ViewHolder holder = new ViewHolder(realContentView);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final EaseUser cityBean = mDatas.get(position);
        // A non-empty remark name wins over the nickname: remark "Mom" with nickname "lily" shows
        // "Mom", and an empty or null remark shows "lily".
        holder.tvCountryCnName.setText(TextUtils.isEmpty(cityBean.getRemarkName()) ? cityBean.getNickname() : cityBean.getRemarkName());
        RequestOptions myOptions = new RequestOptions()
                .placeholder(R.mipmap.default_user_circle)
                .error(R.mipmap.default_user_circle)
                .transform(new GlideCircleTransform(mContext));
        // The avatar field is a path appended to a fixed host, and the same default circle image
        // is used while loading and on failure.
        Glide.with(mContext)
                .load("https://oss.example/" + cityBean.getAvatar())
                .apply(myOptions)
                .into(holder.iv_user_item_icon);
        // The checkbox is set on every bind because recycled holders still carry the previous
        // row's checked state.
        if (cityBean.isCheck()) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }

        // The listener captures the position at bind time, so the posted index is the one the row
        // had when it was last bound.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.checkBox.isChecked()) {
                    holder.checkBox.setChecked(false);
                    EventBus.getDefault().post(new CreatTeamEvent(2, position));
                } else {
                    holder.checkBox.setChecked(true);
                    EventBus.getDefault().post(new CreatTeamEvent(1, position));
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        // A null list yields zero rows rather than failing.
        return mDatas != null ? mDatas.size() : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvCountryCnName;
        ImageView iv_user_item_icon;
        CheckBox checkBox;
        View view;

        public ViewHolder(View itemView) {
            super(itemView);
            tvCountryCnName = (TextView) itemView.findViewById(R.id.tv_user_item_name);
            iv_user_item_icon = (ImageView) itemView.findViewById(R.id.iv_user_item_icon);
            checkBox = (CheckBox) itemView.findViewById(R.id.cheakbox);
            view = itemView.findViewById(R.id.view);
        }
    }

}
