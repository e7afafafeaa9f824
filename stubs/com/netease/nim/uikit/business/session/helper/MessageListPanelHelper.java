// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit.business.session.helper.MessageListPanelHelper, not
// served): tells the open chat screens that the app added a message to a session itself.
package com.netease.nim.uikit.business.session.helper;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

public class MessageListPanelHelper {
    private static final MessageListPanelHelper INSTANCE = new MessageListPanelHelper();
    private final List<Observer<IMMessage>> observers = new ArrayList<>();

    public static MessageListPanelHelper getInstance() {
        return INSTANCE;
    }

    public void registerObserver(Observer<IMMessage> observer, boolean register) {
        if (register) {
            observers.add(observer);
        } else {
            observers.remove(observer);
        }
    }

    public void notifyAddMessage(IMMessage message) {
        for (Observer<IMMessage> observer : new ArrayList<>(observers)) {
            observer.onEvent(message);
        }
    }
}
