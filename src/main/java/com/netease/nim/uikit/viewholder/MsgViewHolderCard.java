/*
 * Shows a chat message whose attachment is a card: an avatar, an id and a name. Tapping the card
 * opens a page for the card's user id. A long press shows a popup of actions, and each action
 * posts an event on the default EventBus. The popup and its text views are built lazily on the
 * first qualifying long press and then reused. The click listeners from initClick share those
 * fields.
 */
package com.netease.nim.uikit.viewholder;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.sysato.libcommon.event.CopyMessageEvent;
import cn.com.sysato.libcommon.event.DeleteMessageEvent;
import cn.com.sysato.libcommon.event.RecallMessageEvent;
import cn.com.sysato.libcommon.event.TransMessageEvent;
import cn.com.sysato.libcommon.util.JumpUtils;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.PxtoDip;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.extension.CardAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;

import org.greenrobot.eventbus.EventBus;

public class MsgViewHolderCard extends MsgViewHolderBase {
    //长按弹框部分控件
    private PopupWindow popupWindow;
    private TextView withdraw_text;
    private TextView copy_text;
    private TextView transfer_text;
    private TextView delete_text;
    /**
     * Gives the horizontal anchor for the popup position in onItemLongClick.
     */
    private RelativeLayout relativilayout;
    /**
     * Its right margin is changed only in the branch where withdraw is hidden.
     */
    private LinearLayout triangle_layout;
    private TextView collect_text;
    private HeadImageView cardhead;
    private TextView yomoid;
    private TextView cradname;

    public MsgViewHolderCard(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_card;
    }

    @Override
    protected void inflateContentView() {
        cardhead = (HeadImageView) findViewById(R.id.cardhead);
        yomoid = (TextView) findViewById(R.id.yomoid);
        cradname = (TextView) findViewById(R.id.cradname);
        relativilayout = (RelativeLayout) findViewById(R.id.relativilayout);

    }

    @Override
    protected void bindContentView() {
        // A null attachment skips all binding, so the card views and the bubble background are
        // left as they were.
        CardAttachment Ar = (CardAttachment) message.getAttachment();
        if (Ar != null) {
            // The avatar account is the user id with a fixed prefix.
            cardhead.loadBuddyAvatar("yomo_online_" + Ar.getUserid());
            yomoid.setText(Ar.getYomoid());
            cradname.setText(Ar.getUsername());
            // Picks the bubble drawable by message direction.
            if (isReceivedMessage()) {
                contentContainer.setBackgroundResource(R.drawable.ease_chatfrom_bg_image_normal);
            } else {
                contentContainer.setBackgroundResource(R.drawable.share_ease_chatfrom_bg_normal);
            }
        }
    }

    /**
     * Both background hooks return 0; the bubble background is set in bindContentView instead.
     */
    @Override
    protected int leftBackground() {
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }

    @Override
    protected void onItemClick() {
        super.onItemClick();
        CardAttachment Ar = (CardAttachment) message.getAttachment();
        // Navigates using the attachment's user id.
        JumpUtils.Jump(context, Ar.getUserid());
    }

    @Override
    protected boolean onItemLongClick() {
        // Messages in any other status get no popup, but the method still returns true and so
        // consumes the long press.
        if (MsgStatusEnum.success == message.getStatus()) {
            if (popupWindow == null) {
                View inflate = View.inflate(context, R.layout.long_popup_layout, null);
                withdraw_text = (TextView) inflate.findViewById(R.id.withdraw_text);
                copy_text = (TextView) inflate.findViewById(R.id.copy_text);
                transfer_text = (TextView) inflate.findViewById(R.id.transfer_text);
                delete_text = (TextView) inflate.findViewById(R.id.delete_text);
                triangle_layout = (LinearLayout) inflate.findViewById(R.id.triangle_layout);
                collect_text = (TextView) inflate.findViewById(R.id.collect_text);
                // Copy and collect are hidden, which leaves withdraw, transfer and delete.
                copy_text.setVisibility(View.GONE);
                collect_text.setVisibility(View.GONE);
                // Must run after the text views above are looked up, because the listeners are
                // attached to those fields.
                initClick();
                popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                //点击外部关闭
                popupWindow.setOutsideTouchable(false);
                popupWindow.setFocusable(true);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
            }
            // Dismisses a popup that is still showing before it is shown again at the new
            // position.
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            // The x position comes from relativilayout, and the y position comes from the holder's
            // root view.
            int[] location = new int[2];
            //获取控件在屏幕上的位置
            relativilayout.getLocationOnScreen(location);

            int[] loc = new int[2];
            view.getLocationOnScreen(loc);
            //显示点击图片上方
            LogUtil.d("msg_debug", location[0] + "长按消息" + contentContainer.getWidth() / 2);
            // Withdraw is offered only for outgoing, successful messages younger than 120000 ms.
            // For example, a message sent 90 s ago gives 90000 < 120000, so withdraw shows; one
            // sent 3 min ago falls to the else branch.
            if (System.currentTimeMillis() - message.getTime() < 2 * 60 * 1000 && message.getDirect() == MsgDirectionEnum.Out && MsgStatusEnum.success == message.getStatus()) {
                withdraw_text.setVisibility(View.VISIBLE);
                // Measuring with UNSPECIFIED specs gives a measured height before the popup is
                // shown. The popup's bottom then meets the item's top: loc[1]=800 and height 120
                // place it at y=680.
                popupWindow.getContentView().measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                // x is the anchor's left edge plus half the container width, minus qx2dip(context,
                // 70). For example, location[0]=100 and width 400 give 300 minus that offset.
                popupWindow.showAtLocation(contentContainer, Gravity.NO_GRAVITY, location[0] + contentContainer.getWidth() / 2 - PxtoDip.qx2dip(context, 70), loc[1] - popupWindow.getContentView().getMeasuredHeight());
            } else {
                // Without withdraw the popup is narrower, so the triangle gets a right margin of
                // qx2dip(context, 35). The x offset uses 54 instead of 70.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) triangle_layout.getLayoutParams();
                layoutParams.setMargins(0, 0, PxtoDip.qx2dip(context, 35), 0);
                triangle_layout.setLayoutParams(layoutParams);
                withdraw_text.setVisibility(View.GONE);
                popupWindow.getContentView().measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                popupWindow.showAtLocation(contentContainer, Gravity.NO_GRAVITY, location[0] + contentContainer.getWidth() / 2 - PxtoDip.qx2dip(context, 54), loc[1] - popupWindow.getContentView().getMeasuredHeight());
            }
        }
        return true;
    }

    /**
     * Each listener reads the message field at click time, so the event carries whichever message
     * the holder is bound to when clicked. It then closes the popup if it is showing.
     */
    private void initClick() {
        withdraw_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //撤回消息
                EventBus.getDefault().post(new RecallMessageEvent(message));
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });

        copy_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new CopyMessageEvent(message));
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        transfer_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new TransMessageEvent(message));
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        delete_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new DeleteMessageEvent(message));
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });


    }

}
