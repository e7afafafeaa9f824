/*
 * Renders a wallet notice (refund, withdrawal start, success or failure) as a card in the chat
 * list. The constructor builds one date formatter, and inflateContentView caches the card's views.
 * bindContentView then reads the message's PayHelperAttachment and fills the header date, amount,
 * row labels and row times from the notice type, plus the payment method. Tapping the detail link
 * or the whole item opens the "/main/MyWalletHistory" route through ARouter.
 */
package com.netease.nim.uikit.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.extension.PayHelperAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MsgViewHolderPayHelper extends MsgViewHolderBase {
    /**
     * Shared by every bind. Attachment dates are epoch-millisecond strings turned into Date
     * objects and formatted with the pattern set in the constructor.
     */
    private SimpleDateFormat simpleDateFormat;
    TextView message_type_text;//通知类型

    TextView message_time_text;//通知日期

    TextView message_title_text;//退款金额 / 提现金额

    TextView message_money_text;//金额

    TextView paymethod_text1;//信息项 / 退款方式:

    TextView paymethod_time;//支付方式

    TextView paymethod_text2;//第二个信息

    TextView paymethod_time2;//第二个信息后面的时间

    TextView paymethod_time3;//第三个信息后面的时间

    TextView paymethod_text3;//第三个信息项

    TextView message_detail_text;//查看详情


    /**
     * linearlayout3 holds the third info row. Only the withdrawal start and success notices show
     * it.
     */
    LinearLayout linearlayout1;
    LinearLayout linearlayout2;
    LinearLayout linearlayout3;


    private Context context;

    public MsgViewHolderPayHelper(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_payhelper;
    }

    @Override
    protected void inflateContentView() {
        message_type_text = (TextView) findViewById(R.id.message_type_text);
        message_time_text = (TextView) findViewById(R.id.message_time_text);
        message_title_text = (TextView) findViewById(R.id.message_title_text);
        message_money_text = (TextView) findViewById(R.id.message_money_text);
        paymethod_text1 = (TextView) findViewById(R.id.paymethod_text1);
        paymethod_time = (TextView) findViewById(R.id.paymethod_time);
        paymethod_text2 = (TextView) findViewById(R.id.paymethod_text2);
        paymethod_time2 = (TextView) findViewById(R.id.paymethod_time2);
        paymethod_text3 = (TextView) findViewById(R.id.paymethod_text3);
        paymethod_time3 = (TextView) findViewById(R.id.paymethod_time3);
        message_detail_text = (TextView) findViewById(R.id.message_detail_text);
        linearlayout1 = (LinearLayout) findViewById(R.id.linearlayout1);
        linearlayout2 = (LinearLayout) findViewById(R.id.linearlayout2);
        linearlayout3 = (LinearLayout) findViewById(R.id.linearlayout3);


    }

    @Override
    protected void bindContentView() {

        // The left avatar is hidden, so the card shows without a sender picture.
        avatarLeft.setVisibility(View.GONE);
        PayHelperAttachment payHelperAttachment = (PayHelperAttachment) message.getAttachment();
        // A null attachment leaves every view as it was.
        if (null != payHelperAttachment) {
            if (!TextUtils.isEmpty(payHelperAttachment.getCreateDate())) {
                String timeStr = String.valueOf(payHelperAttachment.getCreateDate());
                // Keeps only the first ten characters, the yyyy-MM-dd part, so the header shows
                // the day without the time. The parse is outside the try below, so a non-numeric
                // value throws out of this method.
                message_time_text.setText(simpleDateFormat.format(new Date(Long.parseLong(timeStr))).substring(0, 10));
            }
            // Only the amount parsing is guarded. A non-numeric amount is printed and skipped, and
            // binding goes on.
            try {
                if (!TextUtils.isEmpty(payHelperAttachment.getAmount())) {
                    String amountStr = String.valueOf(payHelperAttachment.getAmount());
                    double amount = Double.valueOf(amountStr);
                    // An amount of zero leaves the money text unchanged. Otherwise the pattern
                    // forces two decimals, so "12.5" becomes "¥ 12.50".
                    if(amount != 0){
                        DecimalFormat df = new DecimalFormat("######0.00");
                       String amountResult = df.format(amount);
                        message_money_text.setText("¥ " + amountResult);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Each known notice type sets its own header, title and row labels. An unrecognised
            // type sets none of them and leaves linearlayout3's visibility as it was.
            if (!TextUtils.isEmpty(payHelperAttachment.getNoticeType())) {
                if ("ArRedOutTime".equals(String.valueOf(payHelperAttachment.getNoticeType()))) {
                    message_type_text.setText("红包过期退还通知");
                    message_title_text.setText("退款金额");
                    paymethod_text1.setText("退款方式:");
                    paymethod_text2.setText("到账时间:");
                    if (!TextUtils.isEmpty(payHelperAttachment.getEndDate())) {
                        String endtime = String.valueOf(payHelperAttachment.getEndDate());
                        // Swaps dashes for dots and keeps the full time, so rows read yyyy.MM.dd
                        // HH:mm:ss, unlike the date-only header.
                        String relendtime = simpleDateFormat.format(new Date(Long.parseLong(endtime))).replaceAll("-", ".");
                        paymethod_time2.setText(relendtime);
                    }
                    // Refund notices have only two rows. Every branch sets linearlayout3's
                    // visibility explicitly, so a reused holder doesn't keep the previous notice's
                    // row state.
                    linearlayout3.setVisibility(View.GONE);
                } else if ("TranferOutTime".equals(String.valueOf(payHelperAttachment.getNoticeType()))) {
                    message_type_text.setText("转账过期退还通知");
                    message_title_text.setText("退款金额");
                    paymethod_text1.setText("退款方式:");
                    paymethod_text2.setText("到账时间:");
                    if (!TextUtils.isEmpty(payHelperAttachment.getEndDate())) {
                        String endtime = String.valueOf(payHelperAttachment.getEndDate());
                        String relendtime = simpleDateFormat.format(new Date(Long.parseLong(endtime))).replaceAll("-", ".");
                        paymethod_time2.setText(relendtime);
                    }
                    linearlayout3.setVisibility(View.GONE);
                } else if ("WithDrawStart".equals(String.valueOf(payHelperAttachment.getNoticeType()))) {
                    message_type_text.setText("零钱提现发起通知");
                    message_title_text.setText("提现金额");
                    paymethod_text1.setText("提现方式:");
                    paymethod_text2.setText("提现时间:");
                    paymethod_text3.setText("预计到账时间:");
                    // Withdrawal notices put the start date in the second row and the end date in
                    // the third.
                    if (!TextUtils.isEmpty(payHelperAttachment.getStartDate())) {
                        String endtime = String.valueOf(payHelperAttachment.getStartDate());
                        String relendtime = simpleDateFormat.format(new Date(Long.parseLong(endtime))).replaceAll("-", ".");
                        paymethod_time2.setText(relendtime);
                    }
                    if (!TextUtils.isEmpty(payHelperAttachment.getEndDate())) {
                        String endtime = String.valueOf(payHelperAttachment.getEndDate());
                        String relendtime = simpleDateFormat.format(new Date(Long.parseLong(endtime))).replaceAll("-", ".");
                        paymethod_time3.setText(relendtime);
                    }
                    linearlayout3.setVisibility(View.VISIBLE);
                } else if ("WithDrawSuccess".equals(String.valueOf(payHelperAttachment.getNoticeType()))) {
                    message_type_text.setText("零钱提现到账通知");
                    message_title_text.setText("提现金额");
                    paymethod_text1.setText("提现方式:");
                    paymethod_text2.setText("提现时间:");
                    paymethod_text3.setText("到账时间:");
                    if (!TextUtils.isEmpty(payHelperAttachment.getStartDate())) {
                        String endtime = String.valueOf(payHelperAttachment.getStartDate());
                        String relendtime = simpleDateFormat.format(new Date(Long.parseLong(endtime))).replaceAll("-", ".");
                        paymethod_time2.setText(relendtime);
                    }
                    if (!TextUtils.isEmpty(payHelperAttachment.getEndDate())) {
                        String endtime = String.valueOf(payHelperAttachment.getEndDate());
                        String relendtime = simpleDateFormat.format(new Date(Long.parseLong(endtime))).replaceAll("-", ".");
                        paymethod_time3.setText(relendtime);
                    }

                    linearlayout3.setVisibility(View.VISIBLE);
                } else if ("WithDrawFeild".equals(String.valueOf(payHelperAttachment.getNoticeType()))) {
                    // A failed withdrawal reuses the refund labels and shows two rows, with the
                    // end date in the second.
                    message_type_text.setText("零钱提现失败通知");
                    message_title_text.setText("提现金额");
                    paymethod_text1.setText("退款方式:");
                    paymethod_text2.setText("到账时间:");
                    linearlayout3.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(payHelperAttachment.getEndDate())) {
                        String endtime = String.valueOf(payHelperAttachment.getEndDate());
                        String relendtime = simpleDateFormat.format(new Date(Long.parseLong(endtime))).replaceAll("-", ".");
                        paymethod_time2.setText(relendtime);
                    }
                }
            }
            // The pay type is matched as the string "0" or "1". Any other value leaves
            // paymethod_time unchanged.
            if (!TextUtils.isEmpty(payHelperAttachment.getPayType())) {
                String payType = String.valueOf(payHelperAttachment.getPayType());
                if ("0".equals(payType)) {//零钱支付
                    paymethod_time.setText("我的零钱");
                } else if ("1".equals(payType)) {//支付宝
                    paymethod_time.setText("支付宝");
                }
            }

            // The listener is attached again on every bind. It routes to the same wallet history
            // screen as onItemClick.
            message_detail_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ARouter.getInstance().build("/main/MyWalletHistory")
                            .navigation();
                }
            });
        }
    }


    @Override
    protected int leftBackground() {
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }

    @Override
    protected boolean onItemLongClick() {
        if (MsgStatusEnum.success == message.getStatus()) {
        }
        return true;
    }

    @Override
    protected void onItemClick() {
        // Runs the base click handling first, then opens the same wallet history route as the
        // detail link.
        super.onItemClick();
        ARouter.getInstance().build("/main/MyWalletHistory").navigation();
    }
}
