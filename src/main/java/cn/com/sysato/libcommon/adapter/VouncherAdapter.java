/*
 * Shows one voucher list in which entries with id -1 or -2 become header rows and every other
 * entry becomes a voucher card. getItemViewType picks the row kind from the id, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder fills it from the bean at that position.
 * Cards show a check mark from isCheck, change background and colours with isEnable, pass taps to
 * the listener, and on the last position show a footer that opens the overdue voucher screen.
 * setVouchersBeans only swaps the list reference, so the caller must still notify the RecyclerView
 * to redraw.
 */
package cn.com.sysato.libcommon.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.sysato.lib.common.R;
import cn.com.sysato.libcommon.bean.VouncherBeaner;
import cn.com.sysato.libcommon.money.vouncher.OverdueVouncherActivity;
import cn.com.sysato.libcommon.util.NoDoubleClickListener;
import cn.com.sysato.libcommon.view.AutoTextView.AutofitTextView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class VouncherAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<VouncherBeaner.AbleVouchersBean> vouchersBeans;
    private OnItemClickListener onItemClickListener;
    private int checkType;
    private DecimalFormat df = new DecimalFormat("######0.00");
    /**
     * Counts shown in the two header rows; they are fixed at construction and are not recomputed
     * from the list.
     */
    private int anleNum;
    private int unableNum;

    public VouncherAdapter(Context context, List<VouncherBeaner.AbleVouchersBean> vouchersBeans,int anleNum,int unableNum) {
        this.context = context;
        this.vouchersBeans = vouchersBeans;
        this.anleNum=anleNum;
        this.unableNum=unableNum;
        currentTime = new SimpleDateFormat("yyyy-MM").format(new Date(System.currentTimeMillis()));
    }

    public void setVouchersBeans(List<VouncherBeaner.AbleVouchersBean> vouchersBeans) {
        this.vouchersBeans = vouchersBeans;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setCheckType(int checkType) {
        this.checkType = checkType;
    }

    @Override
    public int getItemCount() {
        // A null list throws here, so the constructor and setVouchersBeans need a non-null list.
        return vouchersBeans.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder holder;
        // i is the value from getItemViewType, 0 for a header and 1 for a card. Inflating with a
        // null parent means the layout root's own layout params are not applied.
        if (i == 0) {
            View view = View.inflate(context, R.layout.text_item, null);
            holder = new TextHolder(view);
        } else {
            View view = View.inflate(context, R.layout.select_voucher_item, null);
            AbleVouncherHolder ableVouncherHolder = new AbleVouncherHolder(view);
            holder = ableVouncherHolder;
        }
        return holder;
    }

    private String currentTime;

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int i) {
        if (getItemViewType(i) == 0) {
            // Only ids -1 and -2 produce view type 0, so one of these two branches always runs; -1
            // labels the usable section and -2 the unusable one.
            if(vouchersBeans.get(i).getId()==-1){
                ((TextHolder) holder).textView.setText("可用代金券 (" + anleNum + ")");
            }else if(vouchersBeans.get(i).getId()==-2){
                ((TextHolder) holder).textView.setText("不可用代金券 (" + unableNum + ")");
            }
        } else {
            // Both icon states are set on every bind because holders are recycled and would
            // otherwise keep the previous row's icon.
            if (vouchersBeans.get(i).isCheck()) {
                ((AbleVouncherHolder) holder).vouncher_box.setImageResource(R.drawable.select_vouncher_ig);
            } else {
                ((AbleVouncherHolder) holder).vouncher_box.setImageResource(R.drawable.normal_vouncher_ig);
            }
            // Each property is set in both branches so a recycled card never keeps the other
            // state's look. After the branch, both states get the same date and minimum-spend
            // text; each date keeps only its first ten characters, so shorter strings would throw.
            if (vouchersBeans.get(i).isEnable()) {
                ((AbleVouncherHolder) holder).voucher_item_ly.setBackgroundResource(R.mipmap.voucher_item_bg);
                ((AbleVouncherHolder) holder).vouncher_box.setVisibility(View.VISIBLE);
                ((AbleVouncherHolder) holder).voucher_tip_text.setTextColor(ContextCompat.getColor(context, R.color.color_ffffff));
                ((AbleVouncherHolder) holder).voucher_money_text.setTextColor(ContextCompat.getColor(context, R.color.color_ffffff));
                ((AbleVouncherHolder) holder).voucher_date_text.setTextColor(ContextCompat.getColor(context, R.color.color_ffffff));
                ((AbleVouncherHolder) holder).business_name_text.setTextColor(ContextCompat.getColor(context, R.color.color_ffffff));
                ((AbleVouncherHolder) holder).voucher_money_text.setText("¥" + (int) vouchersBeans.get(i).getVoucher().getReduceAmount());
            } else {
                ((AbleVouncherHolder) holder).voucher_item_ly.setBackgroundResource(R.mipmap.novoucher_item_bg);
                ((AbleVouncherHolder) holder).vouncher_box.setVisibility(View.GONE);
                ((AbleVouncherHolder) holder).voucher_tip_text.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
                ((AbleVouncherHolder) holder).voucher_money_text.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
                ((AbleVouncherHolder) holder).voucher_date_text.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
                ((AbleVouncherHolder) holder).business_name_text.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
                // For a disabled voucher the amount text stays grey except the digits, which are
                // drawn in the highlight colour.
                SpannableString spannableString = new SpannableString("¥" + (int) vouchersBeans.get(i).getVoucher().getReduceAmount());
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_FF8A98));
                // The span starts after the currency sign and covers every digit. For example,
                // reduceAmount 50.9 casts to 50, the text is "¥50", and the span runs from index 1
                // to 3, colouring "50". The int cast truncates, so fractions are never shown.
                spannableString.setSpan(colorSpan, 1, ("" + (int) vouchersBeans.get(i).getVoucher().getReduceAmount()).length() + 1, SpannableString.SPAN_INCLUSIVE_INCLUSIVE);
                ((AbleVouncherHolder) holder).voucher_money_text.setText(spannableString);
            }
            ((AbleVouncherHolder) holder).voucher_date_text.setText(vouchersBeans.get(i).getVoucher().getStartDate().substring(0, 10) + "至" + vouchersBeans.get(i).getVoucher().getEndDate().substring(0, 10));
            ((AbleVouncherHolder) holder).voucher_tip_text.setText("满" + (int) vouchersBeans.get(i).getVoucher().getFullAmount() + "可用");
            // A missing enterprise clears the text so a recycled row does not show the previous
            // company name.
            if (vouchersBeans.get(i).getVoucher().getUserEnterprise() != null) {
                ((AbleVouncherHolder) holder).business_name_text.setText(vouchersBeans.get(i).getVoucher().getUserEnterprise().getCompanyName());
            } else {
                ((AbleVouncherHolder) holder).business_name_text.setText("");
            }
            ((AbleVouncherHolder) holder).voucher_item_ly.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // setOnItemClickListener must be called before any card is tapped. The bean is
                    // fetched at tap time using the position captured when the row was bound.
                    onItemClickListener.OnItemClickLister(vouchersBeans.get(i));
                }
            });
            // The footer with the overdue link appears only on the final position. If the list
            // ends with a header row, no footer is shown.
            if (i == vouchersBeans.size() - 1) {
                ((AbleVouncherHolder) holder).bottom_ly.setVisibility(View.VISIBLE);
            } else {
                ((AbleVouncherHolder) holder).bottom_ly.setVisibility(View.GONE);
            }
            ((AbleVouncherHolder) holder).over_vouncher_tv.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // Opens the overdue voucher screen from the adapter's context. The same
                    // listener is attached to every card, but it can only be reached on the card
                    // where the footer is visible.
                    context.startActivity(new Intent(context, OverdueVouncherActivity.class));
                }
            });


        }
    }

    /**
     * Maps ids -1 and -2 to 0 (header) and every other id to 1 (card); onCreateViewHolder and
     * onBindViewHolder both branch on this value.
     */
    @Override
    public int getItemViewType(int position) {
        // ids -1 and -2 mark the section headers
        return vouchersBeans.get(position).getId()==-1?0:vouchersBeans.get(position).getId()==-2?0:1;
    }

    /**
     * Holds the views of one voucher card. Each field is looked up once here so binding does not
     * search the view tree again.
     */
    class AbleVouncherHolder extends RecyclerView.ViewHolder {
        AutofitTextView voucher_money_text;
        AutofitTextView voucher_tip_text;
        TextView business_name_text;
        TextView voucher_date_text;
        RelativeLayout voucher_item_ly;
        ImageView vouncher_box;
        TextView over_vouncher_tv;
        LinearLayout bottom_ly;


        public AbleVouncherHolder(View itemView) {
            super(itemView);
            voucher_money_text = (AutofitTextView) itemView.findViewById(R.id.voucher_money_text);
            voucher_tip_text = (AutofitTextView) itemView.findViewById(R.id.voucher_tip_text);
            business_name_text = (TextView) itemView.findViewById(R.id.business_name_text);
            voucher_date_text = (TextView) itemView.findViewById(R.id.voucher_date_text);
            voucher_item_ly = (RelativeLayout) itemView.findViewById(R.id.voucher_item_ly);
            over_vouncher_tv = (TextView) itemView.findViewById(R.id.over_vouncher_tv);
            bottom_ly = (LinearLayout) itemView.findViewById(R.id.bottom_ly);
            vouncher_box = (ImageView) itemView.findViewById(R.id.vouncher_box);
        }

    }

    /**
     * Holds the single text view of a section header row.
     */
    class TextHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public TextHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.textview_message);
        }
    }

    /**
     * Receives the bean of the tapped card. The adapter does not change the bean's check state
     * itself, so the callback is where that change is expected to happen before a refresh.
     */
    public interface OnItemClickListener {
        void OnItemClickLister(VouncherBeaner.AbleVouchersBean vouchersBean);
    }
}
