/*
 * Lists recommended users with a rounded avatar, a name and an add-friend button whose background
 * reflects each recommendation's status. The list comes in through the constructor. Two optional
 * listeners receive clicks, one for the add-friend button and one for the whole row. Both clicks
 * pass through NoDoubleClickListener and look up their listener and the adapter position only when
 * the click happens, so either listener can be registered after rows exist.
 */
package cn.com.sysato.app.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.sysato.app.main.R;
import cn.com.sysato.libcommon.bean.UserInfoDetail;
import cn.com.sysato.libcommon.util.GlideRoundTransform;
import cn.com.sysato.libcommon.util.NoDoubleClickListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class GalleryRecommendAdapter extends RecyclerView.Adapter<GalleryRecommendAdapter.ViewHolder> {
    private  LayoutInflater mInflater;
    private List<UserInfoDetail.RecommedBean> listUrl;

    private Context mcontext;
    private mrItemClickListener mrItemClickListener;
    /**
     * Kept separate from mrItemClickListener; a tap on the button reaches only this listener,
     * because the button's own click handler consumes the touch before the row sees it.
     */
    private AddFriendClickListener mAddFriendClickListener;

    public void setAddFriendClickListener(AddFriendClickListener addFriendClickListener) {
        mAddFriendClickListener = addFriendClickListener;
    }

    public GalleryRecommendAdapter(Context context, List<UserInfoDetail.RecommedBean> list) {
        this.mInflater = LayoutInflater.from(context);
        listUrl = list ;
        mcontext = context;
    }

    @Override
    public int getItemCount() {
        return listUrl.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg;
        TextView tv_recommand;
        TextView tv_friend_name;

        public ViewHolder(View view) {
            super(view);
            tv_recommand = (TextView) view.findViewById(R.id.tv_recommand);
            tv_friend_name = (TextView) view.findViewById(R.id.tv_friend_name);
            mImg = (ImageView) view.findViewById(R.id.id_index_gallery_item_image);
            tv_recommand.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    if(mAddFriendClickListener != null){
                        // Passes the button itself as the view, while the row listener below
                        // passes the row's root view.
                        mAddFriendClickListener.addFriendClick(v,getAdapterPosition());
                    }
                }
            });
            view.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    if (mrItemClickListener != null) {
                        mrItemClickListener.onitemClick(view, getAdapterPosition());
                    }
                }
            });
        }
    }

    public interface AddFriendClickListener {
        void addFriendClick(View view,int position);
    }

    /**
     * 设置完成时候的点击回调接口
     */
    public void setOnItemClick(mrItemClickListener onItemClick) {
        this.mrItemClickListener = onItemClick;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = mInflater.inflate(R.layout.activity_homepage_recommend_item,
                viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {
        // Built again on every bind; a GlideRoundTransform with a value of 8 is added on top of
        // the default placeholder and error image.
        RequestOptions myOptions = new RequestOptions()
                .placeholder(R.mipmap.default_img)
                .error(R.mipmap.default_img)
                .transform(new GlideRoundTransform(mcontext,8));
        // The avatar key gets the OSS resize parameter p_50, which requests a copy at half size.
        Glide.with(mcontext)
                .load("https://oss.example/"+listUrl.get(i).getTargetUser().getAvatarOssUrl()+ "?x-oss-process=image/resize,p_50")
                .apply(myOptions)
                .into(viewHolder.mImg);
        viewHolder.tv_friend_name.setText(listUrl.get(i).getTargetUser().getUserName());
        // Status 0 selects the default button background, and any other value selects the
        // pressed-down one. Because both branches set a background, a recycled row never keeps the
        // previous user's button state.
        if (listUrl.get(i).getStatus() == 0){
            viewHolder.tv_recommand.setBackgroundDrawable(mcontext.getResources().getDrawable(R.drawable.homepage_recommend_btn_default));
        }else{
            viewHolder.tv_recommand.setBackgroundDrawable(mcontext.getResources().getDrawable(R.drawable.homepage_recommend_btn_down));
        }
    }

    public static interface mrItemClickListener {
        void onitemClick(View view, int position);
    }
}
