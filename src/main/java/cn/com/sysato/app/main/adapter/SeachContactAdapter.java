/*
 * Binds contact search results: each row shows an EaseUser's avatar, cropped to a circle with a
 * default image on failure, and a name whose first match of the search text poiString is coloured.
 * When a user has both a nickname and a different remark name, the title shows the nickname and a
 * second line can show the remark name behind a fixed prefix, depending on which of the two
 * contain the search text. Item and avatar clicks are forwarded with the entry's layout position;
 * these listeners are read at bind time, so they must be set before rows are bound.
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
import cn.com.sysato.libcommon.chat.EaseUser;
import cn.com.sysato.libcommon.util.GlideCircleTransform;
import cn.com.sysato.libcommon.util.Utils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public  class SeachContactAdapter extends RecyclerView.Adapter<SeachContactHolder> {
    protected Context mContext;
    protected LayoutInflater mInflater;
    protected List<EaseUser> mDatas;
    private OnItemClickLister mOnItemClickLister;
    private OnHeadClickLister mOnHeadClickLister;
    /**
     * Search text to colour; the first branch of onBindViewHolder calls contains with it, so it is
     * expected to be non-null there.
     */
    private String poiString;

    public interface OnItemClickLister {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickLister(OnItemClickLister lister) {
        mOnItemClickLister = lister;
    }

    public interface OnHeadClickLister {
        void onHeadClick(View view, int position);
    }

    public void setOnHeadClickLister(OnHeadClickLister lister) {
        mOnHeadClickLister = lister;
    }

    public SeachContactAdapter(List<EaseUser> mDatas, Context mContext, String poiString) {
        this.mContext = mContext;
        this.mDatas = mDatas;
        this.poiString = poiString;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public SeachContactHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.search_item_item, parent, false);
        SeachContactHolder holder = new SeachContactHolder(view);
        return holder;
    }

    public void setPoiString(String poiString) {
        this.poiString = poiString;
    }

    @Override
    public void onBindViewHolder(final SeachContactHolder holder, int position) {
        EaseUser easeUser = mDatas.get(position);
        // Reset on every bind because holders are recycled: the row is shown and company_tag
        // hidden.
        holder.layouy.setVisibility(View.VISIBLE);
        holder.company_tag.setVisibility(View.GONE);
        if (easeUser != null) {
            // Glide falls back to default_user_circle if loading fails and crops the image with
            // GlideCircleTransform.
            RequestOptions myOptions = new RequestOptions().error(R.mipmap.default_user_circle).transform(new GlideCircleTransform(mContext));
            Glide.with(mContext).load("https://images.example/" + easeUser.getAvatar()).apply(myOptions).into(holder.head_image);
            String RemarkName = easeUser.getRemarkName();
            String Nickname = easeUser.getNickname();
            // Taken only when both names are non-empty and differ from each other.
            if (RemarkName != null && !"".equals(RemarkName) && !RemarkName.equals(Nickname) && Nickname != null && !"".equals(Nickname)) {
                if (Nickname.contains(poiString) && RemarkName.contains(poiString)) {
                    SpannableStringBuilder style = new SpannableStringBuilder(Nickname);
                    // indexOf finds only the first match, so only that occurrence is coloured; for
                    // Nickname "Alice" and poiString "li" the span covers indices 1 to 3, the
                    // letters "li".
                    style.setSpan(new ForegroundColorSpan(Utils.getColor(mContext, R.color.color_608cf6)), Nickname.indexOf(poiString), Nickname.indexOf(poiString) + poiString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.title_tag.setText(style);
                    holder.person_tag.setVisibility(View.VISIBLE);
                    String name = "昵称:" + RemarkName;
                    SpannableStringBuilder style1 = new SpannableStringBuilder(name);
                    // The three-character prefix shifts the match: RemarkName "Bob" with poiString
                    // "ob" gives name "昵称:Bob", indexOf 4, and a span over 4 to 6.
                    style1.setSpan(new ForegroundColorSpan(Utils.getColor(mContext, R.color.color_608cf6)), name.indexOf(poiString), name.indexOf(poiString) + poiString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.person_tag.setText(style1);
                } else if (Nickname.contains(poiString) && !RemarkName.contains(poiString)) {
                    holder.person_tag.setVisibility(View.GONE);
                    SpannableStringBuilder style = new SpannableStringBuilder(Nickname);
                    style.setSpan(new ForegroundColorSpan(Utils.getColor(mContext, R.color.color_608cf6)), Nickname.indexOf(poiString), Nickname.indexOf(poiString) + poiString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.title_tag.setText(style);
                } else if (!Nickname.contains(poiString) && RemarkName.contains(poiString)) {
                    holder.title_tag.setText(Nickname);
                    holder.person_tag.setVisibility(View.VISIBLE);
                    String name = "昵称:" + RemarkName;
                    SpannableStringBuilder style1 = new SpannableStringBuilder(name);
                    style1.setSpan(new ForegroundColorSpan(Utils.getColor(mContext, R.color.color_608cf6)), name.indexOf(poiString), name.indexOf(poiString) + poiString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.person_tag.setText(style1);
                }
            } else {
                // Falls back to the remark name, then to an empty string, when the nickname is
                // null or empty.
                String shown = Nickname != null && !"".equals(Nickname) ? Nickname : (RemarkName != null ? RemarkName : "");
                SpannableStringBuilder style = new SpannableStringBuilder(shown);
                // Colours only when a remark name exists and the search text is non-empty and
                // found in the shown name.
                if (RemarkName != null && !"".equals(RemarkName) && poiString != null && !"".equals(poiString) && shown.contains(poiString)) {
                    style.setSpan(new ForegroundColorSpan(Utils.getColor(mContext, R.color.color_608cf6)), shown.indexOf(poiString), shown.indexOf(poiString) + poiString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                holder.title_tag.setText(style);
                holder.person_tag.setVisibility(View.GONE);
            }
        }
        setUpItemEvent(holder);
        setHeadClickEvent(holder);
    }

    /**
     * Replaces the list by reference and redraws all rows; the list must be non-null for
     * getItemCount.
     */
    public void updateDate(List<EaseUser> mDatasn) {
        mDatas = mDatasn;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    private void setUpItemEvent(final RecyclerView.ViewHolder holder) {
        if (mOnItemClickLister != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Read at click time so it matches the holder's current layout position.
                    final int position = holder.getLayoutPosition();
                    mOnItemClickLister.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    private void setHeadClickEvent(final SeachContactHolder holder) {

        if (mOnHeadClickLister != null) {
            holder.head_image.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    final int position = holder.getLayoutPosition();
                    // Passes the avatar view itself, whereas item clicks pass the whole row view.
                    mOnHeadClickLister.onHeadClick(v, position);
                }
            });
        }
    }
}
