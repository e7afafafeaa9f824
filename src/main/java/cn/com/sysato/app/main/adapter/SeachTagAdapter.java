/*
 * Turns a list of user search hits into RecyclerView rows that show an avatar, a name and the
 * first user or enterprise tag, coloring the part of that tag that matches the current search
 * text. onCreateViewHolder inflates a row into a SeachTagHolder. onBindViewHolder fills that row
 * from the list and connects avatar and row clicks to optional listeners, which report the row's
 * position at the time of the click. updateDate swaps the list and redraws every row, while
 * setPoiString only changes the text used by later binds.
 */
package cn.com.sysato.app.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.bean.SearchTypeBean;
import cn.com.sysato.libcommon.util.GlideCircleTransform;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.Utils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class SeachTagAdapter extends RecyclerView.Adapter<SeachTagHolder> {

    protected Context     mContext;
    protected List<SearchTypeBean.UserTagsBean> mDatas;
    private OnItemClickLister          mOnItemClickLister;
    private OnHeadClickLister          mOnHeadClickLister;
    protected LayoutInflater      mInflater;
    /**
     * Search text whose first occurrence in a tag gets colored; indexOf is called on it during
     * every bind.
     */
    String poiString;

    /**
     * Set this before rows are bound, because setUpItemEvent only attaches a click handler if a
     * listener already exists.
     */
    public void setOnItemClickLister(OnItemClickLister lister){
        this.mOnItemClickLister = lister;
    }

    /**
     * Same rule for avatar clicks: the handler is attached during binding only if this listener is
     * set by then.
     */
    public void setOnHeadClickLister(OnHeadClickLister lister){
        this.mOnHeadClickLister = lister;
    }

    public SeachTagAdapter(List<SearchTypeBean.UserTagsBean> datas, Context context,String poiString){
        this.mContext = context;
        // The list is kept by reference, not copied.
        this.mDatas = datas;
        this.poiString = poiString;
        this.mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public SeachTagHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.search_item_item, parent, false);
        SeachTagHolder holder = new SeachTagHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(SeachTagHolder holder, int position) {

        LogUtil.i("searchtest","searchAll==SeachTagAdapter=poiString=="+poiString);
        SearchTypeBean.UserTagsBean record = mDatas.get(position);
        // Recycled rows may carry earlier state, so the container is shown and the company line is
        // hidden before the branches below decide again.
        holder.layouy.setVisibility(View.VISIBLE);
        holder.company_tag. setVisibility(View.GONE);

        // On a load error the default circular image is shown, and the loaded avatar is cropped to
        // a circle. The URL is a fixed base with the record's avatar path appended.
        RequestOptions myOptions = new RequestOptions()
                .error(R.mipmap.default_user_circle)
                .transform(new GlideCircleTransform(mContext));
        Glide.with(mContext).load("https://files.example/" + record.getAvatarOssUrl()).apply(myOptions).into(holder.head_image);
        holder.title_tag.setText(record.getUsername());
        // First case: only user tags are present. Only the first tag is shown, after the user-tag
        // label, on the person line.
        if (record.getUserTags()!=null&&record.getUserTags().size()>0 &&
                (record.getEnterPriseTags()==null||record.getEnterPriseTags().size()==0)){

            SpannableStringBuilder style=new SpannableStringBuilder(record.getUserTags().get(0));
            // Example: for the tag "cloud storage" and the search text "storage", start is 6 and
            // end is 6+7=13, so characters 6 to 12 are colored. With no match, the tag stays
            // plain.
            int start  = record.getUserTags().get(0).indexOf(poiString);

            if(start!=-1){
                 int end = record.getUserTags().get(0).indexOf(poiString)+poiString.length();
                style.setSpan(new ForegroundColorSpan(Utils.getColor(mContext, R.color.color_608cf6)),start,end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            }
            holder.person_tag.setText("业务标签:");
            holder.person_tag.append(style);
            holder.person_tag. setVisibility(View.VISIBLE);
            holder.company_tag. setVisibility(View.GONE);
        } else if(record.getEnterPriseTags()!=null&&record.getEnterPriseTags().size()>0&&
                (record.getUserTags()==null||record.getUserTags().size()==0)){

            // Second case: only enterprise tags are present. The first one also goes on the person
            // line, under the enterprise label, so a single line is shown either way.
            SpannableStringBuilder style=new SpannableStringBuilder(record.getEnterPriseTags().get(0));
          int start = record.getEnterPriseTags().get(0).indexOf(poiString);

            if(start!=-1){
                 int end = record.getEnterPriseTags().get(0).indexOf(poiString)+poiString.length();
                 LogUtil.i("searchtest","searchAll=11=SeachTagAdapter=poiString=="+poiString+"==start="+start+"==end=");
                style.setSpan(new ForegroundColorSpan(Utils.getColor(mContext, R.color.color_608cf6)),start,end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            holder.person_tag.setText("企业经营范围:");
            holder.person_tag.append(style);
            holder.person_tag. setVisibility(View.VISIBLE);
            holder.company_tag. setVisibility(View.GONE);
        } else{

            // Remaining case: both lists are non-empty or both are empty. The user tag fills the
            // person line and the enterprise tag fills the company line.
            if (record.getUserTags()!=null&&record.getUserTags().size()>0){
                SpannableStringBuilder style=new SpannableStringBuilder(record.getUserTags().get(0));
                int start   = record.getUserTags().get(0).indexOf(poiString);

                if(start!=-1){
                     int end = record.getUserTags().get(0).indexOf(poiString)+poiString.length();
                     LogUtil.i("searchtest","searchAll=22=SeachTagAdapter=poiString=="+poiString+"==start="+start+"==end=");
                    style.setSpan(new ForegroundColorSpan(Utils.getColor(mContext, R.color.color_608cf6)),start,end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                }
                holder.person_tag.setText("业务标签:");
                holder.person_tag.append(style);
            }

            if (record.getEnterPriseTags()!=null&&record.getEnterPriseTags().size()>0){

                SpannableStringBuilder style1=new SpannableStringBuilder(record.getEnterPriseTags().get(0));
                int start = record.getEnterPriseTags().get(0).indexOf(poiString);

                if(start!=-1){
                     int end = record.getEnterPriseTags().get(0).indexOf(poiString)+poiString.length();
                     LogUtil.i("searchtest","searchAll=33=SeachTagAdapter=poiString=="+poiString+"==start="+start+"==end=");
                    style1.setSpan(new ForegroundColorSpan(Utils.getColor(mContext, R.color.color_608cf6)),start,end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                holder.company_tag.setText("企业经营范围:");
                holder.company_tag.append(style1);
            }

            // Visibility is set after the text, so a line whose list is empty is hidden even if a
            // recycled view still holds old text.
            holder.person_tag. setVisibility(record.getUserTags()!=null&&record.getUserTags().size()>0 ? View.VISIBLE : View.GONE);
            holder.company_tag. setVisibility(record.getEnterPriseTags()!=null&&record.getEnterPriseTags().size()>0 ? View.VISIBLE : View.GONE);
        }

        // When a listener is null, nothing is attached, and a recycled view keeps whatever handler
        // it already had.
        setUpItemEvent(holder);
        setHeadClickEvent(holder);

    }

    /**
     * Replaces the list reference and redraws every row. setPoiString does not refresh rows, so
     * calling it before this makes a new highlight appear.
     */
    public void updateDate (List<SearchTypeBean.UserTagsBean> datasn){
        this.mDatas = datasn;
        notifyDataSetChanged();

    }

    /**
     * The value is only stored, so rows already on screen keep their old highlight until they are
     * bound again.
     */
    public void setPoiString (String poiString){
        this.poiString = poiString;
    }

    @Override
    public int getItemCount() {
        // The row count follows the current list, so a list replaced through updateDate changes
        // the count at the next layout.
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
                    // The position is read when the click happens rather than at bind time, so a
                    // row that moved after binding reports where it is now.
                    int layoutPosition = holder.getLayoutPosition();
                    mOnItemClickLister.onItemClick(holder.itemView, layoutPosition);
                }
            });
        }
    }

    private void setHeadClickEvent(final SeachTagHolder holder) {
        if (mOnHeadClickLister != null) {
            holder.head_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the clicked avatar view, not the whole row, along with the same
                    // click-time position.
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
