/*
 * Shows a small popup of message actions (recall, copy, forward, delete, collect) above a
 * long-pressed chat row and turns each tap into an EventBus event that carries the message.
 * OperationMessage builds the popup once per instance and sets which actions are visible. That
 * choice comes from the type given at construction and from the message's direction, status and
 * age. It then rebinds the click handlers to the current message, measures the popup and shows it.
 * Each handler posts its event and dismisses the popup, leaving the action itself to the event's
 * subscribers.
 */
package cn.com.sysato.libcommon.util;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.sysato.lib.common.R;
import cn.com.sysato.libcommon.event.CollectMessageEvent;
import cn.com.sysato.libcommon.event.CopyMessageEvent;
import cn.com.sysato.libcommon.event.DeleteMessageEvent;
import cn.com.sysato.libcommon.event.RecallMessageEvent;
import cn.com.sysato.libcommon.event.TransMessageEvent;

import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description: 消息长按操作弹窗
 */
public class MessageOperationUtils {
    private Context context;

    private PopupWindow popupWindow;

    private TextView withdraw_text;
    private TextView copy_text;
    private TextView transfer_text;
    private TextView delete_text;
    private TextView collect_text;
    private LinearLayout triangle_layout;
    /**
     * Row whose on-screen top edge sets the popup's vertical position.
     */
    private View easeChatRow;
    private IMMessage message;
    /**
     * Message kind chosen by the caller: copy stays for 0, collect shows for 0, 1, 3 and 4, and
     * the kind also picks the pointer margin.
     */
    private int type;

    public MessageOperationUtils(Context context,View easeChatRow,int type){
        this.context = context;
        this.easeChatRow = easeChatRow;
        this.message = message;
        this.type = type;
    }

    /**
     * 长按item操作
     * @param conentView
     */
    public void OperationMessage(View conentView, IMMessage message){
        // The view is inflated and the popup created only on the first call; later calls reuse the
        // same views, and their click listeners are replaced rather than added.
        if(popupWindow == null){
            View view = View.inflate(context, R.layout.long_popup_layout, null);
            withdraw_text = view.findViewById(R.id.withdraw_text);
            copy_text = view.findViewById(R.id.copy_text);
            transfer_text = view.findViewById(R.id.transfer_text);
            delete_text = view.findViewById(R.id.delete_text);
            collect_text = view.findViewById(R.id.collect_text);
            triangle_layout = view.findViewById(R.id.triangle_layout);
            popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            popupWindow.setOutsideTouchable(false);
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
        }
        //非0类型隐藏复制,仅0、1、3、4类型显示收藏
        if(type != 0){
            copy_text.setVisibility(View.GONE);
        }
        if(type == 0 || type == 1 ||
                type == 3 || type == 4){
            collect_text.setVisibility(View.VISIBLE);
        }else{
            collect_text.setVisibility(View.GONE);
        }
        // 初始化点击事件
        initClick(message);
        // A popup that is already showing is dismissed first, so it reappears at the new position
        // with the updated actions.
        if(popupWindow.isShowing()){
            popupWindow.dismiss();
        }
        //控件位置
        int line[] = new int[2];
        //获得控件位置
        conentView.getLocationOnScreen(line);
        int line2[] = new int[2];
        easeChatRow.getLocationOnScreen(line2);
        //判断一定时间内的消息是否显示撤回
        if((System.currentTimeMillis() - message.getTime() < 2 * 60 * 1000) && message.getDirect() == MsgDirectionEnum.Out
                && MsgStatusEnum.success == message.getStatus()) {
            withdraw_text.setVisibility(View.VISIBLE);
            // Measuring with unspecified specs gives the content its natural height before it is
            // shown, and the y position below subtracts that height.
            popupWindow.getContentView().measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // x is the horizontal centre of the pressed view minus an offset of 70 passed through
            // PxtoDip.qx2dip; y is the row's top minus the popup height, so the popup sits just
            // above the row.
            popupWindow.showAtLocation(conentView, 0, (line[0]) + conentView.getWidth() / 2 - PxtoDip.qx2dip(context, 70),
                    line2[1] - popupWindow.getContentView().getMeasuredHeight());
        }else{
            // With recall hidden, the pointer's right margin depends on the type: 66 for type 0,
            // left as it is for 1, 3 and 4, and 35 for any other type.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) triangle_layout.getLayoutParams();
            if(type == 0){
                params.setMargins(0,0,PxtoDip.qx2dip(context, 66),0);
                triangle_layout.setLayoutParams(params);
            }else if(type == 1 || type == 3 ||
                    type == 4){
                //保持原有边距
            }else{
                params.setMargins(0,0,PxtoDip.qx2dip(context, 35),0);
                triangle_layout.setLayoutParams(params);
            }
            withdraw_text.setVisibility(View.GONE);
            popupWindow.getContentView().measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // Same placement as the recall case but with a horizontal offset of 54 instead of 70.
            popupWindow.showAtLocation(conentView, 0, (line[0]) + conentView.getWidth() / 2 - PxtoDip.qx2dip(context, 54),
                    line2[1] - popupWindow.getContentView().getMeasuredHeight());
        }
    }

    /**
     * item的点击事件
     */
    private void initClick(final IMMessage message) {
        // Each click posts its event on the default EventBus with the message captured at bind
        // time, then dismisses the popup.
        collect_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new CollectMessageEvent(message));
                if(popupWindow.isShowing()){
                    popupWindow.dismiss();
                }
            }
        });
        withdraw_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new RecallMessageEvent(message));
                if(popupWindow.isShowing()){
                    popupWindow.dismiss();
                }
            }
        });
        copy_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new CopyMessageEvent(message));
                if(popupWindow.isShowing()){
                    popupWindow.dismiss();
                }
            }
        });
        transfer_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new TransMessageEvent(message));
                if(popupWindow.isShowing()){
                    popupWindow.dismiss();
                }
            }
        });
        delete_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new DeleteMessageEvent(message));
                if(popupWindow.isShowing()){
                    popupWindow.dismiss();
                }
            }
        });
    }
}
