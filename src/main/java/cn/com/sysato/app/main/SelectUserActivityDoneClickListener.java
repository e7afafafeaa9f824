/*
 * Handles the confirm tap on SelectUserActivity by reading the activity's selection and fields and
 * branching on `activity.type`. Some types only hand the selection back, through `setResult` or an
 * EventBus event. Others send or forward a message through NIM's `MsgService` to every selected
 * contact or group and post a `SendMessageEvent` for each message sent. Every sending branch picks
 * a recipient the same way: a user with no group gets a P2P session id of `"yomo_online_"` plus
 * the user id, and a user with a group gets a Team session on that group's `groupEmId`. The
 * `trans*`, `sendCard*` and `freeze*` fields the chosen branch reads must be set on the activity
 * before the tap.
 */
package cn.com.sysato.app.main;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import cafe.adriel.androidaudioconverter.AndroidAudioConverter;
import cafe.adriel.androidaudioconverter.model.AudioFormat;

import cn.com.sysato.libcommon.chat.EaseUser;
import cn.com.sysato.libcommon.event.DingeSelectUserEvent;
import cn.com.sysato.libcommon.event.NoticeEvent;
import cn.com.sysato.libcommon.event.SeePermissionEvent;
import cn.com.sysato.libcommon.event.SendMessageEvent;
import cn.com.sysato.libcommon.util.TimeUtils;
import cn.com.sysato.libcommon.util.Utils;

import com.alibaba.android.arouter.utils.TextUtils;
import com.netease.nim.uikit.extension.ArAttachment;
import com.netease.nim.uikit.extension.CardAttachment;
import com.netease.nim.uikit.extension.CustomAttachment;
import com.netease.nim.uikit.extension.CustomAttachmentType;
import com.netease.nim.uikit.extension.FreezaAttachment;
import com.netease.nim.uikit.extension.StateAttachment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.LocationAttachment;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.umeng.socialize.utils.DeviceConfig;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds a direct reference to the activity and reads and writes its fields, so the activity's
 * state (`teamUsers`, `type`, dialogs, forwarded content) must be ready before the listener fires.
 */
class SelectUserActivityDoneClickListener implements View.OnClickListener {
    /**
     * The screen that owns the selection; it is also the target of `setResult`, `finish` and
     * toasts.
     */
    final SelectUserActivity activity;

    SelectUserActivityDoneClickListener(SelectUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // With no selected users, none of the type branches run and control drops to the toast
        // chain at the bottom of the method.
        if (this.activity.teamUsers.size() > 0) {
            // `selectList` is cleared before refilling, so repeated taps do not append duplicate
            // ids; its order follows `teamUsers`.
            this.activity.selectList.clear();
            for (EaseUser easeUser : this.activity.teamUsers) {
                this.activity.selectList.add(easeUser.getUserId());
            }
            // For these four types the ids go back to the caller under the extra key `"list"` with
            // `RESULT_OK`, and the screen closes.
            if (this.activity.type == 0 || this.activity.type == 1 || this.activity.type == 2 || this.activity.type == 3) {
                Intent intent = new Intent();
                intent.putStringArrayListExtra("list", this.activity.selectList);
                this.activity.setResult(Activity.RESULT_OK, intent);
                this.activity.finish();
                return;
            } else if (this.activity.type == 4) {
                // Type 4 only opens `centerDialog` and leaves the screen open; whatever follows is
                // up to that dialog.
                this.activity.centerDialog.show();
                return;
            } else if (this.activity.type == 5) {

                // One card attachment, built from the `sendCard*` fields, is shared by the message
                // to every recipient. The visible content is the card owner's name followed by a
                // fixed suffix.
                CardAttachment cardAttachment = new CardAttachment(this.activity.sendCardUserName, this.activity.sendCardYomoId, this.activity.sendCardImage, this.activity.sendCardUserId);
                IMMessage msg;
                for (EaseUser easeUser : this.activity.teamUsers) {
                    // A user without a group is a single contact, addressed as P2P with the
                    // `"yomo_online_"` prefix; a user with a group stands for that group and is
                    // sent a Team message.
                    if (easeUser.getUserGroup() == null) {
                        msg = MessageBuilder.createCustomMessage("yomo_online_" + easeUser.getUserId(), SessionTypeEnum.P2P, this.activity.sendCardUserName + "的个人名片", cardAttachment);
                        NIMClient.getService(MsgService.class).sendMessage(msg, false);
                        // The event is posted once per recipient, right after each send, so
                        // subscribers learn about every outgoing message.
                        EventBus.getDefault().post(new SendMessageEvent(msg));
                    } else {
                        msg = MessageBuilder.createCustomMessage(easeUser.getUserGroup().getGroupEmId(), SessionTypeEnum.Team, this.activity.sendCardUserName + "的个人名片", cardAttachment);
                        NIMClient.getService(MsgService.class).sendMessage(msg, false);
                        EventBus.getDefault().post(new SendMessageEvent(msg));
                    }
                }
                activity.finish();
                return;
            } else if (this.activity.type == 6) {
                // Type 6 hands off to `addTeamUser`; this branch itself neither finishes the
                // screen nor shows a toast.
                this.activity.addTeamUser();
                return;
            } else if (this.activity.type == 7) {
                // Type 7 builds a display summary of the chosen names, capped around 27
                // characters, with a trailing count of the users left out.
                int i;
                String content = "";
                ArrayList<String> teamUserId = new ArrayList<>();
                // Build a summary of selected names, truncated at 27 characters
                for (i = 0; i < this.activity.teamUsers.size(); i++) {
                    teamUserId.add(this.activity.teamUsers.get(i).getUserId());
                    if (content.length() < 27) {
                        String temp;
                        // The display name is the remark name when it is non-empty, otherwise the
                        // nickname. The check adds only the name length and not the separating
                        // comma. For example, with `content` at 20 characters and a 6-character
                        // name, 26 < 27, so the name is accepted and `content` grows to 27.
                        if (content.length() + (TextUtils.isEmpty(this.activity.teamUsers.get(i).getRemarkName()) ? this.activity.teamUsers.get(i).getNickname() : this.activity.teamUsers.get(i).getRemarkName()).length() < 27) {
                            // Only the first name is added without a leading comma.
                            if (i == 0) {
                                temp = TextUtils.isEmpty(this.activity.teamUsers.get(i).getRemarkName()) ? this.activity.teamUsers.get(i).getNickname() : this.activity.teamUsers.get(i).getRemarkName();
                                content = content + temp;
                            } else {
                                content = content + "," + (TextUtils.isEmpty(this.activity.teamUsers.get(i).getRemarkName()) ? this.activity.teamUsers.get(i).getNickname() : this.activity.teamUsers.get(i).getRemarkName());
                            }
                        } else {
                            // The suffix count is `size - i`, covering the current user and all
                            // later ones. For example, with 5 users and the name at index 2
                            // rejected, the suffix says 3 more.
                            content = content + " 及另外" + (this.activity.teamUsers.size() - i) + "人";
                            break;
                        }
                    } else {
                        // This branch is reached when an earlier append, comma included, already
                        // brought `content` to 27 or more. In the example above, `content` sits at
                        // 27 at the next index, so the remaining count is appended here.
                        content = content + " 及另外" + (this.activity.teamUsers.size() - i) + "人";
                        break;
                    }
                }
                // The event carries the full `teamUsers` list along with the truncated summary, so
                // subscribers still get every user. The screen then closes.
                EventBus.getDefault().post(new SeePermissionEvent(this.activity.teamUsers, content));
                this.activity.finish();
                return;
            } else if (this.activity.type == 8) {
                // Type 8 passes the full selected list to subscribers through `NoticeEvent` and
                // closes.
                EventBus.getDefault().post(new NoticeEvent(this.activity.teamUsers));
                this.activity.finish();
                return;
            } else if (this.activity.type == 9) {
                // A new share dialog with the `share_state_dialog` layout is created on every tap
                // and replaces any earlier one stored in `shareDialog`.
                activity.shareDialog = new SelectUserActivityShareDialog(activity, activity, R.layout.share_state_dialog);
                activity.shareDialog.show();
                return;
            } else if (this.activity.type == 11) {
                // Type 11 only shows the already-built `arShareDialog`; no later branch in the
                // chain runs after it.
                activity.arShareDialog.show();
            } else if (this.activity.type == 13) {
                // Type 13 forwards the single message held in `transMessageId` to each selected
                // recipient, rebuilding it with the builder method that matches its type.
                if (this.activity.teamUsers.size() > 0) {
                    String sessionId;
                    SessionTypeEnum sessionType = SessionTypeEnum.P2P;

                    // When there is no message to forward, a failure toast is shown, but the
                    // screen still closes at the end of the branch.
                    if (this.activity.transMessageId != null) {
                        MsgTypeEnum msgType = activity.transMessageId.getMsgType();
                        for (EaseUser mEaseuser : this.activity.teamUsers) {
                            if (mEaseuser.getUserGroup() == null) {
                                sessionId = "yomo_online_" + mEaseuser.getUserId();
                                sessionType = SessionTypeEnum.P2P;
                            } else {
                                sessionId = mEaseuser.getUserGroup().getGroupEmId();
                                sessionType = SessionTypeEnum.Team;
                            }
                            // The switch picks the builder from the message type value. Each case
                            // casts the attachment to the class that matches it: 0 is text, 1
                            // image, 2 audio, 3 video, 4 location, and 100 custom. Any other value
                            // sends nothing for that recipient. A `break` inside a case leaves
                            // only the switch, so the loop moves on to the next recipient.
                            switch (msgType.getValue()) {


                                case 0: {

                                    // A text message is rebuilt from the original content string
                                    // only.
                                    IMMessage imMessage = MessageBuilder.createTextMessage(
                                            sessionId, // 接收账号
                                            sessionType, // 聊天类型，单聊或群组
                                            activity.transMessageId.getContent());

                                    NIMClient.getService(MsgService.class).sendMessage(imMessage, false);

                                    EventBus.getDefault().post(new SendMessageEvent(imMessage));

                                    break;
                                }
                                case 1: {
                                    // For an image, the original path comes first. If that file is
                                    // gone and a thumbnail path exists, the thumbnail is sent
                                    // instead.
                                    ImageAttachment attachment = (ImageAttachment) activity.transMessageId.getAttachment();
                                    File file = null;
                                    String path = attachment.getPath();
                                    String thumb = attachment.getThumbPath();
                                    if (path != null) {
                                        file = new File(path);
                                        if (!file.exists() && thumb != null) {

                                            file = new File(thumb);
                                        }
                                        IMMessage imMessage = MessageBuilder.createImageMessage(
                                                sessionId, // 接收账号
                                                sessionType, // 聊天类型，单聊或群组

                                                file, file.getName());
                                        NIMClient.getService(MsgService.class).sendMessage(imMessage, false);

                                        EventBus.getDefault().post(new SendMessageEvent(imMessage));
                                    } else if (!TextUtils.isEmpty(attachment.getThumbPath())) {
                                        file = new File(attachment.getThumbPath());
                                        IMMessage imMessage = MessageBuilder.createImageMessage(
                                                sessionId, // 接收账号
                                                sessionType, // 聊天类型，单聊或群组

                                                file, file.getName());
                                        NIMClient.getService(MsgService.class).sendMessage(imMessage, false);

                                        EventBus.getDefault().post(new SendMessageEvent(imMessage));
                                    }

                                    break;
                                }
                                case 2: {
                                    // For audio, an empty original path skips this recipient
                                    // entirely. Otherwise a missing file falls back to the
                                    // thumbnail path, and the original duration is kept.
                                    AudioAttachment attachment = (AudioAttachment) activity.transMessageId.getAttachment();
                                    if (TextUtils.isEmpty(attachment.getPath())) {
                                        break;
                                    }
                                    File file = new File(attachment.getPath());
                                    if (!file.exists() && attachment.getThumbPath() != null) {
                                        String path = attachment.getThumbPath();
                                        file = new File(path);
                                    }
                                    IMMessage imMessage = MessageBuilder.createAudioMessage(
                                            sessionId, // 接收账号
                                            sessionType, // 聊天类型，单聊或群组
                                            file,
                                            attachment.getDuration());
                                    NIMClient.getService(MsgService.class).sendMessage(imMessage, false);

                                    EventBus.getDefault().post(new SendMessageEvent(imMessage));

                                    break;
                                }
                                case 3: {
                                    // A video takes one of three routes: its own local path (with
                                    // a thumbnail fallback), the activity's `videoPath` when no
                                    // local path is set, or `DownVideos` with the attachment URL
                                    // when neither yields a file.
                                    VideoAttachment attachment = (VideoAttachment) activity.transMessageId.getAttachment();
                                    File file;
                                    String path = attachment.getPath();
                                    if (TextUtils.isEmpty(path)) {
                                        if (!TextUtils.isEmpty(activity.videoPath)) {
                                            file = new File(activity.videoPath);
                                            if (!file.exists()) {
                                                final VideoAttachment videoAttachment = attachment;
                                                // `DownVideos` is called once per recipient,
                                                // receiving that recipient's session id and type
                                                // along with the attachment and its URL.
                                                activity.DownVideos(videoAttachment, videoAttachment.getUrl(), sessionId, sessionType);
                                                break;
                                            } else {
                                                // When `videoPath` exists on disk, it is sent with
                                                // the original attachment's duration, width and
                                                // height.
                                                IMMessage msg = MessageBuilder.createVideoMessage(sessionId, sessionType, file,
                                                        attachment.getDuration(), attachment.getWidth(), attachment.getHeight(), null);
                                                NIMClient.getService(MsgService.class).sendMessage(msg, false);

                                                EventBus.getDefault().post(new SendMessageEvent(msg));
                                                break;
                                            }
                                        } else {
                                            final VideoAttachment videoAttachment = attachment;
                                            activity.DownVideos(videoAttachment, videoAttachment.getUrl(), sessionId, sessionType);
                                            break;
                                        }
                                    } else {
                                        // With a local path set, a missing file is replaced by the
                                        // thumbnail path before the video message is built.
                                        file = new File(path);
                                        if (!file.exists()) {
                                            String thumbPath = attachment.getThumbPath();
                                            file = new File(thumbPath);
                                        }
                                        IMMessage msg = MessageBuilder.createVideoMessage(sessionId, sessionType, file,
                                                attachment.getDuration(), attachment.getWidth(), attachment.getHeight(), null);
                                        NIMClient.getService(MsgService.class).sendMessage(msg, false);

                                        EventBus.getDefault().post(new SendMessageEvent(msg));

                                        break;
                                    }
                                }

                                case 4: {
                                    LocationAttachment attachment = (LocationAttachment) activity.transMessageId.getAttachment();

                                    // A location message is rebuilt from the attachment's
                                    // latitude, longitude and address.
                                    IMMessage msg = MessageBuilder.createLocationMessage(sessionId, sessionType, attachment.getLatitude(),
                                            attachment.getLongitude(), attachment.getAddress());
                                    NIMClient.getService(MsgService.class).sendMessage(msg, false);

                                    EventBus.getDefault().post(new SendMessageEvent(msg));

                                    break;
                                }
                                case 100: {

                                    // For custom messages, the same attachment object is reused
                                    // for the State, Card and ArRed subtypes, together with the
                                    // original content text. Other custom subtypes send nothing.
                                    if (((CustomAttachment) activity.transMessageId.getAttachment()).getType() == CustomAttachmentType.State) {
                                        StateAttachment attachment = (StateAttachment) activity.transMessageId.getAttachment();

                                        IMMessage msg = MessageBuilder.createCustomMessage(sessionId, sessionType, activity.transMessageId.getContent(), attachment);
                                        NIMClient.getService(MsgService.class).sendMessage(msg, false);

                                        EventBus.getDefault().post(new SendMessageEvent(msg));
                                    } else if (((CustomAttachment) activity.transMessageId.getAttachment()).getType() == CustomAttachmentType.Card) {

                                        CardAttachment attachment = (CardAttachment) activity.transMessageId.getAttachment();

                                        IMMessage msg = MessageBuilder.createCustomMessage(sessionId, sessionType, activity.transMessageId.getContent(), attachment);
                                        NIMClient.getService(MsgService.class).sendMessage(msg, false);

                                        EventBus.getDefault().post(new SendMessageEvent(msg));
                                    } else if (((CustomAttachment) activity.transMessageId.getAttachment()).getType() == CustomAttachmentType.ArRed) {
                                        ArAttachment attachment = (ArAttachment) activity.transMessageId.getAttachment();

                                        IMMessage msg = MessageBuilder.createCustomMessage(sessionId, sessionType, activity.transMessageId.getContent(), attachment);
                                        NIMClient.getService(MsgService.class).sendMessage(msg, false);

                                        EventBus.getDefault().post(new SendMessageEvent(msg));
                                    }
                                    break;
                                }


                            }
                            if (mEaseuser.getUserGroup() != null) {

                            } else {

                            }
                        }
                    } else {
                        Utils.showToast(activity, "发送失败", Toast.LENGTH_SHORT);
                    }
                    // The screen closes after the loop no matter which cases actually sent
                    // anything. This branch shows no success toast.
                    activity.finish();
                } else {
                    Utils.showToast(activity, "请选择好友", Toast.LENGTH_SHORT);
                }

                return;
            } else if (this.activity.type == 10) {
                // Type 10 treats `transComment` as a local image path. The same `File` is reused
                // for every recipient, and its file name becomes the display name.
                final File file = new File(activity.transComment);
                String sessionId;
                SessionTypeEnum sessionType = SessionTypeEnum.P2P;

                for (EaseUser mEaseuser : activity.teamUsers) {
                    if (mEaseuser.getUserGroup() == null) {
                        sessionId = "yomo_online_" + mEaseuser.getUserId();
                        sessionType = SessionTypeEnum.P2P;
                    } else {
                        sessionId = mEaseuser.getUserGroup().getGroupEmId();
                        sessionType = SessionTypeEnum.Team;
                    }
                    IMMessage msg = MessageBuilder.createImageMessage(sessionId, sessionType, file, file.getName());
                    NIMClient.getService(MsgService.class).sendMessage(msg, false);
                    EventBus.getDefault().post(new SendMessageEvent(msg));

                    if (mEaseuser.getUserGroup() != null) {

                    } else {

                    }
                }
                // A success toast is shown once, after the loop has handed a message for every
                // recipient to `sendMessage`.
                Utils.showToast(activity, "转发成功", Toast.LENGTH_SHORT);
                activity.finish();
            } else if (this.activity.type == 14) {
                // Type 14 forwards `transComment` as plain text to each recipient.
                String sessionId;
                SessionTypeEnum sessionType = SessionTypeEnum.P2P;

                for (EaseUser mEaseuser : activity.teamUsers) {
                    if (mEaseuser.getUserGroup() == null) {
                        sessionId = "yomo_online_" + mEaseuser.getUserId();
                        sessionType = SessionTypeEnum.P2P;
                    } else {
                        sessionId = mEaseuser.getUserGroup().getGroupEmId();
                        sessionType = SessionTypeEnum.Team;
                    }
                    IMMessage imMessage = MessageBuilder.createTextMessage(
                            sessionId, // 接收账号
                            sessionType, // 聊天类型，单聊或群组
                            activity.transComment);

                    NIMClient.getService(MsgService.class).sendMessage(imMessage, false);

                    EventBus.getDefault().post(new SendMessageEvent(imMessage));

                    if (mEaseuser.getUserGroup() != null) {

                    } else {

                    }
                }
                // Type 14 closes the screen after one toast, as type 10 does.
                Utils.showToast(activity, "转发成功", Toast.LENGTH_SHORT);
                activity.finish();
            } else if (this.activity.type == 15) {
                // The string in `translenght` is turned into an int by `TimeUtils.getStringTime`
                // and multiplied by 1000 (so 12 becomes 12000) before it is handed to the
                // conversion callback.
                int time = TimeUtils.getStringTime(activity.translenght) * 1000;

                final File file = new File(activity.transComment);
                // A missing source file shows a failure toast and leaves the screen open.
                if (!file.exists()) {
                    Utils.showToast(activity, "转发失败", Toast.LENGTH_SHORT);
                } else {
                    // The file is converted to MP3 first. Sending, toasts and closing are all left
                    // to `SelectUserActivityForwardAudioCallback`, so this branch does none of
                    // them itself.
                    AndroidAudioConverter.with(DeviceConfig.context)
                            .setFile(file)

                            .setFormat(AudioFormat.MP3)

                            .setCallback(new SelectUserActivityForwardAudioCallback(activity, time))
                            .convert();
                }
            } else if (this.activity.type == 16) {
                final File file = new File(activity.transComment);
                if (!file.exists()) {
                    Utils.showToast(activity, "转发失败", Toast.LENGTH_SHORT);
                } else {
                    try {
                        // `MediaPlayer.create` returns null when it cannot open the file. In that
                        // case duration, height and width fall back to 0, and the video is still
                        // sent.
                        MediaPlayer mp = MediaPlayer.create(this.activity, Uri.fromFile(file));
                        long duration = mp == null ? 0 : mp.getDuration();
                        int height = mp == null ? 0 : mp.getVideoHeight();
                        int width = mp == null ? 0 : mp.getVideoWidth();

                        String sessionId;
                        SessionTypeEnum sessionType = SessionTypeEnum.P2P;

                        for (EaseUser mEaseuser : activity.teamUsers) {
                            if (mEaseuser.getUserGroup() == null) {
                                sessionId = "yomo_online_" + mEaseuser.getUserId();
                                sessionType = SessionTypeEnum.P2P;
                            } else {
                                sessionId = mEaseuser.getUserGroup().getGroupEmId();
                                sessionType = SessionTypeEnum.Team;
                            }
                            // Every recipient gets a video message built from the same file and
                            // the same probed dimensions and duration.
                            IMMessage msg = MessageBuilder.createVideoMessage(sessionId, sessionType, file, duration, width, height, null);
                            NIMClient.getService(MsgService.class).sendMessage(msg, false);

                            EventBus.getDefault().post(new SendMessageEvent(msg));

                            if (mEaseuser.getUserGroup() != null) {

                            } else {

                            }
                        }
                        Utils.showToast(activity, "转发成功", Toast.LENGTH_SHORT);
                        activity.finish();
                    } catch (Exception e) {
                        Utils.showToast(activity, "转发失败", Toast.LENGTH_SHORT);
                        e.printStackTrace();
                    }
                }
            } else if (this.activity.type == 17) {
                // Type 17 collects every selected id, then builds a summary in which each name is
                // prefixed with `" @ "`.
                if (this.activity.teamUsers.size() > 0) {
                    int i;
                    String content = "";
                    ArrayList<String> teamUserId = new ArrayList<>();
                    for (EaseUser mEaseuser : this.activity.teamUsers) {
                        teamUserId.add(mEaseuser.getUserId());
                    }
                    // Build an " @ name" summary, truncated at 27 characters
                    for (i = 0; i < this.activity.teamUsers.size(); i++) {
                        if (content.length() < 27) {
                            // Here the 3-character separator does count toward the limit. For
                            // example, with `content` empty and the name "Tom", the check is 0 + 3
                            // + 3 = 6 < 27, and `content` becomes `" @ Tom"`, 6 characters long.
                            int temlenght = content.length() + " @ ".length();
                            String temp;
                            if ((temlenght + (TextUtils.isEmpty(this.activity.teamUsers.get(i).getRemarkName()) ? this.activity.teamUsers.get(i).getNickname() : this.activity.teamUsers.get(i).getRemarkName()).length()) < 27) {
                                temp = TextUtils.isEmpty(this.activity.teamUsers.get(i).getRemarkName()) ? this.activity.teamUsers.get(i).getNickname() : this.activity.teamUsers.get(i).getRemarkName();
                                content = content + " @ " + temp;
                            } else {
                                // As in type 7, the count appended is `size - i`, covering the
                                // rejected user and everyone after.
                                content = content + " 及另外" + (this.activity.teamUsers.size() - i) + "人";
                                break;
                            }
                        } else {
                            content = content + " 及另外" + (this.activity.teamUsers.size() - i) + "人";
                            break;
                        }
                    }
                    // The event carries all selected ids, not only the names that fit in the
                    // summary.
                    EventBus.getDefault().post(new DingeSelectUserEvent(teamUserId, content));
                    this.activity.finish();
                    return;
                } else {
                    Utils.showToast(activity, "请选择联系人", Toast.LENGTH_SHORT);
                    return;
                }
            } else if (this.activity.type == 18) {
                // Type 18 builds one attachment from the `freeze*` fields and shares it, with a
                // fixed content text, across the message to every recipient.
                FreezaAttachment mFreezeAttach = new FreezaAttachment(activity.freezeId,activity.freezelatitude,activity.freezelongitude,activity.freezeadress,activity.freezeCover);
                String sessionId;
                SessionTypeEnum sessionType = SessionTypeEnum.P2P;
                for (EaseUser mEaseuser : activity.teamUsers) {
                    if (mEaseuser.getUserGroup() == null) {
                        sessionId = "yomo_online_" + mEaseuser.getUserId();
                        sessionType = SessionTypeEnum.P2P;
                    } else {
                        sessionId = mEaseuser.getUserGroup().getGroupEmId();
                        sessionType = SessionTypeEnum.Team;
                    }
                    IMMessage msg = MessageBuilder.createCustomMessage(sessionId, sessionType, "定格分享", mFreezeAttach);
                    NIMClient.getService(MsgService.class).sendMessage(msg, false);
                    EventBus.getDefault().post(new SendMessageEvent(msg));

                    if (mEaseuser.getUserGroup() != null) {

                    } else {
                        }
                    }
                // A single success toast is shown after the loop, and then the screen closes.
                Utils.showToast(activity, "分享成功", Toast.LENGTH_SHORT);
                activity.finish();
            }
        } else if (this.activity.type == 7) {
            Utils.showToast(activity, "请选择联系人", Toast.LENGTH_SHORT);
        } else if (this.activity.type == 8) {
            Utils.showToast(activity, "请选择联系人", Toast.LENGTH_SHORT);
        } else {
            Utils.showToast(activity, "请选择联系人", Toast.LENGTH_SHORT);
        }
    }
}
