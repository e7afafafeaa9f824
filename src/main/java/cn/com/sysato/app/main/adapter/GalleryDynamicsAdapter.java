/*
 * Shows a user's dynamic pictures as rounded images, loading each one at reduced size from object
 * storage by its key. The list comes in through the constructor and is read directly for the count
 * and for binding. A tap on an image passes through NoDoubleClickListener filtering and is then
 * reported to the listener set with setOnItemClick.
 */
package cn.com.sysato.app.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.view.RoundAngleImageView;
import cn.com.sysato.libcommon.bean.UserInfoDetail;
import cn.com.sysato.libcommon.util.NoDoubleClickListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class GalleryDynamicsAdapter extends RecyclerView.Adapter<GalleryDynamicsAdapter.ViewHolder> {
    private  LayoutInflater mInflater;
    /**
     * Stored by reference, so this adapter reads the caller's list as it currently is.
     */
    private List<UserInfoDetail.UserBean.DynamicPic> listUrl;

    private Context mcontext;
    private  mrItemClickListener mrItemClickListener;
    public GalleryDynamicsAdapter(Context context,List<UserInfoDetail.UserBean.DynamicPic> list) {
        this.mInflater = LayoutInflater.from(context);
        listUrl = list ;
        mcontext = context;
    }

    @Override
    public int getItemCount() {
        return listUrl.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RoundAngleImageView mImg;
        public ViewHolder(View view) {
            super(view);
            mImg = (RoundAngleImageView) view.findViewById(R.id.id_index_gallery_item_image);
            // Reads the listener and getAdapterPosition only when the click happens, so a listener
            // set after rows exist still receives clicks and the position matches the current
            // layout. The row's root view is passed on, not the clicked image.
            mImg.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    if(mrItemClickListener != null){
                        mrItemClickListener.onitemClick(view,getAdapterPosition());
                    }
                }
            });
        }
    }

    /**
     * 设置完成时候的点击回调接口
     */
    public void setOnItemClick(mrItemClickListener onItemClick) {
        this.mrItemClickListener = onItemClick;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = mInflater.inflate(R.layout.activity_homepage_dynamics_item,
                viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {
        // Options are built again on every bind. The p_50 OSS image-processing parameter asks the
        // storage service for a copy scaled to 50 percent.
        RequestOptions myOptions = new RequestOptions()
                .placeholder(R.mipmap.default_img)
                .error(R.mipmap.default_img);
        Glide.with(mcontext)
                .load("https://oss.example/"+listUrl.get(i).getOsskey()+ "?x-oss-process=image/resize,p_50")
                .apply(myOptions)
                .into(viewHolder.mImg);

    }

    public static interface mrItemClickListener {
        void onitemClick(View view, int position);
    }
}
