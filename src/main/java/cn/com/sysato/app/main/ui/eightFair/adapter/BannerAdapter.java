package cn.com.sysato.app.main.ui.eightFair.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.sysato.app.main.R;
import cn.com.sysato.libcommon.YoMoApplication;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 八大集市顶部轮播图适配器（无限循环）
 */
public class BannerAdapter extends RecyclerView.Adapter<BannerAdapter.ViewHolder> {

    private List<String> mList = new ArrayList<>();

    public void addData(List<String> list) {
        if (list != null) {
            this.mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void clearData() {
        this.mList.clear();
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(YoMoApplication.mNowContext).inflate(R.layout.item_eight_banner, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (mList.size() > 0) {
            String banner = mList.get(position % mList.size());
            Glide.with(YoMoApplication.mNowContext).load("https://cdn.example/" + banner).into(holder.imgBanner);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size() > 0 ? Integer.MAX_VALUE : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgBanner;

        public ViewHolder(View itemView) {
            super(itemView);
            imgBanner = (ImageView) itemView.findViewById(R.id.img_banner);
        }
    }
}
