/*
 * Binds chat rows that carry a red packet attachment. On bind it asks the server whether the
 * packet has been claimed, restyles the bubble and its label from the answer, and fills a
 * full-screen popup with the sender's name, greeting and avatar. Tapping the bubble repeats the
 * query behind a loading dialog. It then shows the popup or routes to a screen chosen by session
 * type, message direction and claim state. Views, the popup and the dialog are created once per
 * holder and reused, while attachment and type are overwritten on every bind.
 */
package com.netease.nim.uikit.viewholder;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.sysato.libcommon.bean.RedBean;
import cn.com.sysato.libcommon.httpnet.HttpNetUtils;
import cn.com.sysato.libcommon.util.CurrentUserSharePrefence;
import cn.com.sysato.libcommon.util.GlideRoundTransform;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.NoDoubleClickListener;
import cn.com.sysato.libcommon.util.PxtoDip;
import cn.com.sysato.libcommon.util.Utils;
import cn.com.sysato.libcommon.view.LodingDialog;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.extension.RedackageAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;

import rx.android.schedulers.AndroidSchedulers;

public class MsgViewHolderRedPackage extends MsgViewHolderBase {
    private TextView content;
    RelativeLayout bubble;
    /**
     * Created once in inflateContentView, shown at the start of each bubble tap and dismissed in
     * each outcome of that tap's query: parsed result, failed result or error.
     */
    LodingDialog loadingDialog;

    @Override
    protected int getContentResId() {
        // This layout must provide the bubble, content and red_package_state_tv ids that
        // inflateContentView looks up.
        return R.layout.nim_message_item_redpackage;
    }

    private Gson gson = new Gson();


    public MsgViewHolderRedPackage(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        // bindContentView dereferences these views, the popup and the dialog without null checks,
        // so this lookup has to run first.
        bubble = (RelativeLayout) findViewById(R.id.bubble);
        content = (TextView) findViewById(R.id.content);
        red_package_state_tv = (TextView) findViewById(R.id.red_package_state_tv);
        //初始化红包详细界面
        View view1 = View.inflate(context, R.layout.red_package_popup, null);

        // The popup fills the screen and passes true for focusable so it receives input. A
        // non-null background, even one wrapping a null bitmap, is what older Android releases
        // need before a PopupWindow closes on outside touches or the back key.
        popupWindow = new PopupWindow(view1, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
        popupWindow.setTouchable(true);
        iv_userhead = view1.findViewById(R.id.iv_userhead);
        username = view1.findViewById(R.id.username);
        content_text = view1.findViewById(R.id.content);
        cancel = view1.findViewById(R.id.cancel);
        linearlayout = (LinearLayout) view1.findViewById(R.id.linearlayout);
        currentId=CurrentUserSharePrefence.getCurrentUserSharedPrefence(context).getId()+"";
        loadingDialog = new LodingDialog(context);
    }

    /**
     * Shared between bindContentView and the click listeners. The listeners read these fields when
     * tapped, so they always act on the message bound most recently.
     */
    RedackageAttachment attachment;
    PopupWindow popupWindow;
    ImageView iv_userhead, cancel;
    TextView username, content_text, red_package_state_tv;
    LinearLayout linearlayout;
    /**
     * The session type's integer value, stored at bind time. The tap handler compares it with 0 to
     * decide whether message direction matters.
     */
    int type;
    String currentId;

    @Override
    protected void bindContentView() {
        //验证是否已被领取
        attachment = (RedackageAttachment) message.getAttachment();

        // Without an attachment nothing in the row is changed and no listeners are set.
        if (attachment != null) {
            // Captured so the asynchronous reply can tell whether this holder was rebound to
            // another message while the request was in flight. If the attachment field no longer
            // matches, the reply is dropped rather than restyling an unrelated row.
            final RedackageAttachment boundAttachment = attachment;
            // The reply is a JSON string parsed into RedBean. Results are moved to the main thread
            // because the callback changes views.
            HttpNetUtils.queryRed(attachment.getRedid())
                    .doOnSubscribe(() -> {
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(hongbao -> {
                        if (attachment != boundAttachment) {
                            return;
                        }
                        Gson gson = new Gson();
                        RedBean redBean = gson.fromJson(hongbao, RedBean.class);
                        // A false result leaves the row untouched. Otherwise the received flag
                        // picks between the two background and label pairs; the tap handler uses
                        // the same mapping.
                        if (redBean.isResult()) {
                            if (redBean.isReceived()) {
                                red_package_state_tv.setText("领取红包");
                                contentContainer.setBackgroundResource(R.mipmap.red_send);

                            } else {
                                contentContainer.setBackgroundResource(R.mipmap.red_reciver);
                                red_package_state_tv.setText("红包已被领完");
                            }
                        }
                    }, throwable -> throwable.printStackTrace());

            // These fields are filled synchronously, before the query returns, so the bubble text
            // and the popup are ready even if the request fails.
            content.setText(attachment.getContent());
            type = message.getSessionType().getValue();
            content_text.setText(attachment.getContent());
            username.setText(attachment.getName());
            // On a failed load the avatar falls back to default_user, and corners are rounded by 3
            // converted through qx2dip.
            RequestOptions options = new RequestOptions()
                    .error(R.mipmap.default_user)
                    .transform(new GlideRoundTransform(context, PxtoDip.qx2dip(context, 3.0f)));
            // The avatar path from the attachment is appended to a fixed base address.
            Glide.with(context)
                    .load("https://media-bucket.example/"+attachment.getHead())
                    .apply(options)
                    .into(iv_userhead);
            cancel.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // Dismisses only when the popup is showing, so a tap on an already closed
                    // popup does nothing.
                    if (popupWindow != null) {
                        if (popupWindow.isShowing()) {
                            popupWindow.dismiss();
                        }
                    }
                }
            });
            // Closes the popup and opens /main/reddetail with the packet fields plus session id
            // and type, but without the serialized message.
            linearlayout.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    popupWindow.dismiss();
                    ARouter.getInstance().build("/main/reddetail").withString("id", attachment.getRedid()).withString("userId", attachment.getUserId()).withString("content", attachment.getContent())
                            .withString("name", attachment.getName()).withString("head", attachment.getHead()).withString("sessionId", message.getSessionId()).withInt("sessionType", message.getSessionType().getValue())
                            .withInt("type", type)
                            .navigation();
                }
            });
            // The claim state is queried again on each tap instead of reusing the bind result, so
            // routing follows the server's current answer.
            bubble.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    loadingDialog.show();
                    //验证是否被领取
                    HttpNetUtils.queryRed(attachment.getRedid())
                            .doOnSubscribe(() -> {
                            })
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(hongbao -> {
                                LogUtil.i("RedPackage", "红包详细" + hongbao);
                                Gson gson = new Gson();
                                loadingDialog.dismiss();
                                RedBean redBean = gson.fromJson(hongbao, RedBean.class);
                                // Example routes: type 0 with an outgoing message always goes to
                                // /main/myred. Received with an incoming message or type 1 shows
                                // the popup. Not received with an incoming message or type 1 goes
                                // to /main/reddetail.
                                if (redBean.isResult()) {
                                    LogUtil.d("红包：" + redBean.isReceived());
                                    if (redBean.isReceived()) {
                                        red_package_state_tv.setText("领取红包");
                                        contentContainer.setBackgroundResource(R.mipmap.red_send);

                                        // Only when type is 0 does direction matter: outgoing goes
                                        // to /main/myred, incoming shows the popup. Any other type
                                        // shows the popup directly.
                                        if (type == 0) {
                                            if (message.getDirect() == MsgDirectionEnum.Out) {
                                                ARouter.getInstance().build("/main/myred").
                                                        withString("id", attachment.getRedid()).withString("userId", attachment.getUserId()).withString("content", attachment.getContent())
                                                        .withString("name", attachment.getName()).withString("head", attachment.getHead())
                                                        .withString("money", attachment.getMoney())
                                                        .withInt("type", type)
                                                        .navigation();
                                            } else {
                                                // Anchored to the bubble only to obtain its window;
                                                // Gravity.CENTER with zero offsets centers the
                                                // full-screen popup.
                                                popupWindow.showAtLocation(bubble, Gravity.CENTER, 0, 0);
                                            }
                                        } else {
                                            popupWindow.showAtLocation(bubble, Gravity.CENTER, 0, 0);
                                        }
                                    } else {
                                        // The row is restyled here as well, so tapping also
                                        // refreshes a bubble whose bind reply was dropped or never
                                        // arrived.
                                        contentContainer.setBackgroundResource(R.mipmap.red_reciver);
                                        red_package_state_tv.setText("红包已被领完");
                                        if (type == 0) {
                                            if (message.getDirect() == MsgDirectionEnum.Out) {
                                                ARouter.getInstance().build("/main/myred").
                                                        withString("id", attachment.getRedid()).withString("userId", attachment.getUserId()).
                                                        withString("content", attachment.getContent())
                                                        .withString("name", attachment.getName()).withString("head", attachment.getHead())
                                                        .withString("money", attachment.getMoney())
                                                        .withInt("type", type)
                                                        .navigation();
                                            } else {
                                                // Unlike the link-row route, this one also passes
                                                // money and the whole message via withSerializable.
                                                ARouter.getInstance().build("/main/reddetail").
                                                        withString("id", attachment.getRedid()).withString("userId", attachment.getUserId())
                                                        .withString("content", attachment.getContent())
                                                        .withString("name", attachment.getName()).withString("head", attachment.getHead())
                                                        .withString("money", attachment.getMoney())
                                                        .withSerializable("message", message)
                                                        .withInt("type", type)
                                                        .navigation();
                                            }
                                        } else {
                                            // Same destination and extras as the incoming case
                                            // above; for a type other than 0, direction is not
                                            // checked.
                                            ARouter.getInstance().build("/main/reddetail").
                                                    withString("id", attachment.getRedid()).withString("userId", attachment.getUserId())
                                                    .withString("content", attachment.getContent())
                                                    .withString("name", attachment.getName()).withString("head", attachment.getHead())
                                                    .withString("money", attachment.getMoney())
                                                    .withSerializable("message", message)
                                                    .withInt("type", type)
                                                    .navigation();
                                        }
                                    }
                                } else {
                                    // The server answered but reported no result. The dialog
                                    // closes and a short toast shows, with the row unchanged.
                                    loadingDialog.dismiss();
                                    Utils.showToast(context, "加载失败!", Toast.LENGTH_SHORT);
                                }
                            }, throwable -> {
                                // On a network or parse error the dialog closes and the stack
                                // trace is printed; no toast is shown.
                                loadingDialog.dismiss();
                                throwable.printStackTrace();
                            });

                }
            });
        }
    }

    @Override
    protected boolean onItemLongClick() {
        return true;
    }

    private void showPopup() {

    }


    @Override
    protected int leftBackground() {
        // Both sides return 0. The row's background is instead set on contentContainer by the
        // query callbacks.
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }

    @Override
    protected void onItemClick() {
        super.onItemClick();


    }
}
