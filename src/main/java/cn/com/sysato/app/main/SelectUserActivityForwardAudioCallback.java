/*
 * Receives the result of an audio conversion and, on success, forwards the converted file as an
 * audio message to every entry in the activity's teamUsers list, then closes the activity. An
 * entry with no group goes to a one-to-one session, and an entry with a group goes to that group's
 * team session. Each sent message is also posted on the EventBus as a SendMessageEvent. On failure
 * only a toast is shown and the activity stays open.
 */
package cn.com.sysato.app.main;

import android.widget.Toast;

import cafe.adriel.androidaudioconverter.callback.IConvertCallback;

import cn.com.sysato.libcommon.chat.EaseUser;
import cn.com.sysato.libcommon.event.SendMessageEvent;
import cn.com.sysato.libcommon.util.Utils;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

/**
 * Sends the converted audio file to every selected user or team.
 */
class SelectUserActivityForwardAudioCallback implements IConvertCallback {
    final SelectUserActivity activity;
    /**
     * Audio duration, passed unchanged to createAudioMessage for every recipient.
     */
    final int time;

    SelectUserActivityForwardAudioCallback(SelectUserActivity activity, int time) {
        this.activity = activity;
        this.time = time;
    }

    @Override
    public void onSuccess(File file) {
        SessionTypeEnum sessionTypeEnum=SessionTypeEnum.P2P;
        for (EaseUser easeUser : activity.teamUsers) {
            String id;
            SessionTypeEnum type;
            // An entry without a group is a single user whose session id is the fixed prefix plus
            // the user id, e.g. user id 42 gives yomo_online_42.
            if (easeUser.getUserGroup() == null) {
                id= "yomo_online_" + easeUser.getUserId();
                type=SessionTypeEnum.P2P;
            } else {
                id=easeUser.getUserGroup().getGroupEmId();
                type=SessionTypeEnum.Team;
            }
            IMMessage audioMessage = MessageBuilder.createAudioMessage(id, type, file, time);
            NIMClient.getService(MsgService.class).sendMessage(audioMessage, false);
            // Posted right after each send, so subscribers get one event per recipient.
            EventBus.getDefault().post(new SendMessageEvent(audioMessage));
            if (easeUser.getUserGroup() == null) {

            }
        }
        // The toast and finish run once after the loop, even when teamUsers is empty.
        Utils.showToast(activity,"转发成功",Toast.LENGTH_SHORT);
        activity.finish();
    }

    @Override
    public void onFailure(Exception error) {
        // Nothing is sent and the activity is not finished.
        Utils.showToast(activity,"转发失败",Toast.LENGTH_SHORT);
    }
}
