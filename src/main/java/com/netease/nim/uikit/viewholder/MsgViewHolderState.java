/*
 * Renders a chat message whose attachment is a StateAttachment by loading the attachment's head
 * image into a circular avatar and choosing the container background by message direction.
 * inflateContentView looks up the avatar and layout views that bindContentView and onItemLongClick
 * then use. A long press on a message with success status opens an operation menu anchored on the
 * layout, and a tap routes to the state detail screen with the attachment's dynamic id.
 */
package com.netease.nim.uikit.viewholder;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.com.sysato.libcommon.util.GlideCircleTransform;
import cn.com.sysato.libcommon.util.MessageOperationUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.extension.StateAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;

public class MsgViewHolderState extends MsgViewHolderBase {
    private RelativeLayout relativilayout;
    private ImageView state_head;
    public MsgViewHolderState(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_state;
    }

    /**
     * Created lazily on the first qualifying long press and reused for later presses on this
     * holder.
     */
    private MessageOperationUtils             messageOperationUtils;

    @Override
    protected void inflateContentView() {
        state_head=(ImageView)findViewById(R.id.state_head);
        relativilayout = (RelativeLayout) findViewById(R.id.relativilayout);
    }

    @Override
    protected void bindContentView() {
        StateAttachment attachment = (StateAttachment) message.getAttachment();
        if (attachment != null) {
            // The placeholder and the error image are the same default circular avatar, so a slow
            // or failed load still shows a round image, and the circle transform crops the loaded
            // picture to match.
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.default_user_circle)
                    .error(R.mipmap.default_user_circle)
                    .transform(new GlideCircleTransform(context));
            // The head value is appended to a fixed base address, so it is expected to be a
            // relative path rather than a full address.
            Glide.with(context)
                    .load("https://media-bucket.example/"+attachment.getHead())
                    .apply(options)
                    .into(state_head);
            if(isReceivedMessage()){
                contentContainer.setBackgroundResource(R.drawable.ease_chatfrom_bg_image_normal);
            }else{
                contentContainer.setBackgroundResource(R.drawable.share_ease_chatfrom_bg_normal);
            }
        }
    }

    @Override
    protected boolean onItemLongClick() {
        // Only messages with success status get the operation menu; the press is consumed either
        // way, since true is returned in every case.
        if (MsgStatusEnum.success == message.getStatus()) {
            if (messageOperationUtils == null) {
                messageOperationUtils = new MessageOperationUtils(context,
                        view, 6);
            }
            messageOperationUtils.OperationMessage(relativilayout,
                    message);
        }
        return true;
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
    protected void onItemClick() {
        super.onItemClick();
        StateAttachment attachment = (StateAttachment) message.getAttachment();
        // The attachment's dynamic id is passed as the dynamicId extra of the route.
        ARouter.getInstance().build("/home/stateDetail")
                .withString("dynamicId",attachment.getDynamicId())
                .navigation();

    }
}
