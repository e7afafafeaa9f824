// Stand-in for the NetEase IM UIKit's message holder base (com.netease.nim.uikit.business.session.viewholder.
// MsgViewHolderBase, not served): one row of the chat's message list, the sender's avatar on the left (received)
// or right (sent) and the holder's content inflated into contentContainer; a tap calls onItemClick(), a long
// press onItemLongClick(). A middle item (a tip) has no avatars.
package com.netease.nim.uikit.business.session.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public abstract class MsgViewHolderBase {
    protected final BaseMultiItemFetchLoadAdapter adapter;
    protected Context context;
    protected View view;
    protected IMMessage message;
    protected FrameLayout contentContainer;
    protected HeadImageView avatarLeft;
    protected HeadImageView avatarRight;

    public MsgViewHolderBase(BaseMultiItemFetchLoadAdapter adapter) {
        this.adapter = adapter;
    }

    protected abstract int getContentResId();

    protected abstract void inflateContentView();

    protected abstract void bindContentView();

    protected boolean isMiddleItem() {
        return false;
    }

    protected int leftBackground() {
        return 0;
    }

    protected int rightBackground() {
        return 0;
    }

    protected void onItemClick() {
    }

    protected boolean onItemLongClick() {
        return false;
    }

    protected boolean isReceivedMessage() {
        return message.getDirect() == MsgDirectionEnum.In;
    }

    protected View findViewById(int id) {
        return view.findViewById(id);
    }

    /** makes the row for the message in the list and binds it */
    public View bind(ViewGroup parent, IMMessage message) {
        this.message = message;
        context = parent.getContext();
        LinearLayout row = new LinearLayout(context);
        view = row;
        avatarLeft = new HeadImageView(context);
        avatarRight = new HeadImageView(context);
        contentContainer = new FrameLayout(context);
        LayoutInflater.from(context).inflate(getContentResId(), contentContainer, true);
        row.addView(avatarLeft);
        row.addView(contentContainer);
        row.addView(avatarRight);
        boolean middle = isMiddleItem();
        avatarLeft.setVisibility(!middle && isReceivedMessage() ? View.VISIBLE : View.GONE);
        avatarRight.setVisibility(!middle && !isReceivedMessage() ? View.VISIBLE : View.GONE);
        if (!middle) {
            (isReceivedMessage() ? avatarLeft : avatarRight).loadBuddyAvatar(message.getFromAccount());
            int background = isReceivedMessage() ? leftBackground() : rightBackground();
            if (background != 0) {
                contentContainer.setBackgroundResource(background);
            }
        }
        inflateContentView();
        bindContentView();
        contentContainer.setOnClickListener(v -> onItemClick());
        contentContainer.setOnLongClickListener(v -> onItemLongClick());
        return row;
    }
}
