// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk.search.model.MsgIndexRecord, not served): the search
// hits of one session: how many messages matched, and the latest of them.
package com.netease.nimlib.sdk.search.model;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class MsgIndexRecord {
    private final String sessionId;
    private final SessionTypeEnum sessionType;
    private final String query;
    private final int count;
    private final IMMessage message;

    public MsgIndexRecord(String sessionId, SessionTypeEnum sessionType, String query, int count, IMMessage message) {
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        this.query = query;
        this.count = count;
        this.message = message;
    }

    public String getSessionId() {
        return sessionId;
    }

    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    /** 检索的关键字 */
    public String getQuery() {
        return query;
    }

    /** 该会话中命中的消息数 */
    public int getCount() {
        return count;
    }

    /** 该会话中最近一条命中的消息 */
    public IMMessage getMessage() {
        return message;
    }
}
