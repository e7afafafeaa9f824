// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk.lucene.LuceneService, not served): full-text search
// over the kept messages of the logged-in account.
package com.netease.nimlib.sdk.lucene;

import com.netease.nimlib.cloud.ImCloud;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.search.model.MsgIndexRecord;

import java.util.List;

public class LuceneService {

    LuceneService() {
    }

    /**
     * 在所有会话中检索消息（同步），每个会话一条记录，按最近命中消息的时间倒序。
     *
     * @param query 关键字，多个关键字以空格分隔，全部包含才算命中
     * @param limit 最多返回的会话数，-1 为不限
     */
    public List<MsgIndexRecord> searchAllSessionBlock(String query, int limit) {
        return ImCloud.get().searchAllSessions(query, limit);
    }

    /**
     * 在一个会话中检索消息（同步），每条命中的消息一条记录，按时间倒序。
     */
    public List<MsgIndexRecord> searchSessionBlock(String query, SessionTypeEnum sessionType, String sessionId) {
        return ImCloud.get().searchSession(query, sessionType, sessionId);
    }
}
