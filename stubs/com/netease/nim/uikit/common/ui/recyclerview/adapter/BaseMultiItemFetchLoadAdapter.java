// Stand-in for the NetEase IM UIKit's message list adapter (com.netease.nim.uikit.common.ui.recyclerview.adapter.
// BaseMultiItemFetchLoadAdapter, not served): the messages of the open chat, each row made by the holder
// registered for its attachment (NimUIKit.registerMsgItemViewHolder) or, for a tip, registerTipMsgViewHolder;
// other messages show their text.
package com.netease.nim.uikit.common.ui.recyclerview.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

public class BaseMultiItemFetchLoadAdapter {
    private final List<IMMessage> data;

    public BaseMultiItemFetchLoadAdapter(List<IMMessage> data) {
        this.data = data;
    }

    public List<IMMessage> getData() {
        return data;
    }

    /** the row of the message at the position, bound by its holder */
    public View getView(int position, ViewGroup parent) {
        IMMessage message = data.get(position);
        Class<? extends MsgViewHolderBase> type = NimUIKit.viewHolderOf(message);
        if (type == null) {
            TextView row = new TextView(parent.getContext());
            row.setText(message.getContent());
            return row;
        }
        try {
            return type.getConstructor(BaseMultiItemFetchLoadAdapter.class).newInstance(this).bind(parent, message);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
