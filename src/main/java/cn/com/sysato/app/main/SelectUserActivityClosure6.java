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

class SelectUserActivityClosure6 implements View.OnClickListener {
    final SelectUserActivity Actfordownvideo;

    SelectUserActivityClosure6(SelectUserActivity activity) {
        this.Actfordownvideo = activity;
    }

    @Override
    public void onClick(View view) {
        if (this.Actfordownvideo.teamUsers.size() > 0) {
            this.Actfordownvideo.selectList.clear();
            for (EaseUser easeUser : this.Actfordownvideo.teamUsers) {
                this.Actfordownvideo.selectList.add(easeUser.getUserId());
            }
            if (this.Actfordownvideo.type == 0 || this.Actfordownvideo.type == 1 || this.Actfordownvideo.type == 2 || this.Actfordownvideo.type == 3) {
                Intent intent = new Intent();
                intent.putStringArrayListExtra("list", this.Actfordownvideo.selectList);
                this.Actfordownvideo.setResult(Activity.RESULT_OK, intent);
                this.Actfordownvideo.finish();
                return;
            } else if (this.Actfordownvideo.type == 4) {
                this.Actfordownvideo.centerDialog.show();
                return;
            } else if (this.Actfordownvideo.type == 5) {

                CardAttachment cardAttachment = new CardAttachment(this.Actfordownvideo.sendCardUserName, this.Actfordownvideo.sendCardYomoId, this.Actfordownvideo.sendCardImage, this.Actfordownvideo.sendCardUserId);
                IMMessage msg;
                for (EaseUser easeUser : this.Actfordownvideo.teamUsers) {
                    if (easeUser.getUserGroup() == null) {
                        msg = MessageBuilder.createCustomMessage("yomo_online_" + easeUser.getUserId(), SessionTypeEnum.P2P, this.Actfordownvideo.sendCardUserName + "的个人名片", cardAttachment);
                        NIMClient.getService(MsgService.class).sendMessage(msg, false);
                        EventBus.getDefault().post(new SendMessageEvent(msg));
                    } else {
                        msg = MessageBuilder.createCustomMessage(easeUser.getUserGroup().getGroupEmId(), SessionTypeEnum.Team, this.Actfordownvideo.sendCardUserName + "的个人名片", cardAttachment);
                        NIMClient.getService(MsgService.class).sendMessage(msg, false);
                        EventBus.getDefault().post(new SendMessageEvent(msg));
                    }
                }
                Actfordownvideo.finish();
                return;
            } else if (this.Actfordownvideo.type == 6) {
                this.Actfordownvideo.addTeamUser();
                return;
            } else if (this.Actfordownvideo.type == 7) {
                int i;
                String content = "";
                ArrayList<String> teamUserId = new ArrayList<>();
                // Build a summary of selected names, truncated at 27 characters
                for (i = 0; i < this.Actfordownvideo.teamUsers.size(); i++) {
                    teamUserId.add(this.Actfordownvideo.teamUsers.get(i).getUserId());
                    if (content.length() < 27) {
                        String temp;
                        if (content.length() + (TextUtils.isEmpty(this.Actfordownvideo.teamUsers.get(i).getRemarkName()) ? this.Actfordownvideo.teamUsers.get(i).getNickname() : this.Actfordownvideo.teamUsers.get(i).getRemarkName()).length() < 27) {
                            if (i == 0) {
                                temp = TextUtils.isEmpty(this.Actfordownvideo.teamUsers.get(i).getRemarkName()) ? this.Actfordownvideo.teamUsers.get(i).getNickname() : this.Actfordownvideo.teamUsers.get(i).getRemarkName();
                                content = content + temp;
                            } else {
                                content = content + "," + (TextUtils.isEmpty(this.Actfordownvideo.teamUsers.get(i).getRemarkName()) ? this.Actfordownvideo.teamUsers.get(i).getNickname() : this.Actfordownvideo.teamUsers.get(i).getRemarkName());
                            }
                        } else {
                            content = content + " 及另外" + (this.Actfordownvideo.teamUsers.size() - i) + "人";
                            break;
                        }
                    } else {
                        content = content + " 及另外" + (this.Actfordownvideo.teamUsers.size() - i) + "人";
                        break;
                    }
                }
                EventBus.getDefault().post(new SeePermissionEvent(this.Actfordownvideo.teamUsers, content));
                this.Actfordownvideo.finish();
                return;
            } else if (this.Actfordownvideo.type == 8) {
                EventBus.getDefault().post(new NoticeEvent(this.Actfordownvideo.teamUsers));
                this.Actfordownvideo.finish();
                return;
            } else if (this.Actfordownvideo.type == 9) {
                Actfordownvideo.shareDialog = new SelectUserActivityClosure6x1(Actfordownvideo, Actfordownvideo, R.layout.share_state_dialog);
                Actfordownvideo.shareDialog.show();
                return;
            } else if (this.Actfordownvideo.type == 11) {
                Actfordownvideo.arShareDialog.show();
            } else if (this.Actfordownvideo.type == 13) {
                if (this.Actfordownvideo.teamUsers.size() > 0) {
                    String sessionId;
                    SessionTypeEnum sessionType = SessionTypeEnum.P2P;

                    if (this.Actfordownvideo.transMessageId != null) {
                        MsgTypeEnum msgType = Actfordownvideo.transMessageId.getMsgType();
                        for (EaseUser mEaseuser : this.Actfordownvideo.teamUsers) {
                            if (mEaseuser.getUserGroup() == null) {
                                sessionId = "yomo_online_" + mEaseuser.getUserId();
                                sessionType = SessionTypeEnum.P2P;
                            } else {
                                sessionId = mEaseuser.getUserGroup().getGroupEmId();
                                sessionType = SessionTypeEnum.Team;
                            }
                            switch (msgType.getValue()) {


                                case 0: {

                                    IMMessage imMessage = MessageBuilder.createTextMessage(
                                            sessionId, // 接收账号
                                            sessionType, // 聊天类型，单聊或群组
                                            Actfordownvideo.transMessageId.getContent());

                                    NIMClient.getService(MsgService.class).sendMessage(imMessage, false);

                                    EventBus.getDefault().post(new SendMessageEvent(imMessage));

                                    break;
                                }
                                case 1: {
                                    ImageAttachment attachment = (ImageAttachment) Actfordownvideo.transMessageId.getAttachment();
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
                                    AudioAttachment attachment = (AudioAttachment) Actfordownvideo.transMessageId.getAttachment();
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
                                    VideoAttachment attachment = (VideoAttachment) Actfordownvideo.transMessageId.getAttachment();
                                    File file;
                                    String path = attachment.getPath();
                                    if (TextUtils.isEmpty(path)) {
                                        if (!TextUtils.isEmpty(Actfordownvideo.videoPath)) {
                                            file = new File(Actfordownvideo.videoPath);
                                            if (!file.exists()) {
                                                final VideoAttachment videoAttachment = attachment;
                                                Actfordownvideo.DownVideos(videoAttachment, videoAttachment.getUrl(), sessionId, sessionType);
                                                break;
                                            } else {
                                                IMMessage msg = MessageBuilder.createVideoMessage(sessionId, sessionType, file,
                                                        attachment.getDuration(), attachment.getWidth(), attachment.getHeight(), null);
                                                NIMClient.getService(MsgService.class).sendMessage(msg, false);

                                                EventBus.getDefault().post(new SendMessageEvent(msg));
                                                break;
                                            }
                                        } else {
                                            final VideoAttachment videoAttachment = attachment;
                                            Actfordownvideo.DownVideos(videoAttachment, videoAttachment.getUrl(), sessionId, sessionType);
                                            break;
                                        }
                                    } else {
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
                                    LocationAttachment attachment = (LocationAttachment) Actfordownvideo.transMessageId.getAttachment();

                                    IMMessage msg = MessageBuilder.createLocationMessage(sessionId, sessionType, attachment.getLatitude(),
                                            attachment.getLongitude(), attachment.getAddress());
                                    NIMClient.getService(MsgService.class).sendMessage(msg, false);

                                    EventBus.getDefault().post(new SendMessageEvent(msg));

                                    break;
                                }
                                case 100: {

                                    if (((CustomAttachment) Actfordownvideo.transMessageId.getAttachment()).getType() == 8) {
                                        StateAttachment attachment = (StateAttachment) Actfordownvideo.transMessageId.getAttachment();

                                        IMMessage msg = MessageBuilder.createCustomMessage(sessionId, sessionType, Actfordownvideo.transMessageId.getContent(), attachment);
                                        NIMClient.getService(MsgService.class).sendMessage(msg, false);

                                        EventBus.getDefault().post(new SendMessageEvent(msg));
                                    } else if (((CustomAttachment) Actfordownvideo.transMessageId.getAttachment()).getType() == 7) {

                                        CardAttachment attachment = (CardAttachment) Actfordownvideo.transMessageId.getAttachment();

                                        IMMessage msg = MessageBuilder.createCustomMessage(sessionId, sessionType, Actfordownvideo.transMessageId.getContent(), attachment);
                                        NIMClient.getService(MsgService.class).sendMessage(msg, false);

                                        EventBus.getDefault().post(new SendMessageEvent(msg));
                                    } else if (((CustomAttachment) Actfordownvideo.transMessageId.getAttachment()).getType() == 10) {
                                        ArAttachment attachment = (ArAttachment) Actfordownvideo.transMessageId.getAttachment();

                                        IMMessage msg = MessageBuilder.createCustomMessage(sessionId, sessionType, Actfordownvideo.transMessageId.getContent(), attachment);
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
                        Utils.showToast(Actfordownvideo, "发送失败", Toast.LENGTH_SHORT);
                    }
                    Actfordownvideo.finish();
                } else {
                    Utils.showToast(Actfordownvideo, "请选择好友", Toast.LENGTH_SHORT);
                }

                return;
            } else if (this.Actfordownvideo.type == 10) {
                final File file = new File(Actfordownvideo.transComment);
                String sessionId;
                SessionTypeEnum sessionType = SessionTypeEnum.P2P;

                for (EaseUser mEaseuser : Actfordownvideo.teamUsers) {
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
                Utils.showToast(Actfordownvideo, "转发成功", Toast.LENGTH_SHORT);
                Actfordownvideo.finish();
            } else if (this.Actfordownvideo.type == 14) {
                String sessionId;
                SessionTypeEnum sessionType = SessionTypeEnum.P2P;

                for (EaseUser mEaseuser : Actfordownvideo.teamUsers) {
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
                            Actfordownvideo.transComment);

                    NIMClient.getService(MsgService.class).sendMessage(imMessage, false);

                    EventBus.getDefault().post(new SendMessageEvent(imMessage));

                    if (mEaseuser.getUserGroup() != null) {

                    } else {

                    }
                }
                Utils.showToast(Actfordownvideo, "转发成功", Toast.LENGTH_SHORT);
                Actfordownvideo.finish();
            } else if (this.Actfordownvideo.type == 15) {
                int time = TimeUtils.getStringTime(Actfordownvideo.translenght) * 1000;

                final File file = new File(Actfordownvideo.transComment);
                if (!file.exists()) {
                    Utils.showToast(Actfordownvideo, "转发失败", Toast.LENGTH_SHORT);
                } else {
                    AndroidAudioConverter.with(DeviceConfig.context)
                            .setFile(file)

                            .setFormat(AudioFormat.MP3)

                            .setCallback(new SelectUserActivityClosure6x2(Actfordownvideo, time))
                            .convert();
                }
            } else if (this.Actfordownvideo.type == 16) {
                final File file = new File(Actfordownvideo.transComment);
                if (!file.exists()) {
                    Utils.showToast(Actfordownvideo, "转发失败", Toast.LENGTH_SHORT);
                } else {
                    try {
                        MediaPlayer mp = MediaPlayer.create(this.Actfordownvideo, Uri.fromFile(file));
                        long duration = mp == null ? 0 : mp.getDuration();
                        int height = mp == null ? 0 : mp.getVideoHeight();
                        int width = mp == null ? 0 : mp.getVideoWidth();

                        String sessionId;
                        SessionTypeEnum sessionType = SessionTypeEnum.P2P;

                        for (EaseUser mEaseuser : Actfordownvideo.teamUsers) {
                            if (mEaseuser.getUserGroup() == null) {
                                sessionId = "yomo_online_" + mEaseuser.getUserId();
                                sessionType = SessionTypeEnum.P2P;
                            } else {
                                sessionId = mEaseuser.getUserGroup().getGroupEmId();
                                sessionType = SessionTypeEnum.Team;
                            }
                            IMMessage msg = MessageBuilder.createVideoMessage(sessionId, sessionType, file, duration, width, height, null);
                            NIMClient.getService(MsgService.class).sendMessage(msg, false);

                            EventBus.getDefault().post(new SendMessageEvent(msg));

                            if (mEaseuser.getUserGroup() != null) {

                            } else {

                            }
                        }
                        Utils.showToast(Actfordownvideo, "转发成功", Toast.LENGTH_SHORT);
                        Actfordownvideo.finish();
                    } catch (Exception e) {
                        Utils.showToast(Actfordownvideo, "转发失败", Toast.LENGTH_SHORT);
                        e.printStackTrace();
                    }
                }
            } else if (this.Actfordownvideo.type == 17) {
                if (this.Actfordownvideo.teamUsers.size() > 0) {
                    int i;
                    String content = "";
                    ArrayList<String> teamUserId = new ArrayList<>();
                    for (EaseUser mEaseuser : this.Actfordownvideo.teamUsers) {
                        teamUserId.add(mEaseuser.getUserId());
                    }
                    // Build an " @ name" summary, truncated at 27 characters
                    for (i = 0; i < this.Actfordownvideo.teamUsers.size(); i++) {
                        if (content.length() < 27) {
                            int temlenght = content.length() + " @ ".length();
                            String temp;
                            if ((temlenght + (TextUtils.isEmpty(this.Actfordownvideo.teamUsers.get(i).getRemarkName()) ? this.Actfordownvideo.teamUsers.get(i).getNickname() : this.Actfordownvideo.teamUsers.get(i).getRemarkName()).length()) < 27) {
                                temp = TextUtils.isEmpty(this.Actfordownvideo.teamUsers.get(i).getRemarkName()) ? this.Actfordownvideo.teamUsers.get(i).getNickname() : this.Actfordownvideo.teamUsers.get(i).getRemarkName();
                                content = content + " @ " + temp;
                            } else {
                                content = content + " 及另外" + (this.Actfordownvideo.teamUsers.size() - i) + "人";
                                break;
                            }
                        } else {
                            content = content + " 及另外" + (this.Actfordownvideo.teamUsers.size() - i) + "人";
                            break;
                        }
                    }
                    EventBus.getDefault().post(new DingeSelectUserEvent(teamUserId, content));
                    this.Actfordownvideo.finish();
                    return;
                } else {
                    Utils.showToast(Actfordownvideo, "请选择联系人", Toast.LENGTH_SHORT);
                    return;
                }
            } else if (this.Actfordownvideo.type == 18) {
                FreezaAttachment mFreezeAttach = new FreezaAttachment(Actfordownvideo.freezeId,Actfordownvideo.freezelatitude,Actfordownvideo.freezelongitude,Actfordownvideo.freezeadress,Actfordownvideo.freezeCover);
                String sessionId;
                SessionTypeEnum sessionType = SessionTypeEnum.P2P;
                for (EaseUser mEaseuser : Actfordownvideo.teamUsers) {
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
                Utils.showToast(Actfordownvideo, "分享成功", Toast.LENGTH_SHORT);
                Actfordownvideo.finish();
            }
        } else if (this.Actfordownvideo.type == 7) {
            Utils.showToast(Actfordownvideo, "请选择联系人", Toast.LENGTH_SHORT);
        } else if (this.Actfordownvideo.type == 8) {
            Utils.showToast(Actfordownvideo, "请选择联系人", Toast.LENGTH_SHORT);
        } else {
            Utils.showToast(Actfordownvideo, "请选择联系人", Toast.LENGTH_SHORT);
        }
    }
}
