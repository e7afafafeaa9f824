/*
 * Builds a centered dialog that previews the activity's dynamicBase and, on confirm, sends it to
 * the recipients held in the activity's teamUsers list. initViews picks the header from the
 * recipient count. Exactly one recipient shows a single avatar, or a nine-grid of group heads,
 * with a name. Any other count shows a four-column grid through the activity's shareAdapter.
 * Confirming sends a custom StateAttachment message, plus an optional text note from the input
 * box, to each recipient's P2P or team session and posts each one on the EventBus. It then closes
 * both the dialog and the activity.
 */
package cn.com.sysato.app.main;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.sysato.libcommon.chat.EaseUser;
import cn.com.sysato.libcommon.dialog.CenterDialog;
import cn.com.sysato.libcommon.event.SendMessageEvent;
import cn.com.sysato.libcommon.util.CurrentUserSharePrefence;
import cn.com.sysato.libcommon.util.GlideCircleTransform;
import cn.com.sysato.libcommon.util.GlideRoundTransform;
import cn.com.sysato.libcommon.util.PxtoDip;
import cn.com.sysato.libcommon.util.Utils;
import cn.com.sysato.libcommon.view.NineGridImageView;
import cn.com.sysato.libcommon.view.NineGridImageViewAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.netease.nim.uikit.extension.StateAttachment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Dialog previewing the shared dynamic and sending it to the selected users or teams.
 */
class SelectUserActivityShareDialog extends CenterDialog {
    /**
     * Prefix joined to each relative object key (avatar, group head, picture key, video cover) to
     * form the URL Glide loads.
     */
    private static final String OSS_BASE_URL = "https://oss.example/";

    /**
     * Host activity; the dialog reads teamUsers and dynamicBase from it directly and writes its
     * shareAdapter field.
     */
    final SelectUserActivity activity;

    /**
     * owner and style are passed to CenterDialog, while activity is kept separately for field
     * access.
     */
    SelectUserActivityShareDialog(SelectUserActivity activity, Activity owner, int style) {
        super(owner, style);
        this.activity = activity;
    }

    @Override
    protected void initViews(View dlgView) {
        ImageView dynamic_image = dlgView.findViewById(R.id.dynamic_image);
        TextView dynimic_user = dlgView.findViewById(R.id.dynimic_user);
        TextView dynamic_text = dlgView.findViewById(R.id.dynamic_text);
        ImageView dynamicimageView = dlgView.findViewById(R.id.userhead);
        NineGridImageView teamIcon = dlgView.findViewById(R.id.iv_user_item_icon);
        TextView dynamicusername = dlgView.findViewById(R.id.username);
        LinearLayout linearlayout= dlgView.findViewById(R.id.linearlayout);
        RecyclerView recyclerView = dlgView.findViewById(R.id.recyclerView);
        // Exactly one recipient uses the single-item row; zero or several recipients take the else
        // branch with the RecyclerView grid.
        if(activity.teamUsers.size()==1){
            teamIcon.setVisibility(View.GONE);
            dynamicimageView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            linearlayout.setVisibility(View.VISIBLE);
            // A recipient with no group is a single user: circular avatar falling back to
            // default_user_circle on a load error, and the remark name wins over the nickname when
            // it is non-empty.
            if(activity.teamUsers.get(0).getUserGroup() == null){
                RequestOptions myOptions = new RequestOptions()
                        .error(R.mipmap.default_user_circle)
                        .transform(new GlideCircleTransform(activity));
                Glide.with(activity).load(OSS_BASE_URL + activity.teamUsers.get(0).getAvatar()).apply(myOptions).into(dynamicimageView);
                dynamicusername.setText(TextUtils.isEmpty(activity.teamUsers.get(0).getRemarkName()) ? activity.teamUsers.get(0).getNickname() : activity.teamUsers.get(0).getRemarkName());
            }else {
                // A group recipient swaps the single avatar for the nine-grid icon.
                teamIcon.setVisibility(View.VISIBLE);
                dynamicimageView.setVisibility(View.GONE);
                dynamicusername.setText(activity.teamUsers.get(0).getUserGroup().getGroupname());
                // groupHead holds comma-separated keys, e.g. "a,b,c" yields three prefixed URLs
                // fed to the nine-grid in that order.
                String[] head=  activity.teamUsers.get(0).getUserGroup().getGroupHead().split(",");
                List<String> list= new ArrayList<>();
                list.clear();
                for (int i = 0; i < head.length; i++) {
                    list.add(OSS_BASE_URL+head[i]);
                }
                NineGridImageViewAdapter<String> mAdapter= new SelectUserActivityGroupHeadAdapter(activity);
                teamIcon.setAdapter(mAdapter);
                teamIcon.setImagesData(list);

            }
        }else {
            recyclerView.setVisibility(View.VISIBLE);
            linearlayout.setVisibility(View.GONE);
            // The adapter is stored on the activity rather than locally, and the grid shows four
            // recipients per row.
            activity.shareAdapter = new SelectUserActivityShareUserAdapter(activity, R.layout.share_state_item, activity.teamUsers);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 4);
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setAdapter(activity.shareAdapter);
        }
        EditText input_edit = dlgView.findViewById(R.id.input_edit);
        TextView cancel_text = dlgView.findViewById(R.id.cancel_text);
        TextView ensure_text = dlgView.findViewById(R.id.ensure_text);
        // Cancel only dismisses; nothing is sent.
        cancel_text.setOnClickListener((View view) -> cancel());

        ensure_text.setOnClickListener((View view) -> {
                // Built once per click and shared by every recipient's card message; it carries
                // the author avatar key, the dynamic id and the author name.
                StateAttachment stateAttachment = new StateAttachment(activity.dynamicBase.getUser().getAvatarOssUrl(), activity.dynamicBase.getId(), activity.dynamicBase.getUser().getUserName());
                // With no recipients, confirm only dismisses the dialog, with no toast and no
                // finish.
                if(activity.teamUsers.size()>0){
                    for (EaseUser easeUser : activity.teamUsers) {
                        if (easeUser.getUserGroup() == null) {
                            // The card text is the current user's name plus a fixed suffix, and
                            // the session id uses the same prefix-plus-userId scheme as
                            // SelectUserActivityForwardAudioCallback.
                            IMMessage message = MessageBuilder.createCustomMessage("yomo_online_" + easeUser.getUserId(), SessionTypeEnum.P2P, CurrentUserSharePrefence.getCurrentUserSharedPrefence(activity).getUserName() + "的动态分享", stateAttachment);
                            NIMClient.getService(MsgService.class).sendMessage(message, false);
                            EventBus.getDefault().post(new SendMessageEvent(message));
                            // The note is re-read and trimmed for each recipient, so
                            // whitespace-only input sends nothing; when present, it is sent after
                            // the card.
                            if (!com.alibaba.android.arouter.utils.TextUtils.isEmpty(input_edit.getText().toString().trim())) {
                                IMMessage textMessage = MessageBuilder.createTextMessage("yomo_online_" + easeUser.getUserId(), SessionTypeEnum.P2P, input_edit.getText().toString().trim());
                                NIMClient.getService(MsgService.class).sendMessage(textMessage, false);
                                EventBus.getDefault().post(new SendMessageEvent(textMessage));
                            }
                        } else {
                            // A group recipient gets the same card-then-note pair, addressed to
                            // the group's team id.
                            IMMessage message = MessageBuilder.createCustomMessage(easeUser.getUserGroup().getGroupEmId(), SessionTypeEnum.Team, CurrentUserSharePrefence.getCurrentUserSharedPrefence(activity).getUserName() + "的动态分享", stateAttachment);
                            NIMClient.getService(MsgService.class).sendMessage(message, false);
                            EventBus.getDefault().post(new SendMessageEvent(message));
                            if (!com.alibaba.android.arouter.utils.TextUtils.isEmpty(input_edit.getText().toString().trim())) {
                                IMMessage textMessage = MessageBuilder.createTextMessage(easeUser.getUserGroup().getGroupEmId(), SessionTypeEnum.Team, input_edit.getText().toString().trim());
                                NIMClient.getService(MsgService.class).sendMessage(textMessage, false);
                                EventBus.getDefault().post(new SendMessageEvent(textMessage));
                            }
                        }
                    }
                    // The success toast, dismissal and activity finish happen once, after all
                    // sends.
                    Utils.showToast(activity, activity.getString(R.string.sharesuccess), Toast.LENGTH_SHORT);
                    cancel();
                    activity.finish();
                }else {
                    cancel();
                }
            }
        );
        // The author name is shown with an @ prefix.
        dynimic_user.setText("@" + activity.dynamicBase.getUser().getUserName());
        // Content is set only when non-empty; otherwise the layout's existing text remains.
        if (!com.alibaba.android.arouter.utils.TextUtils.isEmpty(activity.dynamicBase.getContent())) {
            dynamic_text.setText(activity.dynamicBase.getContent());
        }
        if (activity.dynamicBase != null) {
            // Preview priority is the first video's cover; else, when voices exist, the first
            // picture or the author avatar; else the first picture or the author avatar. The
            // corner radius given to qx2dip is 0 for a video cover or plain picture, 20 for a
            // picture alongside voice, and 2 for the avatar fallback.
            if (activity.dynamicBase.getDynamicVideos() != null && activity.dynamicBase.getDynamicVideos().size() > 0) {
                RequestOptions myOptions = new RequestOptions()
                        .placeholder(R.mipmap.default_img)
                        .error(R.mipmap.default_img)
                        .transform(new GlideRoundTransform(activity, PxtoDip.qx2dip(activity, 0)));
                Glide.with(activity).load(OSS_BASE_URL + activity.dynamicBase.getDynamicVideos().get(0).getPicOsskey()).apply(myOptions).into(dynamic_image);
            } else if (activity.dynamicBase.getDynamicVoices() != null && activity.dynamicBase.getDynamicVoices().size() > 0) {
                // Voice dynamic: prefer its first picture, rounded with radius 20.
                if (activity.dynamicBase.getDynamicPics() != null && activity.dynamicBase.getDynamicPics().size() > 0) {
                    RequestOptions myOptions = new RequestOptions()
                            .placeholder(R.mipmap.default_img)
                            .error(R.mipmap.default_img)
                            .transform(new GlideRoundTransform(activity, PxtoDip.qx2dip(activity, 20)));
                    Glide.with(activity).load(OSS_BASE_URL + activity.dynamicBase.getDynamicPics().get(0).getOsskey()).apply(myOptions).into(dynamic_image);
                } else {
                    // Voice without pictures falls back to the author's avatar, radius 2.
                    RequestOptions myOptions = new RequestOptions()
                            .placeholder(R.mipmap.default_img)
                            .error(R.mipmap.default_img)
                            .transform(new GlideRoundTransform(activity, PxtoDip.qx2dip(activity, 2)));
                    Glide.with(activity).load(OSS_BASE_URL + activity.dynamicBase.getUser().getAvatarOssUrl()).apply(myOptions).into(dynamic_image);
                }
            } else {
                // Neither video nor voice: the first picture, unrounded, when any exist.
                if (activity.dynamicBase.getDynamicPics() != null && (activity.dynamicBase.getDynamicPics().size() > 0)) {
                    RequestOptions myOptions = new RequestOptions()
                            .placeholder(R.mipmap.default_img)
                            .error(R.mipmap.default_img)
                            .transform(new GlideRoundTransform(activity, PxtoDip.qx2dip(activity, 0)));
                    Glide.with(activity).load(OSS_BASE_URL + activity.dynamicBase.getDynamicPics().get(0).getOsskey()).apply(myOptions).into(dynamic_image);
                } else {
                    // No media at all: the author's avatar is the preview, as in the voice
                    // fallback.
                    RequestOptions myOptions = new RequestOptions()
                            .placeholder(R.mipmap.default_img)
                            .error(R.mipmap.default_img)
                            .transform(new GlideRoundTransform(activity, PxtoDip.qx2dip(activity, 2)));
                    Glide.with(activity).load(OSS_BASE_URL + activity.dynamicBase.getUser().getAvatarOssUrl()).apply(myOptions).into(dynamic_image);
                }
            }
        }
    }
}
