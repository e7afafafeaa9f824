/*
 * Shows team search results in a RecyclerView and highlights the search text inside each group
 * name. onBindViewHolder hides the single avatar in favour of a nine-image grid. When the group
 * name contains the current search string, it colours the first match and fills the grid with
 * member avatar URLs. The string set in the constructor or through setPoiString is read at bind
 * time, and updateDate swaps the list and redraws every row.
 */
package cn.com.sysato.app.main.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.sysato.app.main.R;
import cn.com.sysato.libcommon.db.UserGroup;
import cn.com.sysato.libcommon.util.Utils;
import cn.com.sysato.libcommon.view.NineGridImageViewAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class SeachTeamAdapter extends RecyclerView.Adapter<SeachTeamHolder> {

    protected Context     mContext;
    protected List<UserGroup> mDatas;
    private OnItemClickLister          mOnItemClickLister;
    private SeachContactAdapter.OnHeadClickLister          mOnHeadClickLister;
    protected LayoutInflater      mInflater;
    /**
     * Text matched against group names. A change affects only rows bound after it.
     */
    private String poiString;


    public void setOnItemClickLister(OnItemClickLister lister){
        this.mOnItemClickLister = lister;
    }

    public void setOnHeadClickLister(SeachContactAdapter.OnHeadClickLister lister){
        this.mOnHeadClickLister = lister;
    }

    public SeachTeamAdapter(List<UserGroup> datas, Context context,String poiString){
        this.mContext = context;
        this.mDatas = datas;
        this.poiString = poiString;
        this.mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public SeachTeamHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.search_item_item, parent, false);
        SeachTeamHolder holder = new SeachTeamHolder(view);

        return holder;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onBindViewHolder(SeachTeamHolder holder, int position) {

        UserGroup usergrop = mDatas.get(position);

        // The row layout is shared with other result lists and holders are recycled, so visibility
        // is forced on every bind.
        holder.head_image.setVisibility(View.GONE);
        holder.ninegridima.setVisibility(View.VISIBLE);
        holder.layouy.setVisibility(View.VISIBLE);

        holder.company_tag. setVisibility(View.GONE);
        // contains is case-sensitive, so only matches with the same case get highlighted.
        if (usergrop.getGroupname().contains(poiString)){
            SpannableStringBuilder style=new SpannableStringBuilder(usergrop.getGroupname());
            // Only the first occurrence is coloured. For the name "Design Team" and the search
            // "Team", indexOf gives 7 and the span covers 7 to 11; with exclusive ends, text
            // inserted beside it is not coloured.
            style.setSpan(new ForegroundColorSpan(Utils.getColor(mContext, R.color.color_608cf6)),usergrop.getGroupname().indexOf(poiString),usergrop.getGroupname().indexOf(poiString)+poiString.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder.title_tag.setText(style);
            // Comma-separated image names become URLs under the fixed base, so "a.jpg,b.jpg" gives
            // two grid entries.
            String [] head = usergrop.getGroupHead().split(",");
            List<String> listPath = new ArrayList<>();
            listPath.clear();
            for (int i = 0; i<head.length ; i++) {
                listPath.add("https://files.example/" + head[i]);
            }
            // Made on each bind; it loads each URL with Glide and uses the default user image as
            // placeholder and on error.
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
            // The count line is hidden because team rows show only the name and avatars.
            holder.person_tag.setVisibility(View.GONE);

        }

        setUpItemEvent(holder);
        setHeadClickEvent(holder);

    }

    /**
     * Replaces the list reference rather than its contents, then rebinds all rows.
     */
    public void updateDate (List<UserGroup> datasn){
        this.mDatas = datasn;
        notifyDataSetChanged();

    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Does not redraw anything by itself; rows pick up the new value only when they are next
     * bound.
     */
    public void setPoiString (String poiString){
        this.poiString = poiString;
    }

    /**
     * 设置item点击事件
     */
    private void setUpItemEvent(final RecyclerView.ViewHolder holder) {
        if (mOnItemClickLister != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read when clicked, so the reported position follows later list changes.
                    int layoutPosition = holder.getLayoutPosition();
                    mOnItemClickLister.onItemClick(holder.itemView, layoutPosition);
                }
            });
        }
    }

    private void setHeadClickEvent(final SeachTeamHolder holder) {
        // The listener goes on head_image, which onBindViewHolder hides for every team row.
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
