/*
 * Builds the confirmation dialog for sharing an AR item with the recipients chosen in
 * SelectUserActivity, reading the activity's teamUsers list and its AR fields. initViews picks one
 * of three previews: a four-column grid when there is not exactly one recipient, a collage of
 * member heads for a single group, or an avatar and name for a single user. Confirming sends each
 * recipient a custom message carrying an ArAttachment, plus an optional text message, through the
 * NIM MsgService, and posts each one on the default EventBus. After sending it shows a toast,
 * dismisses the dialog and finishes the activity.
 */
package cn.com.sysato.app.main;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.sysato.libcommon.chat.EaseUser;
import cn.com.sysato.libcommon.dialog.CenterDialog;
import cn.com.sysato.libcommon.event.SendMessageEvent;
import cn.com.sysato.libcommon.util.CurrentUserSharePrefence;
import cn.com.sysato.libcommon.util.GlideCircleTransform;
import cn.com.sysato.libcommon.util.Utils;
import cn.com.sysato.libcommon.view.NineGridImageView;
import cn.com.sysato.libcommon.view.NineGridImageViewAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.netease.nim.uikit.extension.ArAttachment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.simple.commonadapter.RecyclerAdapter;
import com.simple.commonadapter.viewholders.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Dialog that reads from and writes to its owning activity rather than holding its own copies of
 * the share data.
 */
class SelectUserActivityArShareDialog extends CenterDialog {
    /**
     * Source of teamUsers and the AR fields, holder of shareAdapter, and the activity finished
     * after a successful share.
     */
    final SelectUserActivity selectUserActivity;

    /**
     * Passes activity and resId unchanged to CenterDialog; selectUserActivity is kept for the view
     * setup and the send handler.
     */
    SelectUserActivityArShareDialog(SelectUserActivity selectUserActivity, Activity activity, int resId) {
        super(activity, resId);
        this.selectUserActivity = selectUserActivity;
    }

    /**
     * Fills the preview views from the activity's state and wires the cancel and confirm buttons;
     * every view lookup assumes the layout defines these ids, or the later calls throw
     * NullPointerException.
     */
    @Override
    protected void initViews(View view) {
        ImageView imageView = (ImageView) view.findViewById(R.id.dynamic_image);
        TextView textView = (TextView) view.findViewById(R.id.dynimic_user);
        RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.relativilayout);
        ImageView avatarView = (ImageView) view.findViewById(R.id.userhead);
        NineGridImageView nineGridImageView = (NineGridImageView) view.findViewById(R.id.ninegridima);
        TextView nameView = (TextView) view.findViewById(R.id.username);
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.linearlayout);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        // The header background is set to white from resources on each setup.
        relativeLayout.setBackgroundColor(selectUserActivity.getResources().getColor(R.color.color_ffffff));
        imageView.setImageResource(R.mipmap.main_icom_ar_red);
        textView.setText("来自" + selectUserActivity.aRname + "的AR红包");
        // The grid branch is taken for any size other than 1, including 0, in which case the grid
        // is shown empty and the single-recipient row is hidden.
        if (!(selectUserActivity.teamUsers.size() == 1)) {
            // Several recipients: show them in a grid
            recyclerView.setVisibility(View.VISIBLE);
            linearLayout.setVisibility(View.GONE);
            // The adapter is stored on the activity, so the grid's adapter and the activity's
            // shareAdapter field are the same object.
            selectUserActivity.shareAdapter = new RecyclerAdapter<EaseUser>(R.layout.share_state_item, selectUserActivity.teamUsers) {
                @Override
                protected void onBindData(RecyclerViewHolder recyclerViewHolder, int i, EaseUser easeUser) {
                    ImageView imageView = (ImageView) recyclerViewHolder.findViewById(R.id.userhead);
                    NineGridImageView nineGridImageView = (NineGridImageView) recyclerViewHolder.findViewById(R.id.iv_user_item_icon);
                    // A recipient with a user group is shown as a collage, and the return skips
                    // the single-avatar setup below for that row.
                    if (easeUser.getUserGroup() != null) {
                        imageView.setVisibility(View.GONE);
                        nineGridImageView.setVisibility(View.VISIBLE);
                        // groupHead is a comma-separated list of image names, for example "a,b"
                        // gives two URLs of the media base plus each name; an empty groupHead
                        // yields one element, so one URL of the bare base.
                        String[] split = easeUser.getUserGroup().getGroupHead().split(",");
                        List<String> arrayList = new ArrayList<>();
                        arrayList.clear();
                        for (int n = 0; n < split.length; n++) {
                            arrayList.add("https://media.example/" + split[n]);
                        }
                        NineGridImageViewAdapter<String> adapter = new NineGridImageViewAdapter<String>() {
                            @Override
                            protected void onDisplayImage(Context context, ImageView imageView, String str) {
                                RequestOptions options = new RequestOptions().placeholder(R.mipmap.default_user).error(R.mipmap.default_user);
                                // The resize parameter is added only at load time, so the image
                                // list holds plain URLs.
                                Glide.with(context).load(str + "?x-oss-process=image/resize,p_50").apply(options).into(imageView);
                            }

                            @Override
                            protected ImageView generateImageView(Context context) {
                                return super.generateImageView(context);
                            }
                        };
                        nineGridImageView.setAdapter(adapter);
                        nineGridImageView.setImagesData(arrayList);
                        return;
                    }
                    imageView.setVisibility(View.VISIBLE);
                    nineGridImageView.setVisibility(View.GONE);
                    // The round avatar has no placeholder; a failed load falls back to the
                    // circular default image.
                    RequestOptions transform = new RequestOptions().error(R.mipmap.default_user_circle).transform(new GlideCircleTransform(selectUserActivity));
                    Glide.with(selectUserActivity).load("https://media.example/" + easeUser.getAvatar() + "?x-oss-process=image/resize,p_50").apply(transform).into(imageView);
                }
            };
            // Four columns: for example, six recipients take two rows, four and two.
            RecyclerView.LayoutManager gridLayoutManager = new GridLayoutManager(selectUserActivity, 4);
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setAdapter(selectUserActivity.shareAdapter);
        } else if (selectUserActivity.teamUsers.get(0).getUserGroup() != null) {
            // Single group recipient: show the members' heads as a collage
            nineGridImageView.setVisibility(View.VISIBLE);
            avatarView.setVisibility(View.GONE);
            // Same comma-splitting as the grid rows, applied to the one group's head list.
            String[] split = selectUserActivity.teamUsers.get(0).getUserGroup().getGroupHead().split(",");
            List<String> arrayList = new ArrayList<>();
            arrayList.clear();
            for (int i = 0; i < split.length; i++) {
                arrayList.add("https://media.example/" + split[i]);
            }
            NineGridImageViewAdapter<String> nineGridImageViewAdapter = new NineGridImageViewAdapter<String>() {
                @Override
                protected void onDisplayImage(Context context, ImageView imageView, String str) {
                    RequestOptions options = new RequestOptions().placeholder(R.mipmap.default_user).error(R.mipmap.default_user);
                    Glide.with(context).load(str + "?x-oss-process=image/resize,p_50").apply(options).into(imageView);
                }

                @Override
                protected ImageView generateImageView(Context context) {
                    return super.generateImageView(context);
                }
            };
            nineGridImageView.setAdapter(nineGridImageViewAdapter);
            nineGridImageView.setImagesData(arrayList);
        } else {
            // Single plain user: a round avatar and a display name, with the collage hidden.
            nineGridImageView.setVisibility(View.GONE);
            avatarView.setVisibility(View.VISIBLE);
            RequestOptions transform = new RequestOptions().error(R.mipmap.default_user_circle).transform(new GlideCircleTransform(selectUserActivity));
            Glide.with(selectUserActivity).load("https://media.example/" + selectUserActivity.teamUsers.get(0).getAvatar() + "?x-oss-process=image/resize,p_50").apply(transform).into(avatarView);
            // A non-empty remark name wins over the nickname; an empty or null remark shows the
            // nickname.
            nameView.setText(TextUtils.isEmpty(selectUserActivity.teamUsers.get(0).getRemarkName()) ? selectUserActivity.teamUsers.get(0).getNickname() : selectUserActivity.teamUsers.get(0).getRemarkName());
        }
        // Final so the confirm lambda can read the typed text when it runs, not at setup.
        final EditText editText = (EditText) view.findViewById(R.id.input_edit);
        TextView cancelText = (TextView) view.findViewById(R.id.cancel_text);
        TextView ensureText = (TextView) view.findViewById(R.id.ensure_text);
        // Cancel only dismisses; nothing is sent and the activity stays open.
        cancelText.setOnClickListener(v -> cancel());
        // Sends the AR share, plus the optional typed text, to every selected user or group
        ensureText.setOnClickListener(v -> {
            // With no recipients, confirm acts like cancel: no messages, no toast, and the
            // activity is not finished.
            if (selectUserActivity.teamUsers.size() > 0) {
                // One attachment object is built once and reused for every recipient's message.
                ArAttachment stateAttachment = new ArAttachment(selectUserActivity.aRPackageId, selectUserActivity.aRlatitude, selectUserActivity.aRlongitude, selectUserActivity.aRadress, selectUserActivity.aRname);
                for (EaseUser easeUser : selectUserActivity.teamUsers) {
                    // Plain users get a P2P session whose id is the fixed prefix plus the user id;
                    // groups get a Team session with the prefix plus the group's EmId.
                    if (easeUser.getUserGroup() == null) {
                        // The sender's name is read again for every recipient and forms the custom
                        // message's text, the name followed by a fixed suffix.
                        String currentUserName = CurrentUserSharePrefence.getCurrentUserSharedPrefence(selectUserActivity).getUserName();
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append("yomo_online_");
                        stringBuilder.append(easeUser.getUserId());
                        IMMessage createCustomMessage = MessageBuilder.createCustomMessage(stringBuilder.toString(), SessionTypeEnum.P2P, currentUserName + "的动态分享", stateAttachment);
                        NIMClient.getService(MsgService.class).sendMessage(createCustomMessage, false);
                        // Each sent message is posted on the default EventBus right after sending,
                        // so subscribers see it in send order.
                        EventBus.getDefault().post(new SendMessageEvent(createCustomMessage));
                        // Text is trimmed first, so blank or whitespace-only input sends nothing;
                        // when present it follows the attachment, giving each recipient the card
                        // first and then the text.
                        if (!com.alibaba.android.arouter.utils.TextUtils.isEmpty(editText.getText().toString().trim())) {
                            StringBuilder stringBuilder2 = new StringBuilder();
                            stringBuilder2.append("yomo_online_");
                            stringBuilder2.append(easeUser.getUserId());
                            IMMessage createTextMessage = MessageBuilder.createTextMessage(stringBuilder2.toString(), SessionTypeEnum.P2P, editText.getText().toString().trim());
                            NIMClient.getService(MsgService.class).sendMessage(createTextMessage, false);
                            EventBus.getDefault().post(new SendMessageEvent(createTextMessage));
                        }
                    } else {
                        String currentUserName2 = CurrentUserSharePrefence.getCurrentUserSharedPrefence(selectUserActivity).getUserName();
                        StringBuilder stringBuilder3 = new StringBuilder();
                        stringBuilder3.append("yomo_online_");
                        stringBuilder3.append(easeUser.getUserGroup().getGroupEmId());
                        IMMessage createCustomMessage2 = MessageBuilder.createCustomMessage(stringBuilder3.toString(), SessionTypeEnum.Team, currentUserName2 + "的动态分享", stateAttachment);
                        NIMClient.getService(MsgService.class).sendMessage(createCustomMessage2, false);
                        EventBus.getDefault().post(new SendMessageEvent(createCustomMessage2));
                        // Group path mirrors the user path: the optional text goes to the same
                        // Team session right after the card.
                        if (!com.alibaba.android.arouter.utils.TextUtils.isEmpty(editText.getText().toString().trim())) {
                            StringBuilder stringBuilder4 = new StringBuilder();
                            stringBuilder4.append("yomo_online_");
                            stringBuilder4.append(easeUser.getUserGroup().getGroupEmId());
                            IMMessage createTextMessage2 = MessageBuilder.createTextMessage(stringBuilder4.toString(), SessionTypeEnum.Team, editText.getText().toString().trim());
                            NIMClient.getService(MsgService.class).sendMessage(createTextMessage2, false);
                            EventBus.getDefault().post(new SendMessageEvent(createTextMessage2));
                        }
                    }
                }
                // Runs only after the loop has queued every message: toast, then dismiss, then
                // finish the activity.
                Utils.showToast(selectUserActivity, selectUserActivity.getString(R.string.sharesuccess), Toast.LENGTH_SHORT);
                cancel();
                selectUserActivity.finish();
                return;
            }
            // Reached only for an empty recipient list.
            cancel();
        });
    }
}
