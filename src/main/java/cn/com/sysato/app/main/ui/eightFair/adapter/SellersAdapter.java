/*
 * Shows stalls as cards with a cover image, a title, an introduction and a remaining-over-total
 * count, and opens GoldConvertActivity for the tapped stall. Stalls are appended with addData and
 * removed only by clearData. A stall whose remaining count is zero or below shows the empty marker
 * and its card is disabled.
 */
package cn.com.sysato.app.main.ui.eightFair.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.bean.SellersBean;
import cn.com.sysato.app.main.ui.eightFair.GoldConvertActivity;
import cn.com.sysato.libcommon.YoMoApplication;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class SellersAdapter extends RecyclerView.Adapter<SellersAdapter.ViewHolder> {
    private List<SellersBean.StallsEntity> mStalls = new ArrayList<>();
    /**
     * Passed to GoldConvertActivity on each tap. It is read at click time, so setIsOpen also
     * affects cards that are already bound.
     */
    private boolean mIsOpen;

    public void addData(List<SellersBean.StallsEntity> stalls) {
        this.mStalls.addAll(stalls);
        notifyDataSetChanged();
    }

    public void clearData() {
        this.mStalls.clear();
        notifyDataSetChanged();
    }

    public void setIsOpen(boolean isOpen) {
        mIsOpen = isOpen;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(YoMoApplication.mNowContext).inflate(R.layout.item_eight_sellers, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final SellersBean.StallsEntity stallsEntity = mStalls.get(position);
        if (stallsEntity != null) {
            // The stall's cover path is appended to a fixed base address before Glide loads it
            // into the card.
            Glide.with(YoMoApplication.mNowContext).load("https://cdn.example/" + stallsEntity.getCoverPic()).into(holder.imgCover);
            holder.tvName.setText(stallsEntity.getTitleContent());
            holder.tvDesc.setText(stallsEntity.getIntroduction());
            // Shown as remaining over total, e.g. 3/10.
            holder.tvProgress.setText(stallsEntity.getLastNum() + "/" + stallsEntity.getAcquisitionNum());

            // getLastNum must hold a decimal integer string; anything else makes parseInt throw
            // NumberFormatException.
            int lastNum = Integer.parseInt(stallsEntity.getLastNum());
            if (lastNum <= 0) {
                holder.tvEmpty.setVisibility(View.VISIBLE);
                // Disabling the card is what blocks taps on an empty stall, because a click
                // listener is attached below in both branches.
                holder.itemLayout.setClickable(false);
                holder.itemLayout.setEnabled(false);
            } else {
                // Views are recycled, so an available stall must undo any empty state a previous
                // stall left on this card.
                holder.tvEmpty.setVisibility(View.GONE);
                holder.itemLayout.setClickable(true);
                holder.itemLayout.setEnabled(true);
            }

            // The lambda captures this stall, so each card opens its own entry.
            holder.itemLayout.setOnClickListener(view -> GoldConvertActivity.newInstance(YoMoApplication.mNowContext, stallsEntity, mIsOpen));
        }
    }

    @Override
    public int getItemCount() {
        return mStalls.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout itemLayout;
        ImageView imgCover;
        TextView tvName;
        TextView tvDesc;
        TextView tvProgress;
        TextView tvEmpty;

        public ViewHolder(View itemView) {
            super(itemView);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.item_layout);
            imgCover = (ImageView) itemView.findViewById(R.id.img_cover);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
            tvProgress = (TextView) itemView.findViewById(R.id.tv_progess);
            tvEmpty = (TextView) itemView.findViewById(R.id.tv_empty);

        }
    }
}
