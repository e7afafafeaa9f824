/*
 * Renders the comments of a dynamic post in a RecyclerView, in one of two layouts chosen by the
 * pagerType given at construction. The compact list row joins the commenter name, an optional
 * reply marker, the replied-to name and the content into one TextView made of clickable spans. The
 * detail row uses separate views for the name, the content and a relative time. Callers fill the
 * internal list through addDatas or addData and must then notify the adapter themselves, since
 * neither method signals a change. Taps on a name open that user through JumpUtils, while taps on
 * the content or on a detail row go to the OnItemClickListener.
 */
package cn.com.sysato.app.main.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.sysato.lib.common.R;
import cn.com.sysato.libcommon.bean.DynamicBase;
import cn.com.sysato.libcommon.chat.EaseUser;
import cn.com.sysato.libcommon.db.YomoDBManager;
import cn.com.sysato.libcommon.util.JumpUtils;
import cn.com.sysato.libcommon.util.PxtoDip;
import cn.com.sysato.libcommon.util.RelativeDateFormat;

import com.netease.nim.uikit.util.MoonOthertUtil;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Owned by the adapter and never replaced; addDatas copies the caller's items into it, so
     * later changes to the caller's list do not show here.
     */
    private final List<DynamicBase.DynamicComment> commentBeen;
    private Context context;
    /**
     * Fixed for the adapter's life: 1 selects the list layout and any other value selects the
     * detail layout, so one adapter never mixes row types.
     */
    private final int pagerType;

    private final LayoutInflater layoutInflater;
    /**
     * May stay null; each click path checks it, and a detail row only gets an itemView click
     * handler if the listener was set before binding.
     */
    private OnItemClickListener mOnItemClickListener;


    /**
     * Receives the adapter position of the tapped comment; the view is the row for detail rows and
     * null when the content span of a list row is tapped.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }


    public CommentAdapter(Context context, int pagerType) {
        this.pagerType = pagerType;
        this.context = context;
        commentBeen = new ArrayList<>();
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside 0 to getItemCount() - 1.
     */
    public DynamicBase.DynamicComment getItem(int position) {
        return commentBeen.get(position);
    }

    /**
     * Replaces the whole list rather than appending, and an empty list clears it. No change is
     * signalled, so the caller must notify the adapter.
     */
    public void addDatas(List<DynamicBase.DynamicComment> data) {
        commentBeen.clear();
        commentBeen.addAll(data);
    }

    /**
     * Inserts before the given index, so position 0 puts the comment at the top; position must lie
     * in 0 to size, and no change is signalled.
     */
    public void addData(DynamicBase.DynamicComment data, int position) {
        commentBeen.add(position, data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (pagerType == 1) {
            View view = layoutInflater.inflate(R.layout.item_comment_list, parent, false);
            viewHolder = new ListViewHolder(view);
        } else {
            View view = layoutInflater.inflate(R.layout.item_comment_detail, parent, false);
            viewHolder = new DetailViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Each comment needs a non-null getUser(); getReplyUser() may be null, and that choice
        // selects between the plain form and the reply form.
        DynamicBase.DynamicComment commentBean = commentBeen.get(position);
        if (holder instanceof DetailViewHolder) {
            // The detail header reads commenter, reply literal, replied-to user and colon, e.g. "A
            // 回复 B:"; without a reply user it is the commenter followed by " :".
            if (commentBean.getReplyUser() != null) {
                String cName = commentBean.getReplyUser().getUserName();
                String rName = commentBean.getUser().getUserName();

                ((DetailViewHolder) holder).tv_detail_1st_name.setText(rName + " 回复 " + cName + ":");
            }

            if (commentBean.getReplyUser() == null) {
                ((DetailViewHolder) holder).tv_detail_1st_name.setText(commentBean.getUser().getUserName() + " :");
            }


            ((DetailViewHolder) holder).tv_detail_1st_comment.setText(commentBean.getContent());
            // The creation date is shown relative to now through RelativeDateFormat rather than as
            // an absolute time.
            String s = RelativeDateFormat.format(commentBean.getCreateDate());
            ((DetailViewHolder) holder).tv_post_time.setText(s);


            // The row listener is attached only when one is registered at bind time; a recycled
            // holder keeps any handler set during an earlier bind.
            if (mOnItemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position is read at tap time rather than bind time, so it stays
                        // right after inserts shift the row. Every row is rebound after the
                        // callback, so any data change the listener made shows at once.
                        int pos = holder.getLayoutPosition();
                        mOnItemClickListener.onItemClick(holder.itemView, pos);
                        CommentAdapter.this.notifyDataSetChanged();
                    }
                });
            }
        }
        if (holder instanceof ListViewHolder) {

            // The list row is one TextView built from up to four SpannableStrings appended in
            // order: commenter, reply literal, replied-to user with a colon, then the content.
            if (commentBean.getReplyUser() != null) {

                // Display names prefer the local contact record for the user id: its remark name
                // when that is non-empty, otherwise its nickname. With no record, the server user
                // name is used.
                EaseUser easeUser = YomoDBManager.getInstance().quaryContact(new String[]{commentBean.getUser().getId() + ""});
                SpannableString spanString;
                final String cName;
                if (easeUser == null) {
                    spanString = new SpannableString(commentBean.getUser().getUserName());
                    cName = commentBean.getUser().getUserName();
                } else {
                    spanString = new SpannableString(TextUtils.isEmpty(easeUser.getRemarkName()) ? easeUser.getNickname() : easeUser.getRemarkName());
                    cName = TextUtils.isEmpty(easeUser.getRemarkName()) ? easeUser.getNickname() : easeUser.getRemarkName();
                }

                // The commenter span opens that user's page through JumpUtils, passing the id as a
                // string.
                ClickableSpan span = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        JumpUtils.Jump(context, commentBean.getUser().getId() + "");
                    }

                    // Draws bold black text at a size from PxtoDip.qx2dip(context, 14) with no
                    // underline or shadow, so the link looks like a plain bold name.
                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(context.getResources().getColor(R.color.color_000000));
                        ds.setTextSize(PxtoDip.qx2dip(context, 14));
                        ds.setTypeface(Typeface.DEFAULT_BOLD);
                        ds.setUnderlineText(false);
                        ds.clearShadowLayer();
                    }
                };

                // The reply marker is styled as regular-weight black text at the same size as the
                // names.
                SpannableString spanString1 = new SpannableString(" 回复 ");
                ClickableSpan span1 = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {

                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(context.getResources().getColor(R.color.color_000000));
                        ds.setTextSize(PxtoDip.qx2dip(context, 14));
                        ds.setUnderlineText(false);
                        ds.clearShadowLayer();
                    }
                };


                SpannableString spanString2;
                final String rName;

                // The replied-to user is resolved by the same contact lookup as the commenter,
                // keyed by the reply user's id.
                EaseUser easeUser1 = YomoDBManager.getInstance().quaryContact(new String[]{commentBean.getReplyUser().getId() + ""});
                if (easeUser1 != null) {
                    spanString2 = new SpannableString((TextUtils.isEmpty(easeUser1.getRemarkName()) ? easeUser1.getNickname() : easeUser1.getRemarkName()) + ":");
                    rName = TextUtils.isEmpty(easeUser1.getRemarkName()) ? easeUser1.getNickname() : easeUser1.getRemarkName();
                } else {

                    spanString2 = new SpannableString(commentBean.getReplyUser().getUserName() + ":");
                    rName = commentBean.getReplyUser().getUserName();

                }
                ClickableSpan span2 = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        JumpUtils.Jump(context, commentBean.getReplyUser().getId() + "");
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(context.getResources().getColor(R.color.color_000000));
                        ds.setTextSize(PxtoDip.qx2dip(context, 14));
                        ds.setTypeface(Typeface.DEFAULT_BOLD);
                        ds.setUnderlineText(false);
                        ds.clearShadowLayer();
                    }
                };
                // " 回复 " has four characters (space, two characters, space), so 0 to 4 covers the
                // whole marker.
                spanString1.setSpan(span1, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The span covers rName plus the appended colon: for rName "Bo" the string is
                // "Bo:" and the span runs 0 to 3, so the colon is clickable too.
                spanString2.setSpan(span2, 0, rName.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                // 拦截事件
                SpannableString spanString3 = MoonOthertUtil.makeSpannableStringTags2(context, commentBean.getContent(), 0.4f, 0);
                // The content span sends a tap on the comment text to the item listener with a
                // null view and the position captured when the row was bound.
                ClickableSpan span3 = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(null, position);
                        }
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(context.getResources().getColor(R.color.color_000000));
                        ds.setTextSize(PxtoDip.qx2dip(context, 14));
                        ds.setUnderlineText(false);
                        ds.clearShadowLayer();
                    }
                };

                // The span end is the raw content length, so the string returned by
                // makeSpannableStringTags2 must be at least that long, or setSpan throws
                // IndexOutOfBoundsException.
                spanString3.setSpan(span3, 0, commentBean.getContent().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


                // This commenter string has no colon, so the span covers only cName: for "Al" it
                // runs 0 to 2. setText starts fresh, which drops a recycled row's old text before
                // the appends, and the LinkMovementMethod set afterwards is what lets the
                // ClickableSpans receive taps.
                spanString.setSpan(span, 0, cName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ((ListViewHolder) holder).tv_list_cmame.setText(spanString);
                ((ListViewHolder) holder).tv_list_cmame.append(spanString1);
                ((ListViewHolder) holder).tv_list_cmame.append(spanString2);
                ((ListViewHolder) holder).tv_list_cmame.append(spanString3);
                ((ListViewHolder) holder).tv_list_cmame.setMovementMethod(LinkMovementMethod.getInstance());
            } else {

                // Uses the same name resolution as the reply form, but the colon goes on the
                // commenter string because no reply target follows.
                EaseUser easeUser = YomoDBManager.getInstance().quaryContact(new String[]{commentBean.getUser().getId() + ""});
                SpannableString spanString;
                final String cName;
                if (easeUser == null) {
                    spanString = new SpannableString(commentBean.getUser().getUserName() + ":");
                    cName = commentBean.getUser().getUserName();
                } else {
                    spanString = new SpannableString(
                            (TextUtils.isEmpty(easeUser.getRemarkName()) ? easeUser.getNickname() : easeUser
                                    .getRemarkName()) + ":");
                    cName = TextUtils.isEmpty(easeUser.getRemarkName()) ? easeUser.getNickname() : easeUser
                            .getRemarkName();
                }

                ClickableSpan span = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        JumpUtils.Jump(context, commentBean.getUser().getId() + "");
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(context.getResources().getColor(R.color.color_000000));
                        ds.setTextSize(PxtoDip.qx2dip(context, 14));
                        ds.setTypeface(Typeface.DEFAULT_BOLD);
                        ds.setUnderlineText(false);
                        ds.clearShadowLayer();
                    }
                };

                // For cName "Al" the string is "Al:" and the span runs 0 to 3, so the colon is
                // part of the link.
                spanString.setSpan(span, 0, cName.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ((ListViewHolder) holder).tv_list_cmame.setText(spanString);


                // The content is built and spanned as in the reply form, with the same length
                // requirement on the returned string.
                SpannableString spanString3 = MoonOthertUtil.makeSpannableStringTags2(context, commentBean.getContent(), 0.4f, 0);
                ClickableSpan span3 = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(null, position);
                        }
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(context.getResources().getColor(R.color.color_000000));
                        ds.setTextSize(PxtoDip.qx2dip(context, 14));
                        ds.setUnderlineText(false);
                        ds.clearShadowLayer();
                    }
                };
                spanString3.setSpan(span3, 0, commentBean.getContent().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                ((ListViewHolder) holder).tv_list_cmame.append(spanString3);
                ((ListViewHolder) holder).tv_list_cmame.setMovementMethod(LinkMovementMethod.getInstance());


            }

        }

    }

    @Override
    public int getItemCount() {
        return commentBeen.size();
    }

    /**
     * Holds the detail row's views, looked up once when the row is inflated from
     * item_comment_detail.
     */
    public class DetailViewHolder extends RecyclerView.ViewHolder {
        private final ImageView iv_comment_avatar;
        private final TextView tv_detail_1st_name;
        private final TextView tv_detail_1st_comment;
        private final TextView tv_post_time;

        public DetailViewHolder(View itemView) {
            super(itemView);
            iv_comment_avatar = (ImageView) itemView.findViewById(R.id.iv_comment_avatar);
            tv_detail_1st_name = (TextView) itemView.findViewById(R.id.tv_detail_1st_name);
            tv_detail_1st_comment = (TextView) itemView.findViewById(R.id.tv_detail_1st_comment);
            tv_post_time = (TextView) itemView.findViewById(R.id.tv_post_time);
        }
    }

    /**
     * Holds the single TextView into which the list row's spans are appended.
     */
    public class ListViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_list_cmame;

        public ListViewHolder(View itemView) {
            super(itemView);
            tv_list_cmame = (TextView) itemView.findViewById(R.id.tv_list_cmame);
        }
    }
}
