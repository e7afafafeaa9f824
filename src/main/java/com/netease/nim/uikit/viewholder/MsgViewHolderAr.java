/*
 * Renders a chat message that carries an ArAttachment as a card showing the attachment's address
 * and a line built from its name, and reacts to taps and long presses. inflateContentView looks up
 * the views that bindContentView later fills, so inflation has to run before binding. A long press
 * on a successfully sent message opens a message-operations helper that is created once per holder
 * and reused. A tap posts the attachment's coordinates on the default EventBus and then closes the
 * hosting activity.
 */
package com.netease.nim.uikit.viewholder;

import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.sysato.libcommon.BaseNormalActivity;
import cn.com.sysato.libcommon.event.ArLocationEvent;
import cn.com.sysato.libcommon.util.MessageOperationUtils;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.extension.ArAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;

import org.greenrobot.eventbus.EventBus;

public class MsgViewHolderAr extends MsgViewHolderBase {
    private TextView textview;
    private TextView location_text;
    private RelativeLayout relativilayout;
    private MessageOperationUtils messageOperationUtils;

    public MsgViewHolderAr(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_ar;
    }

    @Override
    protected void inflateContentView() {
        textview = (TextView) findViewById(R.id.textview);
        location_text = (TextView) findViewById(R.id.location_text);
        relativilayout = (RelativeLayout) findViewById(R.id.relativilayout);

    }

    @Override
    protected void bindContentView() {
        ArAttachment Ar = (ArAttachment) message.getAttachment();
        // With a null attachment nothing is set, so the views keep whatever content they already
        // had.
        if (Ar != null) {
            location_text.setText(Ar.getARadress());
            // The greeting is only rebuilt when the name is non-empty; otherwise textview keeps
            // its layout or earlier text.
            if (!TextUtils.isEmpty(Ar.getARname())) {
                textview.setText("来自" + Ar.getARname() + "的红包,快来一起抢啊!");
            }
            // The bubble background is set here on contentContainer by direction, alongside the
            // zero values returned by leftBackground and rightBackground.
            if (isReceivedMessage()) {
                contentContainer.setBackgroundResource(R.drawable.ease_chatfrom_bg_image_normal);
            } else {
                contentContainer.setBackgroundResource(R.drawable.share_ease_chatfrom_bg_normal);
            }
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
            // Built lazily on the first qualifying long press and reused for later ones.
            if (messageOperationUtils == null) {
                messageOperationUtils = new MessageOperationUtils(context, view, 5);
            }

            messageOperationUtils.OperationMessage(relativilayout, message);
        }
        // Returns true even when the status is not success, so the long press counts as handled
        // either way.
        return true;
    }

    @Override
    protected void onItemClick() {
        super.onItemClick();
        ArAttachment Ar = (ArAttachment) message.getAttachment();
        // The event carries latitude first, then longitude. The cast on the next line throws
        // ClassCastException unless context is a BaseNormalActivity.
        EventBus.getDefault().post(new ArLocationEvent(Ar.getARlatitude(), Ar.getARlongitude()));
        ((BaseNormalActivity) context).finish();
    }
}
