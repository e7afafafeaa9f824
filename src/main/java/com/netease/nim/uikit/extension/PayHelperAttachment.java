/*
 * Custom attachment of type PayHelper that describes a payment notice with six string fields:
 * creation date, amount, notice type, end date, start date and payment method. The no-arg
 * constructor sets only the type so a received payload can be parsed, and the six-argument
 * constructor fills every field for sending. parseData and packData share one key per field.
 */
package com.netease.nim.uikit.extension;

import com.alibaba.fastjson.JSONObject;

public class PayHelperAttachment extends CustomAttachment {
    private String createDate;//创建时间
    private String amount;//付款金额
    private String noticeType;//提示类型
    private String endDate;//结束日期
    private String startDate;//开始日期
    private String payType;//支付方式

    //获取支付类型
    public String getPayType() {
        return payType;
    }

    public PayHelperAttachment() {
        super(CustomAttachmentType.PayHelper);
    }

    /**
     * The argument order is createDate, amount, noticeType, endDate, startDate, payType, with the
     * end date before the start date, so swapping those two stores each in the other's field.
     */
    public PayHelperAttachment(String createDate, String amount, String noticeType, String endDate, String startDate, String payType) {
        this();
        this.createDate = createDate;
        this.amount = amount;
        this.noticeType = noticeType;
        this.endDate = endDate;
        this.startDate = startDate;
        this.payType = payType;
    }

    @Override
    protected void parseData(JSONObject data) {
        createDate = data.getString("createDate");
        // Amount and dates are kept as raw strings with no numeric or date parsing, and a missing
        // key leaves the field null.
        amount = data.getString("amount");
        noticeType = data.getString("noticeType");
        endDate = data.getString("endDate");
        startDate = data.getString("startDate");
        payType = data.getString("payType");
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("createDate", createDate);
        data.put("amount", amount);
        data.put("noticeType", noticeType);
        data.put("endDate", endDate);
        data.put("startDate", startDate);
        data.put("payType", payType);

        return data;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getAmount() {
        return amount;
    }

    public String getNoticeType() {
        return noticeType;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getStartDate() {
        return startDate;
    }
}
