// Part of the stand-in for the NetEase IM SDK (com.netease.nimlib.*, not served; NetEase's IM cloud can't be
// reached): the in-process IM "cloud". It keeps, in memory, each IM account's messages, recent sessions and
// online clients, the login status of this client and the notification settings, holds the observers the app
// registers through the XxxServiceObserver services and calls them on the main thread.
//
// Login contract: the IM accounts are issued by the app's server, so a token is checked there:
//   GET {yomo.server}/nim/auth?accid=<account>&token=<token>   (values URL-encoded, UTF-8)
//   answer: JSON {"code":200} when account and token match; any other "code" = refused.
// {yomo.server} is the Java system property the app's HTTP client uses too (e.g. http://127.0.0.1:8123).
// The request runs off the main thread; the callback is called on the main thread: onSuccess(loginInfo) on
// 200, onFailed(code) for another code, onException(e) on an I/O error, an answer without "code", or when
// yomo.server is not set.
package com.netease.nimlib.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.auth.OnlineClient;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.search.model.MsgIndexRecord;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

public final class ImCloud {

    public static final String EVENT_ONLINE_STATUS = "onlineStatus";
    public static final String EVENT_OTHER_CLIENTS = "otherClients";
    public static final String EVENT_RECEIVE_MESSAGE = "receiveMessage";
    public static final String EVENT_CUSTOM_NOTIFICATION = "customNotification";
    public static final String EVENT_TEAM_REMOVE = "teamRemove";
    public static final String EVENT_TEAM_UPDATE = "teamUpdate";

    /** 成功 */
    public static final int CODE_OK = 200;
    /** 未登录 */
    public static final int CODE_NOT_LOGGED_IN = 403;
    /** 对象不存在 */
    public static final int CODE_NOT_FOUND = 404;

    private static final ImCloud INSTANCE = new ImCloud();

    private final Map<String, List<Observer<?>>> observers = new HashMap<>();
    /** the application (the app's process) whose observers these are: a new one starts with none */
    private Context observersApp;
    private final Map<String, CloudAccount> accounts = new HashMap<>();
    private final ExecutorService io = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "nim-cloud-io");
        t.setDaemon(true);
        return t;
    });
    private Handler mainHandler;

    /** 当前登录的帐号与本客户端 */
    private String account;
    private OnlineClient self;
    private StatusCode status = StatusCode.UNLOGIN;

    private boolean notificationEnabled = true;
    private StatusBarNotificationConfig notificationConfig;

    private ImCloud() {
    }

    public static ImCloud get() {
        return INSTANCE;
    }

    /** 应用的 Context（UIKit 的偏好设置等用） */
    public static Context appContext() {
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return (Context) app;
        } catch (Exception e) {
            throw new IllegalStateException("no application context", e);
        }
    }

    // ------------------------------------------------------------------ observers & threads

    public synchronized void observe(String event, Observer<?> observer, boolean register) {
        if (observersApp != appContext()) {
            observers.clear();
            observersApp = appContext();
        }
        List<Observer<?>> list = observers.get(event);
        if (list == null) {
            list = new ArrayList<>();
            observers.put(event, list);
        }
        if (register) {
            if (!list.contains(observer)) {
                list.add(observer);
            }
        } else {
            list.remove(observer);
        }
    }

    /** 在主线程上通知某事件的全部观察者 */
    @SuppressWarnings("unchecked")
    public void emit(String event, final Object value) {
        final List<Observer<?>> list;
        synchronized (this) {
            List<Observer<?>> registered = observers.get(event);
            if (registered == null || registered.isEmpty()) {
                return;
            }
            list = new ArrayList<>(registered);
        }
        Runnable call = () -> {
            for (Observer<?> observer : list) {
                ((Observer<Object>) observer).onEvent(value);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            call.run();
        } else {
            post(call);
        }
    }

    /** 投递到主线程执行 */
    public void post(Runnable runnable) {
        synchronized (this) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mainHandler.post(runnable);
    }

    private void setStatus(StatusCode newStatus) {
        synchronized (this) {
            if (status == newStatus) {
                return;
            }
            status = newStatus;
        }
        emit(EVENT_ONLINE_STATUS, newStatus);
    }

    private synchronized CloudAccount cloudAccount(String name) {
        CloudAccount a = accounts.get(name);
        if (a == null) {
            a = new CloudAccount(name);
            accounts.put(name, a);
        }
        return a;
    }

    /** 当前登录帐号的数据，未登录为 null */
    private synchronized CloudAccount current() {
        return account == null ? null : cloudAccount(account);
    }

    // ------------------------------------------------------------------ auth

    public AbortableFuture<LoginInfo> login(final LoginInfo info) {
        final LocalFuture<LoginInfo> future = new LocalFuture<>();
        final AtomicReference<HttpURLConnection> connection = new AtomicReference<>();
        future.setAbortAction(() -> {
            HttpURLConnection c = connection.get();
            if (c != null) {
                c.disconnect();
            }
            setStatus(StatusCode.UNLOGIN);
        });
        setStatus(StatusCode.LOGINING);
        final String base = System.getProperty("yomo.server");
        io.execute(() -> {
            try {
                final int code = askServer(base, info, connection);
                post(() -> {
                    if (future.isAborted()) {
                        return;
                    }
                    if (code == CODE_OK) {
                        loggedIn(info.getAccount());
                        future.succeed(info);
                    } else {
                        setStatus(StatusCode.PWD_ERROR);
                        future.fail(code);
                    }
                });
            } catch (final Exception e) {
                post(() -> {
                    if (future.isAborted()) {
                        return;
                    }
                    setStatus(StatusCode.UNLOGIN);
                    future.error(e);
                });
            }
        });
        return future;
    }

    /** 向 app 服务器核对帐号与 token，返回应答中的 code */
    private static int askServer(String base, LoginInfo info, AtomicReference<HttpURLConnection> connection) throws IOException {
        if (base == null || base.trim().isEmpty()) {
            throw new IOException("system property yomo.server is not set");
        }
        String root = base.trim();
        while (root.endsWith("/")) {
            root = root.substring(0, root.length() - 1);
        }
        URL url = new URL(root + "/nim/auth?accid=" + URLEncoder.encode(info.getAccount(), "UTF-8")
                + "&token=" + URLEncoder.encode(info.getToken(), "UTF-8"));
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        connection.set(c);
        try {
            c.setConnectTimeout(10000);
            c.setReadTimeout(10000);
            c.setRequestMethod("GET");
            int http = c.getResponseCode();
            InputStream in = http >= 400 ? c.getErrorStream() : c.getInputStream();
            String body = "";
            if (in != null) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                in.close();
                body = out.toString("UTF-8");
            }
            try {
                return new JSONObject(body).getInt("code");
            } catch (JSONException e) {
                throw new IOException("unexpected /nim/auth answer (HTTP " + http + "): " + body, e);
            }
        } finally {
            c.disconnect();
        }
    }

    private void loggedIn(String name) {
        List<OnlineClient> others;
        synchronized (this) {
            if (self != null) {
                cloudAccount(self.getAccount()).onlineClients.remove(self);
            }
            CloudAccount a = cloudAccount(name);
            others = new ArrayList<>(a.onlineClients);
            self = new OnlineClient(name, OnlineClient.TYPE_ANDROID, System.currentTimeMillis());
            a.onlineClients.add(self);
            account = name;
        }
        setStatus(StatusCode.LOGINED);
        if (!others.isEmpty()) {
            emit(EVENT_OTHER_CLIENTS, others);
        }
    }

    public void logout() {
        synchronized (this) {
            if (self != null) {
                cloudAccount(self.getAccount()).onlineClients.remove(self);
            }
            self = null;
            account = null;
        }
        setStatus(StatusCode.UNLOGIN);
    }

    /** 另一台手机（同为 Android）登录了这个帐号：本机若登着它，被踢下线（KICKOUT） */
    public void loginFromAnotherDevice(String name) {
        boolean kicked;
        synchronized (this) {
            CloudAccount a = cloudAccount(name);
            kicked = self != null && name.equals(account);
            if (kicked) {
                a.onlineClients.remove(self);
                self = null;
                account = null;
            }
            a.onlineClients.add(new OnlineClient(name, OnlineClient.TYPE_ANDROID, System.currentTimeMillis()));
        }
        if (kicked) {
            setStatus(StatusCode.KICKOUT);
        }
    }

    public InvocationFuture<Void> kickOtherClient(OnlineClient client) {
        LocalFuture<Void> future = new LocalFuture<>();
        List<OnlineClient> others;
        synchronized (this) {
            CloudAccount a = current();
            if (a == null) {
                future.fail(CODE_NOT_LOGGED_IN);
                return future;
            }
            if (client == self || !a.onlineClients.remove(client)) {
                future.fail(CODE_NOT_FOUND);
                return future;
            }
            others = new ArrayList<>(a.onlineClients);
            others.remove(self);
        }
        emit(EVENT_OTHER_CLIENTS, others);
        future.succeed(null);
        return future;
    }

    // ------------------------------------------------------------------ messages

    /**
     * 把一条消息存入某帐号的消息（单聊的会话 id 为对方帐号）并更新其最近会话；
     * 若是当前登录帐号收到的消息，通知 observeReceiveMessage 的观察者。
     */
    public void store(String owner, IMMessage message) {
        boolean notify;
        synchronized (this) {
            CloudAccount a = cloudAccount(owner);
            a.messages.removeIf(kept -> kept == message);
            a.messages.add(message);
            String key = CloudAccount.sessionKey(message.getSessionId(), message.getSessionType());
            a.recents.remove(key);
            a.recents.put(key, message);
            notify = owner.equals(account) && a.isIncoming(message);
            if (notify && chatting != null && chatting.equals(key)) {
                a.read.add(message);
            }
        }
        if (notify) {
            emit(EVENT_RECEIVE_MESSAGE, Collections.singletonList(message));
        }
    }

    public synchronized int getTotalUnreadCount() {
        CloudAccount a = current();
        if (a == null) {
            return 0;
        }
        int count = 0;
        for (IMMessage message : a.messages) {
            if (a.isIncoming(message) && !a.read.contains(message)) {
                count++;
            }
        }
        return count;
    }

    public synchronized void clearChattingHistory(String sessionId, SessionTypeEnum sessionType) {
        CloudAccount a = current();
        if (a == null) {
            return;
        }
        for (Iterator<IMMessage> it = a.messages.iterator(); it.hasNext(); ) {
            IMMessage message = it.next();
            if (message.getSessionType() == sessionType && message.getSessionId().equals(sessionId)) {
                it.remove();
            }
        }
    }

    public synchronized InvocationFuture<Void> deleteRecentContact(String contactId, SessionTypeEnum sessionType) {
        LocalFuture<Void> future = new LocalFuture<>();
        CloudAccount a = current();
        if (a == null) {
            future.fail(CODE_NOT_LOGGED_IN);
        } else {
            a.recents.remove(CloudAccount.sessionKey(contactId, sessionType));
            future.succeed(null);
        }
        return future;
    }

    public synchronized InvocationFuture<List<RecentContact>> queryRecentContacts() {
        LocalFuture<List<RecentContact>> future = new LocalFuture<>();
        List<RecentContact> list = new ArrayList<>();
        CloudAccount a = current();
        if (a != null) {
            for (IMMessage last : a.recents.values()) {
                list.add(new LocalRecentContact(last.getSessionId(), last.getSessionType(), last.getContent(), last.getTime(),
                        a.unreadCount(last.getSessionId(), last.getSessionType())));
            }
            Collections.sort(list, (x, y) -> Long.compare(y.getTime(), x.getTime()));
        }
        future.succeed(list);
        return future;
    }

    public synchronized List<MsgIndexRecord> searchAllSessions(String query, int limit) {
        List<MsgIndexRecord> records = new ArrayList<>();
        CloudAccount a = current();
        if (a == null || query == null || query.trim().isEmpty()) {
            return records;
        }
        String[] keywords = query.trim().toLowerCase(Locale.ROOT).split("\\s+");
        // 会话 -> 命中的消息（按存入顺序，最后一条最新）
        Map<String, List<IMMessage>> hits = new LinkedHashMap<>();
        for (IMMessage message : a.messages) {
            if (matches(message, keywords)) {
                String key = CloudAccount.sessionKey(message.getSessionId(), message.getSessionType());
                List<IMMessage> list = hits.get(key);
                if (list == null) {
                    list = new ArrayList<>();
                    hits.put(key, list);
                }
                list.add(message);
            }
        }
        for (List<IMMessage> list : hits.values()) {
            IMMessage latest = list.get(list.size() - 1);
            records.add(new MsgIndexRecord(latest.getSessionId(), latest.getSessionType(), query, list.size(), latest));
        }
        Collections.sort(records, (x, y) -> Long.compare(y.getMessage().getTime(), x.getMessage().getTime()));
        if (limit > 0 && records.size() > limit) {
            return new ArrayList<>(records.subList(0, limit));
        }
        return records;
    }

    /**
     * 在一个会话中检索消息：每条命中的消息一条记录，按时间倒序。
     */
    public synchronized List<MsgIndexRecord> searchSession(String query, SessionTypeEnum sessionType, String sessionId) {
        List<MsgIndexRecord> records = new ArrayList<>();
        CloudAccount a = current();
        if (a == null || query == null || query.trim().isEmpty()) {
            return records;
        }
        String[] keywords = query.trim().toLowerCase(Locale.ROOT).split("\\s+");
        String key = CloudAccount.sessionKey(sessionId, sessionType);
        for (IMMessage message : a.messages) {
            if (key.equals(CloudAccount.sessionKey(message.getSessionId(), message.getSessionType())) && matches(message, keywords)) {
                records.add(new MsgIndexRecord(sessionId, sessionType, query, 1, message));
            }
        }
        Collections.sort(records, (x, y) -> Long.compare(y.getMessage().getTime(), x.getMessage().getTime()));
        return records;
    }

    /** 消息内容是否包含全部关键字（不分大小写） */
    private static boolean matches(IMMessage message, String[] keywords) {
        String content = message.getContent();
        if (content == null) {
            return false;
        }
        String text = content.toLowerCase(Locale.ROOT);
        for (String keyword : keywords) {
            if (!text.contains(keyword)) {
                return false;
            }
        }
        return true;
    }

    // ------------------------------------------------------------------ notification settings

    public synchronized void setNotificationEnabled(boolean enabled) {
        notificationEnabled = enabled;
    }

    public synchronized void setNotificationConfig(StatusBarNotificationConfig config) {
        notificationConfig = config;
    }

    // ------------------------------------------------------------------ chat: sending, teams, black list, mute

    /** team id -> member accounts (teams are made by the app's server) */
    private final Map<String, java.util.Set<String>> teams = new HashMap<>();
    /** the session the logged-in account is looking at */
    private String chatting;

    /** 发送：存入发送者的记录，再送到单聊对方（把发送者拉黑了则不送）或每个群成员 */
    public InvocationFuture<Void> send(IMMessage message) {
        LocalFuture<Void> future = new LocalFuture<>();
        LocalMessage sent = (LocalMessage) message;
        List<String> receivers = new ArrayList<>();
        String from;
        synchronized (this) {
            from = account;
            if (from == null) {
                future.fail(CODE_NOT_LOGGED_IN);
                return future;
            }
            if (message.getSessionType() == SessionTypeEnum.Team) {
                java.util.Set<String> members = teams.get(message.getSessionId());
                if (members == null || !members.contains(from)) {
                    future.fail(CODE_NOT_FOUND);
                    return future;
                }
                receivers.addAll(members);
                receivers.remove(from);
            } else if (!cloudAccount(message.getSessionId()).blacklist.contains(from)) {
                receivers.add(message.getSessionId());
            }
        }
        sent.sentBy(from);
        store(from, sent);
        for (String receiver : receivers) {
            store(receiver, sent.copyFor(message.getSessionType() == SessionTypeEnum.Team ? message.getSessionId() : from));
        }
        future.succeed(null);
        return future;
    }

    /** 某会话的消息，按时间先后 */
    public synchronized List<IMMessage> messages(String sessionId, SessionTypeEnum sessionType) {
        List<IMMessage> list = new ArrayList<>();
        CloudAccount a = current();
        if (a != null) {
            for (IMMessage message : a.messages) {
                if (message.getSessionType() == sessionType && message.getSessionId().equals(sessionId)) {
                    list.add(message);
                }
            }
        }
        return list;
    }

    public synchronized String currentAccount() {
        return account;
    }

    /** 正在看的会话：其消息记为已读 */
    public synchronized void setChatting(String sessionId, SessionTypeEnum sessionType) {
        chatting = sessionId == null ? null : CloudAccount.sessionKey(sessionId, sessionType);
        CloudAccount a = current();
        if (a != null && sessionId != null) {
            a.read.addAll(messages(sessionId, sessionType));
        }
    }

    /** 删除一条消息（自己的记录；recall 时对方的也删） */
    public synchronized void deleteMessage(IMMessage message, boolean everyone) {
        for (CloudAccount a : accounts.values()) {
            if (everyone || a == current()) {
                String key = recentKey(a, message);
                IMMessage latest = null;
                for (Iterator<IMMessage> it = a.messages.iterator(); it.hasNext(); ) {
                    IMMessage kept = it.next();
                    if (kept.getUuid().equals(message.getUuid())) {
                        it.remove();
                    } else if (CloudAccount.sessionKey(kept.getSessionId(), kept.getSessionType()).equals(key)) {
                        latest = kept;
                    }
                }
                if (key != null && a.recents.get(key).getUuid().equals(message.getUuid())) {
                    if (latest == null) {
                        a.recents.remove(key);
                    } else {
                        a.recents.put(key, latest);
                    }
                }
            }
        }
    }

    /** the recent-session key under which an account keeps the message (its copy's session id) */
    private static String recentKey(CloudAccount a, IMMessage message) {
        for (Map.Entry<String, IMMessage> entry : a.recents.entrySet()) {
            if (entry.getValue().getUuid().equals(message.getUuid())) {
                return entry.getKey();
            }
        }
        return null;
    }

    /** 由 app 的服务器建群、加人、减人：成员为 IM 帐号 */
    public synchronized void setTeamMembers(String tid, java.util.Collection<String> members) {
        teams.put(tid, new java.util.LinkedHashSet<>(members));
    }

    public synchronized java.util.Set<String> teamMembers(String tid) {
        java.util.Set<String> members = teams.get(tid);
        return members == null ? Collections.<String>emptySet() : new java.util.LinkedHashSet<>(members);
    }

    public synchronized InvocationFuture<Void> setBlack(String other, boolean black) {
        LocalFuture<Void> future = new LocalFuture<>();
        CloudAccount a = current();
        if (a == null) {
            future.fail(CODE_NOT_LOGGED_IN);
        } else {
            if (black) {
                a.blacklist.add(other);
            } else {
                a.blacklist.remove(other);
            }
            future.succeed(null);
        }
        return future;
    }

    public synchronized InvocationFuture<Void> setMute(String other, boolean mute) {
        LocalFuture<Void> future = new LocalFuture<>();
        CloudAccount a = current();
        if (a == null) {
            future.fail(CODE_NOT_LOGGED_IN);
        } else {
            if (mute) {
                a.muted.add(other);
            } else {
                a.muted.remove(other);
            }
            future.succeed(null);
        }
        return future;
    }

    public synchronized boolean isMuted(String other) {
        CloudAccount a = current();
        return a != null && a.muted.contains(other);
    }

    // ------------------------------------------------------------------ team: the app's server makes and changes teams

    /** team: the app's server made or changed a team (members: IM accounts); the logged-in account's observers hear
     *  of a team it is in as updated, of one it is no longer in as removed */
    public void updateTeam(String tid, java.util.Collection<String> members) {
        boolean was;
        boolean is;
        synchronized (this) {
            was = teamMembers(tid).contains(account);
            setTeamMembers(tid, members);
            is = account != null && members.contains(account);
        }
        if (is) {
            emit(EVENT_TEAM_UPDATE, Collections.singletonList(new com.netease.nimlib.sdk.team.model.Team(tid)));
        } else if (was) {
            emit(EVENT_TEAM_REMOVE, new com.netease.nimlib.sdk.team.model.Team(tid));
        }
    }

    // ------------------------------------------------------------------ local messages

    /** 只存入登录帐号的记录（同一条消息再发送时不重复）；notify 时通知 observeReceiveMessage 的观察者 */
    public InvocationFuture<Void> saveLocal(IMMessage message, boolean notify) {
        LocalFuture<Void> future = new LocalFuture<>();
        String owner = currentAccount();
        if (owner == null) {
            future.fail(CODE_NOT_LOGGED_IN);
            return future;
        }
        ((LocalMessage) message).savedBy(owner);
        store(owner, message);
        if (notify) {
            emit(EVENT_RECEIVE_MESSAGE, Collections.singletonList(message));
        }
        future.succeed(null);
        return future;
    }

    // ------------------------------------------------------------------ custom messages from the app's server

    private com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser attachmentParser;

    public synchronized void setAttachmentParser(com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser parser) {
        attachmentParser = parser;
    }

    /** a received custom attachment (JSON) as the app's registered parser makes it; null while none is registered */
    synchronized com.netease.nimlib.sdk.msg.attachment.MsgAttachment parseAttachment(String attach) {
        return attachmentParser == null ? null : attachmentParser.parse(attach);
    }

    /** the app's server sends a custom message (attachment as JSON) from one of its accounts to an account */
    public void sendCustom(String from, String to, String content, String attach) {
        LocalMessage message = new LocalMessage(from, SessionTypeEnum.P2P, com.netease.nimlib.sdk.msg.constant.MsgTypeEnum.custom, content, null);
        message.attach = attach;
        message.sentBy(from);
        store(to, message);
    }
}
