/*
 * Binds message search results to a RecyclerView, one row per conversation with matches.
 * onBindViewHolder branches on the record's session type: team sessions look up the group in the
 * local database and show a grid of member avatars, while one-to-one sessions look up the contact
 * and show one circular avatar. Rows whose group or contact is missing locally are collapsed.
 * Click listeners from the two setters are attached during binding, so they must be set before
 * rows are bound.
 */
package cn.com.sysato.app.main.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.sysato.app.main.R;
import cn.com.sysato.libcommon.chat.EaseUser;
import cn.com.sysato.libcommon.db.UserGroup;
import cn.com.sysato.libcommon.db.YomoDBManager;
import cn.com.sysato.libcommon.util.GlideCircleTransform;
import cn.com.sysato.libcommon.view.NineGridImageViewAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.search.model.MsgIndexRecord;

import java.util.ArrayList;
import java.util.List;

public class SeachMessageAdapter extends RecyclerView.Adapter<SeachMessageHolder> {

    protected Context     mContext;
    /**
     * Backing list read by getItemCount and onBindViewHolder. updateDate replaces it as a whole,
     * and it must not be null.
     */
    protected List<MsgIndexRecord> mDatas;
    private OnItemClickLister          mOnItemClickLister;
    /**
     * Typed with SeachContactAdapter's listener interface rather than the nested one declared
     * below, so callers must pass that type.
     */
    private SeachContactAdapter.OnHeadClickLister          mOnHeadClickLister;
    protected LayoutInflater      mInflater;


    public void setOnItemClickLister(OnItemClickLister lister){
        this.mOnItemClickLister = lister;
    }

    public void setOnHeadClickLister(SeachContactAdapter.OnHeadClickLister lister){
        this.mOnHeadClickLister = lister;
    }

    public SeachMessageAdapter(List<MsgIndexRecord> datas, Context context){
        this.mContext = context;
        this.mDatas = datas;
        this.mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public SeachMessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.search_item_item, parent, false);
        SeachMessageHolder holder = new SeachMessageHolder(view);

        return holder;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onBindViewHolder(SeachMessageHolder holder, int position) {

        // Holders are recycled, so these are reset on every bind: the company tag is hidden and
        // the row is shown, and a branch below may collapse it again.
        holder.company_tag. setVisibility(View.GONE);
        holder.layouy.setVisibility(View.VISIBLE);

        MsgIndexRecord record = mDatas.get(position);
        if (record.getMessage().getSessionType() == SessionTypeEnum.Team){
            // The session id is the only key for the group lookup, and a null result means the
            // group is not stored locally.
            UserGroup usergrop = YomoDBManager.getInstance().quaryByEmGroup(new String[]{record.getSessionId()});
            if (usergrop!=null){
                // The group head holds comma-separated image names, and each one becomes a URL
                // under the fixed file-server base. For example, "a.jpg,b.jpg" gives two grid
                // images.
                String [] head = usergrop.getGroupHead().split(",");
                List<String> listPath = new ArrayList<>();
                listPath.clear();
                for (int i = 0; i<head.length ; i++) {
                    listPath.add("https://files.example/" + head[i]);
                }
                // A new grid adapter is made on each bind; it loads each URL with Glide and shows
                // the default user image while loading and on error.
                NineGridImageViewAdapter<String> mAdapter = new NineGridImageViewAdapter<String>() {
                    @Override
                    protected void onDisplayImage(Context context, ImageView imageView, String s) {

                        RequestOptions myOptions = new RequestOptions()
                                .placeholder(R.mipmap.default_user)
                                .error(R.mipmap.default_user);

                        Glide.with(context).load(s).apply(myOptions).into(imageView);
                    }

                    @Override
                    protected ImageView generateImageView(Context context) {
                        return super.generateImageView(context);
                    }
                };
                holder.ninegridima.setAdapter(mAdapter);
                holder.ninegridima.setImagesData(listPath);

                holder.layouy.setVisibility(View.VISIBLE);
                holder.person_tag.setText(record.getCount()+"条相关聊天记录");
                holder.title_tag.setText(usergrop.getGroupname());
            }else {
                // Collapses the row when the group is unknown locally.
                holder.layouy.setVisibility(View.GONE);
            }

        }else if (record.getMessage().getSessionType() == SessionTypeEnum.P2P){
            // The P2P session id carries a fixed prefix, which is stripped to get the key used for
            // the local contact lookup.
            EaseUser easeUser = YomoDBManager.getInstance().quaryContact(new String[]{record.getSessionId().replace("yomo_online_", "")});
            if (easeUser != null){
                holder.layouy.setVisibility(View.VISIBLE);

                RequestOptions myOptions = new RequestOptions()
                        .error(R.mipmap.default_user_circle)
                        .transform(new GlideCircleTransform(mContext));
                // Loaded with a circle transform; if loading fails, the circular default image is
                // shown.
                Glide.with(mContext).load("https://files.example/" + easeUser.getAvatar()).apply(myOptions).into(holder.head_image);
                // The remark name is used when it is non-empty; otherwise the nickname is shown.
                holder.title_tag.setText(TextUtils.isEmpty(easeUser.getRemarkName())?easeUser.getNickname():easeUser.getRemarkName());
                holder.person_tag.setText(record.getCount()+"条相关聊天记录");
            }else {
                holder.layouy.setVisibility(View.GONE);
            }
        }



        // Listeners are attached here, so a listener set after a row was bound only reaches that
        // row when it is bound again.
        setUpItemEvent(holder);
        setHeadClickEvent(holder);

    }

    public void updateDate (List<MsgIndexRecord> datasn){
        this.mDatas = datasn;
        notifyDataSetChanged();

    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * 设置item点击事件
     */
    private void setUpItemEvent(final RecyclerView.ViewHolder holder) {

        if (mOnItemClickLister != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, not bind time, so it follows the row's
                    // current place after inserts or removals.
                    int layoutPosition = holder.getLayoutPosition();
                    mOnItemClickLister.onItemClick(holder.itemView, layoutPosition);
                }
            });
        }
    }

    private void setHeadClickEvent(final SeachMessageHolder holder) {
        if (mOnHeadClickLister != null) {
            holder.head_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int layoutPosition = holder.getLayoutPosition();
                    mOnHeadClickLister.onHeadClick(v, layoutPosition);
                }
            });
        }
    }

    public interface OnItemClickLister{
        void onItemClick(View view, int pos);
    }
    public interface OnHeadClickLister{
        void onHeadClick(View view, int pos);
    }


}
