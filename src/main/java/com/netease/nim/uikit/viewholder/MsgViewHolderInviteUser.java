/*
 * Shows a message that carries an InviteUserAttachment as a plain text bubble, reusing the shared
 * text item layout. The text colour and bubble drawable depend on whether the message was received
 * or sent, and the drawables come from the UIKit options. A click defers to the base class, and a
 * long press is consumed without doing anything.
 */
package com.netease.nim.uikit.viewholder;

import android.graphics.Color;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.extension.InviteUserAttachment;
import com.netease.nim.uikit.impl.NimUIKitImpl;

public class MsgViewHolderInviteUser extends MsgViewHolderBase {

    protected TextView bodyTextView;

    public MsgViewHolderInviteUser(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_text;
    }

    @Override
    protected void inflateContentView() {
        bodyTextView = (TextView) findViewById(R.id.nim_message_item_text_body);
    }

    @Override
    protected void bindContentView() {
        InviteUserAttachment inviteUserAttachment = (InviteUserAttachment) message.getAttachment();
        if (inviteUserAttachment != null) {
            // The string concatenation turns a null message into the literal text "null" instead
            // of throwing.
            bodyTextView.setText("" + inviteUserAttachment.getMsg());
            // Received messages get black text on the configured left background, and sent ones
            // get white text on the right background.
            if (isReceivedMessage()) {
                bodyTextView.setTextColor(Color.BLACK);
                bodyTextView.setBackgroundResource(NimUIKitImpl.getOptions().messageLeftBackground);
            } else {
                bodyTextView.setTextColor(Color.WHITE);
                bodyTextView.setBackgroundResource(NimUIKitImpl.getOptions().messageRightBackground);
            }
        }
    }

    @Override
    protected void onItemClick() {
        super.onItemClick();
    }

    @Override
    protected boolean onItemLongClick() {
        // Returning true marks the long press as handled, so no operations menu appears for this
        // message type.
        return true;
    }

    /**
     * Both sides return 0 because the background is set directly on bodyTextView in
     * bindContentView.
     */
    @Override
    protected int leftBackground() {
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }
}
