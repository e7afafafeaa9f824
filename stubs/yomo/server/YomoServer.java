// Stand-in for the YoMo app's backend (www.appserver.example / www.server.example / www.service.example, not
// available): a small HTTP server on the JDK's com.sun.net.httpserver that keeps its data in memory (users, login
// sessions, IM accounts, the system config, the newest app version), seeded from seed.json on the classpath, and
// answers the endpoints the app's start calls with JSON computed from that data (also the home page's short
// videos: the feed, the videos of followed users, a user's page, gold for a watched video, the wallet: balance, gold and
// withdrawal records, withdrawals, pay password, security answers, the ledger and bill, vouchers, Alipay accounts and
// withdrawals with fee, recharge orders paid through the Alipay stand-in), and those of
// registering, logging in by password or face id, the forgotten password, changing the phone and binding a WeChat
// account to a phone, checking the SMS codes it sends (printed in its log). Also answers the IM cloud's token
// check (/nim/auth) for the NetEase IM stand-in. Settings and account: password change, WeChat binding, the user
// agreement (HTML), users by tag, red-packet friends. Runs inside the tests' JVM (start(port)) or alone (main).
package yomo.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class YomoServer {

    /** 一次处理：请求参数（查询串 + 表单）、Cookie 与当前用户 */
    private static class Call {
        final String method;
        final String path;
        final Map<String, String> params;
        final Map<String, String> cookies;
        User user;
        int status = 200;
        /** 非空时应答为这段 HTML，而不是 JSON */
        String html;
        /** 请求体原文（OSS 上传的文件） */
        byte[] body;
        /** 非空时应答为这些字节（OSS 上的文件），而不是 JSON */
        byte[] raw;
        final Map<String, String> responseHeaders = new LinkedHashMap<>();

        Call(String method, String path, Map<String, String> params, Map<String, String> cookies) {
            this.method = method;
            this.path = path;
            this.params = params;
            this.cookies = cookies;
        }

        String param(String name) {
            return params.get(name);
        }
    }

    private interface Route {
        JsonObject answer(Call call);
    }

    private static class Session {
        final User user;
        final String registrationId;

        Session(User user, String registrationId) {
            this.user = user;
            this.registrationId = registrationId;
        }
    }

    private static class Sms {
        final int id;
        final String phone;
        final String code;
        final String purpose;
        /** 已校验过（忘记密码：校验后才可改密码） */
        boolean verified;

        Sms(int id, String phone, String code, String purpose) {
            this.id = id;
            this.phone = phone;
            this.code = code;
            this.purpose = purpose;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, Route> routes = new HashMap<>();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    /** the cookies that each kind of request ("GET /path") carried last (the app's sign goes in them) */
    private final Map<String, Map<String, String>> lastCookies = new ConcurrentHashMap<>();

    // 内存数据
    private final Map<Integer, User> usersById = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<Integer, Sms> smsById = new HashMap<>();
    private final JsonObject interfaces;
    private final JsonObject systemConfig;
    /** 选国家时的热门地区（countryCode、countryNameCn、countryNameEn、countryId、image） */
    private final JsonArray countryHots;
    private final Map<String, Integer> countryIds = new HashMap<>();
    private final List<String> groupNames = new ArrayList<>();
    private JsonObject newestVersion;
    private int nextUserId = 1001;
    private int nextGroupId = 1;
    private int nextFriendId = 1;
    private int nextSmsId = 1;
    private int nextShortVideoId = 1;
    private final double goldPerVideo;

    private HttpServer http;
    private ExecutorService executor;

    /** 建一个装好种子数据的服务端（尚未监听端口） */
    public YomoServer() {
        JsonObject seed = readSeed();
        interfaces = seed.getAsJsonObject("interfaces");
        systemConfig = seed.getAsJsonObject("systemConfig");
        countryHots = seed.getAsJsonArray("countryHots");
        newestVersion = seed.getAsJsonObject("newestVersion");
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("countryIds").entrySet()) {
            countryIds.put(e.getKey(), e.getValue().getAsInt());
        }
        for (JsonElement e : seed.getAsJsonArray("groupNames")) {
            groupNames.add(e.getAsString());
        }
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            User user = addUser(u.get("phone").getAsString(), u.get("areaCode").getAsString(),
                    u.get("password").getAsString(), u.get("userName").getAsString(),
                    u.get("gender").getAsInt(), u.get("avatarOssUrl").getAsString());
            if (u.has("wechat")) {
                JsonObject wx = u.getAsJsonObject("wechat");
                bindWeChat(user.phone, wx.get("openId").getAsString(), wx.get("unionId").getAsString());
            }
        }
        for (JsonElement e : seed.getAsJsonArray("friends")) {
            JsonObject f = e.getAsJsonObject();
            addFriend(f.get("phone").getAsString(), f.get("friendPhone").getAsString(),
                    f.get("group").getAsString(), f.get("remarkName").getAsString());
        }
        goldPerVideo = seed.get("goldPerVideo").getAsDouble();
        for (JsonElement e : seed.getAsJsonArray("sharePrices")) {
            JsonObject p = e.getAsJsonObject();
            setSharePrice(java.time.LocalDate.now().minusDays(p.get("daysAgo").getAsInt()), p.get("price").getAsDouble());
        }
        for (JsonElement e : seed.getAsJsonArray("shortVideos")) {
            JsonObject v = e.getAsJsonObject();
            User.ShortVideo video = addShortVideo(v.get("phone").getAsString(), v.get("osskey").getAsString(),
                    v.get("picOsskey").getAsString(), v.get("content").getAsString(), v.get("createDate").getAsString());
            for (JsonElement by : v.getAsJsonArray("praisedBy")) {
                user(by.getAsString()).praisedVideoIds.add(video.id);
            }
        }
        for (JsonElement e : seed.getAsJsonArray("attentions")) {
            JsonObject a = e.getAsJsonObject();
            follow(a.get("phone").getAsString(), a.get("targetPhone").getAsString());
        }
        defineRoutes();
    }

    private static JsonObject readSeed() {
        InputStream in = YomoServer.class.getResourceAsStream("seed.json");
        if (in == null) {
            throw new IllegalStateException("yomo/server/seed.json is not on the classpath");
        }
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read yomo/server/seed.json", e);
        }
    }

    // ------------------------------------------------------------------ 启停

    /** 在 127.0.0.1:port 上启动（port 为 0 时取一个空闲端口） */
    public static YomoServer start(int port) throws IOException {
        YomoServer server = new YomoServer();
        server.listen(port);
        return server;
    }

    private void listen(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "yomo-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
        System.out.println("[yomo.server] listening on " + url());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** 基地址，如 http://127.0.0.1:8123（测试把它设为系统属性 yomo.server） */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8123;
        start(port);
    }

    // ------------------------------------------------------------------ 供测试设置状态的接口

    /** 新增用户：手机号、区号、密码、昵称；返回的 User 带 id、悠摩号、云信账号与人脸登录的 authId（yomo_手机号，同注册时应用所定） */
    public User addUser(String phone, String areaCode, String password, String userName) {
        User user = addUser(phone, areaCode, password, userName, 0, "");
        user.authId = "yomo_" + phone;
        return user;
    }

    private synchronized User addUser(String phone, String areaCode, String password, String userName,
                                      int gender, String avatarOssUrl) {
        int id = nextUserId++;
        Integer countryId = countryIds.get(areaCode);
        User user = new User(id, phone, areaCode, countryId == null ? 0 : countryId, password, userName, gender,
                String.valueOf(8000000 + id), avatarOssUrl, "yomo_online_" + id, newToken());
        for (String name : groupNames) {
            user.groups.put(name, new User.Group(nextGroupId++, name));
        }
        usersById.put(id, user);
        return user;
    }

    /** 按手机号查用户（没有则 null） */
    public synchronized User user(String phone) {
        for (User u : usersById.values()) {
            if (u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    /** 把微信 openId/unionId 绑到手机号的用户上 */
    public synchronized void bindWeChat(String phone, String openId, String unionId) {
        User u = user(phone);
        u.wxOpenId = openId;
        u.wxUnionId = unionId;
    }

    /** 让 friendPhone 成为 phone 的好友，放进 phone 的分组 groupName */
    public synchronized void addFriend(String phone, String friendPhone, String groupName, String remarkName) {
        User u = user(phone);
        u.friends.add(new User.Friend(nextFriendId++, user(friendPhone), u.groups.get(groupName), remarkName));
    }

    /** phone 的用户发一个短视频（视频、封面的 osskey，描述，发布时间 yyyy-MM-dd HH:mm:ss） */
    public synchronized User.ShortVideo addShortVideo(String phone, String osskey, String picOsskey, String content,
                                                      String createDate) {
        User u = user(phone);
        User.ShortVideo video = new User.ShortVideo(nextShortVideoId++, u, osskey, picOsskey, content, createDate);
        u.shortVideos.add(video);
        return video;
    }

    /** phone 的用户关注 targetPhone 的用户 */
    public synchronized void follow(String phone, String targetPhone) {
        user(phone).attentions.add(user(targetPhone));
        user(targetPhone).unreadAttentionNum++;
    }

    /** 服务器上的最新版本；type 0 可选升级，1 强制升级 */
    public synchronized void setNewestVersion(int versionCode, String versionName, int type) {
        JsonObject v = new JsonObject();
        v.addProperty("versionCode", versionCode);
        v.addProperty("versionName", versionName);
        v.addProperty("content", "YoMo " + versionName);
        v.addProperty("osskey", "apk/yomo_" + versionName + ".apk");
        v.addProperty("type", type);
        newestVersion = v;
    }

    /** 发给该手机号的最近一条短信验证码（没有则 null） */
    public synchronized String lastSmsCode(String phone) {
        Sms last = null;
        for (Sms s : smsById.values()) {
            if (s.phone.equals(phone) && (last == null || s.id > last.id)) {
                last = s;
            }
        }
        return last == null ? null : last.code;
    }

    /** the cookies the last request of this kind ("GET /path") carried, or null */
    public Map<String, String> lastCookies(String request) {
        return lastCookies.get(request);
    }

    /** 已收到的请求，按先后，形如 "POST /login" */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    // ------------------------------------------------------------------ 接口

    private void defineRoutes() {
        routes.put("GET /sys/interfaces", this::interfaces);
        routes.put("GET /download/query/lastapk", this::lastApk);
        routes.put("POST /login", this::login);
        routes.put("GET /wechat/login", this::weChatLogin);
        routes.put("GET /logout", this::logout);
        routes.put("GET /sysset", this::sysset);
        routes.put("GET /countryHot/query/countryHots", this::countryHots);
        routes.put("GET /group/usersOfGroups", this::usersOfGroups);
        routes.put("GET /nim/auth", this::nimAuth);
        routes.put("GET /" + path("RegisterSMS"), call -> sendSms(call, "register"));
        routes.put("GET /" + path("RetrievePasswordSMS"), call -> sendSms(call, "retrievePassword"));
        routes.put("GET /" + path("ChangePasswordSMS"), call -> sendSms(call, "changePassword"));
        routes.put("GET /" + path("WXBindingSMS"), call -> sendSms(call, "wxBinding"));
        routes.put("POST /" + path("RegisteredUser"), this::register);
        routes.put("POST /shortVideo/query/shortVideosAndAddShortVideoWatchRecord", this::shortVideoFeed);
        routes.put("GET /shortVideoUpdate/query/attentionVideos", this::attentionVideos);
        routes.put("GET /user/query/userInfo", this::shortVideoUserInfo);
        routes.put("GET /shortVideo/query/myShortVideos", this::myShortVideos);
        routes.put("GET /shortVideo/query/praiseVideos", this::praiseVideos);
        routes.put("POST /shortVideo/add/watchShortVideoForGold", this::watchShortVideoForGold);
        routes.put("GET /wallet/query/detail", this::walletDetail);
        // 登录、注册与手机号
        routes.put("GET /validCodeAndPhoneById", this::validCode);
        routes.put("POST /modify/passwd/msg", this::retrievePassword);
        routes.put("POST /user/check/phone", this::checkPhone);
        routes.put("GET /user/sendModifyPhone", call -> sendSms(call, "modifyPhone"));
        routes.put("GET /user/validCodeById", this::modifyPhone);
        routes.put("POST /user/userInfoRepair", this::userInfoRepair);
        routes.put("GET /wechat/modify/bindingWeChat", this::bindingWeChat);
        defineSettingsRoutes();
        walletRoutes();
        mainRoutes();
        chatRoutes();
        redpacketRoutes();
        postsRoutes();
        videoRoutes();
        videoFileRoutes();
        dinggeRoutes();
        dinggeStoryRoutes();
        spiritBeanAndGoodsPayRoutes();
        profileRoutes();
        teamRoutes();
        chatPacketAndFriendRoutes();
        companyRoutes();
        fanAndCommentMessageRoutes();
        trailRoutes();
        freezeRoutes();
        arPacketCommentRoutes();
        personalPageRoutes();
        merchantVoucherRoutes();
        circleSwitchRoutes();
        phoneBookRoutes();
        arReceiptRoutes();
    }

    // ------------------------------------------------------------------ chat packets opened from their bubble, friends

    private void chatPacketAndFriendRoutes() {
        routes.put("GET /arRed/query/validate", this::validateRed);
        routes.put("GET /user/searchById", this::searchById);
    }

    /** 按 id 查一个用户，与我的好友关系（vGroupMapUser）：是否拉黑 */
    private synchronized JsonObject searchById(Call call) {
        User u = usersById.get(intParam(call, "id", 0));
        if (call.user == null || u == null) {
            return fail("用户不存在");
        }
        JsonObject user = userBrief(u);
        JsonObject relation = new JsonObject();
        relation.addProperty("black", call.user.blackList.contains(u.id));
        relation.addProperty("notAllowed", call.user.notAllowed.contains(u.id));
        relation.addProperty("notAccept", call.user.notAccept.contains(u.id));
        user.add("vGroupMapUser", relation);
        JsonObject answer = ok("获取成功");
        answer.add("user", user);
        personalPage(call.user, u, answer);
        return answer;
    }

    /** 红包还能不能领（arRedId）：received 为还有剩余、且问的人没领过 */
    private synchronized JsonObject validateRed(Call call) {
        JsonObject red = red(intParam(call, "arRedId", 0));
        if (call.user == null || red == null) {
            return fail("红包不存在");
        }
        boolean taken = false;
        for (JsonObject r : receivesOf(red)) {
            taken |= r.getAsJsonObject("receiver").get("id").getAsInt() == call.user.id;
        }
        JsonObject answer = ok("");
        answer.addProperty("received", red.get("redRestNum").getAsInt() > 0 && !taken);
        return answer;
    }

    // ------------------------------------------------------------------ chat: transfers, chat settings, friend requests

    private int nextTransferId = 1;

    private void chatRoutes() {
        routes.put("PUT /wallet/modify/transfer/balance", this::transferToUser);
        routes.put("PUT /group/not/disturb", this::notDisturb);
        routes.put("GET /friendApply/query/friendApplies", this::friendApplies);
        routes.put("GET /friendApply/ignore", this::ignoreApply);
        routes.put("POST /group/addGroupMapUser", this::addGroupMapUser);
        routes.put("GET /user/searchByParam", this::searchByParam);
        routes.put("GET /user/searchUserByParam", this::searchByParam);
        routes.put("GET /black/get/blackList", this::blackList);
        routes.put("POST /black/add/list", this::updateBlackList);
        // the app writes this path with "//", which the real server took as "/"
        routes.put("POST /group//modifiedGroupMapUser", this::modifyGroupMapUser);
    }

    /** 改好友的备注与分组（JSON：user.id 好友、group.id 自己的分组、remarkName，没有时不设备注） */
    private synchronized JsonObject modifyGroupMapUser(Call call) {
        if (call.user == null) {
            return fail("请先登录");
        }
        int friendId = idIn(call, "user"), groupId = idIn(call, "group");
        User.Group group = null;
        for (User.Group g : call.user.groups.values()) {
            group = g.id == groupId ? g : group;
        }
        for (int i = 0; i < call.user.friends.size() && group != null; i++) {
            User.Friend f = call.user.friends.get(i);
            if (f.user.id == friendId) {
                String remark = call.param("remarkName") == null ? "" : call.param("remarkName");
                call.user.friends.set(i, new User.Friend(f.id, f.user, group, remark));
                return ok("修改成功");
            }
        }
        return fail("修改失败");
    }

    /** fromPhone 的用户把 toPhone 拉黑 */
    public synchronized void addBlack(String fromPhone, String toPhone) {
        user(fromPhone).blackList.add(user(toPhone).id);
    }

    /** 当前用户拉黑的人 */
    private synchronized JsonObject blackList(Call call) {
        if (call.user == null) {
            return fail("请先登录");
        }
        JsonArray users = new JsonArray();
        for (int id : call.user.blackList) {
            users.add(userBrief(usersById.get(id)));
        }
        JsonObject answer = ok("获取成功");
        answer.add("users", users);
        return answer;
    }

    /** [{blackUserId, black}]：拉黑或解除 */
    private synchronized JsonObject updateBlackList(Call call) {
        if (call.user == null) {
            return fail("请先登录");
        }
        for (JsonElement e : JsonParser.parseString(new String(call.body, StandardCharsets.UTF_8)).getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            int id = o.get("blackUserId").getAsInt();
            if (!usersById.containsKey(id)) {
                return fail("用户不存在");
            }
            if (o.get("black").getAsBoolean()) {
                call.user.blackList.add(id);
            } else {
                call.user.blackList.remove(id);
            }
        }
        return ok("设置成功");
    }

    /** 加好友时、通讯录的搜人（searchUserByParam）按手机号或 YoMo 号找人 */
    private synchronized JsonObject searchByParam(Call call) {
        JsonArray users = new JsonArray();
        for (User u : usersById.values()) {
            if (u.phone.equals(call.param("param")) || u.yomoNumber.equals(call.param("param"))) {
                users.add(userBrief(u));
            }
        }
        JsonObject answer = ok("获取成功");
        answer.add("users", users);
        return answer;
    }

    /** 好友申请：from 想加 to，放进 from 的 group，附言 message，status 0 待处理、1 已同意、2 已忽略 */
    private static final class FriendApply {
        final int id;
        final User from;
        final User to;
        final User.Group group;
        final String message;
        int status;

        FriendApply(int id, User from, User to, User.Group group, String message) {
            this.id = id;
            this.from = from;
            this.to = to;
            this.group = group;
            this.message = message;
        }
    }

    private final List<FriendApply> friendApplies = new ArrayList<>();

    /** fromPhone 的用户申请加 toPhone 为好友（放进自己的 groupName 分组） */
    public synchronized void addFriendApply(String fromPhone, String toPhone, String groupName, String message) {
        User from = user(fromPhone);
        friendApplies.add(new FriendApply(friendApplies.size() + 1, from, user(toPhone), from.groups.get(groupName), message));
    }

    private synchronized JsonObject friendApplies(Call call) {
        if (call.user == null) {
            return fail("请先登录");
        }
        JsonArray list = new JsonArray();
        for (FriendApply a : friendApplies) {
            if (a.to == call.user && intParam(call, "page", 1) == 1) {
                JsonObject o = new JsonObject();
                o.addProperty("id", String.valueOf(a.id));
                o.addProperty("status", a.status);
                o.addProperty("validateMessage", a.message);
                o.add("group", group(a.group));
                o.add("user", userBrief(a.from));
                list.add(o);
            }
        }
        JsonObject answer = ok("获取成功");
        answer.add("friendApplies", list);
        return answer;
    }

    private synchronized JsonObject ignoreApply(Call call) {
        for (FriendApply a : friendApplies) {
            if (call.user != null && a.to == call.user && String.valueOf(a.id).equals(call.param("id"))) {
                a.status = 2;
                return ok("操作成功");
            }
        }
        return fail("没有这个申请");
    }

    /** 两人互加好友：每项 {user, group, remarkName} 把 user 放进 group（其主人的分组）；同意了两人间的申请 */
    private synchronized JsonObject addGroupMapUser(Call call) {
        if (call.user == null) {
            return fail("请先登录");
        }
        JsonArray mine = new JsonArray();
        List<User[]> pairs = new ArrayList<>();
        for (JsonElement e : JsonParser.parseString(call.param(JSON_BODY)).getAsJsonArray()) {
            JsonObject item = e.getAsJsonObject();
            User friend = usersById.get(item.getAsJsonObject("user").get("id").getAsInt());
            int groupId = item.getAsJsonObject("group").get("id").getAsInt();
            String remark = item.has("remarkName") && !item.get("remarkName").isJsonNull() ? item.get("remarkName").getAsString() : "";
            for (User owner : usersById.values()) {
                for (User.Group g : owner.groups.values()) {
                    if (g.id == groupId && friend != null && owner != friend) {
                        User.Friend f = new User.Friend(nextFriendId++, friend, g, remark);
                        owner.friends.add(f);
                        pairs.add(new User[]{owner, friend});
                        if (owner == call.user) {
                            JsonObject gmu = new JsonObject();
                            gmu.addProperty("id", f.id);
                            gmu.addProperty("remarkName", remark);
                            gmu.add("group", group(g));
                            gmu.add("user", userBrief(friend));
                            mine.add(gmu);
                        }
                    }
                }
            }
        }
        for (FriendApply a : friendApplies) {
            for (User[] pair : pairs) {
                if (a.from == pair[1] && a.to == pair[0]) {
                    a.status = 1;
                }
            }
        }
        JsonObject answer = ok("添加成功");
        answer.add("groupMapUser", mine);
        return answer;
    }

    /** 把余额转给一个用户（userId 可带 IM 帐号前缀） */
    private synchronized JsonObject transferToUser(Call call) {
        if (call.user == null) {
            return fail("请先登录");
        }
        String userId = call.param("userId");
        User to = userId == null ? null : usersById.get(Integer.parseInt(userId.replace("yomo_online_", "")));
        double funds = doubleParam(call, "funds");
        if (to == null || to == call.user || !(funds > 0)) {
            return fail("转账对象或金额不对");
        }
        if (funds > call.user.funds) {
            return fail("余额不足");
        }
        call.user.funds -= funds;
        to.funds += funds;
        JsonObject order = order(funds, 1, 0);
        addPayment(call.user, -funds, "transfer", order.deepCopy()).add("targetUser", targetUser(to));
        addPayment(to, funds, "transfer", order).add("targetUser", targetUser(call.user));
        JsonObject answer = ok("转账成功");
        int id = nextTransferId++;
        answer.addProperty("orderId", String.valueOf(id));
        answer.addProperty("outTradeNo", "T" + id);
        answer.addProperty("payOrderId", "P" + id);
        return answer;
    }

    /** 好友的消息免打扰：只对自己的好友 */
    private synchronized JsonObject notDisturb(Call call) {
        if (call.user == null) {
            return fail("请先登录");
        }
        int friendId = JsonParser.parseString(call.param("user")).getAsJsonObject().get("id").getAsInt();
        for (User.Friend f : call.user.friends) {
            if (f.user.getId() == friendId) {
                if (Boolean.parseBoolean(call.param("notDisturb"))) {
                    call.user.notDisturb.add(friendId);
                } else {
                    call.user.notDisturb.remove(friendId);
                }
                return ok("设置成功");
            }
        }
        return fail("不是好友");
    }

    // ------------------------------------------------------------------ 短视频：发布、删除、评论、点赞、关注、举报，资料，收藏，OSS 上传

    /** 删除了的短视频（status 2）：id → 视频，点过赞的人的喜欢里仍列着它 */
    private final Map<Integer, User.ShortVideo> deletedShortVideos = new HashMap<>();
    /** 短视频评论：id、shortVideoId、content、createDate、user、replyCommentId，点赞的用户 id（praisers） */
    private final List<JsonObject> shortVideoComments = new ArrayList<>();
    private int nextShortVideoCommentId = 1;
    /** 举报：举报人 id、时间 */
    private final List<JsonObject> shortVideoReports = new ArrayList<>();
    private static final int COMMENT_PAGE = 10;

    // videos: the media hosts serve the files kept on the OSS stand-in (the players' downloads)
    private void videoFileRoutes() {
        routes.put("GET /video/", this::ossGet);
    }

    /** OSS 上 osskey 为路径的文件 */
    private synchronized JsonObject ossGet(Call call) {
        call.raw = ossObjects.get(call.path.substring(1));
        if (call.raw == null) {
            call.status = 404;
            return fail("no such file");
        }
        return ok("");
    }

    /** 已在 OSS 上的文件 */
    public synchronized void addOssObject(String key, byte[] body) {
        ossObjects.put(key, body);
    }

    private void videoRoutes() {
        routes.put("POST /shortVideo/add/shortVideo", this::addShortVideo);
        routes.put("DELETE /shortVideo/delete/shortVieo", this::deleteShortVideo);
        routes.put("GET /shortVideoComment/query/shortVideoComments", this::shortVideoCommentPage);
        routes.put("POST /shortVideoComment/add/shortVideoComment", this::addShortVideoComment);
        routes.put("DELETE /shortVideoComment/delete", this::deleteShortVideoComment);
        routes.put("POST /shortVideoPraise/add/shortVideoPraise", this::praiseShortVideo);
        routes.put("POST /shortVideoCommentPraise/add/shortVideoCommentPraise", this::praiseShortVideoComment);
        routes.put("POST /shortVideoReport/add/shortVideoReport", this::reportShortVideo);
        routes.put("POST /userAttention/add/userAttention", this::addAttention);
        routes.put("POST /user/modify/userInfo", this::modifyUserInfo);
        routes.put("POST /userCollection/add/collection", this::addCollection);
    }

    /** phone 的用户发的短视频，先发的在前：描述、视频 osskey、逗号分隔的封面 osskey，以 tab 隔开 */
    public synchronized List<String> shortVideosOf(String phone) {
        List<String> list = new ArrayList<>();
        for (User.ShortVideo v : user(phone).shortVideos) {
            list.add(v.content + "\t" + v.osskey + "\t" + v.picOsskey);
        }
        return list;
    }

    /** 发布短视频（JSON：osskey、picOsskeys 逗号分隔的三张封面、content），视频与封面须已上传 */
    private synchronized JsonObject addShortVideo(Call call) {
        if (call.user == null) {
            return fail("请先登录");
        }
        String osskey = call.param("osskey");
        String pics = call.param("picOsskeys");
        if (osskey == null || !ossObjects.containsKey(osskey) || pics == null) {
            return fail("视频不能为空");
        }
        for (String pic : pics.split(",")) {
            if (!ossObjects.containsKey(pic)) {
                return fail("封面未上传");
            }
        }
        String content = call.param("content");
        addShortVideo(call.user.phone, osskey, pics, content == null ? "" : content,
                new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        return ok("发布成功");
    }

    /** 删除自己的短视频 */
    private synchronized JsonObject deleteShortVideo(Call call) {
        User.ShortVideo video = shortVideo(intParam(call, "shortVideoId", 0));
        if (call.user == null || video == null || video.user != call.user) {
            return fail("只能删除自己的视频");
        }
        deleteShortVideo(video);
        return ok("删除成功");
    }

    /** phone 的用户删除自己 videoContent 这条描述的短视频 */
    public synchronized void deleteShortVideo(String phone, String videoContent) {
        for (User.ShortVideo v : new ArrayList<>(user(phone).shortVideos)) {
            if (v.content.equals(videoContent)) {
                deleteShortVideo(v);
            }
        }
    }

    /** 作品里不再有它，留作 status 2 */
    private void deleteShortVideo(User.ShortVideo video) {
        video.user.shortVideos.remove(video);
        deletedShortVideos.put(video.id, video);
    }

    private List<JsonObject> commentsOf(int shortVideoId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : shortVideoComments) {
            if (c.get("shortVideoId").getAsInt() == shortVideoId) {
                list.add(c);
            }
        }
        return list;
    }

    /** 一个视频的评论，新的在前，取 id 小于 minCommentId（为 0 时从最新的取）的 10 条，带评论总数 */
    private synchronized JsonObject shortVideoCommentPage(Call call) {
        List<JsonObject> all = commentsOf(intParam(call, "shortVideoId", 0));
        int before = intParam(call, "minCommentId", 0);
        JsonArray page = new JsonArray();
        for (int i = all.size() - 1; i >= 0 && page.size() < COMMENT_PAGE; i--) {
            JsonObject c = all.get(i);
            if (before <= 0 || c.get("id").getAsInt() < before) {
                page.add(voComment(c, call.user, true));
            }
        }
        JsonObject answer = ok("获取成功");
        answer.addProperty("commentCount", all.size());
        answer.add("shortVideoComments", page);
        return answer;
    }

    private JsonObject voComment(JsonObject c, User viewer, boolean withReplied) {
        JsonObject o = new JsonObject();
        o.addProperty("id", c.get("id").getAsInt());
        o.addProperty("content", c.get("content").getAsString());
        o.addProperty("createDate", c.get("createDate").getAsString());
        JsonArray praisers = c.getAsJsonArray("praisers");
        o.addProperty("praiseCount", praisers.size());
        o.addProperty("praise", viewer != null && praisers.contains(new com.google.gson.JsonPrimitive(viewer.id)));
        User author = usersById.get(c.get("userId").getAsInt());
        JsonObject user = userBrief(author);
        user.remove("mobilephone");
        o.add("user", user);
        if (withReplied && c.has("replyCommentId")) {
            JsonObject replied = comment(c.get("replyCommentId").getAsInt());
            if (replied != null) {
                o.add("voShortVideoComment", voComment(replied, viewer, false));
            }
        }
        return o;
    }

    private JsonObject comment(int id) {
        for (JsonObject c : shortVideoComments) {
            if (c.get("id").getAsInt() == id) {
                return c;
            }
        }
        return null;
    }

    /** JSON 参数 name 的对象的 id（如 {"shortVideo":{"id":3}}） */
    private static int idIn(Call call, String name) {
        try {
            return JsonParser.parseString(call.param(name)).getAsJsonObject().get("id").getAsInt();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** 评论或回复一条评论（JSON：shortVideo.id、content、replyCommentId） */
    private synchronized JsonObject addShortVideoComment(Call call) {
        if (call.user == null) {
            return fail("请先登录");
        }
        int videoId = idIn(call, "shortVideo");
        if (deletedShortVideos.containsKey(videoId)) {
            return fail("该视频已删除");
        }
        User.ShortVideo video = shortVideo(videoId);
        String content = call.param("content");
        if (video == null || content == null || content.trim().isEmpty()) {
            return fail("评论不能为空");
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", nextShortVideoCommentId++);
        c.addProperty("shortVideoId", videoId);
        c.addProperty("content", content);
        c.addProperty("createDate", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        c.addProperty("userId", call.user.id);
        int replied = intParam(call, "replyCommentId", 0);
        if (replied > 0 && comment(replied) != null) {
            c.addProperty("replyCommentId", replied);
        }
        c.add("praisers", new JsonArray());
        shortVideoComments.add(c);
        if (video.user != call.user) {
            video.user.unreadCommentNum++;
        }
        JsonObject answer = ok("评论成功");
        answer.addProperty("shortVideoCommentId", c.get("id").getAsInt());
        return answer;
    }

    /** phone 的用户评论 videoContent 这条描述的短视频 */
    public synchronized void addShortVideoComment(String phone, String videoContent, String content) {
        for (User u : usersById.values()) {
            for (User.ShortVideo v : u.shortVideos) {
                if (v.content.equals(videoContent)) {
                    JsonObject c = new JsonObject();
                    c.addProperty("id", nextShortVideoCommentId++);
                    c.addProperty("shortVideoId", v.id);
                    c.addProperty("content", content);
                    c.addProperty("createDate", "2026-12-01 10:00:00");
                    c.addProperty("userId", user(phone).id);
                    c.add("praisers", new JsonArray());
                    shortVideoComments.add(c);
                }
            }
        }
    }

    /** phone 的用户给 videoContent 这条描述的短视频点赞 */
    public synchronized void praiseShortVideo(String phone, String videoContent) {
        for (User u : usersById.values()) {
            for (User.ShortVideo v : u.shortVideos) {
                if (v.content.equals(videoContent)) {
                    user(phone).praisedVideoIds.add(v.id);
                    praiseMsg(user(phone), u, v, null);
                }
            }
        }
    }

    /** 删除自己的评论（参数 id） */
    private synchronized JsonObject deleteShortVideoComment(Call call) {
        JsonObject c = comment(intParam(call, "id", 0));
        if (call.user == null || c == null || c.get("userId").getAsInt() != call.user.id) {
            return fail("只能删除自己的评论");
        }
        shortVideoComments.remove(c);
        return ok("删除成功");
    }

    /** 给视频点赞（JSON：shortVideo.id），不能给自己点赞，每人一次 */
    private synchronized JsonObject praiseShortVideo(Call call) {
        User.ShortVideo video = shortVideo(idIn(call, "shortVideo"));
        if (call.user == null || video == null) {
            return fail("该视频已删除");
        }
        if (video.user == call.user) {
            return fail("不能给自己点赞");
        }
        if (!call.user.praisedVideoIds.add(video.id)) {
            return fail("已经点过赞了");
        }
        video.user.unreadPraiseNum++;
        praiseMsg(call.user, video.user, video, null);
        return ok("点赞成功");
    }

    /** 给评论点赞（JSON：shortVideoComment.id），每人一次 */
    private synchronized JsonObject praiseShortVideoComment(Call call) {
        JsonObject c = comment(idIn(call, "shortVideoComment"));
        if (call.user == null || c == null) {
            return fail("该评论已删除");
        }
        JsonArray praisers = c.getAsJsonArray("praisers");
        if (praisers.contains(new com.google.gson.JsonPrimitive(call.user.id))) {
            return fail("已经点过赞了");
        }
        praisers.add(call.user.id);
        praiseMsg(call.user, usersById.get(c.get("userId").getAsInt()), shortVideo(c.get("shortVideoId").getAsInt()), c);
        return ok("点赞成功");
    }

    /** 举报：记下举报人、被举报的视频（主页上举报用户时为 0）与其作者、时间 */
    private synchronized JsonObject reportShortVideo(Call call) {
        if (call.user == null) {
            return fail("请先登录");
        }
        JsonObject r = new JsonObject();
        r.addProperty("userId", call.user.id);
        r.addProperty("shortVideoId", call.param("shortVideoId"));
        r.addProperty("reportedUserId", call.param("userId"));
        r.addProperty("createDate", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        shortVideoReports.add(r);
        return ok("举报成功");
    }

    /** 举报的次数 */
    public synchronized int shortVideoReportCount() {
        return shortVideoReports.size();
    }

    /** 最近一次举报 */
    public synchronized JsonObject lastShortVideoReport() {
        return shortVideoReports.get(shortVideoReports.size() - 1);
    }

    /** 关注（JSON：targetUser.id），不能关注自己 */
    private synchronized JsonObject addAttention(Call call) {
        User target = usersById.get(idIn(call, "targetUser"));
        if (call.user == null || target == null || target == call.user) {
            return fail("不能关注自己");
        }
        if (!call.user.attentions.contains(target)) {
            call.user.attentions.add(target);
            target.unreadAttentionNum++;
        }
        return ok("关注成功");
    }

    /** phone 的用户是否关注了 targetPhone 的用户 */
    public synchronized boolean follows(String phone, String targetPhone) {
        return user(phone).attentions.contains(user(targetPhone));
    }

    /** 改资料（JSON：userName、avatarOssUrl、gender、phrases、birthday），昵称、头像不能为空 */
    private synchronized JsonObject modifyUserInfo(Call call) {
        if (call.user == null) {
            return fail("请先登录");
        }
        String name = call.param("userName");
        String avatar = call.param("avatarOssUrl");
        if (name == null || name.trim().isEmpty() || avatar == null || avatar.isEmpty()) {
            return fail("昵称、头像不能为空");
        }
        call.user.userName = name;
        call.user.avatarOssUrl = avatar;
        call.user.gender = intParam(call, "gender", call.user.gender);
        call.user.phrases = call.param("phrases") == null ? "" : call.param("phrases");
        call.user.birthday = call.param("birthday");
        return ok("修改成功");
    }

    /** 收藏（JSON 的字段原样记下） */
    private synchronized JsonObject addCollection(Call call) {
        if (call.user == null) {
            return fail("请先登录");
        }
        JsonObject c = new JsonObject();
        for (Map.Entry<String, String> e : call.params.entrySet()) {
            c.addProperty(e.getKey(), e.getValue());
        }
        call.user.collections.add(c);
        return ok("收藏成功");
    }

    /** phone 的用户的收藏 */
    public synchronized List<JsonObject> collections(String phone) {
        return new ArrayList<>(user(phone).collections);
    }

    // ------------------------------------------------------------------ 主界面：消息红点、轨迹、身边红包、股币

    /** 地上的 AR 红包：id、longitude、latitude、gold、user（发红包的人） */
    private final List<JsonObject> arReds = new ArrayList<>();
    private int nextArRedId = 1;

    private void mainRoutes() {
        routes.put("GET /shortVideo/query/unreadMsgNum", this::unreadMsgNum);
        routes.put("POST /userTrack/add/userTrack", this::userTrack);
        routes.put("GET /arRed/query/arRedAround200", this::arRedAround200);
        routes.put("GET /wallet/query/personalNumAndPoolPrice", this::personalNum);
    }

    /** phone 的用户在 (longitude, latitude) 放下一个 gold 金币的 AR 红包 */
    public synchronized JsonObject addArRed(String phone, double longitude, double latitude, double gold) {
        JsonObject red = new JsonObject();
        red.addProperty("id", nextArRedId++);
        red.addProperty("longitude", longitude);
        red.addProperty("latitude", latitude);
        red.addProperty("gold", gold);
        red.add("user", userBrief(user(phone)));
        arReds.add(red);
        newRed(red, user(phone), "ar_packet", gold, 1);
        return red;
    }

    /** 给 phone 的用户记上未读的评论、点赞 */
    public synchronized void unread(String phone, int comments, int praises) {
        user(phone).unreadCommentNum += comments;
        user(phone).unreadPraiseNum += praises;
    }

    private synchronized JsonObject unreadMsgNum(Call call) {
        if (call.user == null) {
            return fail("请先登录");
        }
        JsonObject answer = ok("获取成功");
        answer.addProperty("unreadCommentNum", call.user.unreadCommentNum);
        answer.addProperty("unreadPraiseNum", call.user.unreadPraiseNum);
        answer.addProperty("unreadAttentionNum", call.user.unreadAttentionNum);
        return answer;
    }

    private synchronized JsonObject userTrack(Call call) {
        if (call.user == null) {
            return fail("请先登录");
        }
        call.user.track.add(new double[]{Double.parseDouble(call.param("longitude")), Double.parseDouble(call.param("latitude"))});
        return ok("上传成功");
    }

    /** 离 (longitude, latitude) 200 米内的 AR 红包 */
    private synchronized JsonObject arRedAround200(Call call) {
        double longitude = Double.parseDouble(call.param("longitude"));
        double latitude = Double.parseDouble(call.param("latitude"));
        JsonArray list = new JsonArray();
        for (JsonObject red : arReds) {
            if (red.get("redRestNum").getAsInt() > 0 && red.has("longitude")
                    && metres(longitude, latitude, red.get("longitude").getAsDouble(), red.get("latitude").getAsDouble()) <= 200) {
                list.add(red.deepCopy());
            }
        }
        JsonObject answer = ok("获取成功");
        answer.add("arReds", list);
        return answer;
    }

    private static double metres(double lon1, double lat1, double lon2, double lat2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371000 * 2 * Math.asin(Math.sqrt(a));
    }

    private synchronized JsonObject personalNum(Call call) {
        if (call.user == null) {
            return fail("请先登录");
        }
        JsonObject pool = new JsonObject();
        pool.addProperty("personalNum", String.format(java.util.Locale.ROOT, "%.4f", call.user.personalNum));
        pool.add("globalPool", globalPool(priceDay()));
        JsonObject answer = ok("获取成功");
        answer.add("voGlobalPool", pool);
        return answer;
    }

    // ------------------------------------------------------------------ 红包、AR 红包、股份

    private static final int RED_PAGE = 20;
    /** 股价（每股可提现的零钱）：定价的那天 → 价，种子来自 seed.json */
    private final java.util.TreeMap<java.time.LocalDate, Double> sharePrices = new java.util.TreeMap<>();
    /** 领取记录：id、arRed（领取时的红包）、receiver、receiveTime、receiveAmount、legumes */
    private final List<JsonObject> redReceives = new ArrayList<>();
    /** 红包 id → 可领取的人的 id（空为人人可领） */
    private final Map<Integer, java.util.Set<Integer>> redTakers = new HashMap<>();
    /** 待支付的 AR 红包订单：单号 → 下单人与红包 */
    private final Map<String, JsonObject[]> arRedOrders = new HashMap<>();
    private final Map<String, User> arRedOrderUsers = new HashMap<>();
    private int nextRedReceiveId = 1;

    // ------------------------------------------------------------------ my AR receipts, a voucher packet's takers, share prices

    private void arReceiptRoutes() {
        routes.put("GET /arRed/query/arRedReceive/records", this::myArRedReceives);
        routes.put("GET /arRed/query/voucherRed/records", this::voucherRedRecords);
        routes.put("GET /global/queryGobalPools", this::globalPoolPages);
    }

    /** the AR packets this user took (page from 0), newest first, with their count */
    private synchronized JsonObject myArRedReceives(Call call) {
        if (call.user == null) {
            return fail("请先登录");
        }
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject r : redReceives) {
            if (r.getAsJsonObject("receiver").get("id").getAsInt() == call.user.id) {
                mine.add(0, r);
            }
        }
        JsonObject answer = ok("获取成功");
        answer.addProperty("receiveCount", mine.size());
        answer.add("receives", page(call, mine, RED_PAGE, 0));
        return answer;
    }

    /** a merchant's voucher packet (arRedId, its sender with the company) and who took its vouchers (page from 1) */
    private synchronized JsonObject voucherRedRecords(Call call) {
        JsonObject red = red(intParam(call, "arRedId", 0));
        if (red == null || !red.has("voucher")) {
            return fail("红包不存在");
        }
        JsonObject arRed = red.deepCopy();
        User merchant = usersById.get(red.getAsJsonObject("sender").get("id").getAsInt());
        arRed.getAsJsonObject("sender").addProperty("companyOsskey", merchant.companyOsskey);
        arRed.getAsJsonObject("sender").addProperty("companyName", merchant.companyName);
        List<JsonObject> takers = new ArrayList<>();
        for (JsonObject r : receiptsOf(red.getAsJsonObject("voucher").get("id").getAsInt())) {
            JsonObject taker = new JsonObject();
            taker.add("arRed", red.deepCopy());
            taker.add("receiver", r.get("receiver"));
            taker.add("receiveTime", r.get("receiveDate"));
            takers.add(taker);
        }
        JsonObject answer = ok("获取成功");
        answer.add("arRed", arRed);
        answer.add("arRedReceives", page(call, takers, RED_PAGE));
        return answer;
    }

    /** the share prices day by day, newest first (page from 1) */
    private synchronized JsonObject globalPoolPages(Call call) {
        List<JsonObject> days = new ArrayList<>();
        for (java.time.LocalDate day : sharePrices.headMap(java.time.LocalDate.now(), true).descendingKeySet()) {
            days.add(globalPool(day));
        }
        JsonObject answer = ok("获取成功");
        answer.add("globalPools", page(call, days, RED_PAGE));
        return answer;
    }

    /** phone's user grabs the AR packet redId, as the map's grab does */
    public synchronized JsonObject grabArRed(String phone, int redId) {
        Call call = new Call("PUT", "/arRed/modify/grabArRedForGold", new HashMap<>(Map.of("id", String.valueOf(redId))), new HashMap<>());
        call.user = user(phone);
        return grabArRed(call);
    }

    private void redpacketRoutes() {
        routes.put("PUT /arRed/modify/grabArRedForGold", this::grabArRed);
        routes.put("GET /arRed/query/records", this::redRecords);
        routes.put("GET /arRed/query/history", this::receivedReds);
        routes.put("GET /arRed/query/send", this::sentReds);
        routes.put("POST /arRed/add/redOrderFromWallet", call -> arRedOrder(call, 0));
        routes.put("POST /arRed/add/arRedOrderByAlipay", call -> arRedOrder(call, 1));
        routes.put("GET /arRed/modify/callbackRedOrderFromWallet", this::arRedWalletCallback);
        routes.put("POST /arRed/modify/callbackArRedOrderByAlipay", this::arRedAlipayCallback);
        routes.put("GET /global/query/globalPoolsOfLast7Days", this::globalPools);
        routes.put("GET /withdrawApply/shareThrowToWallet", this::shareThrowToWallet);
        routes.put("POST /chatRed/add/chatRedOrderForGold", call -> chatRedOrder(call, false));
        routes.put("POST /chatRed/add/chatRedOrderByAlipay", call -> chatRedOrder(call, true));
        routes.put("GET /chatRed/modify/callbackChatRedOrder", this::chatRedGoldCallback);
        routes.put("POST /chatRed/modify/callbackChatRedOrderByAlipay", this::chatRedAlipayCallback);
        routes.put("PUT /chatRed/modify/grabChatRedForGold", this::grabChatRed);
        routes.put("GET /web/arRedExplain", call -> {
            call.html = "<html><body><p>领红包得股份，股份按当日股价提现到零钱。</p></body></html>";
            return ok("");
        });
    }

    /** day 那天定的股价（每股可提现的零钱） */
    public synchronized void setSharePrice(java.time.LocalDate day, double price) {
        sharePrices.put(day, price);
    }

    /** 给 phone 的用户记上 num 股 */
    public synchronized void addShares(String phone, double num) {
        user(phone).personalNum += num;
    }

    /** 红包的字段（ArRedBean 的样子）：类型、总额、个数、剩余、发的人、时间 */
    private void newRed(JsonObject red, User sender, String redType, double amount, int num) {
        red.addProperty("redType", redType);
        red.addProperty("redAmount", amount);
        red.addProperty("redNum", num);
        red.addProperty("redRestNum", num);
        red.addProperty("redRestAmount", amount);
        red.addProperty("p_or_b", 0);
        if (!red.has("remark")) {
            red.addProperty("remark", "恭喜发财，大吉大利");
        }
        red.addProperty("createDate", now());
        red.add("sender", userBrief(sender));
    }

    private JsonObject red(int id) {
        for (JsonObject red : arReds) {
            if (red.get("id").getAsInt() == id) {
                return red;
            }
        }
        return null;
    }

    /** 拼手气：剩 1 个拿走余额；否则在 0.01 与（给后面每个留 0.01、至多平均数两倍）之间随机，按分取整 */
    static double luckyShare(double restAmount, int restNum, java.util.Random random) {
        long restCents = Math.round(restAmount * 100);
        if (restNum <= 1) {
            return restCents / 100.0;
        }
        long max = Math.min(restCents - (restNum - 1), 2 * restCents / restNum);
        return (1 + (long) (random.nextDouble() * Math.max(0, max - 1))) / 100.0;
    }

    /** 抢 AR 红包（JSON id）：每人一次，领到的记入零钱，按今天的股价折成股份 */
    private synchronized JsonObject grabArRed(Call call) {
        if (call.user == null) {
            return fail("请先登录");
        }
        JsonObject red = red(intParam(call, "id", 0));
        if (red == null || red.get("redRestNum").getAsInt() <= 0) {
            return fail("红包已被领完");
        }
        java.util.Set<Integer> takers = redTakers.get(red.get("id").getAsInt());
        if (takers != null && !takers.isEmpty() && !takers.contains(call.user.id)) {
            return fail("该红包只有指定的人能领取");
        }
        List<JsonObject> receives = receivesOf(red);
        for (JsonObject r : receives) {
            if (r.getAsJsonObject("receiver").get("id").getAsInt() == call.user.id) {
                return fail("您已领取过该红包");
            }
        }
        double amount = luckyShare(red.get("redRestAmount").getAsDouble(), red.get("redRestNum").getAsInt(), random);
        red.addProperty("redRestNum", red.get("redRestNum").getAsInt() - 1);
        red.addProperty("redRestAmount", Math.round((red.get("redRestAmount").getAsDouble() - amount) * 100) / 100.0);
        call.user.funds += amount;
        double shareNum = amount / sharePrices.get(priceDay());
        call.user.personalNum += shareNum;
        JsonObject receive = new JsonObject();
        receive.addProperty("id", nextRedReceiveId++);
        receive.add("arRed", red.deepCopy());
        receive.add("receiver", userBrief(call.user));
        receive.addProperty("receiveTime", now());
        receive.addProperty("receiveAmount", amount);
        receive.addProperty("legumes", 0);
        receive.addProperty("shareNum", shareNum);
        redReceives.add(receive);
        JsonObject payOrder = order(amount, 1, 0);
        payOrder.add("arRed", red.deepCopy());
        addPayment(call.user, amount, red.get("redType").getAsString(), payOrder).add("targetUser", red.get("sender"));
        JsonObject answer = ok("领取成功");
        JsonObject got = receive.deepCopy();
        got.addProperty("shareNum", shareNum);
        JsonArray ossks = new JsonArray();
        for (JsonObject r : receivesOf(red)) {
            ossks.add(r.getAsJsonObject("receiver").get("avatarOssUrl"));
        }
        got.add("ossks", ossks);
        answer.add("arRedReceive", got);
        answer.addProperty("praiseNum", arRedPraises.getOrDefault(red.get("id").getAsInt(), new java.util.HashSet<>()).size());
        return answer;
    }

    private List<JsonObject> receivesOf(JsonObject red) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject r : redReceives) {
            if (r.getAsJsonObject("arRed").get("id").getAsInt() == red.get("id").getAsInt()) {
                list.add(r);
            }
        }
        return list;
    }

    /** 一个红包与它的领取记录（arRedId，每页 20 条） */
    private synchronized JsonObject redRecords(Call call) {
        JsonObject red = red(intParam(call, "arRedId", 0));
        if (red == null) {
            return fail("红包不存在");
        }
        JsonObject answer = ok("获取成功");
        answer.add("arRed", red.deepCopy());
        answer.add("arRedReceives", page(call, receivesOf(red), RED_PAGE));
        return answer;
    }

    /** 我收到的红包，新的在前，带总额、个数、手气最佳次数 */
    private synchronized JsonObject receivedReds(Call call) {
        if (call.user == null) {
            return fail("请先登录");
        }
        List<JsonObject> mine = new ArrayList<>();
        double total = 0;
        int best = 0;
        for (JsonObject r : redReceives) {
            if (r.getAsJsonObject("receiver").get("id").getAsInt() == call.user.id) {
                mine.add(0, r);
                total += r.get("receiveAmount").getAsDouble();
                boolean isBest = true;
                for (JsonObject o : receivesOf(r.getAsJsonObject("arRed"))) {
                    isBest &= o.get("receiveAmount").getAsDouble() <= r.get("receiveAmount").getAsDouble();
                }
                best += isBest ? 1 : 0;
            }
        }
        JsonObject answer = ok("获取成功");
        answer.addProperty("totalAmount", total);
        answer.addProperty("totalNum", mine.size());
        answer.addProperty("totalBestLuckNum", best);
        answer.add("arRedReceives", page(call, mine, RED_PAGE));
        return answer;
    }

    /** 我发出的红包，新的在前，带总额、个数 */
    private synchronized JsonObject sentReds(Call call) {
        if (call.user == null) {
            return fail("请先登录");
        }
        List<JsonObject> mine = new ArrayList<>();
        double total = 0;
        for (JsonObject red : arReds) {
            if (red.getAsJsonObject("sender").get("id").getAsInt() == call.user.id) {
                mine.add(0, red);
                total += red.get("redAmount").getAsDouble();
            }
        }
        JsonObject answer = ok("获取成功");
        answer.addProperty("totalAmount", total);
        answer.addProperty("totalNum", mine.size());
        answer.add("arReds", page(call, mine, RED_PAGE));
        return answer;
    }

    /** AR 红包下单（JSON arRed{redAmount, redNum, longitude, latitude, address, picClue, remark, ...}、users[{id}]）：
     *  payType 0 零钱（要零钱够）答 orderId、outTradeNo，1 支付宝答 orderInfo */
    private synchronized JsonObject arRedOrder(Call call, int payType) {
        if (call.user == null) {
            return fail("请先登录");
        }
        JsonObject arRed = JsonParser.parseString(call.param("arRed")).getAsJsonObject();
        double amount = arRed.get("redAmount").getAsDouble();
        int num = arRed.get("redNum").getAsInt();
        if (num <= 0 || amount < 0.01 * num) {
            return fail("每个红包至少0.01元");
        }
        if (payType == 0 && amount > call.user.funds) {
            return fail("零钱余额不足");
        }
        JsonObject order = order(amount, 0, payType);
        JsonArray users = call.param("users") == null ? new JsonArray() : JsonParser.parseString(call.param("users")).getAsJsonArray();
        arRedOrders.put(order.get("outTradeNo").getAsString(), new JsonObject[]{order, arRed, usersOf(users)});
        arRedOrderUsers.put(order.get("outTradeNo").getAsString(), call.user);
        JsonObject answer = ok("下单成功");
        if (payType == 0) {
            answer.addProperty("orderId", order.get("id").getAsString());
            answer.addProperty("outTradeNo", order.get("outTradeNo").getAsString());
        } else {
            answer.addProperty("orderInfo", alipayOrderInfo(call.user, order, "AR红包"));
        }
        return answer;
    }

    private static JsonObject usersOf(JsonArray users) {
        JsonObject o = new JsonObject();
        o.add("users", users);
        return o;
    }

    /** 零钱付 AR 红包（orderId、outTradeNo）：只认这里下过、未付的零钱订单 */
    private synchronized JsonObject arRedWalletCallback(Call call) {
        JsonObject[] o = arRedOrders.get(call.param("outTradeNo"));
        if (call.user == null || o == null || arRedOrderUsers.get(call.param("outTradeNo")) != call.user
                || o[0].get("payType").getAsInt() != 0 || o[0].get("status").getAsInt() != 0
                || !o[0].get("id").getAsString().equals(call.param("orderId"))) {
            return fail("订单无效");
        }
        double amount = o[0].get("amount").getAsDouble();
        if (amount > call.user.funds) {
            return fail("零钱余额不足");
        }
        call.user.funds -= amount;
        o[0].addProperty("status", 1);
        return hideArRed(call.user, o);
    }

    /** 支付宝付 AR 红包的回调：只认付了的、这里下过的 AR 红包订单 */
    private synchronized JsonObject arRedAlipayCallback(Call call) {
        JsonObject[] o = arRedOrders.get(call.param("out_trade_no"));
        if (o == null || paidAlipayOrder(call) == null) {
            return fail("订单无效");
        }
        return hideArRed(arRedOrderUsers.get(call.param("out_trade_no")), o);
    }

    /** 付了的 AR 红包放到地上（只给 users 里的人领，空为人人），答 arRedId */
    private JsonObject hideArRed(User sender, JsonObject[] o) {
        JsonObject red = o[1].deepCopy();
        red.addProperty("id", nextArRedId++);
        newRed(red, sender, "ar_packet", o[0].get("amount").getAsDouble(), red.get("redNum").getAsInt());
        red.add("user", userBrief(sender));
        arReds.add(red);
        java.util.Set<Integer> takers = new java.util.HashSet<>();
        for (JsonElement u : o[2].getAsJsonArray("users")) {
            takers.add(u.getAsJsonObject().get("id").getAsInt());
        }
        redTakers.put(red.get("id").getAsInt(), takers);
        addPayment(sender, -o[0].get("amount").getAsDouble(), "ar_packet", o[0].deepCopy());
        JsonObject answer = ok("支付成功");
        answer.addProperty("arRedId", red.get("id").getAsString());
        return answer;
    }

    /** phone 的用户的金币 */
    public synchronized double gold(String phone) {
        return user(phone).gold;
    }

    /** phone 的用户发出的红包个数（聊天与 AR） */
    public synchronized int redsSent(String phone) {
        int n = 0;
        for (JsonObject red : arReds) {
            n += red.getAsJsonObject("sender").get("id").getAsInt() == user(phone).id ? 1 : 0;
        }
        return n;
    }

    /** 聊天红包下单（JSON payType、userId 或 teamId、arRed{remark, sendType, redAmount, redNum}）：金币付 payType 2
     *  当即发出答 arRedId，零钱付 payType 0 答 orderId、outTradeNo（再回调付），支付宝答 orderInfo；群红包给群成员领 */
    private synchronized JsonObject chatRedOrder(Call call, boolean alipay) {
        if (call.user == null) {
            return fail("请先登录");
        }
        JsonObject arRed = JsonParser.parseString(call.param("arRed")).getAsJsonObject();
        double amount = arRed.get("redAmount").getAsDouble();
        int num = arRed.get("redNum").getAsInt();
        if (num <= 0 || amount < 0.01 * num) {
            return fail("每个红包至少0.01元");
        }
        if (!alipay && amount > ("0".equals(call.param("payType")) ? call.user.funds : call.user.gold)) {
            return fail("0".equals(call.param("payType")) ? "余额不足" : "金币余额不足");
        }
        JsonObject to = new JsonObject();
        JsonArray users = call.param("teamId") != null ? teamUsers(call.param("teamId")) : new JsonArray();
        if (call.param("userId") != null) {
            JsonObject u = new JsonObject();
            u.addProperty("id", Integer.parseInt(call.param("userId")));
            users.add(u);
        }
        to.add("users", users);
        to.addProperty("inOutType", call.param("teamId") != null ? "packetToMany" : "packetToOne");
        JsonObject order = order(amount, 0, alipay ? 1 : 0);
        JsonObject[] o = {order, arRed, to};
        if (!alipay && "2".equals(call.param("payType"))) {
            call.user.gold -= amount;
            return sendChatRed(call.user, o);
        }
        arRedOrders.put(order.get("outTradeNo").getAsString(), o);
        arRedOrderUsers.put(order.get("outTradeNo").getAsString(), call.user);
        JsonObject answer = ok("下单成功");
        if (alipay) {
            answer.addProperty("orderInfo", alipayOrderInfo(call.user, order, "红包"));
        } else {
            answer.addProperty("orderId", order.get("id").getAsString());
            answer.addProperty("outTradeNo", order.get("outTradeNo").getAsString());
        }
        return answer;
    }

    /** 零钱付聊天红包（orderId、outTradeNo，群红包）：只认这里下过、未付的零钱订单 */
    private synchronized JsonObject chatRedGoldCallback(Call call) {
        JsonObject[] o = arRedOrders.get(call.param("outTradeNo"));
        if (call.user == null || o == null || arRedOrderUsers.get(call.param("outTradeNo")) != call.user
                || o[0].get("payType").getAsInt() != 0 || o[0].get("status").getAsInt() != 0
                || !o[0].get("id").getAsString().equals(call.param("orderId"))) {
            return fail("订单无效");
        }
        if (o[0].get("amount").getAsDouble() > call.user.funds) {
            return fail("余额不足");
        }
        call.user.funds -= o[0].get("amount").getAsDouble();
        o[0].addProperty("status", 1);
        return sendChatRed(call.user, o);
    }

    /** 支付宝付聊天红包的回调：只认付了的、这里下过的聊天红包订单 */
    private synchronized JsonObject chatRedAlipayCallback(Call call) {
        JsonObject[] o = arRedOrders.get(call.param("out_trade_no"));
        if (o == null || paidAlipayOrder(call) == null) {
            return fail("订单无效");
        }
        return sendChatRed(arRedOrderUsers.get(call.param("out_trade_no")), o);
    }

    /** 付了的聊天红包（单聊只给对方领），答 arRedId；零钱或支付宝付的记入发的人的账单 */
    private JsonObject sendChatRed(User sender, JsonObject[] o) {
        JsonObject red = o[1].deepCopy();
        red.addProperty("id", nextArRedId++);
        newRed(red, sender, "chat_packet", o[0].get("amount").getAsDouble(), red.get("redNum").getAsInt());
        arReds.add(red);
        java.util.Set<Integer> takers = new java.util.HashSet<>();
        for (JsonElement u : o[2].getAsJsonArray("users")) {
            takers.add(u.getAsJsonObject().get("id").getAsInt());
        }
        redTakers.put(red.get("id").getAsInt(), takers);
        if (o[0].get("status").getAsInt() == 1) {
            JsonObject payOrder = o[0].deepCopy();
            payOrder.add("arRed", red.deepCopy());
            addPayment(sender, -o[0].get("amount").getAsDouble(), o[2].get("inOutType").getAsString(), payOrder);
        }
        JsonObject answer = ok("发送成功");
        answer.addProperty("arRedId", red.get("id").getAsString());
        return answer;
    }

    /** 抢聊天红包（JSON id）：每人一次，拼手气随机、普通平分，记入金币；抢过的答上次领的 */
    private synchronized JsonObject grabChatRed(Call call) {
        if (call.user == null) {
            return fail("请先登录");
        }
        JsonObject red = red(intParam(call, "id", 0));
        if (red == null) {
            return fail("红包不存在");
        }
        for (JsonObject r : receivesOf(red)) {
            if (r.getAsJsonObject("receiver").get("id").getAsInt() == call.user.id) {
                JsonObject answer = fail("您已领取过该红包");
                answer.add("arRedReceive", r.deepCopy());
                return answer;
            }
        }
        java.util.Set<Integer> takers = redTakers.get(red.get("id").getAsInt());
        if (takers != null && !takers.isEmpty() && !takers.contains(call.user.id)) {
            return fail("该红包只有指定的人能领取");
        }
        if (red.get("redRestNum").getAsInt() <= 0) {
            return fail("红包已被领完");
        }
        double rest = red.get("redRestAmount").getAsDouble();
        int restNum = red.get("redRestNum").getAsInt();
        double amount = red.has("sendType") && red.get("sendType").getAsInt() == 1
                ? luckyShare(rest, restNum, random) : restNum == 1 ? rest : Math.round(rest * 100 / restNum) / 100.0;
        red.addProperty("redRestNum", restNum - 1);
        red.addProperty("redRestAmount", Math.round((rest - amount) * 100) / 100.0);
        call.user.gold += amount;
        addGoldRecord(call.user, amount, 3);
        JsonObject receive = new JsonObject();
        receive.addProperty("id", nextRedReceiveId++);
        receive.add("arRed", red.deepCopy());
        receive.add("receiver", userBrief(call.user));
        receive.addProperty("receiveTime", now());
        receive.addProperty("receiveAmount", amount);
        redReceives.add(receive);
        JsonObject answer = ok("领取成功");
        answer.add("arRedReceive", receive.deepCopy());
        return answer;
    }

    /** 今天的股价所定的那天：今天或之前最近定价的一天 */
    private java.time.LocalDate priceDay() {
        return sharePrices.floorKey(java.time.LocalDate.now());
    }

    /** day 那天的股价池：日期（当天 0 点的毫秒）、股价、全部股数 */
    private JsonObject globalPool(java.time.LocalDate day) {
        JsonObject pool = new JsonObject();
        pool.addProperty("createDate", day.atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli());
        pool.addProperty("price", sharePrices.get(day));
        double total = 0;
        for (User u : usersById.values()) {
            total += u.personalNum;
        }
        pool.addProperty("totalCount", total);
        return pool;
    }

    /** 最近 7 天里定的股价，新的在前 */
    private synchronized JsonObject globalPools(Call call) {
        JsonArray list = new JsonArray();
        java.time.LocalDate today = java.time.LocalDate.now();
        for (java.time.LocalDate day : sharePrices.subMap(today.minusDays(6), true, today, true).descendingKeySet()) {
            list.add(globalPool(day));
        }
        JsonObject answer = ok("获取成功");
        answer.add("globalPools", list);
        return answer;
    }

    /** 股份按今天的股价提现到零钱（createDate、sharePrice 须是今天的，shareNum 不多于持有的） */
    private synchronized JsonObject shareThrowToWallet(Call call) {
        if (call.user == null) {
            return fail("请先登录");
        }
        JsonObject today = globalPool(priceDay());
        if (!today.get("createDate").getAsString().equals(call.param("createDate"))
                || Math.abs(doubleParam(call, "sharePrice") - today.get("price").getAsDouble()) > 1e-9) {
            return fail("股价已变动，请刷新");
        }
        double shareNum = doubleParam(call, "shareNum");
        if (shareNum <= 0 || shareNum > call.user.personalNum + 1e-9) {
            return fail("股数不足");
        }
        double amount = Math.floor(shareNum * today.get("price").getAsDouble() * 100) / 100;
        call.user.personalNum -= shareNum;
        call.user.funds += amount;
        addPayment(call.user, amount, "shareThrow", order(amount, 1, 0));
        return ok("已提现至零钱");
    }

    // ------------------------------------------------------------------ 动态：朋友圈与世界圈、发布、点赞、评论、删除，OSS 上传

    /** OSS 上传的文件：osskey → 内容（短视频一块也有同样的 OSS 接口：合并时留一份） */
    private final Map<String, byte[]> ossObjects = new HashMap<>();
    /** 动态，新的在前：DynamicBase 的字段，另有 users（部分可见/不给谁看的用户 id） */
    private final List<JsonObject> posts = new ArrayList<>();
    private int nextPostId = 1;
    private int nextPostPraiseId = 1;
    private int nextPostCommentId = 1;
    private static final int POST_PAGE = 10;

    private void postsRoutes() {
        routes.put("GET /oss/sts", this::ossSts);
        routes.put("PUT /yomo/image/", this::ossPut);
        routes.put("PUT /yomo/video/", this::ossPut);
        routes.put("PUT /yomo/voice/", this::ossPut);
        routes.put("GET /dynamicUpdate/myFriendPageDynamics", this::circlePage);
        routes.put("GET /dynamicUpdate/myFriendDynamicsAndComments", this::friendNews);
        routes.put("POST /dynamic/release", this::releasePost);
        routes.put("DELETE /dynamic/delete", this::deletePost);
        routes.put("POST /dynamicPraises/release", this::praisePost);
        routes.put("DELETE /dynamicPraises/", this::unpraisePost);
        routes.put("GET /dynamicPraises/query/all/praise", this::postPraisers);
        routes.put("POST /dynamicComment/release", this::commentPost);
        routes.put("DELETE /dynamicComment/delete", this::deletePostComment);
        routes.put("GET /dynamicComment/query/comments", this::postComments);
        routes.put("GET /dynamic/detail", this::postDetail);
        routes.put("GET /dynamic/myOwns", this::postsOfUser);
        routes.put("POST /dynamic/share", this::sharePost);
        routes.put("POST /userCollection/select/collection", this::collectionPage);
        routes.put("POST /userCollection/select/fuzzyCollection", this::collectionPage);
        routes.put("POST /userCollection/select/collectionOnType", this::collectionPage);
        routes.put("POST /userCollection/update/collectionTop", this::topCollection);
        routes.put("POST /userCollection/delete/collection", this::deleteCollection);
    }

    private int nextCollectionId = 1;

    /** 自己的收藏，置顶的在前、新的在前，10 条一页；content 模糊查、contentType 按类型查；收藏人的名字、头像随条目给 */
    private synchronized JsonObject collectionPage(Call call) {
        if (call.user == null) {
            return fail("请先登录");
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : call.user.collections) {
            if (!c.has("id")) {
                c.addProperty("id", nextCollectionId++);
                c.addProperty("createDate", System.currentTimeMillis());
                c.addProperty("top", 0);
            }
            String content = call.param("content");
            String type = call.param("contentType");
            if ((content != null && (!c.has("content") || !c.get("content").getAsString().contains(content)))
                    || (type != null && !type.equals(c.has("contentType") ? c.get("contentType").getAsString() : ""))) {
                continue;
            }
            list.add(0, c);
        }
        list.sort((a, b) -> b.get("top").getAsInt() - a.get("top").getAsInt());
        int page = intParam(call, "page", 1);
        JsonArray items = new JsonArray();
        for (JsonObject c : list.subList(Math.min(list.size(), (page - 1) * 10), Math.min(list.size(), page * 10))) {
            JsonObject item = c.deepCopy();
            User friend = c.has("friendId") ? usersById.get(Integer.parseInt(c.get("friendId").getAsString())) : null;
            if (friend != null) {
                item.addProperty("friendName", friend.userName);
                item.addProperty("avatarOssUrl", friend.avatarOssUrl);
            }
            items.add(item);
        }
        JsonObject o = ok("");
        o.add("collections", items);
        return o;
    }

    /** 置顶（top 1）或取消置顶（top 0）自己的一条收藏（JSON：id、top） */
    private synchronized JsonObject topCollection(Call call) {
        JsonObject c = ownCollection(call, "id");
        if (c == null) {
            return fail("收藏不存在");
        }
        c.addProperty("top", intParam(call, "top", 0));
        return ok("");
    }

    private synchronized JsonObject deleteCollection(Call call) {
        JsonObject c = ownCollection(call, "userCollectionId");
        if (c == null) {
            return fail("收藏不存在");
        }
        call.user.collections.remove(c);
        return ok("删除成功");
    }

    private JsonObject ownCollection(Call call, String idParam) {
        String id = call.param(idParam);
        if (call.user != null) {
            for (JsonObject c : call.user.collections) {
                if (c.has("id") && c.get("id").getAsString().equals(id)) {
                    return c;
                }
            }
        }
        return null;
    }

    /** 转发一条看得到的动态到自己的朋友圈或世界圈（JSON：dynamicBase、users、originalDynamicId） */
    private synchronized JsonObject sharePost(Call call) {
        if (call.param("originalDynamicId") == null) {
            return shareRedReceive(call);
        }
        JsonObject original = findPost(call.param("originalDynamicId"));
        if (call.user == null || original == null || !sees(call.user, original)) {
            return fail("分享失败");
        }
        JsonObject base = JsonParser.parseString(call.param("dynamicBase")).getAsJsonObject();
        base.addProperty("originalDynamicId", original.get("id").getAsString());
        base.addProperty("originalContent", original.get("content").getAsString());
        base.add("originalUser", original.get("user").deepCopy());
        JsonArray users = call.param("users") == null ? new JsonArray() : JsonParser.parseString(call.param("users")).getAsJsonArray();
        original.addProperty("shareNum", (original.has("shareNum") ? original.get("shareNum").getAsInt() : 0) + 1);
        JsonObject answer = ok("分享成功");
        answer.add("dynamicBase", newPost(call.user, base, users).deepCopy());
        return answer;
    }

    /** 一条动态（看不到或已删除时失败），评论只带第一页：其后的页由 postComments 答 */
    private synchronized JsonObject postDetail(Call call) {
        JsonObject p = findPost(call.param("dynamicId"));
        if (call.user == null || p == null || !sees(call.user, p)) {
            return fail("该动态已被删除");
        }
        JsonObject post = p.deepCopy();
        post.add("dynamicComments", commentPage(p, 1));
        JsonObject answer = ok("获取成功");
        answer.add("voDynamicBase", post);
        return answer;
    }

    /** 一个人在朋友圈（contentType 0，陌生人看不到）或世界圈（1）的动态，第 page 页 */
    private synchronized JsonObject postsOfUser(Call call) {
        User owner = usersById.get(Integer.parseInt(call.param("userId")));
        boolean world = "1".equals(call.param("contentType"));
        if (call.user == null || owner == null || !world && owner != call.user && !friends(call.user, owner)) {
            return fail("无法查看陌生人朋友圈");
        }
        int page = Integer.parseInt(call.param("page"));
        List<JsonObject> seen = new ArrayList<>();
        for (JsonObject p : posts) {
            if (p.getAsJsonObject("user").get("id").getAsInt() == owner.id && (p.get("contentType").getAsInt() == 1) == world && sees(call.user, p)) {
                seen.add(p);
            }
        }
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * POST_PAGE; i >= 0 && i < Math.min(seen.size(), page * POST_PAGE); i++) {
            list.add(seen.get(i).deepCopy());
        }
        JsonObject answer = ok("获取成功");
        answer.add("dynamicBases", list);
        return answer;
    }

    /** OSS 的临时凭证（STS）：本机替代的 OSS 不验签名 */
    private JsonObject ossSts(Call call) {
        JsonObject o = new JsonObject();
        o.addProperty("StatusCode", 200);
        o.addProperty("AccessKeyId", "STS.local");
        o.addProperty("AccessKeySecret", newToken());
        o.addProperty("SecurityToken", newToken());
        o.addProperty("Expiration", "2099-12-31T00:00:00Z");
        return o;
    }

    /** 上传到 bucket yomo 的一个文件，按 osskey 存下 */
    private synchronized JsonObject ossPut(Call call) {
        String key = call.path.substring("/yomo/".length());
        ossObjects.put(key, call.body);
        call.responseHeaders.put("ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(call.body)) + "\"");
        return ok("上传成功");
    }

    /** 已上传的文件（osskey），没有时为 null */
    public synchronized byte[] ossObject(String key) {
        return ossObjects.get(key);
    }

    /** phone 的用户发一条动态（contentType 0 朋友圈，1 世界圈；公开），返回它的 id */
    public synchronized String addPost(String phone, int contentType, String content) {
        JsonObject base = new JsonObject();
        base.addProperty("content", content);
        base.addProperty("contentType", contentType);
        base.addProperty("visiType", 0);
        return newPost(user(phone), base, new JsonArray()).get("id").getAsString();
    }

    /** 动态 id 的一份（没有或已删时为 null）：content、praiseNum、commentNum、dynamicPics 等 */
    public synchronized JsonObject post(String id) {
        JsonObject p = findPost(id);
        return p == null ? null : p.deepCopy();
    }

    private JsonObject newPost(User author, JsonObject base, JsonArray users) {
        JsonObject p = base.deepCopy();
        p.addProperty("id", String.valueOf(nextPostId++));
        p.addProperty("createDate", now());
        p.add("user", postUser(author));
        JsonArray ids = new JsonArray();
        for (JsonElement e : users) {
            ids.add(e.getAsJsonObject().get("id").getAsString());
        }
        p.add("users", ids);
        p.add("dynamicComments", new JsonArray());
        p.add("dynamicPraises", new JsonArray());
        p.addProperty("commentNum", 0);
        p.addProperty("praiseNum", 0);
        posts.add(0, p);
        return p;
    }

    private static JsonObject postUser(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("userName", u.userName);
        o.addProperty("avatarOssUrl", u.avatarOssUrl);
        o.addProperty("countryId", u.countryId);
        return o;
    }

    private JsonObject findPost(String id) {
        for (JsonObject p : posts) {
            if (p.get("id").getAsString().equals(id)) {
                return p;
            }
        }
        return null;
    }

    private static boolean friends(User a, User b) {
        for (User.Friend f : a.friends) {
            if (f.user == b) {
                return true;
            }
        }
        return false;
    }

    /** viewer 能否看到这条动态：自己的；朋友圈里好友的；世界圈的；再按可见范围（1 部分可见，2 不给谁看，3 私密） */
    private boolean sees(User viewer, JsonObject p) {
        User author = usersById.get(p.getAsJsonObject("user").get("id").getAsInt());
        if (author == viewer) {
            return true;
        }
        if (p.get("contentType").getAsInt() != 1 && (!friends(viewer, author) || author.notAllowed.contains(viewer.id)
                || viewer.notAccept.contains(author.id))) {
            return false;
        }
        boolean listed = false;
        for (JsonElement e : p.getAsJsonArray("users")) {
            listed |= e.getAsString().equals(String.valueOf(viewer.id));
        }
        int visiType = p.get("visiType").getAsInt();
        return visiType == 0 || visiType == 1 && listed || visiType == 2 && !listed;
    }

    /** 朋友圈（contentType 0）或世界圈（1）的第 page 页，每页 10 条 */
    private synchronized JsonObject circlePage(Call call) {
        if (call.user == null) {
            return fail("请先登录");
        }
        boolean world = "1".equals(call.param("contentType"));
        int page = Integer.parseInt(call.param("page"));
        List<JsonObject> seen = new ArrayList<>();
        for (JsonObject p : posts) {
            if ((p.get("contentType").getAsInt() == 1) == world && sees(call.user, p)) {
                seen.add(p);
            }
        }
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * POST_PAGE; i >= 0 && i < Math.min(seen.size(), page * POST_PAGE); i++) {
            list.add(seen.get(i).deepCopy());
        }
        JsonObject answer = ok("获取成功");
        answer.addProperty("num", unreadPostMsgs(call.user, "dynamicBase").size());
        answer.add("dynamicBases", list);
        return answer;
    }

    /** 我动态的未读消息数，与好友在 lastQueryDate（yyyy-MM-dd HH:mm:ss，空为从头）之后发的、我看得到的朋友圈动态 */
    private synchronized JsonObject friendNews(Call call) {
        if (call.user == null) {
            return fail("请先登录");
        }
        String since = call.param("lastQueryDate") == null ? "" : call.param("lastQueryDate");
        JsonArray list = new JsonArray();
        for (JsonObject p : posts) {
            if (p.get("contentType").getAsInt() != 1 && p.getAsJsonObject("user").get("id").getAsInt() != call.user.id
                    && sees(call.user, p) && p.get("createDate").getAsString().compareTo(since) > 0) {
                list.add(p.deepCopy());
            }
        }
        JsonObject answer = ok("获取成功");
        answer.addProperty("dynamicMsgsCount", unreadPostMsgs(call.user, "dynamicBase").size());
        answer.add("dynamicBases", list);
        return answer;
    }

    /** 发布（JSON：dynamicBase，部分可见/不给谁看时 users）；图片、语音、视频须已上传 */
    private synchronized JsonObject releasePost(Call call) {
        if (call.user == null) {
            return fail("请先登录");
        }
        JsonObject base = JsonParser.parseString(call.param("dynamicBase")).getAsJsonObject();
        for (String media : new String[]{"dynamicPics", "dynamicVoices", "dynamicVideos"}) {
            if (base.has(media)) {
                for (JsonElement e : base.getAsJsonArray(media)) {
                    if (!ossObjects.containsKey(e.getAsJsonObject().get("osskey").getAsString())) {
                        return fail("文件未上传");
                    }
                }
            }
        }
        JsonArray users = call.param("users") == null ? new JsonArray() : JsonParser.parseString(call.param("users")).getAsJsonArray();
        JsonObject answer = ok("发布成功");
        answer.add("dynamicBase", newPost(call.user, base, users).deepCopy());
        return answer;
    }

    /** 删除自己的动态 */
    private synchronized JsonObject deletePost(Call call) {
        JsonObject p = findPost(call.param("id"));
        if (call.user == null || p == null || p.getAsJsonObject("user").get("id").getAsInt() != call.user.id) {
            return fail("删除失败");
        }
        posts.remove(p);
        return ok("删除成功");
    }

    private synchronized JsonObject praisePost(Call call) {
        JsonObject p = findPost(call.param("dynamicBase.id"));
        if (call.user == null || p == null || !sees(call.user, p)) {
            return fail("点赞失败");
        }
        JsonObject answer = praiseOnce(p, call.user);
        if (answer.has("dynamicPraise")) {
            postMsg(call.user, p, 0, null);
        }
        return answer;
    }

    /** 动态（朋友圈或企业的）点一次赞：同一人再点为"已经点过赞了"；回的 dynamicPraise 为新的点赞 */
    private JsonObject praiseOnce(JsonObject p, User user) {
        for (JsonElement e : p.getAsJsonArray("dynamicPraises")) {
            if (e.getAsJsonObject().getAsJsonObject("user").get("id").getAsInt() == user.id) {
                return fail("已经点过赞了");
            }
        }
        JsonObject praise = new JsonObject();
        praise.addProperty("id", nextPostPraiseId++);
        praise.add("user", postUser(user));
        p.getAsJsonArray("dynamicPraises").add(praise);
        p.addProperty("praiseNum", p.getAsJsonArray("dynamicPraises").size());
        JsonObject answer = ok("点赞成功");
        answer.add("dynamicPraise", praise.deepCopy());
        return answer;
    }

    /** 取消自己的点赞（路径末段为点赞 id） */
    private synchronized JsonObject unpraisePost(Call call) {
        return unpraise(posts, call);
    }

    /** 在这些动态里取消自己的点赞（路径末段为点赞 id） */
    private JsonObject unpraise(List<JsonObject> list, Call call) {
        for (JsonObject p : list) {
            JsonArray praises = p.getAsJsonArray("dynamicPraises");
            for (int i = 0; i < praises.size(); i++) {
                JsonObject praise = praises.get(i).getAsJsonObject();
                if (praise.get("id").getAsString().equals(call.param("pathId")) && call.user != null
                        && praise.getAsJsonObject("user").get("id").getAsInt() == call.user.id) {
                    praises.remove(i);
                    p.addProperty("praiseNum", praises.size());
                    return ok("取消成功");
                }
            }
        }
        return fail("取消失败");
    }

    /** 点赞的人：id 大于 dynamicPraiseId 的 10 个 */
    private synchronized JsonObject postPraisers(Call call) {
        return praisers(call, findPost(call.param("dynamicId")), "dynamicPraiseId", "dynamicPraises");
    }

    /** 动态 p（个人的或企业的）点赞的人：id 大于参数 afterParam 的 10 个，答在 key 下 */
    private JsonObject praisers(Call call, JsonObject p, String afterParam, String key) {
        if (call.user == null || p == null) {
            return fail("动态不存在");
        }
        int after = Integer.parseInt(call.param(afterParam));
        JsonArray list = new JsonArray();
        for (JsonElement e : p.getAsJsonArray("dynamicPraises")) {
            if (e.getAsJsonObject().get("id").getAsInt() > after && list.size() < POST_PAGE) {
                list.add(e.deepCopy());
            }
        }
        JsonObject answer = ok("获取成功");
        answer.add(key, list);
        return answer;
    }

    /** 评论或回复（JSON：content、dynamicBase.id、replyUser.id） */
    private synchronized JsonObject commentPost(Call call) {
        JsonObject p = findPost(JsonParser.parseString(call.param("dynamicBase")).getAsJsonObject().get("id").getAsString());
        String content = call.param("content");
        if (call.user == null || p == null || !sees(call.user, p)) {
            return fail("评论失败");
        }
        if (content == null || content.trim().isEmpty()) {
            return fail("评论内容不能为空");
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("id", nextPostCommentId++);
        comment.addProperty("content", content);
        comment.addProperty("createDate", now());
        comment.add("user", postUser(call.user));
        if (call.param("replyUser") != null) {
            User reply = usersById.get(JsonParser.parseString(call.param("replyUser")).getAsJsonObject().get("id").getAsInt());
            comment.add("replyUser", postUser(reply));
        }
        p.getAsJsonArray("dynamicComments").add(comment);
        p.addProperty("commentNum", p.getAsJsonArray("dynamicComments").size());
        postMsg(call.user, p, 1, content);
        JsonObject answer = ok("评论成功");
        answer.add("dynamicComment", comment.deepCopy());
        return answer;
    }

    /** 删除评论：评论人或动态的主人 */
    private synchronized JsonObject deletePostComment(Call call) {
        for (JsonObject p : posts) {
            JsonArray comments = p.getAsJsonArray("dynamicComments");
            for (int i = 0; i < comments.size(); i++) {
                JsonObject c = comments.get(i).getAsJsonObject();
                if (c.get("id").getAsString().equals(call.param("id")) && call.user != null
                        && (c.getAsJsonObject("user").get("id").getAsInt() == call.user.id
                        || p.getAsJsonObject("user").get("id").getAsInt() == call.user.id)) {
                    comments.remove(i);
                    p.addProperty("commentNum", comments.size());
                    return ok("删除成功");
                }
            }
        }
        return fail("删除失败");
    }

    /** 一条动态的评论，第 page 页，每页 10 条 */
    private synchronized JsonObject postComments(Call call) {
        JsonObject p = findPost(call.param("dynamicId"));
        if (call.user == null || p == null || !sees(call.user, p)) {
            return fail("动态不存在");
        }
        JsonObject answer = ok("获取成功");
        answer.add("dynamiccomments", commentPage(p, Integer.parseInt(call.param("page"))));
        return answer;
    }

    /** 动态 p（个人的或企业的）的评论，第 page 页，每页 10 条 */
    private static JsonArray commentPage(JsonObject p, int page) {
        JsonArray comments = p.getAsJsonArray("dynamicComments");
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * POST_PAGE; i >= 0 && i < Math.min(comments.size(), page * POST_PAGE); i++) {
            list.add(comments.get(i).deepCopy());
        }
        return list;
    }

    // ------------------------------------------------------------------ company: the company page and its posts

    /** 企业动态（id、content、user、userEnterprise、enterPriseId 所属企业的用户 id、点赞与评论），新的在前 */
    private final List<JsonObject> companyPosts = new ArrayList<>();

    private void companyRoutes() {
        routes.put("POST /enterprise/edit/Info", this::editCompany);
        routes.put("GET /enterPriseDynamicUpdate/pageEnterPriseDynamics", this::companyPostPage);
        routes.put("POST /enterPriseDynamic/release", this::releaseCompanyPost);
        routes.put("DELETE /enterPriseDynamic/delete", this::deleteCompanyPost);
        routes.put("POST /enterPriseDynamicPraise/release", this::praiseCompanyPost);
        routes.put("DELETE /enterPriseDynamicPraise/", this::unpraiseCompanyPost);
        routes.put("POST /enterPriseDynamicComment/release", this::commentCompanyPost);
        routes.put("DELETE /enterPriseDynamicComment/delete", this::deleteCompanyPostComment);
        routes.put("GET /enterPriseDynamic/detail", this::companyPostDetail);
        routes.put("GET /enterPriseDynamicComment/query/comments", this::companyPostComments);
        routes.put("GET /enterPriseDynamicPraise/query/all/praise", this::companyPostPraisers);
        routes.put("GET /enterPriseDynamicMsg/query/list/unread", call -> unreadPostMsgPage(call, "enterPriseDynamic"));
        routes.put("GET /enterPriseDynamicMsg/query/list/history", call -> postMsgHistory(call, "enterPriseDynamic"));
        routes.put("PUT /example-bucket/image/", this::certificationPut);
        routes.put("POST /enterpriseAuthenticate/add/enterpraiseAuthenticate", this::applyCertification);
        routes.put("GET /enterpriseAuthenticate/query/enterpraiseAuthenticate", this::certificationApplied);
        routes.put("GET /enterpriseAuthenticate/query/generateEnterpraiseAuthenticateCode", this::paymentCode);
    }

    /** 认证商家的收款码：头像 osskey，码里带他的用户 id 与纳税人识别号 */
    private synchronized JsonObject paymentCode(Call call) {
        if (call.user == null || call.user.companyName == null) {
            return fail("未认证的商家");
        }
        JsonObject code = new JsonObject();
        code.addProperty("id", call.user.id);
        code.addProperty("uniqueNumber", call.user.certificationApply == null ? "" : call.user.certificationApply.get("uniqueNumber").getAsString());
        JsonObject answer = ok("获取成功");
        answer.addProperty("logo", call.user.companyOsskey);
        answer.add("authenticateCode", code);
        return answer;
    }

    /** 商家认证的图片（营业执照、身份证）传到 bucket example-bucket，按 osskey 存下 */
    private synchronized JsonObject certificationPut(Call call) {
        ossObjects.put(call.path.substring("/example-bucket/".length()), call.body);
        call.responseHeaders.put("ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(call.body)) + "\"");
        return ok("上传成功");
    }

    /** 提交商家认证（JSON：companyNameAll、uniqueNumber 15~18 位、bizLicense 与 idCardOsskey 须已上传、idCardNum、principalName、principalPhone），待审核 */
    private synchronized JsonObject applyCertification(Call call) {
        if (call.user == null) {
            return fail("请先登录");
        }
        if (call.param("bizLicense") == null || !ossObjects.containsKey(call.param("bizLicense"))) {
            return fail("请上传营业执照");
        }
        if (call.param("idCardOsskey") == null || !ossObjects.containsKey(call.param("idCardOsskey"))) {
            return fail("请上传身份证正面");
        }
        String number = call.param("uniqueNumber");
        if (number == null || number.length() < 15 || number.length() > 18) {
            return fail("纳税人识别号格式错误");
        }
        JsonObject record = new JsonObject();
        for (String field : new String[]{"companyNameAll", "uniqueNumber", "bizLicense", "idCardOsskey", "idCardNum", "principalName", "principalPhone"}) {
            record.addProperty(field, call.param(field));
        }
        record.addProperty("status", 1);
        call.user.certificationApply = record;
        return ok("提交成功");
    }

    /** 自己上次提交的商家认证资料 */
    private synchronized JsonObject certificationApplied(Call call) {
        if (call.user == null || call.user.certificationApply == null) {
            return fail("没有认证资料");
        }
        JsonObject answer = ok("获取成功");
        answer.add("enterpriseAuthenticateApplyRecord", call.user.certificationApply.deepCopy());
        return answer;
    }

    /** phone 的用户提交的商家认证资料（没有为 null） */
    public synchronized JsonObject certificationApply(String phone) {
        JsonObject apply = user(phone).certificationApply;
        return apply == null ? null : apply.deepCopy();
    }

    /** 企业的主人改企业信息（JSON：position、introduction、contactPhone、address、officeNumber、userEnterpraisePics） */
    private synchronized JsonObject editCompany(Call call) {
        if (call.user == null || call.user.companyName == null) {
            return fail("未认证的商家");
        }
        int picId = 1;
        for (String field : new String[]{"position", "introduction", "contactPhone", "address", "officeNumber", "userEnterpraisePics"}) {
            if (call.param(field) != null) {
                JsonElement value = field.equals("userEnterpraisePics") ? JsonParser.parseString(call.param(field)) : new com.google.gson.JsonPrimitive(call.param(field));
                for (JsonElement pic : value.isJsonArray() ? value.getAsJsonArray() : new JsonArray()) {
                    pic.getAsJsonObject().addProperty("id", String.valueOf(picId++));
                }
                call.user.companyPage.add(field, value);
            }
        }
        return ok("保存成功");
    }

    /** 企业 userEnterPriseId（其主人的用户 id）的动态，第 page 页，每页 10 条；num 为问的主人还没看的点赞与评论 */
    private synchronized JsonObject companyPostPage(Call call) {
        String owner = call.param("userEnterPriseId");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : companyPosts) {
            if (p.get("enterPriseId").getAsString().equals(owner)) {
                list.add(p);
            }
        }
        int page = intParam(call, "page", 1);
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * POST_PAGE; i >= 0 && i < Math.min(list.size(), page * POST_PAGE); i++) {
            items.add(list.get(i).deepCopy());
        }
        JsonObject answer = ok("获取成功");
        boolean mine = call.user != null && String.valueOf(call.user.id).equals(owner);
        answer.addProperty("num", mine ? unreadPostMsgs(call.user, "enterPriseDynamic").size() : 0);
        answer.add("enterPriseDynamics", items);
        return answer;
    }

    /** 认证企业的主人发企业动态（JSON：content、enterPriseDynamicPics、enterPriseDynamicVideos，须已上传） */
    private synchronized JsonObject releaseCompanyPost(Call call) {
        if (call.user == null || call.user.companyName == null) {
            return fail("未认证的商家");
        }
        JsonObject p = new JsonObject();
        p.addProperty("id", String.valueOf(nextPostId++));
        p.addProperty("content", call.param("content"));
        p.addProperty("createDate", now());
        p.addProperty("enterPriseId", String.valueOf(call.user.id));
        p.add("user", postUser(call.user));
        JsonObject enterprise = new JsonObject();
        enterprise.addProperty("companyName", call.user.companyName);
        enterprise.addProperty("osskey", call.user.companyOsskey);
        p.add("userEnterprise", enterprise);
        String[][] media = {{"enterPriseDynamicPics", "dynamicPics"}, {"enterPriseDynamicVideos", "dynamicVideos"}};
        for (String[] m : media) {
            JsonArray list = call.param(m[0]) == null ? new JsonArray() : JsonParser.parseString(call.param(m[0])).getAsJsonArray();
            for (JsonElement e : list) {
                if (!ossObjects.containsKey(e.getAsJsonObject().get("osskey").getAsString())) {
                    return fail("文件未上传");
                }
            }
            p.add(m[1], list);
        }
        p.add("dynamicComments", new JsonArray());
        p.add("dynamicPraises", new JsonArray());
        p.addProperty("commentNum", 0);
        p.addProperty("praiseNum", 0);
        companyPosts.add(0, p);
        JsonObject answer = ok("发布成功");
        answer.add("enterpriseDynamic", p.deepCopy());
        return answer;
    }

    private JsonObject findCompanyPost(String id) {
        for (JsonObject p : companyPosts) {
            if (p.get("id").getAsString().equals(id)) {
                return p;
            }
        }
        return null;
    }

    /** phone 的用户（认证企业的主人）发一条企业动态，返回它的 id */
    public String addCompanyPost(String phone, String content) {
        Call call = new Call("POST", "/enterPriseDynamic/release", new HashMap<>(Collections.singletonMap("content", content)), new HashMap<>());
        call.user = user(phone);
        return releaseCompanyPost(call).getAsJsonObject("enterpriseDynamic").get("id").getAsString();
    }

    /** 企业动态 id 的一份（没有或已删时为 null） */
    public synchronized JsonObject companyPost(String id) {
        JsonObject p = findCompanyPost(id);
        return p == null ? null : p.deepCopy();
    }

    /** 一条企业动态（已删除时失败），评论只带第一页：其后的页由 companyPostComments 答 */
    private synchronized JsonObject companyPostDetail(Call call) {
        JsonObject p = findCompanyPost(call.param("enterPriseDynamicId"));
        if (call.user == null || p == null) {
            return fail("该动态已被删除");
        }
        JsonObject post = p.deepCopy();
        post.add("dynamicComments", commentPage(p, 1));
        JsonObject answer = ok("获取成功");
        answer.add("voEnterPriseDynamic", post);
        return answer;
    }

    private synchronized JsonObject companyPostPraisers(Call call) {
        return praisers(call, findCompanyPost(call.param("enterPriseDynamicId")), "enterPriseDynamicPraiseId", "enterPriseDynamicPraises");
    }

    /** 企业动态的评论，第 page 页，每页 10 条 */
    private synchronized JsonObject companyPostComments(Call call) {
        JsonObject p = findCompanyPost(call.param("enterPriseDynamicId"));
        if (call.user == null || p == null) {
            return fail("动态不存在");
        }
        JsonObject answer = ok("获取成功");
        answer.add("enterPriseComments", commentPage(p, intParam(call, "page", 1)));
        return answer;
    }

    private synchronized JsonObject deleteCompanyPost(Call call) {
        JsonObject p = findCompanyPost(call.param("id"));
        if (call.user == null || p == null || !p.get("enterPriseId").getAsString().equals(String.valueOf(call.user.id))) {
            return fail("删除失败");
        }
        companyPosts.remove(p);
        return ok("删除成功");
    }

    private synchronized JsonObject praiseCompanyPost(Call call) {
        JsonObject p = findCompanyPost(call.param("enterpriseDynamic.id"));
        if (call.user == null || p == null) {
            return fail("点赞失败");
        }
        JsonObject answer = praiseOnce(p, call.user);
        if (answer.has("dynamicPraise")) {
            postMsg(call.user, p, 0, null);
        }
        return answer;
    }

    /** 取消自己的点赞（路径末段为点赞 id） */
    private synchronized JsonObject unpraiseCompanyPost(Call call) {
        return unpraise(companyPosts, call);
    }

    /** 评论或回复企业动态（JSON：content、enterpriseDynamic.id、replyUser.id） */
    private synchronized JsonObject commentCompanyPost(Call call) {
        JsonObject p = call.param("enterpriseDynamic") == null ? null
                : findCompanyPost(JsonParser.parseString(call.param("enterpriseDynamic")).getAsJsonObject().get("id").getAsString());
        String content = call.param("content");
        if (call.user == null || p == null) {
            return fail("评论失败");
        }
        if (content == null || content.trim().isEmpty()) {
            return fail("评论内容不能为空");
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("id", nextPostCommentId++);
        comment.addProperty("content", content);
        comment.addProperty("createDate", now());
        comment.add("user", postUser(call.user));
        if (call.param("replyUser") != null) {
            User reply = usersById.get(JsonParser.parseString(call.param("replyUser")).getAsJsonObject().get("id").getAsInt());
            comment.add("replyUser", postUser(reply));
        }
        p.getAsJsonArray("dynamicComments").add(comment);
        p.addProperty("commentNum", p.getAsJsonArray("dynamicComments").size());
        postMsg(call.user, p, 1, content);
        JsonObject answer = ok("评论成功");
        answer.add("enterPriseDynamicComment", comment.deepCopy());
        return answer;
    }

    /** 删除企业动态的评论：评论人或企业的主人 */
    private synchronized JsonObject deleteCompanyPostComment(Call call) {
        for (JsonObject p : companyPosts) {
            JsonArray comments = p.getAsJsonArray("dynamicComments");
            for (int i = 0; i < comments.size(); i++) {
                JsonObject c = comments.get(i).getAsJsonObject();
                if (c.get("id").getAsString().equals(call.param("id")) && call.user != null
                        && (c.getAsJsonObject("user").get("id").getAsInt() == call.user.id
                        || p.get("enterPriseId").getAsString().equals(String.valueOf(call.user.id)))) {
                    comments.remove(i);
                    p.addProperty("commentNum", comments.size());
                    return ok("删除成功");
                }
            }
        }
        return fail("删除失败");
    }

    // ------------------------------------------------------------------ 叮咯、地图与地址、通讯录、金币集市

    private static final int STALLS_PAGE = 6;
    private static final int EXCHANGE_RECORDS_PAGE = 10;
    /** 八大集市：开放与否、金币兑人民币的比率（多少金币换 1 元） */
    private boolean marketOpen = true;
    private final int goldPerYuan = 10;
    /** 集市的摊位（id、titleContent、introduction、coverPic、displayPic、acquisitionNum 收购总数、lastNum 剩余、createDate） */
    private final List<JsonObject> stalls = new ArrayList<>();
    /** 所有兑换记录（id、createDate、goldAmout、exchangeAmout、user、stallId），先发生的在前 */
    private final List<JsonObject> goldExchanges = new ArrayList<>();
    private int nextStallId = 1;

    private void dinggeRoutes() {
        routes.put("GET /market/query/market8open", this::marketOpen);
        routes.put("GET /market/query/market8", this::market8);
        routes.put("GET /market/query/stalls", this::stalls);
        routes.put("GET /goldExchangeRecord/check/goldExchange", call -> goldExchange(call, false));
        routes.put("GET /goldExchangeRecord/add/goldExchangeRecord", call -> goldExchange(call, true));
        routes.put("GET /goldExchangeRecord/query/goldExchangeRecords", this::goldExchangeRecords);
        routes.put("PUT /user/add/userCurrentAddress", this::userCurrentAddress);
        routes.put("DELETE /group/deleteGroupMapUser", this::deleteGroupMapUser);
        routes.put("GET /freezeSeries/query/squareFreezeSeriess", this::squareFreezeSeriess);
    }

    /** 顶格故事（freezeSeries）：id、name、picOsskey、longitude、latitude、phone（作者）、freezeBases（故事里的顶格） */
    private final List<JsonObject> freezeSeriess = new ArrayList<>();
    private int nextFreezeSeriesId = 1;
    /** 广场上算"附近"的距离（米）与每页的人数 */
    private static final double SQUARE_METRES = 5000;
    private static final int SQUARE_PAGE = 10;

    /** phone 的用户在 (longitude, latitude) 发了名为 name、封面 pic 的故事，故事里有一个顶格 */
    public synchronized JsonObject addFreezeSeries(String phone, String name, String pic, double longitude, double latitude) {
        JsonObject series = new JsonObject();
        series.addProperty("id", nextFreezeSeriesId++);
        series.addProperty("name", name);
        series.addProperty("picOsskey", pic);
        series.addProperty("longitude", longitude);
        series.addProperty("latitude", latitude);
        series.addProperty("phone", phone);
        series.addProperty("createDate", now());
        JsonArray bases = new JsonArray();
        JsonObject base = new JsonObject();
        base.addProperty("id", nextFreezeBaseId++);
        base.addProperty("createDate", now());
        base.addProperty("longitude", longitude);
        base.addProperty("latitude", latitude);
        bases.add(base);
        series.add("freezeBases", bases);
        freezeSeriess.add(series);
        return series;
    }

    /** 顶格广场：附近的故事按作者分组（最近的作者在前），分页；userNum、freezeBaseNum 为附近的人数与顶格数 */
    private synchronized JsonObject squareFreezeSeriess(Call call) {
        double longitude = Double.parseDouble(call.param("longitude"));
        double latitude = Double.parseDouble(call.param("latitude"));
        List<JsonObject> near = new ArrayList<>();
        for (JsonObject s : freezeSeriess) {
            if (metres(longitude, latitude, s.get("longitude").getAsDouble(), s.get("latitude").getAsDouble()) <= SQUARE_METRES) {
                near.add(s);
            }
        }
        near.sort(java.util.Comparator.comparingDouble(s ->
                metres(longitude, latitude, s.get("longitude").getAsDouble(), s.get("latitude").getAsDouble())));
        Map<String, JsonArray> byUser = new LinkedHashMap<>();
        int bases = 0;
        for (JsonObject s : near) {
            byUser.computeIfAbsent(s.get("phone").getAsString(), k -> new JsonArray()).add(s.deepCopy());
            bases += s.getAsJsonArray("freezeBases").size();
        }
        List<String> phones = new ArrayList<>(byUser.keySet());
        int from = Math.max(0, (intParam(call, "page", 1) - 1) * SQUARE_PAGE);
        JsonArray squares = new JsonArray();
        for (int i = from; i < phones.size() && i < from + SQUARE_PAGE; i++) {
            JsonObject square = new JsonObject();
            square.add("user", userBrief(user(phones.get(i))));
            square.add("freezeSeriess", byUser.get(phones.get(i)));
            squares.add(square);
        }
        JsonObject answer = ok("获取成功");
        answer.addProperty("userNum", phones.size());
        answer.addProperty("freezeBaseNum", bases);
        answer.add("freezeAroundSquares", squares);
        return answer;
    }

    // ------------------------------------------------------------------ my trail, the places of my ding-ges

    private static final int TRAIL_PAGE = 10;

    private void trailRoutes() {
        routes.put("GET /freezeBase/query/myTrail", this::myTrail);
        routes.put("GET /freezeSeries/query/radarFreezeSeriesUsers", this::radarFreezeSeriesUsers);
    }

    /** 定格雷达：在 (longitude, latitude) 附近有我能看的故事的人，近的在前 */
    private synchronized JsonObject radarFreezeSeriesUsers(Call call) {
        double longitude = Double.parseDouble(call.param("longitude"));
        double latitude = Double.parseDouble(call.param("latitude"));
        List<JsonObject> near = new ArrayList<>();
        for (JsonObject s : freezeSeriess) {
            if (canSee(s, call.user) && metres(longitude, latitude, s.get("longitude").getAsDouble(), s.get("latitude").getAsDouble()) <= SQUARE_METRES) {
                near.add(s);
            }
        }
        near.sort(java.util.Comparator.comparingDouble(s ->
                metres(longitude, latitude, s.get("longitude").getAsDouble(), s.get("latitude").getAsDouble())));
        java.util.Set<String> phones = new java.util.LinkedHashSet<>();
        near.forEach(s -> phones.add(s.get("phone").getAsString()));
        JsonArray users = new JsonArray();
        for (String phone : phones) {
            JsonObject user = new JsonObject();
            user.addProperty("id", user(phone).id);
            user.addProperty("avatarOssUrl", user(phone).avatarOssUrl == null ? "" : user(phone).avatarOssUrl);
            JsonObject radar = new JsonObject();
            radar.add("user", user);
            users.add(radar);
        }
        JsonObject answer = ok("获取成功");
        answer.add("radarFreezeUsers", users);
        return answer;
    }

    /** 我的轨迹：我发的顶格，新的在前，各带所在故事的地点与封面；分页 */
    private synchronized JsonObject myTrail(Call call) {
        if (call.user == null) {
            return fail("请先登录");
        }
        List<JsonObject> trail = new ArrayList<>();
        for (JsonObject s : freezeSeriess) {
            if (s.get("phone").getAsString().equals(call.user.phone)) {
                JsonObject place = new JsonObject();
                for (String f : new String[]{"id", "picOsskey", "longitude", "latitude"}) {
                    place.add(f, s.get(f));
                }
                place.addProperty("address", s.has("address") ? s.get("address").getAsString() : "");
                for (JsonElement b : arrayOf(s, "freezeBases")) {
                    JsonObject base = new JsonObject();
                    base.add("id", b.getAsJsonObject().get("id"));
                    base.add("createDate", b.getAsJsonObject().get("createDate"));
                    base.add("freezeSeries", place);
                    trail.add(base);
                }
            }
        }
        trail.sort(java.util.Comparator.comparingInt((JsonObject b) -> b.get("id").getAsInt()).reversed());
        JsonObject answer = ok("获取成功");
        answer.add("freezeBases", page(call, trail, TRAIL_PAGE));
        return answer;
    }

    // ------------------------------------------------------------------ ding-ge stories (freezeSeries) and their ding-ges (freezeBase), likes, comments

    private static final int STORY_PAGE = 10;
    /** 发布顶格时算"附近的我的故事"的距离（米） */
    private static final double NEAR_STORY_METRES = 1000;
    private int nextFreezeBaseId = 1;
    private int nextFreezeCommentId = 1;

    private void dinggeStoryRoutes() {
        routes.put("POST /freezeBase/release", this::freezeBaseRelease);
        routes.put("GET /freezeSeries/query/nearbyMyFreezeSeriess", this::nearbyMyFreezeSeriess);
        routes.put("GET /freezeSeries/query/appointFreezeSeries", this::appointFreezeSeries);
        routes.put("POST /freezeSeries/modify/freezeSeries", this::modifyFreezeSeries);
        routes.put("GET /freezeBase/query/freezeBases", this::freezeBases);
        routes.put("GET /freezePraise/release", call -> freezePraise(call, true));
        routes.put("DELETE /freezePraise/cancel", call -> freezePraise(call, false));
        routes.put("GET /freezePraise/query/freezePraises", this::freezePraises);
        routes.put("POST /freezeComment/release", this::freezeCommentRelease);
        routes.put("GET /freezeComment/query/comments", this::freezeComments);
        routes.put("DELETE /freezeComment/delete", this::freezeCommentDelete);
    }

    private JsonObject series(String id) {
        for (JsonObject s : freezeSeriess) {
            if (s.get("id").getAsString().equals(id)) {
                return s;
            }
        }
        return null;
    }

    private static JsonArray arrayOf(JsonObject o, String name) {
        if (!o.has(name) || !o.get(name).isJsonArray()) {
            o.add(name, new JsonArray());
        }
        return o.getAsJsonArray(name);
    }

    /** viewer 能否看见这个故事：作者都能；visiType 0 公开，1 仅 visibles，2 仅自己，3 除了 visibles */
    private boolean canSee(JsonObject s, User viewer) {
        if (viewer != null && viewer.phone.equals(s.get("phone").getAsString())) {
            return true;
        }
        int type = s.has("visiType") ? s.get("visiType").getAsInt() : 0;
        boolean listed = viewer != null && arrayOf(s, "visibles").contains(new com.google.gson.JsonPrimitive(viewer.id));
        return type == 0 || (type == 1 && listed) || (type == 3 && !listed);
    }

    private JsonArray storyUsers(JsonArray ids) {
        JsonArray list = new JsonArray();
        for (JsonElement id : ids) {
            JsonObject at = new JsonObject();
            at.addProperty("id", id.getAsInt());
            at.add("user", userBrief(usersById.get(id.getAsInt())));
            list.add(at);
        }
        return list;
    }

    /** 故事给 viewer 看的样子：作者、赞与评论数、viewer 是否赞过、能看见的人 */
    private JsonObject seriesView(JsonObject s, User viewer) {
        JsonObject v = new JsonObject();
        for (String f : new String[]{"id", "name", "remark", "address", "picOsskey", "longitude", "latitude", "visiType", "createDate"}) {
            if (s.has(f)) {
                v.add(f, s.get(f));
            }
        }
        JsonArray praises = arrayOf(s, "praises");
        boolean praised = false;
        for (JsonElement p : praises) {
            praised |= viewer != null && p.getAsJsonObject().get("phone").getAsString().equals(viewer.phone);
        }
        v.addProperty("freezePraiseNum", praises.size());
        v.addProperty("freezeCommentNum", arrayOf(s, "comments").size());
        v.addProperty("praised", praised);
        v.add("user", userBrief(user(s.get("phone").getAsString())));
        v.add("visibles", storyUsers(arrayOf(s, "visibles")));
        return v;
    }

    private JsonObject baseView(JsonObject b, JsonObject s, User viewer) {
        JsonObject v = new JsonObject();
        for (String f : new String[]{"id", "content", "createDate", "freezeBasePics", "freezeBaseVideos"}) {
            if (b.has(f)) {
                v.add(f, b.get(f));
            }
        }
        v.addProperty("address", s.has("address") ? s.get("address").getAsString() : "");
        v.add("atUsers", storyUsers(arrayOf(b, "atUsers")));
        v.add("user", userBrief(user(s.get("phone").getAsString())));
        v.add("freezeSeries", seriesView(s, viewer));
        return v;
    }

    private static JsonArray ids(String json) {
        JsonArray ids = new JsonArray();
        if (json != null) {
            for (JsonElement e : JsonParser.parseString(json).getAsJsonArray()) {
                ids.add(e.getAsJsonObject().get("id").getAsInt());
            }
        }
        return ids;
    }

    /** 发一个顶格：续写自己的故事（freezeSeries.id），或连同新故事（名字、地点、可见范围、封面）一起发 */
    private synchronized JsonObject freezeBaseRelease(Call call) {
        if (call.user == null) {
            return fail("请先登录");
        }
        JsonObject base = call.param("freezeBase") == null ? new JsonObject() : JsonParser.parseString(call.param("freezeBase")).getAsJsonObject();
        JsonArray pics = arrayOf(base, "freezeBasePics");
        JsonArray videos = arrayOf(base, "freezeBaseVideos");
        if (pics.size() == 0 && videos.size() == 0) {
            return fail("至少上传一张图片或视频");
        }
        if (pics.size() > 4 || videos.size() > 1 || (pics.size() > 0 && videos.size() > 0)) {
            return fail("最多四张图片或一段视频");
        }
        JsonObject given = call.param("freezeSeries") == null ? new JsonObject() : JsonParser.parseString(call.param("freezeSeries")).getAsJsonObject();
        JsonObject s;
        if (given.has("id")) {
            s = series(given.get("id").getAsString());
            if (s == null || !s.get("phone").getAsString().equals(call.user.phone)) {
                return fail("故事不存在");
            }
        } else {
            if (!given.has("name") || given.get("name").getAsString().trim().isEmpty()) {
                return fail("给你的故事起个标题吧");
            }
            if (!given.has("address") || given.get("address").getAsString().isEmpty()) {
                return fail("请选择地址");
            }
            s = addFreezeSeries(call.user.phone, given.get("name").getAsString().trim(),
                    given.has("picOsskey") ? given.get("picOsskey").getAsString()
                            : pics.size() > 0 ? pics.get(0).getAsJsonObject().get("osskey").getAsString()
                            : videos.get(0).getAsJsonObject().get("picOsskey").getAsString(),
                    given.get("longitude").getAsDouble(), given.get("latitude").getAsDouble());
            arrayOf(s, "freezeBases").remove(0);
            for (String f : new String[]{"remark", "address", "visiType"}) {
                if (given.has(f)) {
                    s.add(f, given.get(f));
                }
            }
            s.add("visibles", ids(call.param("users")));
        }
        base.addProperty("id", nextFreezeBaseId++);
        base.addProperty("createDate", now());
        base.addProperty("longitude", s.get("longitude").getAsDouble());
        base.addProperty("latitude", s.get("latitude").getAsDouble());
        base.add("atUsers", ids(call.param("atUsers")));
        arrayOf(s, "freezeBases").add(base);
        JsonObject answer = ok("发布成功");
        answer.add("freezeBase", baseView(base, s, call.user));
        return answer;
    }

    /** 发顶格时：我在这附近的故事（可续写），近的在前，分页 */
    private synchronized JsonObject nearbyMyFreezeSeriess(Call call) {
        if (call.user == null) {
            return fail("请先登录");
        }
        double longitude = Double.parseDouble(call.param("longitude"));
        double latitude = Double.parseDouble(call.param("latitude"));
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject s : freezeSeriess) {
            if (s.get("phone").getAsString().equals(call.user.phone) && metres(longitude, latitude,
                    s.get("longitude").getAsDouble(), s.get("latitude").getAsDouble()) <= NEAR_STORY_METRES) {
                mine.add(seriesView(s, call.user));
            }
        }
        mine.sort(java.util.Comparator.comparingDouble(v ->
                metres(longitude, latitude, v.get("longitude").getAsDouble(), v.get("latitude").getAsDouble())));
        JsonObject answer = ok("获取成功");
        answer.add("freezeSeriess", page(call, mine, STORY_PAGE));
        return answer;
    }

    /** userId 的故事中 viewer 能看见的（近的在前），分页 */
    private synchronized JsonObject appointFreezeSeries(Call call) {
        if (call.user == null) {
            return fail("请先登录");
        }
        User owner = usersById.get(intParam(call, "userId", call.user.id));
        double longitude = Double.parseDouble(call.param("longitude"));
        double latitude = Double.parseDouble(call.param("latitude"));
        List<JsonObject> stories = new ArrayList<>();
        for (JsonObject s : freezeSeriess) {
            if (owner != null && s.get("phone").getAsString().equals(owner.phone) && canSee(s, call.user)) {
                stories.add(seriesView(s, call.user));
            }
        }
        stories.sort(java.util.Comparator.comparingDouble(v ->
                metres(longitude, latitude, v.get("longitude").getAsDouble(), v.get("latitude").getAsDouble())));
        JsonObject answer = ok("获取成功");
        answer.addProperty("pageNum", intParam(call, "page", 1));
        answer.addProperty("pageSize", STORY_PAGE);
        answer.addProperty("totalNum", stories.size());
        answer.add("freezeSeriess", page(call, stories, STORY_PAGE));
        return answer;
    }

    /** 作者改故事：{"freezeSeries":{id、name、remark、picOsskey、visiType}, "saveVisibles":[{"user":{"id"}}], "deleteVisibles":[{"id"}]} */
    private synchronized JsonObject modifyFreezeSeries(Call call) {
        JsonObject given = call.param("freezeSeries") == null ? new JsonObject() : JsonParser.parseString(call.param("freezeSeries")).getAsJsonObject();
        JsonObject s = given.has("id") ? series(given.get("id").getAsString()) : null;
        if (call.user == null || s == null || !s.get("phone").getAsString().equals(call.user.phone)) {
            return fail("修改失败");
        }
        if (!given.has("name") || given.get("name").getAsString().trim().isEmpty()) {
            return fail("给你的故事起个标题吧");
        }
        s.addProperty("name", given.get("name").getAsString().trim());
        s.addProperty("remark", given.has("remark") ? given.get("remark").getAsString() : "");
        for (String f : new String[]{"picOsskey", "visiType"}) {
            if (given.has(f)) {
                s.add(f, given.get(f));
            }
        }
        JsonArray visibles = arrayOf(s, "visibles");
        for (JsonElement id : ids(call.param("deleteVisibles"))) {
            visibles.remove(id);
        }
        if (call.param("saveVisibles") != null) {
            for (JsonElement e : JsonParser.parseString(call.param("saveVisibles")).getAsJsonArray()) {
                visibles.add(e.getAsJsonObject().getAsJsonObject("user").get("id").getAsInt());
            }
        }
        return ok("修改成功");
    }

    /** 一个故事的顶格，先发的在前，分页；freezeBaseId 不为 0 时是它所在的故事、它所在的那页（page 0） */
    private synchronized JsonObject freezeBases(Call call) {
        String baseId = call.param("freezeBaseId");
        JsonObject s = series(call.param("freezeSeriesId"));
        int page = intParam(call, "page", 1);
        if (baseId != null && !baseId.equals("0")) {
            for (JsonObject each : freezeSeriess) {
                JsonArray bases = arrayOf(each, "freezeBases");
                for (int i = 0; i < bases.size(); i++) {
                    JsonObject b = bases.get(i).getAsJsonObject();
                    if (b.has("id") && b.get("id").getAsString().equals(baseId)) {
                        s = each;
                        if (page == 0) {
                            page = i / STORY_PAGE + 1;
                        }
                    }
                }
            }
        }
        if (s == null || !canSee(s, call.user)) {
            return fail("故事不存在");
        }
        page = Math.max(page, 1);
        JsonArray bases = arrayOf(s, "freezeBases");
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * STORY_PAGE; i < bases.size() && i < page * STORY_PAGE; i++) {
            list.add(baseView(bases.get(i).getAsJsonObject(), s, call.user));
        }
        JsonObject answer = ok("获取成功");
        answer.addProperty("pageNum", page);
        answer.addProperty("pageSize", STORY_PAGE);
        answer.addProperty("totalNum", bases.size());
        answer.add("freezeBases", list);
        return answer;
    }

    /** 赞（一人一次）或取消赞 */
    private synchronized JsonObject freezePraise(Call call, boolean praise) {
        if (call.param("freezeId") != null) {
            return praiseFreeze(call, praise);
        }
        JsonObject s = series(call.param("freezeSeriesId"));
        if (call.user == null || s == null || !canSee(s, call.user)) {
            return fail("故事不存在");
        }
        JsonArray praises = arrayOf(s, "praises");
        for (int i = praises.size() - 1; i >= 0; i--) {
            if (praises.get(i).getAsJsonObject().get("phone").getAsString().equals(call.user.phone)) {
                praises.remove(i);
            }
        }
        if (praise) {
            JsonObject p = new JsonObject();
            p.addProperty("phone", call.user.phone);
            p.addProperty("createDate", now());
            praises.add(p);
        }
        return ok(praise ? "点赞成功" : "取消成功");
    }

    /** 故事的赞或评论，新的在前，分页，各带上人 */
    private JsonObject withUsers(Call call, String listName, String answerName) {
        JsonObject s = series(call.param("freezeSeriesId"));
        if (call.user == null || s == null || !canSee(s, call.user)) {
            return fail("故事不存在");
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : arrayOf(s, listName)) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            o.add("user", userBrief(user(o.remove("phone").getAsString())));
            list.add(0, o);
        }
        JsonObject answer = ok("获取成功");
        answer.add(answerName, page(call, list, STORY_PAGE));
        return answer;
    }

    private synchronized JsonObject freezePraises(Call call) {
        return withUsers(call, "praises", "freezePraises");
    }

    private synchronized JsonObject freezeComments(Call call) {
        return withUsers(call, "comments", "freezeComments");
    }

    /** 评论一个故事：{"content", "freezeSeries":{"id"}} */
    private synchronized JsonObject freezeCommentRelease(Call call) {
        if (call.param("freezeBase") != null) {
            return freezeMomentComment(call);
        }
        JsonObject s = call.param("freezeSeries") == null ? null
                : series(JsonParser.parseString(call.param("freezeSeries")).getAsJsonObject().get("id").getAsString());
        if (call.user == null || s == null || !canSee(s, call.user)) {
            return fail("评论发送失败");
        }
        if (call.param("content") == null || call.param("content").trim().isEmpty()) {
            return fail("评论内容不能为空");
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", nextFreezeCommentId++);
        c.addProperty("content", call.param("content").trim());
        c.addProperty("createDate", now());
        c.addProperty("phone", call.user.phone);
        arrayOf(s, "comments").add(c);
        return ok("评论成功");
    }

    /** 删评论：评论的人或故事的作者 */
    private synchronized JsonObject freezeCommentDelete(Call call) {
        if (call.user == null) {
            return fail("请先登录");
        }
        for (JsonObject s : freezeSeriess) {
            JsonArray comments = arrayOf(s, "comments");
            for (int i = 0; i < comments.size(); i++) {
                JsonObject c = comments.get(i).getAsJsonObject();
                if (c.get("id").getAsString().equals(call.param("id"))) {
                    if (!call.user.phone.equals(c.get("phone").getAsString()) && !call.user.phone.equals(s.get("phone").getAsString())) {
                        return fail("不能删除评论");
                    }
                    comments.remove(i);
                    return ok("删除成功");
                }
            }
        }
        return deleteFreezeComment(call);
    }

    /** phone 的用户在故事 id 上赞一次、评论 content（另一台手机上做的） */
    public synchronized void reactToStory(String id, String phone, String content) {
        JsonObject s = series(id);
        JsonObject p = new JsonObject();
        p.addProperty("phone", phone);
        p.addProperty("createDate", now());
        arrayOf(s, "praises").add(p);
        JsonObject c = p.deepCopy();
        c.addProperty("id", nextFreezeCommentId++);
        c.addProperty("content", content);
        arrayOf(s, "comments").add(c);
    }

    /** phone 的用户的故事（服务器里的那份） */
    public synchronized List<JsonObject> storiesOf(String phone) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject s : freezeSeriess) {
            if (s.get("phone").getAsString().equals(phone)) {
                list.add(s);
            }
        }
        return list;
    }

    /** phone 的用户是否有 friendPhone 这个好友 */
    public synchronized boolean isFriend(String phone, String friendPhone) {
        for (User.Friend f : user(phone).friends) {
            if (f.user.phone.equals(friendPhone)) {
                return true;
            }
        }
        return false;
    }

    /** 删除好友：{"user":{"id"},"group":{"id"}} */
    private synchronized JsonObject deleteGroupMapUser(Call call) {
        if (call.user == null) {
            return fail("请先登录");
        }
        int userId = JsonParser.parseString(call.param("user")).getAsJsonObject().get("id").getAsInt();
        if (!call.user.friends.removeIf(f -> f.user.id == userId)) {
            return fail("不是好友");
        }
        return ok("删除成功");
    }

    /** phone 的用户上传的所在城市 */
    public synchronized String currentAddress(String phone) {
        return user(phone).currentAddress;
    }

    private synchronized JsonObject userCurrentAddress(Call call) {
        if (call.user == null) {
            return fail("请先登录");
        }
        call.user.currentAddress = call.param("currentAddress");
        return ok("上传成功");
    }

    /** 开放或关闭八大集市 */
    public synchronized void setMarketOpen(boolean open) {
        marketOpen = open;
    }

    /** 集市里开一个收购 acquisitionNum 金币、还剩 lastNum 的摊位，返回它的 id */
    public synchronized int addStall(String title, int acquisitionNum, int lastNum) {
        JsonObject stall = new JsonObject();
        stall.addProperty("id", nextStallId++);
        stall.addProperty("titleContent", title);
        stall.addProperty("introduction", title);
        stall.addProperty("coverPic", "stall.png");
        stall.addProperty("displayPic", "stall.png");
        stall.addProperty("acquisitionNum", String.valueOf(acquisitionNum));
        stall.addProperty("lastNum", String.valueOf(lastNum));
        stall.addProperty("createDate", now());
        stalls.add(stall);
        return stall.get("id").getAsInt();
    }

    private synchronized JsonObject marketOpen(Call call) {
        JsonObject answer = ok("获取成功");
        answer.addProperty("isOpen", marketOpen);
        return answer;
    }

    /** 集市详情：集市、比率、收购总数与完成率、是否开放、最近的兑换 */
    private synchronized JsonObject market8(Call call) {
        JsonObject market = new JsonObject();
        market.addProperty("id", 8);
        market.addProperty("name", "八大集市");
        market.addProperty("startDate", now());
        market.addProperty("endDate", now());
        market.add("banners", new JsonArray());
        JsonObject rate = new JsonObject();
        rate.addProperty("id", 1);
        rate.addProperty("exchangeRate", goldPerYuan);
        rate.addProperty("createDate", now());
        int total = 0;
        int last = 0;
        for (JsonObject stall : stalls) {
            total += stall.get("acquisitionNum").getAsInt();
            last += stall.get("lastNum").getAsInt();
        }
        JsonArray recent = new JsonArray();
        for (int i = goldExchanges.size() - 1; i >= 0 && recent.size() < EXCHANGE_RECORDS_PAGE; i--) {
            recent.add(goldExchanges.get(i).deepCopy());
        }
        JsonObject answer = ok("获取成功");
        answer.add("market", market);
        answer.add("exchangeRate", rate);
        answer.addProperty("totalAcquisitionNum", total);
        answer.addProperty("completionRate", total == 0 ? 0 : (total - last) * 100 / total);
        answer.addProperty("isOpen", marketOpen);
        answer.add("goldExchangeRecords", recent);
        return answer;
    }

    /** 摊位，每页 6 个（page 从 1 起） */
    private synchronized JsonObject stalls(Call call) {
        int from = Math.max(0, (intParam(call, "page", 1) - 1) * STALLS_PAGE);
        JsonArray list = new JsonArray();
        for (int i = from; i < stalls.size() && i < from + STALLS_PAGE; i++) {
            list.add(stalls.get(i).deepCopy());
        }
        JsonObject answer = ok("获取成功");
        answer.add("stalls", list);
        return answer;
    }

    /** 查能否把 goldNum 个金币卖给摊位 stallId（1 到 10 个、不超过余额与摊位剩余、集市开放）；add 时卖出：金币按比率进零钱 */
    private synchronized JsonObject goldExchange(Call call, boolean add) {
        if (call.user == null) {
            return fail("请先登录");
        }
        int goldNum = intParam(call, "goldNum", 0);
        JsonObject stall = null;
        for (JsonObject s : stalls) {
            if (s.get("id").getAsInt() == intParam(call, "stallId", 0)) {
                stall = s;
            }
        }
        if (!marketOpen) {
            return fail("该活动已结束");
        }
        if (stall == null) {
            return fail("摊位不存在");
        }
        if (goldNum <= 0 || goldNum > 10) {
            return fail("每次可兑换1到10枚金币");
        }
        if (goldNum > call.user.gold) {
            return fail("金币额度不足");
        }
        int last = stall.get("lastNum").getAsInt();
        if (goldNum > last) {
            return fail("该摊位收购数量不足");
        }
        if (!add) {
            return ok("可以兑换");
        }
        double amount = (double) goldNum / goldPerYuan;
        stall.addProperty("lastNum", String.valueOf(last - goldNum));
        call.user.gold -= goldNum;
        call.user.funds += amount;
        JsonObject record = new JsonObject();
        record.addProperty("id", nextWalletRecordId++);
        record.addProperty("createDate", now());
        record.addProperty("goldAmout", goldNum);
        record.addProperty("exchangeAmout", amount);
        record.addProperty("stallId", stall.get("id").getAsInt());
        record.add("user", userBrief(call.user));
        goldExchanges.add(record);
        return ok("兑换成功");
    }

    /** 当前用户的兑换记录：新的在前，id 小于 minRecordId（为 0 时从最新的）的 10 条 */
    private synchronized JsonObject goldExchangeRecords(Call call) {
        if (call.user == null) {
            return fail("请先登录");
        }
        int beforeId = intParam(call, "minRecordId", 0);
        JsonArray list = new JsonArray();
        for (int i = goldExchanges.size() - 1; i >= 0 && list.size() < EXCHANGE_RECORDS_PAGE; i--) {
            JsonObject r = goldExchanges.get(i);
            if (r.getAsJsonObject("user").get("id").getAsInt() == call.user.id
                    && (beforeId == 0 || r.get("id").getAsInt() < beforeId)) {
                list.add(r.deepCopy());
            }
        }
        JsonObject answer = ok("获取成功");
        answer.add("goldExchangeRecords", list);
        return answer;
    }

    // ------------------------------------------------------------------ 设置、账号与安全、搜索、扫码、邀请

    /** 用户协议正文（HTML） */
    private final String userAgreement = "<html><body><h3>YoMo 用户协议</h3><p>使用 YoMo 即表示同意本协议。</p></body></html>";
    /** 绑定了微信的用户 → 微信昵称 */
    private final Map<User, String> weChatNicknames = new HashMap<>();

    // ------------------------------------------------------------------ freeze: the AR map's freeze moments (/freeze/*: publish, detail with comments and replies, mine)
    // and shares into a circle of a red packet taken and of a story's ding-ge

    /** 定格（freeze moment）：id、seriesId（同一处的定格）、phone（发的人）、osskey、content、address、longitude、latitude、
     *  visiType（0 公开，1 仅 visibles，2 除了 visibles，3 仅自己）、visibles、createDate、comments（id、content、phone、replyPhone、createDate） */
    private final List<JsonObject> freezes = new ArrayList<>();
    private static final int FREEZE_PAGE = 10;

    private void freezeRoutes() {
        routes.put("POST /freeze/release", this::freezeRelease);
        routes.put("GET /freeze/detail", this::freezeDetail);
        routes.put("GET /freeze/myFreezes", this::myFreezes);
        routes.put("POST /freezeShare", this::freezeShare);
    }

    /** phone 的用户在 (longitude, latitude) 发的一张公开的定格，自成一处（seriesId 为它自己的 id） */
    public synchronized JsonObject addFreeze(String phone, String content, double longitude, double latitude) {
        JsonObject f = new JsonObject();
        f.addProperty("id", nextFreezeBaseId);
        f.addProperty("seriesId", nextFreezeBaseId++);
        f.addProperty("phone", phone);
        f.addProperty("osskey", "image/freeze");
        f.addProperty("content", content);
        f.addProperty("address", "");
        f.addProperty("longitude", longitude);
        f.addProperty("latitude", latitude);
        f.addProperty("visiType", 0);
        f.add("visibles", new JsonArray());
        f.addProperty("createDate", now());
        f.add("comments", new JsonArray());
        f.add("praises", new JsonArray());
        freezes.add(f);
        return f;
    }

    /** phone 的用户评论定格 f */
    public synchronized void commentFreeze(JsonObject f, String phone, String content) {
        JsonObject c = new JsonObject();
        c.addProperty("id", nextFreezeCommentId++);
        c.addProperty("content", content);
        c.addProperty("phone", phone);
        c.addProperty("createDate", now());
        f.getAsJsonArray("comments").add(c);
    }

    private JsonObject freeze(String id) {
        for (JsonObject f : freezes) {
            if (f.get("id").getAsString().equals(id)) {
                return f;
            }
        }
        return null;
    }

    private boolean seesFreeze(JsonObject f, User viewer) {
        if (viewer.phone.equals(f.get("phone").getAsString())) {
            return true;
        }
        int type = f.get("visiType").getAsInt();
        boolean listed = f.getAsJsonArray("visibles").contains(new com.google.gson.JsonPrimitive(viewer.id));
        return type == 0 || (type == 1 && listed) || (type == 2 && !listed);
    }

    private JsonObject freezeCommentView(JsonObject c) {
        JsonObject v = new JsonObject();
        for (String f : new String[]{"id", "content", "createDate"}) {
            v.add(f, c.get(f));
        }
        v.add("user", userBrief(user(c.get("phone").getAsString())));
        if (c.has("replyPhone")) {
            v.add("replyUser", userBrief(user(c.get("replyPhone").getAsString())));
        }
        return v;
    }

    /** 定格给人看的样子：发的人、赞数、评论（新的在前） */
    private JsonObject freezeView(JsonObject f) {
        JsonObject v = new JsonObject();
        for (String k : new String[]{"id", "seriesId", "osskey", "content", "address", "longitude", "latitude", "createDate"}) {
            v.add(k, f.get(k));
        }
        v.add("user", userBrief(user(f.get("phone").getAsString())));
        v.addProperty("praisedCount", f.getAsJsonArray("praises").size());
        JsonArray comments = new JsonArray();
        for (JsonElement c : f.getAsJsonArray("comments")) {
            comments.add(freezeCommentView(c.getAsJsonObject()));
        }
        JsonArray newestFirst = new JsonArray();
        for (int i = comments.size() - 1; i >= 0; i--) {
            newestFirst.add(comments.get(i));
        }
        v.add("freezeComments", newestFirst);
        return v;
    }

    /** 发定格（JSON freezeBase:{content、visiType、longitude、latitude、address、osskey、freezeSeries:{id}}, users:[{id}]）：
     *  freezeSeries.id 为 0 时自成一处 */
    private synchronized JsonObject freezeRelease(Call call) {
        if (call.user == null) {
            return fail("请先登录");
        }
        JsonObject base = call.param("freezeBase") == null ? new JsonObject() : JsonParser.parseString(call.param("freezeBase")).getAsJsonObject();
        if (!base.has("osskey") || !ossObjects.containsKey(base.get("osskey").getAsString())) {
            return fail("图片上传失败");
        }
        int seriesId = base.has("freezeSeries") ? base.getAsJsonObject("freezeSeries").get("id").getAsInt() : 0;
        JsonObject f = addFreeze(call.user.phone, base.has("content") ? base.get("content").getAsString() : "",
                base.has("longitude") ? base.get("longitude").getAsDouble() : 0, base.has("latitude") ? base.get("latitude").getAsDouble() : 0);
        if (seriesId != 0) {
            f.addProperty("seriesId", seriesId);
        }
        f.addProperty("osskey", base.get("osskey").getAsString());
        f.addProperty("address", base.has("address") ? base.get("address").getAsString() : "");
        f.addProperty("visiType", base.has("visiType") ? base.get("visiType").getAsInt() : 0);
        f.add("visibles", ids(call.param("users")));
        JsonObject answer = ok("发布成功");
        answer.add("freezeBase", freezeView(f));
        return answer;
    }

    /** 一处的定格（seriesId；为 0 时是定格 id 所在的那处）中看得见的，新的在前，分页 */
    private synchronized JsonObject freezeDetail(Call call) {
        if (call.user == null) {
            return fail("请先登录");
        }
        String seriesId = call.param("seriesId");
        JsonObject opened = freeze(call.param("id"));
        if ("0".equals(seriesId) && opened != null) {
            seriesId = opened.get("seriesId").getAsString();
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject f : freezes) {
            if (f.get("seriesId").getAsString().equals(seriesId) && seesFreeze(f, call.user)) {
                list.add(0, freezeView(f));
            }
        }
        JsonObject answer = ok("获取成功");
        answer.add("freezeBases", page(call, list, FREEZE_PAGE));
        return answer;
    }

    /** 我发的定格，新的在前，分页 */
    private synchronized JsonObject myFreezes(Call call) {
        if (call.user == null) {
            return fail("请先登录");
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject f : freezes) {
            if (f.get("phone").getAsString().equals(call.user.phone)) {
                list.add(0, freezeView(f));
            }
        }
        JsonObject answer = ok("获取成功");
        answer.add("freezeBases", page(call, list, FREEZE_PAGE));
        return answer;
    }

    /** 评论定格（freezeComment/release 的 JSON 带 freezeBase:{id}，回复时带 replyUser:{replyUserid}） */
    private JsonObject freezeMomentComment(Call call) {
        JsonObject f = freeze(JsonParser.parseString(call.param("freezeBase")).getAsJsonObject().get("id").getAsString());
        if (call.user == null || f == null || !seesFreeze(f, call.user)) {
            return fail("评论发送失败");
        }
        if (call.param("content") == null || call.param("content").trim().isEmpty()) {
            return fail("评论内容不能为空");
        }
        commentFreeze(f, call.user.phone, call.param("content").trim());
        JsonArray comments = f.getAsJsonArray("comments");
        JsonObject c = comments.get(comments.size() - 1).getAsJsonObject();
        if (call.param("replyUser") != null) {
            User to = usersById.get(JsonParser.parseString(call.param("replyUser")).getAsJsonObject().get("replyUserid").getAsInt());
            if (to != null) {
                c.addProperty("replyPhone", to.phone);
            }
        }
        JsonObject answer = ok("评论成功");
        answer.add("freezeComment", freezeCommentView(c));
        return answer;
    }

    /** 赞定格（freezePraise/release 带 freezeId，一人一次）或取消（freezePraise/cancel） */
    private JsonObject praiseFreeze(Call call, boolean praise) {
        JsonObject f = freeze(call.param("freezeId"));
        if (call.user == null || f == null || !seesFreeze(f, call.user)) {
            return fail("定格不存在");
        }
        JsonArray praises = f.getAsJsonArray("praises");
        praises.remove(new com.google.gson.JsonPrimitive(call.user.phone));
        if (praise) {
            praises.add(call.user.phone);
        }
        return ok(praise ? "点赞成功" : "取消成功");
    }

    /** 删定格的评论（freezeComment/delete 在故事里找不到时）：评论的人或定格的主人 */
    private JsonObject deleteFreezeComment(Call call) {
        for (JsonObject f : freezes) {
            JsonArray comments = f.getAsJsonArray("comments");
            for (int i = 0; i < comments.size(); i++) {
                JsonObject c = comments.get(i).getAsJsonObject();
                if (c.get("id").getAsString().equals(call.param("id"))) {
                    if (!call.user.phone.equals(c.get("phone").getAsString()) && !call.user.phone.equals(f.get("phone").getAsString())) {
                        return fail("不能删除评论");
                    }
                    comments.remove(i);
                    return ok("删除成功");
                }
            }
        }
        return fail("评论不存在");
    }

    /** 把领到的红包分享到圈子（dynamic/share 不带 originalDynamicId，dynamicBase 带 arRedReceive:{id} 或 voucherReceive:{id}） */
    private JsonObject shareRedReceive(Call call) {
        JsonObject base = JsonParser.parseString(call.param("dynamicBase")).getAsJsonObject();
        String kind = base.has("arRedReceive") ? "arRedReceive" : "voucherReceive";
        JsonObject given = base.getAsJsonObject(kind);
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject r : call.user == null ? new ArrayList<JsonObject>() : base.has("arRedReceive") ? redReceives : call.user.vouchers) {
            if (!r.has("receiver") || r.getAsJsonObject("receiver").get("id").getAsInt() == call.user.id) {
                mine.add(r);
            }
        }
        for (JsonObject r : mine) {
            if (given != null && r.get("id").getAsString().equals(given.get("id").getAsString())) {
                base.add(kind, r.deepCopy());
                JsonObject answer = ok("分享成功");
                answer.add("dynamicBase", newPost(call.user, base, users(call)).deepCopy());
                return answer;
            }
        }
        return fail("分享失败");
    }

    /** phone 的用户最新的一条动态（没有则 null） */
    public synchronized JsonObject latestPost(String phone) {
        for (JsonObject p : posts) {
            if (p.getAsJsonObject("user").get("id").getAsInt() == user(phone).id) {
                return p;
            }
        }
        return null;
    }

    private static JsonArray users(Call call) {
        return call.param("users") == null ? new JsonArray() : JsonParser.parseString(call.param("users")).getAsJsonArray();
    }

    /** 把故事里的一个顶格分享到圈子（JSON dynamicBase:{content、contentType 6、visiType、freezeBase:{id}}, users） */
    private synchronized JsonObject freezeShare(Call call) {
        JsonObject base = call.param("dynamicBase") == null ? new JsonObject() : JsonParser.parseString(call.param("dynamicBase")).getAsJsonObject();
        String id = base.has("freezeBase") ? base.getAsJsonObject("freezeBase").get("id").getAsString() : "";
        for (JsonObject s : freezeSeriess) {
            for (JsonElement b : arrayOf(s, "freezeBases")) {
                if (call.user != null && b.getAsJsonObject().get("id").getAsString().equals(id) && canSee(s, call.user)) {
                    base.add("freezeBase", baseView(b.getAsJsonObject(), s, call.user));
                    JsonObject answer = ok("分享成功");
                    answer.add("dynamicBase", newPost(call.user, base, users(call)).deepCopy());
                    return answer;
                }
            }
        }
        return fail("分享失败");
    }

    private void defineSettingsRoutes() {
        routes.put("POST /user/modify/passwd/common", this::modifyPassword);
        routes.put("GET /wechat/query/WXbindingByPhone", this::weChatBindingByPhone);
        routes.put("GET /wechat/modify/unbindingWeChat", this::unbindWeChat);
        routes.put("GET /agreement/skip/userAgreement", this::userAgreement);
        routes.put("GET /search/query/tag", this::searchTags);
        routes.put("GET /group/arRedFriends", this::redFriends);
    }

    private static final int RED_FRIENDS_PAGE = 10;
    /** 红包好友（抢过自己 AR 红包的人），先来的在前 */
    private final Map<User, List<User>> redFriends = new HashMap<>();

    /** friendPhone 的用户成为 phone 的用户的红包好友 */
    public synchronized void addRedFriend(String phone, String friendPhone) {
        redFriends.computeIfAbsent(user(phone), u -> new ArrayList<>()).add(user(friendPhone));
    }

    /** 当前用户的红包好友，每页 10 位（page 从 1 起），带总数 */
    private synchronized JsonObject redFriends(Call call) {
        if (call.user == null) {
            return fail("请先登录");
        }
        List<User> all = redFriends.getOrDefault(call.user, new ArrayList<>());
        int from = Math.max(0, (intParam(call, "page", 1) - 1) * RED_FRIENDS_PAGE);
        JsonArray list = new JsonArray();
        for (User u : all.subList(Math.min(from, all.size()), Math.min(all.size(), from + RED_FRIENDS_PAGE))) {
            JsonObject gmu = new JsonObject();
            gmu.addProperty("remarkName", u.userName);
            gmu.add("user", userBrief(u));
            list.add(gmu);
        }
        JsonObject answer = ok("获取成功");
        answer.add("groupMapUsers", list);
        answer.addProperty("redFriendNum", String.valueOf(all.size()));
        return answer;
    }

    /** 用户的业务标签 */
    private final Map<User, List<String>> userTags = new HashMap<>();

    /** 手机号的用户的业务标签 */
    public synchronized void setTags(String phone, String... tags) {
        userTags.put(user(phone), new ArrayList<>(java.util.Arrays.asList(tags)));
    }

    /** 业务标签里含关键字 keyword 的用户及其标签 */
    private synchronized JsonObject searchTags(Call call) {
        String keyword = call.param("keyword");
        JsonArray list = new JsonArray();
        for (Map.Entry<User, List<String>> e : userTags.entrySet()) {
            if (keyword != null && !keyword.isEmpty() && e.getValue().stream().anyMatch(t -> t.contains(keyword))) {
                JsonObject o = new JsonObject();
                o.addProperty("user_id", e.getKey().id);
                o.addProperty("username", e.getKey().userName);
                o.addProperty("avatarOssUrl", e.getKey().avatarOssUrl);
                JsonArray tags = new JsonArray();
                e.getValue().forEach(tags::add);
                o.add("userTags", tags);
                o.add("enterPriseTags", new JsonArray());
                list.add(o);
            }
        }
        JsonObject answer = ok("查询成功");
        answer.add("tagList", list);
        return answer;
    }

    /** 把微信（openId、unionId、昵称）绑到手机号的用户上 */
    public synchronized void bindWeChat(String phone, String openId, String unionId, String nickName) {
        bindWeChat(phone, openId, unionId);
        weChatNicknames.put(user(phone), nickName);
    }

    /** 手机号的用户是否绑定了微信 */
    public synchronized boolean weChatBound(String phone) {
        return user(phone).wxOpenId != null;
    }

    /** 已登录用户改密码：旧密码对了才换成新密码 */
    private synchronized JsonObject modifyPassword(Call call) {
        if (call.user == null) {
            return fail("请先登录");
        }
        if (!call.user.password.equals(call.param("oldPasswd"))) {
            return fail("原密码错误");
        }
        String newPassword = call.param("newPasswd");
        if (newPassword == null || newPassword.isEmpty()) {
            return fail("请输入新密码");
        }
        call.user.password = newPassword;
        return ok("修改成功");
    }

    /** 手机号是否绑定了微信；绑定了则带微信昵称 */
    private synchronized JsonObject weChatBindingByPhone(Call call) {
        User u = user(call.param("phone"));
        if (u == null || u.wxOpenId == null) {
            return fail("未绑定微信");
        }
        JsonObject answer = ok("已绑定微信");
        JsonObject wx = new JsonObject();
        wx.addProperty("nickName", weChatNicknames.getOrDefault(u, ""));
        answer.add("userMapWX", wx);
        return answer;
    }

    /** 已登录用户解除微信绑定 */
    private synchronized JsonObject unbindWeChat(Call call) {
        if (call.user == null) {
            return fail("请先登录");
        }
        if (call.user.wxOpenId == null) {
            return fail("未绑定微信");
        }
        call.user.wxOpenId = null;
        call.user.wxUnionId = null;
        weChatNicknames.remove(call.user);
        return ok("解绑成功");
    }

    /** 用户协议：HTML 正文 */
    private synchronized JsonObject userAgreement(Call call) {
        call.html = userAgreement;
        return ok("获取成功");
    }

    private String path(String configType) {
        return interfaces.get(configType).getAsString();
    }

    /** 系统配置：各 ConfigType 名 → 接口路径 */
    private synchronized JsonObject interfaces(Call call) {
        return interfaces.deepCopy();
    }

    /** 最新版本 */
    private synchronized JsonObject lastApk(Call call) {
        if (newestVersion == null) {
            return fail("暂无版本信息");
        }
        JsonObject answer = ok("获取成功");
        answer.add("downloadApk", newestVersion.deepCopy());
        return answer;
    }

    /** 手机号 + 密码登录（表单参数 mobilephone、areacode、password、registrationId） */
    private synchronized JsonObject login(Call call) {
        String phone = call.param("mobilephone");
        String areaCode = call.param("areacode");
        User u = phone == null ? userByAuthId(call.param("authId")) : user(phone);
        if (u == null || (areaCode != null && !areaCode.isEmpty() && !areaCode.equals(u.areaCode))) {
            return fail("该手机号未注册");
        }
        if (!u.password.equals(call.param("password"))) {
            return fail("密码错误");
        }
        return loggedIn(call, u);
    }

    /** 微信 openid/unionid 是否已绑定手机号；已绑定则直接登录 */
    private synchronized JsonObject weChatLogin(Call call) {
        String openId = call.param("openid");
        String unionId = call.param("unionid");
        for (User u : usersById.values()) {
            if (u.wxOpenId != null && u.wxOpenId.equals(openId) && u.wxUnionId.equals(unionId)) {
                return loggedIn(call, u);
            }
        }
        return fail("该微信未绑定手机号");
    }

    private User userByAuthId(String authId) {
        for (User u : usersById.values()) {
            if (authId != null && authId.equals(u.authId)) {
                return u;
            }
        }
        return null;
    }

    /** 发给 phone 的、用途为 purpose 的验证码 smsId 是否为 code（不用掉） */
    private Sms sms(String smsId, String phone, String code, String... purposes) {
        Sms sms;
        try {
            sms = smsById.get(Integer.parseInt(smsId));
        } catch (NumberFormatException e) {
            return null;
        }
        if (sms == null || !sms.phone.equals(phone) || !sms.code.equals(code)) {
            return null;
        }
        for (String purpose : purposes) {
            if (purpose.equals(sms.purpose)) {
                return sms;
            }
        }
        return null;
    }

    /** 校验验证码（注册第一步、忘记密码、改密码、忘记支付密码）；忘记密码的验证码校验过后可改一次密码 */
    private synchronized JsonObject validCode(Call call) {
        Sms sms = sms(call.param("smsId"), call.param("mobilephone"), call.param("param"),
                "register", "retrievePassword", "changePassword", "payPassword");
        if (sms == null) {
            return fail("验证码错误");
        }
        sms.verified = true;
        return ok("验证成功");
    }

    /** 忘记密码：校验过验证码的手机号设新密码 */
    private synchronized JsonObject retrievePassword(Call call) {
        String phone = call.param("mobilephone");
        Sms verified = null;
        for (Sms s : smsById.values()) {
            if (s.verified && "retrievePassword".equals(s.purpose) && s.phone.equals(phone)) {
                verified = s;
            }
        }
        User u = user(phone);
        if (verified == null || u == null) {
            return fail("请先验证手机号");
        }
        String password = call.param("passwd");
        if (password == null || password.isEmpty()) {
            return fail("请输入密码");
        }
        u.password = password;
        smsById.remove(verified.id);
        return ok("修改成功");
    }

    /** 手机号是否可用：未注册 result 为 true；已注册为 false 并带绑定的悠摩号 */
    private synchronized JsonObject checkPhone(Call call) {
        User u = user(call.param("phone"));
        if (u == null) {
            return ok("该手机号可用");
        }
        JsonObject answer = fail("该手机号已注册");
        answer.addProperty("yomoNumber", u.yomoNumber);
        return answer;
    }

    /** 更换手机号：验证发到新手机号的验证码，当前用户改用新手机号 */
    private synchronized JsonObject modifyPhone(Call call) {
        if (call.user == null) {
            return fail("未登录");
        }
        String phone = call.param("phone");
        Sms sms = sms(call.param("smsId"), phone, call.param("param"), "modifyPhone");
        if (sms == null) {
            return fail("验证码错误");
        }
        if (user(phone) != null) {
            return fail("该手机号已注册");
        }
        call.user.phone = phone;
        smsById.remove(sms.id);
        return ok("修改成功");
    }

    /** 完善资料（JSON：userName、gender、countryId） */
    private synchronized JsonObject userInfoRepair(Call call) {
        if (call.user == null) {
            return fail("未登录");
        }
        String userName = call.param("userName");
        if (userName == null || userName.isEmpty()) {
            return fail("请输入昵称");
        }
        call.user.userName = userName;
        try {
            call.user.gender = Integer.parseInt(call.param("gender"));
            call.user.countryId = Integer.parseInt(call.param("countryId"));
        } catch (NumberFormatException e) {
            // 未选性别或国家：不改
        }
        return ok("修改成功");
    }

    /** 微信登录后绑定手机号：验证码对则把微信绑到该手机号的用户（没有则以微信昵称新建），并登录 */
    private synchronized JsonObject bindingWeChat(Call call) {
        String phone = call.param("mobilephone");
        Sms sms = sms(call.param("smsId"), phone, call.param("param"), "wxBinding");
        if (sms == null) {
            return fail("验证码错误");
        }
        User u = user(phone);
        if (u == null) {
            int gender = "1".equals(call.param("sex")) ? 1 : 0;
            u = addUser(phone, "+86", newToken(), call.param("nickname"), gender, call.param("headimgurl"));
        }
        u.wxOpenId = call.param("openid");
        u.wxUnionId = call.param("unionid");
        smsById.remove(sms.id);
        return loggedIn(call, u);
    }

    private JsonObject loggedIn(Call call, User u) {
        String sessionId = newToken();
        sessions.put(sessionId, new Session(u, call.param("registrationId")));
        call.responseHeaders.put("Set-Cookie", "JSESSIONID=" + sessionId + "; Path=/");
        JsonObject answer = ok("登录成功");
        answer.add("currentUser", currentUser(u));
        return answer;
    }

    private JsonObject logout(Call call) {
        if (call.user == null) {
            return fail("未登录");
        }
        synchronized (this) {
            sessions.values().removeIf(s -> s.user == call.user);
        }
        return ok("退出成功");
    }

    /** 系统层级参数（刷新距离、扫描距离……） */
    private synchronized JsonObject sysset(Call call) {
        JsonObject answer = ok("获取成功");
        answer.add("systemConfig", systemConfig.deepCopy());
        return answer;
    }

    /** 热门地区 */
    private synchronized JsonObject countryHots(Call call) {
        JsonObject answer = ok("获取成功");
        answer.add("countryBases", countryHots.deepCopy());
        return answer;
    }

    /** 当前用户各分组里的好友 */
    private synchronized JsonObject usersOfGroups(Call call) {
        if (call.user == null) {
            return fail("请先登录");
        }
        JsonArray list = new JsonArray();
        for (User.Friend f : call.user.friends) {
            JsonObject gmu = new JsonObject();
            gmu.addProperty("id", f.id);
            gmu.addProperty("remarkName", f.remarkName);
            gmu.addProperty("black", call.user.blackList.contains(f.user.id));
            gmu.addProperty("notAllowed", call.user.notAllowed.contains(f.user.id));
            gmu.add("group", group(f.group));
            gmu.add("user", userBrief(f.user));
            list.add(gmu);
        }
        JsonObject answer = ok("获取成功");
        answer.add("groupMapUsers", list);
        return answer;
    }

    /** 云信的 token 校验：账号存在且 token 是发给它的 → 200，否则 302 */
    private synchronized JsonObject nimAuth(Call call) {
        String accid = call.param("accid");
        String token = call.param("token");
        for (User u : usersById.values()) {
            if (u.imAccid.equals(accid)) {
                return code(u.imToken.equals(token) ? 200 : 302);
            }
        }
        return code(302);
    }

    /** 发短信验证码（注册 / 找回密码 / 修改密码 / 微信绑定），验证码写到标准输出 */
    private synchronized JsonObject sendSms(Call call, String purpose) {
        String phone = call.param("mobilephone");
        if (phone == null || phone.isEmpty()) {
            return fail("请输入手机号");
        }
        boolean registered = user(phone) != null;
        if (("register".equals(purpose) || "modifyPhone".equals(purpose)) && registered) {
            return fail("该手机号已注册");
        }
        if (("retrievePassword".equals(purpose) || "changePassword".equals(purpose)) && !registered) {
            return fail("该手机号未注册");
        }
        Sms sms = new Sms(nextSmsId++, phone, String.format("%06d", random.nextInt(1000000)), purpose);
        smsById.put(sms.id, sms);
        System.out.println("[yomo.server] sms " + purpose + " to " + phone + ": " + sms.code);
        JsonObject answer = ok("验证码已发送");
        answer.addProperty("smsId", sms.id);
        return answer;
    }

    /** 注册（表单参数 user.*：手机号、密码、昵称、性别、区号、验证码 param 与 smsId） */
    private synchronized JsonObject register(Call call) {
        String phone = call.param("user.mobilephone");
        Sms sms = sms(call.param("user.smsId"), phone, call.param("user.param"), "register");
        if (sms == null) {
            return fail("验证码错误");
        }
        if (user(phone) != null) {
            return fail("该手机号已注册");
        }
        String password = call.param("user.password");
        if (password == null || password.isEmpty()) {
            return fail("请输入密码");
        }
        int gender = 0;
        try {
            gender = Integer.parseInt(call.param("user.gender"));
        } catch (NumberFormatException e) {
            // 未填性别
        }
        String userName = call.param("user.userName");
        User u = addUser(phone, call.param("user.areaCode"), password, userName == null ? "" : userName, gender, "");
        u.authId = call.param("user.authId");
        smsById.remove(sms.id);
        JsonObject answer = ok("注册成功");
        answer.add("currentUser", currentUser(u));
        return answer;
    }

    private static final int SHORT_VIDEO_PAGE = 10;

    /** 看点：所有人的短视频，新的在前，每页 10 个（JSON 参数 page）；翻过最后一页时从头再来（reset 为 true） */
    private synchronized JsonObject shortVideoFeed(Call call) {
        if (call.user == null) {
            return fail("请先登录");
        }
        List<User.ShortVideo> all = new ArrayList<>();
        for (User u : usersById.values()) {
            all.addAll(u.shortVideos);
        }
        all.sort((a, b) -> b.id - a.id);
        all.removeIf(v -> shielded(call.user).contains(v.id));
        int page = intParam(call, "page", 1);
        int from = Math.max(0, (page - 1) * SHORT_VIDEO_PAGE);
        boolean reset = false;
        if (from >= all.size() && !all.isEmpty()) {
            from = 0;
            reset = true;
        }
        JsonObject answer = ok("获取成功");
        String queryDate = call.param("queryDate");
        answer.addProperty("queryDate", queryDate == null || queryDate.isEmpty() || "null".equals(queryDate)
                ? new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()) : queryDate);
        answer.addProperty("reset", reset);
        answer.add("voShortVideos", shortVideoList(all.subList(from, Math.min(all.size(), from + SHORT_VIDEO_PAGE)), call.user));
        return answer;
    }

    /** 关注的人发的短视频，新的在前，取 id 小于 shortVideoId 的 10 个（shortVideoId 为 0 时从最新的取） */
    private synchronized JsonObject attentionVideos(Call call) {
        if (call.user == null) {
            return fail("请先登录");
        }
        List<User.ShortVideo> videos = new ArrayList<>();
        for (User u : call.user.attentions) {
            videos.addAll(u.shortVideos);
        }
        JsonObject answer = ok("获取成功");
        answer.add("shortVideos", shortVideoList(before(videos, intParam(call, "shortVideoId", 0)), call.user));
        return answer;
    }

    /** 用户主页上的资料：关注数、粉丝数、获赞数，当前用户是否关注了他、是否是好友 */
    private synchronized JsonObject shortVideoUserInfo(Call call) {
        User u = usersById.get(intParam(call, "userId", 0));
        if (u == null) {
            return fail("用户不存在");
        }
        JsonObject o = userBrief(u);
        o.remove("mobilephone");
        int fans = 0;
        int praises = 0;
        for (User other : usersById.values()) {
            if (other.attentions.contains(u)) {
                fans++;
            }
            for (User.ShortVideo v : u.shortVideos) {
                if (other.praisedVideoIds.contains(v.id)) {
                    praises++;
                }
            }
        }
        o.addProperty("totalAttentionNum", u.attentions.size());
        o.addProperty("totalFansNum", fans);
        o.addProperty("totalPraiseNum", praises);
        o.addProperty("phrases", u.phrases);
        o.addProperty("birthday", u.birthday);
        o.addProperty("attentioned", call.user != null && call.user.attentions.contains(u));
        boolean friend = false;
        if (call.user != null) {
            for (User.Friend f : call.user.friends) {
                friend |= f.user == u;
            }
        }
        o.addProperty("friendly", friend);
        o.addProperty("black", call.user != null && call.user.blackList.contains(u.id));
        JsonObject answer = ok("获取成功");
        answer.add("user", o);
        return answer;
    }

    /** 用户发的短视频（作品），新的在前，取 id 小于 shortVideoId 的 10 个 */
    private synchronized JsonObject myShortVideos(Call call) {
        User u = usersById.get(intParam(call, "userId", 0));
        if (u == null) {
            return fail("用户不存在");
        }
        JsonObject answer = ok("获取成功");
        answer.add("voShortVideos", shortVideoList(before(u.shortVideos, intParam(call, "shortVideoId", 0)), call.user));
        return answer;
    }

    /** 用户点过赞的短视频（喜欢，删除了的也在），新的在前，取 id 小于 shortVideoPraiseId 的 10 个（点赞记录的 id 即视频 id） */
    private synchronized JsonObject praiseVideos(Call call) {
        User u = usersById.get(intParam(call, "userId", 0));
        if (u == null) {
            return fail("用户不存在");
        }
        List<User.ShortVideo> all = new ArrayList<>(deletedShortVideos.values());
        for (User other : usersById.values()) {
            all.addAll(other.shortVideos);
        }
        List<User.ShortVideo> praised = new ArrayList<>();
        for (User.ShortVideo v : all) {
            if (u.praisedVideoIds.contains(v.id)) {
                praised.add(v);
            }
        }
        JsonArray list = new JsonArray();
        for (User.ShortVideo v : before(praised, intParam(call, "shortVideoPraiseId", 0))) {
            JsonObject p = new JsonObject();
            p.addProperty("id", v.id);
            p.add("shortVideo", voShortVideo(v, call.user));
            list.add(p);
        }
        JsonObject answer = ok("获取成功");
        answer.add("shortVideoPraises", list);
        return answer;
    }

    /** 看完一个短视频领金币（JSON 参数 id），每个视频只领一次 */
    private synchronized JsonObject watchShortVideoForGold(Call call) {
        if (call.user == null) {
            return fail("请先登录");
        }
        User.ShortVideo video = shortVideo(intParam(call, "id", 0));
        if (video == null) {
            return fail("视频不存在");
        }
        if (!call.user.goldVideoIds.add(video.id)) {
            return fail("该视频已领过金币");
        }
        call.user.gold += goldPerVideo;
        addGoldRecord(call.user, goldPerVideo, 1);
        JsonObject answer = ok("领取成功");
        answer.addProperty("goldAmout", goldPerVideo);
        return answer;
    }

    /** 当前用户的钱包：金币余额、零钱余额、是否设了支付密码 */
    private synchronized JsonObject walletDetail(Call call) {
        if (call.user == null) {
            return fail("请先登录");
        }
        JsonObject wallet = new JsonObject();
        wallet.addProperty("personalNum", call.user.gold);
        wallet.addProperty("funds", call.user.funds);
        wallet.addProperty("havePassword", call.user.payPassword != null);
        JsonObject answer = ok("获取成功");
        answer.add("userWallet", wallet);
        return answer;
    }

    // ------------------------------------------------------------------ 精灵豆、H5 商品支付

    /** 精灵豆活动的折扣（1 颗原价 1 元） */
    private double legumesDiscount = 0.9;
    /** 精灵豆订单：单号 → 下单的用户与订单（legumes 颗数；零钱订单无签名） */
    private final Map<String, AlipayOrder> legumesOrders = new HashMap<>();

    private void spiritBeanAndGoodsPayRoutes() {
        routes.put("GET /activity/query/activityDiscount", this::legumesDiscount);
        routes.put("POST /wallet/add/legumesOrder", this::legumesOrder);
        routes.put("POST /wallet/modify/walletCallback", this::legumesWalletCallback);
        routes.put("POST /wallet/modify/alipayCallback", this::legumesAlipayCallback);
        routes.put("POST /H5Shop/add/productOrder", this::productOrder);
        routes.put("POST /H5Shop/modify/callbackProductOrderByAlipayAsy", this::productAlipayCallback);
    }

    /** phone 的用户的精灵豆 */
    public synchronized int legumes(String phone) {
        return user(phone).legumes;
    }

    private synchronized JsonObject legumesDiscount(Call call) {
        JsonObject answer = ok("获取成功");
        answer.addProperty("discount", legumesDiscount);
        return answer;
    }

    /** 买精灵豆下单（legumes 颗数、payType 1 支付宝 0 零钱）：按活动折扣计价，零钱付的要零钱够 */
    private synchronized JsonObject legumesOrder(Call call) {
        if (call.user == null) {
            return fail("请先登录");
        }
        int legumes = intParam(call, "legumes", 0);
        if (legumes <= 0) {
            return fail("请选择充值颗数");
        }
        int payType = intParam(call, "payType", 1);
        double amount = Math.round(legumes * legumesDiscount * 100) / 100.0;
        if (payType == 0 && amount > call.user.funds) {
            return fail("零钱余额不足");
        }
        JsonObject order = order(amount, 0, payType);
        order.addProperty("legumes", legumes);
        JsonObject answer = ok("下单成功");
        if (payType == 0) {
            legumesOrders.put(order.get("outTradeNo").getAsString(), new AlipayOrder(call.user, order, null));
            answer.addProperty("orderId", order.get("id").getAsString());
            answer.addProperty("outTradeNo", order.get("outTradeNo").getAsString());
        } else {
            answer.addProperty("orderInfo", alipayOrderInfo(call.user, order, "精灵豆充值"));
            legumesOrders.put(order.get("outTradeNo").getAsString(), alipayOrders.get(order.get("outTradeNo").getAsString()));
        }
        return answer;
    }

    /** 零钱买精灵豆（orderId、outTradeNo）：只认这里下过、还未支付的零钱订单 */
    private synchronized JsonObject legumesWalletCallback(Call call) {
        AlipayOrder o = legumesOrders.get(call.param("outTradeNo"));
        if (o == null || o.user != call.user || o.sign != null || o.order.get("status").getAsInt() != 0
                || !o.order.get("id").getAsString().equals(call.param("orderId"))) {
            return fail("订单无效");
        }
        double amount = o.order.get("amount").getAsDouble();
        if (amount > call.user.funds) {
            return fail("零钱余额不足");
        }
        call.user.funds -= amount;
        o.order.addProperty("status", 1);
        return paidLegumesOrder(o, "walletRechargeLegumes");
    }

    /** 支付宝买精灵豆的回调：只认付了的、这里下过的精灵豆订单 */
    private synchronized JsonObject legumesAlipayCallback(Call call) {
        AlipayOrder o = legumesOrders.get(call.param("out_trade_no"));
        if (o == null || o.sign == null || paidAlipayOrder(call) == null) {
            return fail("订单无效");
        }
        return paidLegumesOrder(o, "legumes");
    }

    /** 商城的商品：id → 单价 */
    private final Map<String, Double> products = new HashMap<>();
    /** 商城订单：单号 → 下单的用户与订单（product、num、收货人、地址） */
    private final Map<String, AlipayOrder> productOrders = new HashMap<>();

    /** 商城上架一件商品 */
    public synchronized void addProduct(String productId, double price) {
        products.put(productId, price);
    }

    /** 商城下单（JSON product:{id}、num、contactName、mobilephone、detailedAddress、remark）：按单价与件数计价，交支付宝支付 */
    private synchronized JsonObject productOrder(Call call) {
        if (call.user == null) {
            return fail("请先登录");
        }
        String productId = JsonParser.parseString(call.param("product")).getAsJsonObject().get("id").getAsString();
        Double price = products.get(productId);
        int num = intParam(call, "num", 0);
        if (price == null) {
            return fail("商品不存在");
        }
        if (num <= 0) {
            return fail("请选择购买数量");
        }
        JsonObject order = order(Math.round(price * num * 100) / 100.0, 0, 1);
        for (String key : new String[]{"product", "num", "contactName", "mobilephone", "detailedAddress", "remark"}) {
            order.addProperty(key, call.param(key));
        }
        JsonObject answer = ok("下单成功");
        answer.addProperty("orderInfo", alipayOrderInfo(call.user, order, "商城商品"));
        productOrders.put(order.get("outTradeNo").getAsString(), alipayOrders.get(order.get("outTradeNo").getAsString()));
        return answer;
    }

    /** 商城订单的支付宝回调：只认付了的、这里下过的商城订单 */
    private synchronized JsonObject productAlipayCallback(Call call) {
        if (!productOrders.containsKey(call.param("out_trade_no")) || paidAlipayOrder(call) == null) {
            return fail("订单无效");
        }
        return ok("支付成功");
    }

    /** 付了的精灵豆订单：记入精灵豆，记一笔支出（带颗数） */
    private JsonObject paidLegumesOrder(AlipayOrder o, String inOutType) {
        int legumes = o.order.get("legumes").getAsInt();
        o.user.legumes += legumes;
        addPayment(o.user, -o.order.get("amount").getAsDouble(), inOutType, o.order.deepCopy()).addProperty("legumes", legumes);
        return ok("充值成功");
    }

    // ------------------------------------------------------------------ team: teams (group chats), their members in the IM cloud

    /** 一个群：云信群 id、名字、群主、成员（先进的在前，群主第一） */
    private static final class Team {
        final int id;
        final String easTeamId;
        String name;
        User owner;
        final List<TeamMember> members = new ArrayList<>();

        Team(int id, String name, User owner) {
            this.id = id;
            this.easTeamId = String.valueOf(6000000 + id);
            this.name = name;
            this.owner = owner;
        }

        TeamMember member(User u) {
            for (TeamMember m : members) {
                if (m.user == u) {
                    return m;
                }
            }
            return null;
        }
    }

    /** 群成员：成员 id（teamMapUser id）、用户、群昵称、免打扰 */
    private static final class TeamMember {
        final int id;
        final User user;
        String remarkName = "";
        boolean notDisturb;

        TeamMember(int id, User user) {
            this.id = id;
            this.user = user;
        }
    }

    private final Map<Integer, Team> teams = new LinkedHashMap<>();
    private int nextTeamId = 1;
    private int nextTeamMemberId = 1;

    private void teamRoutes() {
        routes.put("POST /team/create", this::createTeam);
        routes.put("GET /team/teams", this::myTeams);
        routes.put("GET /team/get/detail", call -> teamDetail(call, teams.get(intParam(call, "teamId", 0))));
        routes.put("GET /team/get/eas_detail", call -> teamDetail(call, teamOf(call.param("easTeamId"))));
        routes.put("POST /team/addTeamMapUser", this::addTeamMembers);
        routes.put("POST /team/deleteTeamMapUser", this::deleteTeamMembers);
        routes.put("PUT /team/modify/name", this::renameTeam);
        routes.put("PUT /team/modify/remarkName", call -> modifyTeamMember(call, m -> m.remarkName = call.param("remarkName")));
        routes.put("PUT /team/not/disturb", call -> modifyTeamMember(call, m -> m.notDisturb = Boolean.parseBoolean(call.param("notDisturb"))));
        routes.put("PUT /team/modify/admin", this::handOverTeam);
    }

    /** phone 的用户建群，成员是 memberPhones 的用户 */
    public synchronized int addTeam(String phone, String name, String... memberPhones) {
        Team t = newTeam(user(phone), name);
        for (String p : memberPhones) {
            t.members.add(new TeamMember(nextTeamMemberId++, user(p)));
        }
        imTeam(t);
        return t.id;
    }

    /** 群的成员（手机号），群主第一；没有这个群为空 */
    public synchronized List<String> teamMembers(int teamId) {
        List<String> phones = new ArrayList<>();
        for (TeamMember m : teams.containsKey(teamId) ? teams.get(teamId).members : new ArrayList<TeamMember>()) {
            phones.add(m.user.phone);
        }
        return phones;
    }

    /** phone 的用户被移出群 */
    public synchronized void removeFromTeam(int teamId, String phone) {
        Team t = teams.get(teamId);
        t.members.remove(t.member(user(phone)));
        imTeam(t);
    }

    public synchronized String teamName(int teamId) {
        return teams.get(teamId).name;
    }

    /** 云信群 id → 群的 id */
    public synchronized int teamId(String easTeamId) {
        Team t = teamOf(easTeamId);
        return t == null ? 0 : t.id;
    }

    private Team newTeam(User owner, String name) {
        Team t = new Team(nextTeamId++, name, owner);
        t.members.add(new TeamMember(nextTeamMemberId++, owner));
        teams.put(t.id, t);
        return t;
    }

    private Team teamOf(String easTeamId) {
        for (Team t : teams.values()) {
            if (t.easTeamId.equals(easTeamId)) {
                return t;
            }
        }
        return null;
    }

    /** 群的成员交给 IM 云（同一 JVM 里的云信替身；单独运行的服务端没有它） */
    private static void imTeam(Team t) {
        List<String> accids = new ArrayList<>();
        for (TeamMember m : t.members) {
            accids.add(m.user.imAccid);
        }
        try {
            com.netease.nimlib.cloud.ImCloud.get().updateTeam(t.easTeamId, accids);
        } catch (LinkageError e) {
            System.out.println("[yomo.server] no IM cloud here: team " + t.easTeamId + " not handed on");
        }
    }

    /** 建群（JSON name、teamMapUsers[{user{id}}]）：建的人是群主；没选人不建 */
    private synchronized JsonObject createTeam(Call call) {
        if (call.user == null) {
            return fail("请先登录");
        }
        List<User> chosen = new ArrayList<>();
        for (JsonElement e : JsonParser.parseString(call.param("teamMapUsers")).getAsJsonArray()) {
            User u = usersById.get(e.getAsJsonObject().getAsJsonObject("user").get("id").getAsInt());
            if (u != null && u != call.user && !chosen.contains(u)) {
                chosen.add(u);
            }
        }
        if (chosen.isEmpty()) {
            return fail("请选择群成员");
        }
        Team t = newTeam(call.user, call.param("name"));
        for (User u : chosen) {
            t.members.add(new TeamMember(nextTeamMemberId++, u));
        }
        imTeam(t);
        JsonObject answer = ok("创建成功");
        answer.add("team", teamJson(t));
        return answer;
    }

    private JsonObject teamJson(Team t) {
        JsonObject o = new JsonObject();
        o.addProperty("id", t.id);
        o.addProperty("name", t.name);
        o.addProperty("easTeamId", t.easTeamId);
        o.add("user", userBrief(t.owner));
        JsonArray members = new JsonArray();
        for (TeamMember m : t.members) {
            JsonObject mo = new JsonObject();
            mo.addProperty("id", String.valueOf(m.id));
            mo.addProperty("remarkName", m.remarkName);
            mo.addProperty("notDisturb", m.notDisturb);
            mo.add("user", userBrief(m.user));
            members.add(mo);
        }
        o.add("teamMapUsers", members);
        return o;
    }

    /** 我在的群：名字、云信 id、我的免打扰、成员头像（至多 9 个）、群主 */
    private synchronized JsonObject myTeams(Call call) {
        if (call.user == null) {
            return fail("请先登录");
        }
        JsonArray list = new JsonArray();
        for (Team t : teams.values()) {
            TeamMember me = t.member(call.user);
            if (me != null) {
                JsonObject o = new JsonObject();
                o.addProperty("id", t.id);
                o.addProperty("name", t.name);
                o.addProperty("easTeamId", t.easTeamId);
                o.addProperty("notDisturb", me.notDisturb);
                JsonArray avatars = new JsonArray();
                for (int i = 0; i < t.members.size() && i < 9; i++) {
                    avatars.add(t.members.get(i).user.avatarOssUrl);
                }
                o.add("avatars", avatars);
                JsonObject owner = new JsonObject();
                owner.addProperty("id", t.owner.id);
                o.add("user", owner);
                list.add(o);
            }
        }
        JsonObject answer = ok("获取成功");
        answer.add("teams", list);
        return answer;
    }

    /** 群详情（谁都可看，扫码入群要看）：群与成员，我在群里时带我的群昵称与免打扰 */
    private synchronized JsonObject teamDetail(Call call, Team t) {
        if (call.user == null) {
            return fail("请先登录");
        }
        if (t == null) {
            return fail("群不存在");
        }
        JsonObject detail = new JsonObject();
        detail.add("team", teamJson(t));
        TeamMember me = t.member(call.user);
        detail.addProperty("myName", me == null ? "" : me.remarkName);
        detail.addProperty("notDisturb", me != null && me.notDisturb);
        JsonObject answer = ok("获取成功");
        answer.add("vTeamDetail", detail);
        return answer;
    }

    /** 加人（JSON 数组 [{user{id}, team{id}}]）：扫码的人加自己，群里的人加别人 */
    private synchronized JsonObject addTeamMembers(Call call) {
        if (call.user == null) {
            return fail("请先登录");
        }
        java.util.Set<Team> changed = new java.util.LinkedHashSet<>();
        for (JsonElement e : JsonParser.parseString(call.param(JSON_BODY)).getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            Team t = teams.get(o.getAsJsonObject("team").get("id").getAsInt());
            User u = usersById.get(o.getAsJsonObject("user").get("id").getAsInt());
            if (t == null || u == null || (u != call.user && t.member(call.user) == null)) {
                return fail("不能加入这个群");
            }
            if (t.member(u) == null) {
                t.members.add(new TeamMember(nextTeamMemberId++, u));
                changed.add(t);
            }
        }
        for (Team t : changed) {
            imTeam(t);
        }
        return ok("添加成功");
    }

    private TeamMember teamMember(int memberId, Team[] in) {
        for (Team t : teams.values()) {
            for (TeamMember m : t.members) {
                if (m.id == memberId) {
                    in[0] = t;
                    return m;
                }
            }
        }
        return null;
    }

    /** 移出群（JSON 数组 [{id: 成员 id}]）：自己退群，或群主移人；群主有两个以上别的成员时须先转让，只剩一个时他成群主；没人了群就散了 */
    private synchronized JsonObject deleteTeamMembers(Call call) {
        if (call.user == null) {
            return fail("请先登录");
        }
        for (JsonElement e : JsonParser.parseString(call.param(JSON_BODY)).getAsJsonArray()) {
            Team[] t = new Team[1];
            TeamMember m = teamMember(e.getAsJsonObject().get("id").getAsInt(), t);
            if (m == null || (m.user != call.user && t[0].owner != call.user)) {
                return fail("不能移出");
            }
            if (m.user == t[0].owner && t[0].members.size() > 2) {
                return fail("请先转让群主");
            }
            t[0].members.remove(m);
            if (m.user == t[0].owner && !t[0].members.isEmpty()) {
                t[0].owner = t[0].members.get(0).user;
            }
            imTeam(t[0]);
            if (t[0].members.isEmpty()) {
                teams.remove(t[0].id);
            }
        }
        return ok("删除成功");
    }

    /** 改群名（JSON id、name）：只有群主 */
    private synchronized JsonObject renameTeam(Call call) {
        Team t = teams.get(intParam(call, "id", 0));
        if (call.user == null || t == null || t.owner != call.user) {
            return fail("不是群主");
        }
        if (call.param("name") == null || call.param("name").trim().isEmpty()) {
            return fail("群名不能为空");
        }
        t.name = call.param("name").trim();
        imTeam(t);
        return ok("修改成功");
    }

    /** 改自己在群里的设置（JSON id: 自己的成员 id） */
    private synchronized JsonObject modifyTeamMember(Call call, java.util.function.Consumer<TeamMember> change) {
        Team[] t = new Team[1];
        TeamMember m = teamMember(intParam(call, "id", 0), t);
        if (call.user == null || m == null || m.user != call.user) {
            return fail("设置失败");
        }
        change.accept(m);
        return ok("设置成功");
    }

    /** 转让群主（JSON id: 群 id、user{id}：群里的另一个人） */
    private synchronized JsonObject handOverTeam(Call call) {
        Team t = teams.get(intParam(call, "id", 0));
        if (call.user == null || t == null || t.owner != call.user) {
            return fail("不是群主");
        }
        User to = usersById.get(JsonParser.parseString(call.param("user")).getAsJsonObject().get("id").getAsInt());
        if (to == null || to == call.user || t.member(to) == null) {
            return fail("只能转让给群成员");
        }
        t.owner = to;
        imTeam(t);
        return ok("转让成功");
    }

    /** 群红包可领的人：群的成员 */
    private synchronized JsonArray teamUsers(String teamId) {
        JsonArray users = new JsonArray();
        for (String phone : teamMembers(Integer.parseInt(teamId))) {
            users.add(userBrief(user(phone)));
        }
        return users;
    }

    // ------------------------------------------------------------------ 钱包与支付

    private static final int WALLET_PAGE = 10;
    private static final int PAY_PASSWORD_TRIES = 5;
    private final List<JsonObject> securityProblems = new ArrayList<>();
    private int nextWalletRecordId = 1;

    private void walletRoutes() {
        for (JsonElement e : readSeed().getAsJsonArray("securityProblems")) {
            securityProblems.add(e.getAsJsonObject());
        }
        routes.put("GET /goldObtainRecord/query/goldObtainRecords", this::goldRecords);
        routes.put("GET /withdrawToAlipayRecord/query/withdrawToAlipayRecords", this::withdrawals);
        routes.put("POST /withdrawToAlipayRecord/add/withdrawToAlipayRecord", this::withdraw);
        routes.put("GET /wallet/query/validate/payPassword", this::validatePayPassword);
        routes.put("PUT /wallet/modify/payPassword", this::setPayPassword);
        routes.put("GET /security/query/isSecurity", this::isSecurity);
        routes.put("GET /security/query/all/SecurityProblem", this::allSecurityProblems);
        routes.put("POST /security/add/result", this::addSecurityAnswers);
        routes.put("GET /security/query/SecurityProblem", this::securityProblem);
        routes.put("POST /security/check/result", this::checkSecurityAnswer);
        routes.put("GET /sendSMS", call -> sendSms(call, "payPassword"));
        routes.put("POST /payment/query/appointPayments", this::bill);
        routes.put("GET /withdraw/query/accounts", this::withdrawAccounts);
        routes.put("POST /wallet/add/orderRecharge", this::rechargeOrder);
        routes.put("POST /wallet/modify/callbackOrderRecharge", this::rechargeCallback);
        routes.put("POST /withdraw/add/account", this::addWithdrawAccount);
        routes.put("DELETE /withdraw/delete/", this::deleteWithdrawAccount);
        routes.put("POST /withdrawApply/add/apply", this::applyWithdrawal);
        routes.put("GET /withdrawApply/query/withDrawCount", this::withdrawCount);
        routes.put("GET /payment/query/walletPayments", call -> payments(call, 0));
        routes.put("GET /payment/query/legumesPayments", call -> payments(call, 5));
        routes.put("GET /voucher/query/userAbleVouchers", call -> vouchers(call, true));
        routes.put("GET /voucher/query/unableVouchers", call -> vouchers(call, false));
        routes.put("GET /enterprise/query/", this::enterprise);
        routes.put("GET /voucher/count/ableVouchers", call -> payVouchers(call, true));
        routes.put("GET /voucher/query/ableVouchers", call -> payVouchers(call, false));
        routes.put("POST /payorder/add/tradeOrderFromBiz", this::bizOrder);
        routes.put("GET /payorder/modify/tradeOrderFromBizByWalletCallback", this::bizWalletCallback);
        routes.put("POST /payorder/modify/tradeOrderFromBizByAlipayCallback", this::bizAlipayCallback);
    }

    /** phone 的用户的零钱余额 */
    public synchronized double funds(String phone) {
        return user(phone).funds;
    }

    /** 给 phone 的用户的零钱设一个余额 */
    public synchronized void setFunds(String phone, double funds) {
        user(phone).funds = funds;
    }

    /** phone 的用户得到金币（记为获赞所得） */
    public synchronized void addGold(String phone, double amount) {
        user(phone).gold += amount;
        addGoldRecord(user(phone), amount, 0);
    }

    /** phone 的用户设好支付密码和一个密保答案（密保问题 problemId） */
    public synchronized void setPayPassword(String phone, String payPassword, int problemId, String answer) {
        user(phone).payPassword = payPassword;
        user(phone).securityAnswers.put(problemId, answer);
    }

    /** phone 的用户的支付密码（未设为 null） */
    public synchronized String payPassword(String phone) {
        return user(phone).payPassword;
    }

    private static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
    }

    /** 记一笔金币获取：数量、方式（0 获赞，1 看视频，2/4/5 AR 红包，其他 红包） */
    private void addGoldRecord(User u, double amount, int obtainType) {
        JsonObject r = new JsonObject();
        r.addProperty("id", nextWalletRecordId++);
        r.addProperty("goldAmout", amount);
        r.addProperty("obtainType", obtainType);
        r.addProperty("createDate", now());
        u.goldRecords.add(r);
    }

    /** 金币明细：新的在前，id 小于 goldObtainRecordId（为 0 时从最新的）的 10 条 */
    private synchronized JsonObject goldRecords(Call call) {
        if (call.user == null) {
            return fail("请先登录");
        }
        int beforeId = intParam(call, "goldObtainRecordId", 0);
        JsonArray list = new JsonArray();
        for (int i = call.user.goldRecords.size() - 1; i >= 0 && list.size() < WALLET_PAGE; i--) {
            JsonObject r = call.user.goldRecords.get(i);
            if (beforeId <= 0 || r.get("id").getAsInt() < beforeId) {
                list.add(r.deepCopy());
            }
        }
        JsonObject answer = ok("获取成功");
        answer.add("goldObtainRecords", list);
        return answer;
    }

    /** 提现记录：新的在前，每页 10 条（page 从 1 起） */
    private synchronized JsonObject withdrawals(Call call) {
        if (call.user == null) {
            return fail("请先登录");
        }
        List<JsonObject> all = new ArrayList<>(call.user.withdrawals);
        Collections.reverse(all);
        JsonArray list = page(call, all, WALLET_PAGE);
        JsonObject answer = ok("获取成功");
        answer.add("withdrawToAlipayRecords", list);
        return answer;
    }

    /** 提现到支付宝（JSON funds、account、realName、password 登录密码）：从零钱扣下，记一条待审核的申请 */
    private synchronized JsonObject withdraw(Call call) {
        if (call.user == null) {
            return fail("请先登录");
        }
        if (!call.user.password.equals(call.param("password"))) {
            return fail("登录密码错误");
        }
        double funds;
        try {
            funds = Double.parseDouble(call.param("funds"));
        } catch (RuntimeException e) {
            return fail("请输入提现金额");
        }
        String account = call.param("account");
        String realName = call.param("realName");
        if (account == null || account.isEmpty() || realName == null || realName.isEmpty()) {
            return fail("请填写支付宝账号和姓名");
        }
        if (funds < 1) {
            return fail("提现金额不能小于1");
        }
        if (funds > call.user.funds) {
            return fail("零钱余额不足");
        }
        call.user.funds -= funds;
        JsonObject r = new JsonObject();
        r.addProperty("id", nextWalletRecordId++);
        r.addProperty("funds", funds);
        r.addProperty("account", account);
        r.addProperty("realName", realName);
        r.addProperty("status", 0);
        r.addProperty("reason", "提现到支付宝 " + account);
        r.addProperty("createDate", now());
        call.user.withdrawals.add(r);
        addPayment(call.user, -funds, "withDraw", order(funds, 0, 0));
        noticeWithdrawal(call.user, r);
        return ok("提现申请已提交，等待审核");
    }

    /** 一个支付订单：金额、状态（0 未支付/待处理，1 成功）、支付方式（0 零钱，1 支付宝）、单号、时间 */
    private JsonObject order(double amount, int status, int payType) {
        JsonObject o = new JsonObject();
        o.addProperty("id", nextWalletRecordId++);
        o.addProperty("amount", amount);
        o.addProperty("status", status);
        o.addProperty("payType", payType);
        o.addProperty("outTradeNo", String.format("YM%014d", o.get("id").getAsInt()));
        o.addProperty("createDate", now());
        return o;
    }

    /** 记一笔收支：金额（收入为正）、收支类型、所属订单；记下之后的零钱余额；答这一笔 */
    private JsonObject addPayment(User u, double payAmount, String inOutType, JsonObject payOrder) {
        JsonObject p = new JsonObject();
        p.addProperty("id", nextWalletRecordId++);
        p.addProperty("payAmount", payAmount);
        p.addProperty("inOutType", inOutType);
        p.addProperty("paymentType", payAmount > 0);
        p.addProperty("restFunds", u.funds);
        p.addProperty("createDate", now());
        p.add("payOrder", payOrder);
        u.payments.add(p);
        return p;
    }

    /** 账单筛选的类型（1 退款，2 红包，3 收付款，4 充值提现，5 精灵豆）所含的收支类型；0 为全部 */
    private static final String[][] BILL_TYPES = {
            {},
            {"failedWithDraw", "failedProcedures", "returnRed", "returnArRed", "transferExpired", "arRedExpired"},
            {"packetToOne", "packetToMany", "ar_packet", "obtain", "shareThrow"},
            {"pay", "service", "transfer"},
            {"recharge", "withDraw", "procedures", "backstageRecharge"},
            {"legumes", "walletRechargeLegumes"}};

    /** 收支记录中属于账单类型 type 的，新的在前 */
    private static List<JsonObject> payments(User u, int type) {
        List<String> kinds = java.util.Arrays.asList(BILL_TYPES[type]);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : u.payments) {
            if (type == 0 || kinds.contains(p.get("inOutType").getAsString())) {
                list.add(0, p);
            }
        }
        return list;
    }

    /** all 里第 page 页（每页 size 条）的副本 */
    private static JsonArray page(Call call, List<JsonObject> all, int size) {
        return page(call, all, size, 1);
    }

    /** all's page "page" (size a page), counted from firstPage */
    private static JsonArray page(Call call, List<JsonObject> all, int size, int firstPage) {
        int from = Math.max(0, (intParam(call, "page", firstPage) - firstPage) * size);
        JsonArray list = new JsonArray();
        for (int i = from; i < all.size() && i < from + size; i++) {
            list.add(all.get(i).deepCopy());
        }
        return list;
    }

    /** 收支明细（钱包或精灵豆），新的在前，每页 10 条 */
    private synchronized JsonObject payments(Call call, int type) {
        if (call.user == null) {
            return fail("请先登录");
        }
        List<JsonObject> all = payments(call.user, type);
        JsonArray list = page(call, all, WALLET_PAGE);
        for (JsonElement e : list) {
            // 零钱明细 shows a withdrawal as "-" + a positive amount
            JsonObject p = e.getAsJsonObject();
            if ("withDraw".equals(p.get("inOutType").getAsString())) {
                p.addProperty("payAmount", -p.get("payAmount").getAsDouble());
            }
        }
        JsonObject answer = ok("获取成功");
        answer.add("payments", list);
        return answer;
    }

    /** 账单（JSON page、type 筛选、queryDate 该月及以前）：每页 10 条，每月第一条前有一行该月的合计（id 0） */
    private synchronized JsonObject bill(Call call) {
        if (call.user == null) {
            return fail("请先登录");
        }
        String queryDate = call.param("queryDate");
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject p : payments(call.user, intParam(call, "type", 0))) {
            if (queryDate == null || queryDate.isEmpty() || "null".equals(queryDate)
                    || month(p).compareTo(queryDate.substring(0, 7)) <= 0) {
                all.add(p);
            }
        }
        int from = Math.max(0, (intParam(call, "page", 1) - 1) * WALLET_PAGE);
        JsonArray list = new JsonArray();
        for (int i = from; i < all.size() && i < from + WALLET_PAGE; i++) {
            if (i == 0 || !month(all.get(i - 1)).equals(month(all.get(i)))) {
                list.add(monthTotals(all, month(all.get(i))));
            }
            list.add(all.get(i).deepCopy());
        }
        JsonObject answer = ok("获取成功");
        answer.add("payments", list);
        return answer;
    }

    private static String month(JsonObject payment) {
        return payment.get("createDate").getAsString().substring(0, 7);
    }

    /** 一个月的合计行：收入、支出，及收发红包、充值、提现、退款、精灵豆各项 */
    private static JsonObject monthTotals(List<JsonObject> payments, String month) {
        double in = 0, out = 0, receiveRed = 0, sendRed = 0, recharge = 0, withDraw = 0, refund = 0, legumes = 0;
        List<String> red = java.util.Arrays.asList(BILL_TYPES[2]);
        List<String> refunds = java.util.Arrays.asList(BILL_TYPES[1]);
        for (JsonObject p : payments) {
            if (!month(p).equals(month)) {
                continue;
            }
            double amount = p.get("payAmount").getAsDouble();
            String kind = p.get("inOutType").getAsString();
            if (amount > 0) {
                in += amount;
            } else {
                out -= amount;
            }
            if (red.contains(kind)) {
                if (amount > 0) {
                    receiveRed += amount;
                } else {
                    sendRed -= amount;
                }
            }
            if ("recharge".equals(kind) || "backstageRecharge".equals(kind)) {
                recharge += amount;
            }
            if ("withDraw".equals(kind) || "procedures".equals(kind)) {
                withDraw -= amount;
            }
            if (refunds.contains(kind)) {
                refund += amount;
            }
            if ("legumes".equals(kind) || "walletRechargeLegumes".equals(kind)) {
                legumes += Math.abs(amount);
            }
        }
        JsonObject t = new JsonObject();
        t.addProperty("id", 0);
        t.addProperty("createDate", month + "-01 00:00:00");
        t.addProperty("inComeAmount", in);
        t.addProperty("outlayAmount", out);
        t.addProperty("receiveRedAmount", receiveRed);
        t.addProperty("sendRedAmount", sendRed);
        t.addProperty("rechargeAmount", recharge);
        t.addProperty("withDrawAmount", withDraw);
        t.addProperty("refundAmount", refund);
        t.addProperty("legumesAmount", legumes);
        return t;
    }

    /** 商家 merchantPhone（店名 companyName）给 phone 的用户一张满 fullAmount 减 reduceAmount 的代金券，有效期到 endDate */
    public synchronized void giveVoucher(String phone, String merchantPhone, String companyName, double fullAmount,
                                         double reduceAmount, String startDate, String endDate) {
        JsonObject enterprise = new JsonObject();
        enterprise.addProperty("userId", String.valueOf(user(merchantPhone).id));
        enterprise.addProperty("companyName", companyName);
        JsonObject voucher = new JsonObject();
        voucher.addProperty("id", nextWalletRecordId++);
        voucher.addProperty("fullAmount", fullAmount);
        voucher.addProperty("reduceAmount", reduceAmount);
        voucher.addProperty("startDate", startDate);
        voucher.addProperty("endDate", endDate);
        voucher.add("userEnterprise", enterprise);
        JsonObject received = new JsonObject();
        received.addProperty("id", nextWalletRecordId++);
        received.addProperty("status", 0);
        received.add("voucher", voucher);
        user(phone).vouchers.add(received);
    }

    private static boolean expired(JsonObject received) {
        return received.getAsJsonObject("voucher").get("endDate").getAsString().compareTo(now()) < 0;
    }

    /** 我的代金券：可用的（未使用、未过期）或不可用的（已使用或已过期，status 0 未使用 1 已使用），每页 10 张 */
    private synchronized JsonObject vouchers(Call call, boolean able) {
        if (call.user == null) {
            return fail("请先登录");
        }
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject r : call.user.vouchers) {
            if (able == (r.get("status").getAsInt() == 0 && !expired(r))) {
                JsonObject v = r.getAsJsonObject("voucher").deepCopy();
                v.addProperty("id", r.get("id").getAsInt());
                v.addProperty("status", r.get("status").getAsInt());
                all.add(0, v);
            }
        }
        JsonArray list = page(call, all, WALLET_PAGE);
        JsonObject answer = ok("获取成功");
        answer.add("vouchers", list);
        return answer;
    }

    private static final double WITHDRAW_FEE_RATE = 0.001;
    private static final double WITHDRAW_MAX = 10000;
    private static final int WITHDRAWS_A_DAY = 2;

    /** 绑定的支付宝账户 */
    private synchronized JsonObject withdrawAccounts(Call call) {
        if (call.user == null) {
            return fail("请先登录");
        }
        JsonArray list = new JsonArray();
        for (JsonObject a : call.user.withdrawAccounts) {
            list.add(a.deepCopy());
        }
        JsonObject answer = ok("获取成功");
        answer.add("withdrawAccounts", list);
        return answer;
    }

    /** 绑定支付宝账户（JSON name、account、payType）；已绑定的账号不再绑 */
    private synchronized JsonObject addWithdrawAccount(Call call) {
        if (call.user == null) {
            return fail("请先登录");
        }
        String name = call.param("name");
        String account = call.param("account");
        if (name == null || name.isEmpty() || account == null || account.isEmpty()) {
            return fail("开户人姓名和账号不能为空");
        }
        for (JsonObject a : call.user.withdrawAccounts) {
            if (a.get("account").getAsString().equals(account)) {
                return fail("账号已绑定");
            }
        }
        JsonObject a = new JsonObject();
        a.addProperty("id", String.valueOf(nextWalletRecordId++));
        a.addProperty("name", name);
        a.addProperty("account", account);
        a.addProperty("payType", intParam(call, "payType", 1));
        call.user.withdrawAccounts.add(a);
        JsonObject answer = ok("绑定成功");
        answer.addProperty("withdrawAccount", a.get("id").getAsString());
        return answer;
    }

    /** 解绑支付宝账户（路径末段为账户 id） */
    private synchronized JsonObject deleteWithdrawAccount(Call call) {
        if (call.user == null) {
            return fail("请先登录");
        }
        String id = call.param("pathId");
        if (!call.user.withdrawAccounts.removeIf(a -> a.get("id").getAsString().equals(id))) {
            return fail("账户不存在");
        }
        return ok("删除成功");
    }

    /** 今天提现申请的次数 */
    private int withdrawsToday(User u) {
        String today = now().substring(0, 10);
        int count = 0;
        for (JsonObject r : u.withdrawals) {
            if (r.get("createDate").getAsString().startsWith(today)) {
                count++;
            }
        }
        return count;
    }

    private synchronized JsonObject withdrawCount(Call call) {
        if (call.user == null) {
            return fail("请先登录");
        }
        JsonObject answer = ok("获取成功");
        answer.addProperty("withDrawCount", withdrawsToday(call.user));
        return answer;
    }

    /** 提现到绑定的支付宝账户（JSON funds、withdrawAccount:{id}）：扣下金额与 0.1% 手续费，记一条待审核的申请 */
    private synchronized JsonObject applyWithdrawal(Call call) {
        if (call.user == null) {
            return fail("请先登录");
        }
        String accountId = JsonParser.parseString(call.param("withdrawAccount")).getAsJsonObject().get("id").getAsString();
        JsonObject account = null;
        for (JsonObject a : call.user.withdrawAccounts) {
            if (a.get("id").getAsString().equals(accountId)) {
                account = a;
            }
        }
        double funds;
        try {
            funds = Double.parseDouble(call.param("funds"));
        } catch (RuntimeException e) {
            return fail("请输入提现金额");
        }
        double fee = Math.round(funds * WITHDRAW_FEE_RATE * 100) / 100.0;
        if (account == null) {
            return fail("请绑定支付宝账号");
        }
        if (funds < 1 || funds > WITHDRAW_MAX) {
            return fail("提现金额须在1到10000元之间");
        }
        if (funds + fee > call.user.funds + 0.005) {
            return fail("零钱余额不足");
        }
        if (withdrawsToday(call.user) >= WITHDRAWS_A_DAY) {
            return fail("每日只可提现两次");
        }
        call.user.funds = Math.max(0, call.user.funds - funds - fee);
        JsonObject r = new JsonObject();
        r.addProperty("id", nextWalletRecordId++);
        r.addProperty("funds", funds);
        r.addProperty("account", account.get("account").getAsString());
        r.addProperty("realName", account.get("name").getAsString());
        r.addProperty("status", 0);
        r.addProperty("reason", "提现到支付宝 " + account.get("account").getAsString());
        r.addProperty("createDate", now());
        call.user.withdrawals.add(r);
        JsonObject order = order(funds, 0, 1);
        order.addProperty("procedures", fee);
        addPayment(call.user, -funds, "withDraw", order);
        addPayment(call.user, -fee, "procedures", order.deepCopy());
        noticeWithdrawal(call.user, r);
        return ok("提现申请已提交");
    }

    /** the pay helper's IM account (user ids start at 1001), which sends the users notices of their money */
    static final String PAY_HELPER = "yomo_online_1";

    /** 零钱提现发起通知 (custom message type 11, WithDrawStart) to the user from the pay helper, through the IM cloud
     *  (in the same JVM; the server run alone has none): to Alipay, taken now, expected within two days */
    private static void noticeWithdrawal(User u, JsonObject withdrawal) {
        long start = System.currentTimeMillis();
        JsonObject data = new JsonObject();
        data.addProperty("createDate", String.valueOf(start));
        data.addProperty("amount", withdrawal.get("funds").getAsString());
        data.addProperty("noticeType", "WithDrawStart");
        data.addProperty("startDate", String.valueOf(start));
        data.addProperty("endDate", String.valueOf(start + 2 * 24 * 3600 * 1000L));
        data.addProperty("payType", "1");
        JsonObject attach = new JsonObject();
        attach.addProperty("type", 11);
        attach.add("data", data);
        try {
            com.netease.nimlib.cloud.ImCloud.get().sendCustom(PAY_HELPER, u.imAccid, "零钱提现发起通知", attach.toString());
        } catch (LinkageError e) {
            System.out.println("[yomo.server] no IM cloud here: withdrawal notice to " + u.imAccid + " not sent");
        }
    }

    /** 待支付宝支付的订单：单号 → 下单的用户与订单（status 0 未支付，1 已支付），签名 */
    private static class AlipayOrder {
        final User user;
        final JsonObject order;
        final String sign;

        AlipayOrder(User user, JsonObject order, String sign) {
            this.user = user;
            this.order = order;
            this.sign = sign;
        }
    }

    private final Map<String, AlipayOrder> alipayOrders = new HashMap<>();

    /** 给支付宝的订单串（app_id、biz_content 里的单号与金额、时间、签名），记下这张待支付的订单 */
    private String alipayOrderInfo(User u, JsonObject order, String subject) {
        String sign = newToken();
        alipayOrders.put(order.get("outTradeNo").getAsString(), new AlipayOrder(u, order, sign));
        JsonObject biz = new JsonObject();
        biz.addProperty("out_trade_no", order.get("outTradeNo").getAsString());
        biz.addProperty("total_amount", String.format("%.2f", order.get("amount").getAsDouble()));
        biz.addProperty("subject", subject);
        try {
            return "app_id=yomo&biz_content=" + java.net.URLEncoder.encode(biz.toString(), "UTF-8")
                    + "&method=alipay.trade.app.pay&sign_type=RSA2&timestamp="
                    + java.net.URLEncoder.encode(now(), "UTF-8") + "&sign=" + sign;
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** 支付宝的支付回调（表单 out_trade_no、total_amount、sign ...）：只认这里下过、还未支付、金额与签名相符的订单 */
    private AlipayOrder paidAlipayOrder(Call call) {
        AlipayOrder o = alipayOrders.get(call.param("out_trade_no"));
        if (o == null || o.user != call.user || o.order.get("status").getAsInt() != 0 || !o.sign.equals(call.param("sign"))) {
            return null;
        }
        try {
            if (Math.abs(Double.parseDouble(call.param("total_amount")) - o.order.get("amount").getAsDouble()) > 0.001) {
                return null;
            }
        } catch (RuntimeException e) {
            return null;
        }
        o.order.addProperty("status", 1);
        o.order.addProperty("confirmDate", now());
        return o;
    }

    /** 零钱充值下单（JSON amount、payType 1 支付宝） */
    private synchronized JsonObject rechargeOrder(Call call) {
        if (call.user == null) {
            return fail("请先登录");
        }
        double amount;
        try {
            amount = Double.parseDouble(call.param("amount"));
        } catch (RuntimeException e) {
            return fail("请输入充值金额");
        }
        if (amount <= 0) {
            return fail("充值金额须大于0");
        }
        JsonObject answer = ok("下单成功");
        answer.addProperty("orderInfo", alipayOrderInfo(call.user, order(amount, 0, 1), "零钱充值"));
        return answer;
    }

    /** 零钱充值的支付回调：付了的订单记入零钱 */
    private synchronized JsonObject rechargeCallback(Call call) {
        AlipayOrder o = bizOrders.containsKey(call.param("out_trade_no")) || legumesOrders.containsKey(call.param("out_trade_no"))
                || productOrders.containsKey(call.param("out_trade_no"))
                ? null : paidAlipayOrder(call);
        if (o == null) {
            return fail("订单无效");
        }
        double amount = o.order.get("amount").getAsDouble();
        o.user.funds += amount;
        addPayment(o.user, amount, "recharge", o.order.deepCopy());
        return ok("充值成功");
    }

    /** 校验支付密码（payPassword）：错了 errorCount 记一次，连错 5 次后锁住 */
    private synchronized JsonObject validatePayPassword(Call call) {
        if (call.user == null) {
            return fail("请先登录");
        }
        User u = call.user;
        if (u.payPassword == null) {
            return fail("请先设置支付密码");
        }
        JsonObject answer = ok("");
        if (u.payPasswordErrors < PAY_PASSWORD_TRIES && u.payPassword.equals(call.param("payPassword"))) {
            u.payPasswordErrors = 0;
            answer.addProperty("message", "支付密码正确");
            answer.addProperty("validate", true);
        } else {
            if (u.payPasswordErrors < PAY_PASSWORD_TRIES) {
                u.payPasswordErrors++;
            }
            int left = PAY_PASSWORD_TRIES - u.payPasswordErrors;
            answer.addProperty("message", left > 0 ? "支付密码错误，您还可以输入" + left + "次"
                    : "支付密码已输错" + PAY_PASSWORD_TRIES + "次，请找回支付密码");
            answer.addProperty("validate", false);
        }
        answer.addProperty("errorCount", u.payPasswordErrors);
        return answer;
    }

    /** 设支付密码（JSON payPassword，六位数字），新密码不能与原密码相同 */
    private synchronized JsonObject setPayPassword(Call call) {
        if (call.user == null) {
            return fail("请先登录");
        }
        String password = call.param("payPassword");
        if (password == null || !password.matches("\\d{6}")) {
            return fail("支付密码须为六位数字");
        }
        if (password.equals(call.user.payPassword)) {
            return fail("新密码不能与原密码相同");
        }
        call.user.payPassword = password;
        call.user.payPasswordErrors = 0;
        return ok("支付密码设置成功");
    }

    /** 是否设了密保问题 */
    private synchronized JsonObject isSecurity(Call call) {
        if (call.user == null) {
            return fail("请先登录");
        }
        JsonObject answer = ok("获取成功");
        answer.addProperty("hasSecurityProblem", !call.user.securityAnswers.isEmpty());
        return answer;
    }

    /** 可选的密保问题 */
    private synchronized JsonObject allSecurityProblems(Call call) {
        JsonArray list = new JsonArray();
        for (JsonObject p : securityProblems) {
            list.add(p.deepCopy());
        }
        JsonObject answer = ok("获取成功");
        answer.add("securityProblems", list);
        return answer;
    }

    private JsonObject securityProblemById(int id) {
        for (JsonObject p : securityProblems) {
            if (p.get("id").getAsInt() == id) {
                return p;
            }
        }
        return null;
    }

    /** 设密保（JSON 数组 [{securityProblem:{id}, result: 答案}]），替换原来的 */
    private synchronized JsonObject addSecurityAnswers(Call call) {
        if (call.user == null) {
            return fail("请先登录");
        }
        Map<Integer, String> answers = new LinkedHashMap<>();
        for (JsonElement e : JsonParser.parseString(call.param(JSON_BODY)).getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            int id = o.getAsJsonObject("securityProblem").get("id").getAsInt();
            String result = o.has("result") && !o.get("result").isJsonNull() ? o.get("result").getAsString().trim() : "";
            if (securityProblemById(id) == null || result.isEmpty()) {
                return fail("请回答所选的密保问题");
            }
            answers.put(id, result);
        }
        if (answers.isEmpty()) {
            return fail("请回答所选的密保问题");
        }
        call.user.securityAnswers.clear();
        call.user.securityAnswers.putAll(answers);
        return ok("密保设置成功");
    }

    /** 找回支付密码时要回答的密保问题（设过的第一个） */
    private synchronized JsonObject securityProblem(Call call) {
        if (call.user == null) {
            return fail("请先登录");
        }
        if (call.user.securityAnswers.isEmpty()) {
            return fail("未设置密保问题");
        }
        JsonObject answer = ok("获取成功");
        answer.add("securityProblem", securityProblemById(call.user.securityAnswers.keySet().iterator().next()).deepCopy());
        return answer;
    }

    /** 校验密保答案（JSON securityProblem:{id}, result） */
    private synchronized JsonObject checkSecurityAnswer(Call call) {
        if (call.user == null) {
            return fail("请先登录");
        }
        int id = JsonParser.parseString(call.param("securityProblem")).getAsJsonObject().get("id").getAsInt();
        String expected = call.user.securityAnswers.get(id);
        if (expected == null || !expected.equals(call.param("result"))) {
            return fail("密保答案错误");
        }
        call.user.payPasswordErrors = 0;
        return ok("验证成功");
    }

    /** phone 的用户认证为商家：店名与头像的 osskey（扫他的收款码可付款给他） */
    public synchronized void certifyEnterprise(String phone, String companyName, String osskey) {
        user(phone).companyName = companyName;
        user(phone).companyOsskey = osskey;
    }

    /** 商家（路径末段为其用户 id）认证的企业 */
    private synchronized JsonObject enterprise(Call call) {
        User merchant = usersById.get(intParam(call, "pathId", 0));
        if (merchant == null || merchant.companyName == null) {
            return fail("未认证的商家");
        }
        JsonObject enterprise = new JsonObject();
        enterprise.addProperty("userId", String.valueOf(merchant.id));
        enterprise.addProperty("companyName", merchant.companyName);
        enterprise.addProperty("osskey", merchant.companyOsskey);
        enterprise.addProperty("status", 2);
        merchant.companyPage.entrySet().forEach(e -> enterprise.add(e.getKey(), e.getValue().deepCopy()));
        JsonObject answer = ok("获取成功");
        answer.add("userEnterprise", enterprise);
        return answer;
    }

    private static double doubleParam(Call call, String name) {
        try {
            return Double.parseDouble(call.param(name));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** 领到的这张代金券是商家 merchantId 的，未使用、未过期 */
    private static boolean usableAt(JsonObject received, String merchantId) {
        return received.get("status").getAsInt() == 0 && !expired(received) && received.getAsJsonObject("voucher")
                .getAsJsonObject("userEnterprise").get("userId").getAsString().equals(merchantId);
    }

    /** 付款给商家 enterPriseId 时他家的代金券：原价减去不参与优惠的部分满了额的可用，不满的不可用；或只要可用的张数 */
    private synchronized JsonObject payVouchers(Call call, boolean countOnly) {
        if (call.user == null) {
            return fail("请先登录");
        }
        double benefitAmount = doubleParam(call, "originalAmount") - doubleParam(call, "noBenefitAmount");
        JsonArray able = new JsonArray();
        JsonArray unable = new JsonArray();
        for (JsonObject r : call.user.vouchers) {
            if (usableAt(r, call.param("enterPriseId"))) {
                boolean full = r.getAsJsonObject("voucher").get("fullAmount").getAsDouble() <= benefitAmount;
                (full ? able : unable).add(r.deepCopy());
            }
        }
        JsonObject answer = ok("获取成功");
        if (countOnly) {
            answer.addProperty("voucherCount", able.size());
        } else {
            answer.add("ableVouchers", able);
            answer.add("unAbleVouchers", unable);
        }
        return answer;
    }

    /** 扫码付款给商家的订单：付款人、商家、订单（amount 为实付）、用掉的代金券 */
    private static class BizOrder {
        final User payer;
        final User merchant;
        final JsonObject order;
        final JsonObject voucher;

        BizOrder(User payer, User merchant, JsonObject order, JsonObject voucher) {
            this.payer = payer;
            this.merchant = merchant;
            this.order = order;
            this.voucher = voucher;
        }
    }

    private final Map<String, BizOrder> bizOrders = new HashMap<>();

    /** 付款给商家下单（JSON amount 原价、noBenefitAmount、voucherReceive:{id}、targetUser:{id}、payType 0 零钱 1 支付宝）：
     *  实付为原价减代金券；零钱付的要零钱够 */
    private synchronized JsonObject bizOrder(Call call) {
        if (call.user == null) {
            return fail("请先登录");
        }
        String merchantId = JsonParser.parseString(call.param("targetUser")).getAsJsonObject().get("id").getAsString();
        User merchant = usersById.get(Integer.parseInt(merchantId));
        if (merchant == null || merchant.companyName == null) {
            return fail("未认证的商家");
        }
        if (merchant == call.user) {
            return fail("不能给自己付款");
        }
        double amount = doubleParam(call, "amount");
        double noBenefitAmount = doubleParam(call, "noBenefitAmount");
        if (amount <= 0 || noBenefitAmount < 0 || noBenefitAmount > amount) {
            return fail("请输入正确的支付金额");
        }
        JsonObject voucher = null;
        if (call.param("voucherReceive") != null) {
            String id = JsonParser.parseString(call.param("voucherReceive")).getAsJsonObject().get("id").getAsString();
            for (JsonObject r : call.user.vouchers) {
                if (r.get("id").getAsString().equals(id) && usableAt(r, merchantId) && r.getAsJsonObject("voucher")
                        .get("fullAmount").getAsDouble() <= amount - noBenefitAmount) {
                    voucher = r;
                }
            }
            if (voucher == null) {
                return fail("代金券不可用");
            }
        }
        double reduce = voucher == null ? 0 : voucher.getAsJsonObject("voucher").get("reduceAmount").getAsDouble();
        double actuallyAmount = Math.max(0, Math.round((amount - reduce) * 100) / 100.0);
        int payType = intParam(call, "payType", 0);
        if (payType == 0 && actuallyAmount > call.user.funds) {
            return fail("零钱余额不足");
        }
        JsonObject order = order(actuallyAmount, 0, payType);
        order.addProperty("originalAmount", amount);
        bizOrders.put(order.get("outTradeNo").getAsString(), new BizOrder(call.user, merchant, order, voucher));
        JsonObject answer = ok("下单成功");
        answer.addProperty("actuallyAmount", actuallyAmount);
        if (payType == 0) {
            answer.addProperty("orderId", order.get("id").getAsString());
            answer.addProperty("outTradeNo", order.get("outTradeNo").getAsString());
        } else {
            answer.addProperty("orderInfo", alipayOrderInfo(call.user, order, "付款-" + merchant.companyName));
        }
        return answer;
    }

    /** 零钱付款（outTradeNo、orderId）：只认这里下过、还未支付的零钱订单，从零钱扣下付给商家 */
    private synchronized JsonObject bizWalletCallback(Call call) {
        BizOrder o = bizOrders.get(call.param("outTradeNo"));
        if (call.user == null || o == null || o.payer != call.user || o.order.get("payType").getAsInt() != 0
                || o.order.get("status").getAsInt() != 0 || !o.order.get("id").getAsString().equals(call.param("orderId"))) {
            return fail("订单无效");
        }
        double amount = o.order.get("amount").getAsDouble();
        if (amount > call.user.funds) {
            return fail("零钱余额不足");
        }
        call.user.funds -= amount;
        o.order.addProperty("status", 1);
        o.order.addProperty("confirmDate", now());
        return paidBizOrder(o);
    }

    /** 付款给商家的支付宝回调：只认付了的、这里下过的付款订单 */
    private synchronized JsonObject bizAlipayCallback(Call call) {
        BizOrder o = bizOrders.get(call.param("out_trade_no"));
        if (o == null || paidAlipayOrder(call) == null) {
            return fail("订单无效");
        }
        return paidBizOrder(o);
    }

    /** 付了的订单：代金券用掉，商家零钱收入；付款人记一笔付款（对方为商家），商家记一笔收款（对方为付款人） */
    private JsonObject paidBizOrder(BizOrder o) {
        double amount = o.order.get("amount").getAsDouble();
        if (o.voucher != null) {
            o.voucher.addProperty("status", 1);
        }
        o.merchant.funds += amount;
        addPayment(o.payer, -amount, "pay", o.order.deepCopy()).add("targetUser", targetUser(o.merchant));
        addPayment(o.merchant, amount, "obtain", o.order.deepCopy()).add("targetUser", targetUser(o.payer));
        return ok("支付成功");
    }

    private static JsonObject targetUser(User u) {
        JsonObject t = new JsonObject();
        t.addProperty("id", String.valueOf(u.id));
        t.addProperty("userName", u.userName);
        t.addProperty("companyName", u.companyName);
        t.addProperty("companyOsskey", u.companyOsskey);
        return t;
    }

    private User.ShortVideo shortVideo(int id) {
        for (User u : usersById.values()) {
            for (User.ShortVideo v : u.shortVideos) {
                if (v.id == id) {
                    return v;
                }
            }
        }
        return null;
    }

    /** 新的在前，id 小于 beforeId（为 0 时不限）的一页 */
    private static List<User.ShortVideo> before(List<User.ShortVideo> videos, int beforeId) {
        List<User.ShortVideo> page = new ArrayList<>();
        for (User.ShortVideo v : videos) {
            if (beforeId <= 0 || v.id < beforeId) {
                page.add(v);
            }
        }
        page.sort((a, b) -> b.id - a.id);
        return page.subList(0, Math.min(page.size(), SHORT_VIDEO_PAGE));
    }

    private static int intParam(Call call, String name, int defaultValue) {
        try {
            return Integer.parseInt(call.param(name));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    // ------------------------------------------------------------------ JSON

    private JsonArray shortVideoList(List<User.ShortVideo> videos, User viewer) {
        JsonArray list = new JsonArray();
        for (User.ShortVideo v : videos) {
            list.add(voShortVideo(v, viewer));
        }
        return list;
    }

    /** 一个短视频，带点赞数和看的人（viewer）是否点过赞、是否关注了作者、是否领过金币 */
    private JsonObject voShortVideo(User.ShortVideo v, User viewer) {
        int praiseNum = 0;
        for (User u : usersById.values()) {
            if (u.praisedVideoIds.contains(v.id)) {
                praiseNum++;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", v.id);
        o.addProperty("osskey", v.osskey);
        JsonArray pics = new JsonArray();
        for (String pic : v.picOsskey.split(",")) {
            pics.add(pic);
        }
        o.add("picOsskeys", pics);
        o.addProperty("content", v.content);
        o.addProperty("createDate", v.createDate);
        o.addProperty("type", 0);
        o.addProperty("status", deletedShortVideos.containsKey(v.id) ? 2 : 1);
        o.addProperty("videoPariseNum", praiseNum);
        o.addProperty("videoCommentNum", commentsOf(v.id).size());
        o.addProperty("shareNum", 0);
        o.addProperty("praised", viewer != null && viewer.praisedVideoIds.contains(v.id));
        o.addProperty("attentioned", viewer != null && viewer.attentions.contains(v.user));
        o.addProperty("added", viewer != null && viewer.goldVideoIds.contains(v.id));
        JsonObject user = new JsonObject();
        user.addProperty("id", v.user.id);
        user.addProperty("userName", v.user.userName);
        user.addProperty("avatarOssUrl", v.user.avatarOssUrl);
        o.add("user", user);
        return o;
    }

    private JsonObject currentUser(User u) {
        JsonObject cu = userBrief(u);
        cu.addProperty("areaCode", u.areaCode);
        cu.addProperty("countryId", u.countryId);
        JsonObject im = new JsonObject();
        im.addProperty("userName", u.imAccid);
        im.addProperty("password", u.imToken);
        cu.add("easemobAccount", im);
        JsonArray groups = new JsonArray();
        for (User.Group g : u.groups.values()) {
            groups.add(group(g));
        }
        cu.add("userGroups", groups);
        return cu;
    }

    private static JsonObject userBrief(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("userName", u.userName);
        o.addProperty("mobilephone", u.phone);
        o.addProperty("gender", u.gender);
        o.addProperty("yomoNumber", u.yomoNumber);
        o.addProperty("avatarOssUrl", u.avatarOssUrl);
        return o;
    }

    private static JsonObject group(User.Group g) {
        JsonObject o = new JsonObject();
        o.addProperty("id", g.id);
        o.addProperty("name", g.name);
        return o;
    }

    private static JsonObject ok(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("result", true);
        o.addProperty("message", message);
        return o;
    }

    private static JsonObject fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("result", false);
        o.addProperty("message", message);
        return o;
    }

    private static JsonObject code(int code) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        return o;
    }

    private String newToken() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    // ------------------------------------------------------------------ HTTP

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        JsonObject answer;
        Call call = null;
        try {
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            byte[] body = readAll(exchange.getRequestBody());
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            } else if (contentType != null && contentType.startsWith("multipart/form-data")) {
                parseMultipart(body, contentType, params);
            } else if (contentType != null && contentType.startsWith("application/json") && body.length > 0) {
                parseJson(new String(body, StandardCharsets.UTF_8), params);
            }
            call = new Call(method, path, params, cookies(exchange.getRequestHeaders()));
            call.user = currentUser(call);
            call.body = body;
            Route route = routes.get(method + " " + path);
            if (route == null && path.lastIndexOf('/') > 0) {
                // 路径末段是 id 的接口（如 DELETE /withdraw/delete/{id}）以 "/" 结尾登记，id 作参数 pathId
                route = routes.get(method + " " + path.substring(0, path.lastIndexOf('/') + 1));
                call.params.put("pathId", path.substring(path.lastIndexOf('/') + 1));
            }
            if (route == null) {
                call.status = 404;
                answer = fail("no such endpoint: " + method + " " + path);
            } else {
                answer = route.answer(call);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            if (call == null) {
                call = new Call(method, path, new HashMap<>(), new HashMap<>());
            }
            call.status = 500;
            answer = fail("server error: " + e);
        }
        requests.add(method + " " + path);
        lastCookies.put(method + " " + path, call.cookies);
        boolean refused = answer.has("result") && !answer.get("result").getAsBoolean() && answer.has("message");
        System.out.println("[yomo.server] " + method + " " + path + " -> " + call.status
                + (refused ? " " + answer.get("message").getAsString() : ""));
        boolean html = call.html != null;
        byte[] out = call.raw != null ? call.raw : (html ? call.html : answer.toString()).getBytes(StandardCharsets.UTF_8);
        Headers headers = exchange.getResponseHeaders();
        headers.set("Content-Type", html ? "text/html;charset=utf-8" : "application/json;charset=utf-8");
        for (Map.Entry<String, String> h : call.responseHeaders.entrySet()) {
            headers.add(h.getKey(), h.getValue());
        }
        exchange.sendResponseHeaders(call.status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /** 当前用户：登录时发的 JSESSIONID */
    private synchronized User currentUser(Call call) {
        Session s = sessions.get(call.cookies.get("JSESSIONID"));
        return s == null ? null : s.user;
    }

    private static Map<String, String> cookies(Headers headers) {
        Map<String, String> cookies = new HashMap<>();
        List<String> values = headers.get("Cookie");
        if (values == null) {
            return cookies;
        }
        for (String value : values) {
            for (String pair : value.split(";")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    cookies.putIfAbsent(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
                }
            }
        }
        return cookies;
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** 请求体不是 JSON 对象（如数组）时，整个 JSON 文本在这个参数名下 */
    private static final String JSON_BODY = "$body";

    /** JSON 对象的顶层字段（值为对象或数组时取其 JSON 文本）；不是对象时存整段文本 */
    private static void parseJson(String json, Map<String, String> into) {
        JsonElement root = JsonParser.parseString(json);
        if (!root.isJsonObject()) {
            into.put(JSON_BODY, json);
            return;
        }
        for (Map.Entry<String, JsonElement> e : root.getAsJsonObject().entrySet()) {
            JsonElement v = e.getValue();
            into.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
        }
    }

    /** multipart/form-data 里的文本字段 */
    private static void parseMultipart(byte[] body, String contentType, Map<String, String> into) {
        int b = contentType.indexOf("boundary=");
        if (b < 0) {
            return;
        }
        String boundary = "--" + contentType.substring(b + 9).replace("\"", "").trim();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String partHeaders = part.substring(0, headerEnd);
            int n = partHeaders.indexOf("name=\"");
            if (n < 0 || partHeaders.contains("filename=\"")) {
                continue;
            }
            String name = partHeaders.substring(n + 6, partHeaders.indexOf('"', n + 6));
            String value = part.substring(headerEnd + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            into.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    // ------------------------------------------------------------------ an AR packet's comments and praises

    /** AR 红包 id → 评论（新的在前）、点过赞的人的 id */
    private final Map<Integer, List<JsonObject>> arRedComments = new HashMap<>();
    private final Map<Integer, java.util.Set<Integer>> arRedPraises = new HashMap<>();
    private int nextArRedCommentId = 1;

    private void arPacketCommentRoutes() {
        routes.put("POST /arRedComment/add/arRedComment", this::commentArRed);
        routes.put("GET /arRedComment/query/arRedComment", this::arRedCommentPage);
        routes.put("GET /arRedPraise/add/arRedPraise", this::praiseArRed);
    }

    /** 评论 AR 红包（JSON content、arRed{id}）：内容不能为空；回 arRedComment */
    private synchronized JsonObject commentArRed(Call call) {
        String content = call.param("content");
        JsonObject red = call.param("arRed") == null ? null
                : red(JsonParser.parseString(call.param("arRed")).getAsJsonObject().get("id").getAsInt());
        if (call.user == null || red == null) {
            return fail("红包不存在");
        }
        if (content == null || content.trim().isEmpty()) {
            return fail("评论内容不能为空");
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("id", nextArRedCommentId++);
        comment.addProperty("content", content);
        comment.addProperty("createDate", System.currentTimeMillis());
        comment.add("commenter", userBrief(call.user));
        arRedComments.computeIfAbsent(red.get("id").getAsInt(), k -> new ArrayList<>()).add(0, comment);
        JsonObject answer = ok("评论成功");
        answer.add("arRedComment", comment.deepCopy());
        return answer;
    }

    /** AR 红包的评论（arRedId），新的在前，每页 10 条 */
    private synchronized JsonObject arRedCommentPage(Call call) {
        List<JsonObject> all = arRedComments.getOrDefault(intParam(call, "arRedId", 0), new ArrayList<>());
        JsonObject answer = ok("获取成功");
        answer.add("arRedComments", page(call, all, 10));
        return answer;
    }

    /** 给 AR 红包点赞（arRedId）：每人一次 */
    private synchronized JsonObject praiseArRed(Call call) {
        JsonObject red = red(intParam(call, "arRedId", 0));
        if (call.user == null || red == null) {
            return fail("红包不存在");
        }
        if (!arRedPraises.computeIfAbsent(red.get("id").getAsInt(), k -> new java.util.HashSet<>()).add(call.user.id)) {
            return fail("已经点过赞了");
        }
        return ok("点赞成功");
    }

    // ------------------------------------------------------------------ messages of new fans and of comments on my videos

    private void fanAndCommentMessageRoutes() {
        routes.put("GET /userAttetnionMsg/query/userAttetnionMsgs", this::fanMsgPage);
        routes.put("GET /shortVideoCommentMsg/query/shortVideoCommentMsg", this::commentMsgPage);
        routes.put("GET /shortVideo/query/shortVideoDetail", this::shortVideoDetail);
    }

    /** who follows the user, 10 a page, the highest user id first, below userAttetnionMsgId (0: from the top); status 2 when followed back */
    private synchronized JsonObject fanMsgPage(Call call) {
        if (call.user == null) {
            return fail("请先登录");
        }
        int before = intParam(call, "userAttetnionMsgId", 0);
        List<User> fans = new ArrayList<>();
        for (User other : usersById.values()) {
            if (other.attentions.contains(call.user) && (before == 0 || other.id < before)) {
                fans.add(other);
            }
        }
        fans.sort((a, b) -> b.id - a.id);
        JsonArray list = new JsonArray();
        for (User fan : fans.subList(0, Math.min(10, fans.size()))) {
            JsonObject attention = new JsonObject();
            attention.addProperty("status", call.user.attentions.contains(fan) ? 2 : 1);
            JsonObject user = userBrief(fan);
            user.remove("mobilephone");
            attention.add("user", user);
            JsonObject m = new JsonObject();
            m.addProperty("id", fan.id);
            m.addProperty("createDate", now()); // the date of a follow is not kept
            m.add("userAttention", attention);
            list.add(m);
        }
        JsonObject answer = ok("获取成功");
        answer.add("userAttetnionMsgs", list);
        return answer;
    }

    /** others' comments and replies on the user's videos, newest first, 10 a page, below minCommentMsgId (0: the newest) */
    private synchronized JsonObject commentMsgPage(Call call) {
        if (call.user == null) {
            return fail("请先登录");
        }
        int before = intParam(call, "minCommentMsgId", 0);
        JsonArray list = new JsonArray();
        for (int i = shortVideoComments.size() - 1; i >= 0 && list.size() < 10; i--) {
            JsonObject c = shortVideoComments.get(i);
            User.ShortVideo video = shortVideo(c.get("shortVideoId").getAsInt());
            int id = c.get("id").getAsInt();
            if (video != null && video.user == call.user && c.get("userId").getAsInt() != call.user.id
                    && (before == 0 || id < before)) {
                JsonObject m = new JsonObject();
                m.addProperty("id", id);
                m.addProperty("createDate", c.get("createDate").getAsString());
                m.add("shortVideo", voShortVideo(video, call.user));
                m.add("shortVideoComment", voComment(c, call.user, true));
                list.add(m);
            }
        }
        JsonObject answer = ok("获取成功");
        answer.add("shortVideoCommentMsgs", list);
        return answer;
    }

    /** one video (shortVideoId) as the lists give it */
    private synchronized JsonObject shortVideoDetail(Call call) {
        User.ShortVideo video = shortVideo(intParam(call, "shortVideoId", 0));
        if (video == null || deletedShortVideos.containsKey(video.id)) {
            return fail("该视频已删除");
        }
        JsonObject answer = ok("获取成功");
        answer.add("shortVideo", voShortVideo(video, call.user));
        return answer;
    }

    // ------------------------------------------------------------------ profile: follows and fans, post and video messages

    private void profileRoutes() {
        routes.put("GET /userAttention/query/userAttentions", call -> attentionPage(call, false));
        routes.put("GET /userAttention/query/myFans", call -> attentionPage(call, true));
        routes.put("PUT /userAttention/modify/cancelUserAttention", this::cancelAttention);
        routes.put("GET /dynamicMsg/query/list/unread", call -> unreadPostMsgPage(call, "dynamicBase"));
        routes.put("GET /dynamicMsg/query/list/history", call -> postMsgHistory(call, "dynamicBase"));
        routes.put("GET /shortVideo/add/shieldShortVieo", this::shieldShortVideo);
        routes.put("GET /shortVideoComment/query/shortVideoCommentsByMsg", this::commentsFromMsg);
        routes.put("GET /shortVideoPraiseMsg/query/shortVideoPraiseMsg", this::praiseMsgPage);
    }

    /** the videos each user shielded (不感兴趣): the feed leaves them out */
    private final Map<Integer, java.util.Set<Integer>> shieldedVideos = new HashMap<>();

    private java.util.Set<Integer> shielded(User u) {
        return shieldedVideos.computeIfAbsent(u.id, id -> new java.util.HashSet<>());
    }

    private synchronized JsonObject shieldShortVideo(Call call) {
        User.ShortVideo video = shortVideo(intParam(call, "shortVideoId", 0));
        if (call.user == null || video == null) {
            return fail("该视频已删除");
        }
        shielded(call.user).add(video.id);
        return ok("屏蔽成功");
    }

    /** a video's comments from a message's comment (page 1 starts with it), then after the last one shown */
    private synchronized JsonObject commentsFromMsg(Call call) {
        int from = intParam(call, "minCommentId", 0);
        if (from > 0 && intParam(call, "page", 1) == 1) {
            call.params.put("minCommentId", String.valueOf(from + 1));
        }
        return shortVideoCommentPage(call);
    }

    /** likes of a user's videos (contentType 1) and comments (2), newest first */
    private final List<JsonObject> praiseMsgs = new ArrayList<>();

    private void praiseMsg(User from, User to, User.ShortVideo video, JsonObject comment) {
        if (to == null || video == null) {
            return;
        }
        JsonObject m = new JsonObject();
        m.addProperty("id", praiseMsgs.size() + 1);
        m.addProperty("to", to.id);
        m.addProperty("contentType", comment == null ? 1 : 2);
        m.addProperty("createDate", now());
        JsonObject user = userBrief(from);
        user.remove("mobilephone");
        m.add("user", user);
        m.add("shortVideo", voShortVideo(video, to));
        if (comment != null) {
            m.add("shortVideoComment", voComment(comment, to, false));
        }
        praiseMsgs.add(0, m);
    }

    /** the likes a user got, 10 a page, older than minPraiseMsgId (0: the newest) */
    private synchronized JsonObject praiseMsgPage(Call call) {
        if (call.user == null) {
            return fail("请先登录");
        }
        int before = intParam(call, "minPraiseMsgId", 0);
        JsonArray list = new JsonArray();
        for (JsonObject m : praiseMsgs) {
            int id = m.get("id").getAsInt();
            if (m.get("to").getAsInt() == call.user.id && (before == 0 || id < before) && list.size() < 10) {
                list.add(m);
            }
        }
        JsonObject answer = ok("获取成功");
        answer.add("shortVideoPraiseMsgs", list);
        return answer;
    }

    /** messages about posts: who liked (contentType 0) or commented (1) whose post, under dynamicBase, or under
     * enterPriseDynamic for a company's post; status true once read */
    private final List<JsonObject> postMsgs = new ArrayList<>();
    private int nextPostMsgId = 1;

    private void postMsg(User from, JsonObject post, int contentType, String content) {
        int owner = post.getAsJsonObject("user").get("id").getAsInt();
        if (from.id == owner) {
            return;
        }
        JsonObject m = new JsonObject();
        m.addProperty("id", String.valueOf(nextPostMsgId++));
        m.addProperty("to", owner);
        m.addProperty("contentType", contentType);
        m.addProperty("content", content);
        m.addProperty("status", false);
        m.addProperty("createDate", now());
        m.add("user", postUser(from));
        JsonObject base = post.deepCopy();
        base.remove("dynamicComments");
        base.remove("dynamicPraises");
        m.add(post.has("enterPriseId") ? "enterPriseDynamic" : "dynamicBase", base);
        postMsgs.add(0, m);
    }

    /** the unread messages to a user about his posts of one kind (postKey dynamicBase or enterPriseDynamic) */
    private List<JsonObject> unreadPostMsgs(User to, String postKey) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : postMsgs) {
            if (to != null && m.get("to").getAsInt() == to.id && m.has(postKey) && !m.get("status").getAsBoolean()) {
                list.add(m);
            }
        }
        return list;
    }

    private static JsonObject postMsgPage(JsonArray list) {
        JsonObject answer = ok("获取成功");
        answer.add("dynamicMsgs", list);
        return answer;
    }

    /** the unread messages, newest first; they are read now */
    private synchronized JsonObject unreadPostMsgPage(Call call, String postKey) {
        JsonArray list = new JsonArray();
        for (JsonObject m : unreadPostMsgs(call.user, postKey)) {
            list.add(m.deepCopy());
            m.addProperty("status", true);
        }
        return postMsgPage(list);
    }

    /** read messages older than the message id (0: the newest), 10 a page */
    private synchronized JsonObject postMsgHistory(Call call, String postKey) {
        if (call.user == null) {
            return fail("请先登录");
        }
        int before = intParam(call, "id", 0);
        JsonArray list = new JsonArray();
        for (JsonObject m : postMsgs) {
            int id = m.get("id").getAsInt();
            if (m.get("to").getAsInt() == call.user.id && m.has(postKey) && m.get("status").getAsBoolean() && (before == 0 || id < before)
                    && list.size() < 10) {
                list.add(m.deepCopy());
            }
        }
        return postMsgPage(list);
    }

    /** phone 的用户给动态（个人的或企业的）postId 点赞，content 不为 null 时再评论（经由应用所调的接口） */
    public void reactToPost(String phone, String postId, String content) {
        Map<String, String> params = new HashMap<>();
        for (String post : new String[]{"dynamicBase", "enterpriseDynamic"}) {
            params.put(post + ".id", postId);
            params.put(post, "{\"id\":\"" + postId + "\"}");
        }
        params.put("content", content);
        Call call = new Call("POST", "/dynamicPraises/release", params, new HashMap<>());
        call.user = user(phone);
        if (companyPost(postId) != null) {
            praiseCompanyPost(call);
            if (content != null) {
                commentCompanyPost(call);
            }
        } else {
            praisePost(call);
            if (content != null) {
                commentPost(call);
            }
        }
    }

    /**
     * 10 people a user follows (fans: who follow the user), the newest first, after the record userAttentionId (0: from
     * the start); a record's id is the other user's id; status 2 when both follow each other, else 1
     */
    private synchronized JsonObject attentionPage(Call call, boolean fans) {
        User u = usersById.get(intParam(call, "userId", 0));
        if (call.user == null || u == null) {
            return fail("用户不存在");
        }
        List<User> people = new ArrayList<>();
        for (User other : fans ? usersById.values() : u.attentions) {
            if (!fans || other.attentions.contains(u)) {
                people.add(0, other);
            }
        }
        int after = intParam(call, "userAttentionId", 0);
        int from = 0;
        for (int i = 0; after != 0 && i < people.size(); i++) {
            if (people.get(i).id == after) {
                from = i + 1;
            }
        }
        JsonArray list = new JsonArray();
        for (User other : people.subList(from, Math.min(from + 10, people.size()))) {
            JsonObject o = new JsonObject();
            o.addProperty("id", other.id);
            o.addProperty("status", (fans ? u.attentions.contains(other) : other.attentions.contains(u)) ? 2 : 1);
            JsonObject user = userBrief(other);
            user.remove("mobilephone");
            user.addProperty("phrases", other.phrases);
            o.add("user", user);
            list.add(o);
        }
        JsonObject answer = ok("获取成功");
        answer.add("userAttentions", list);
        return answer;
    }

    /** 取消关注 targetUserId */
    private synchronized JsonObject cancelAttention(Call call) {
        User target = usersById.get(intParam(call, "targetUserId", 0));
        if (call.user == null || target == null || !call.user.attentions.remove(target)) {
            return fail("还没有关注");
        }
        return ok("取消关注成功");
    }

    /** phone 的用户是否拉黑了 targetPhone 的用户 */
    public synchronized boolean blacks(String phone, String targetPhone) {
        return user(phone).blackList.contains(user(targetPhone).id);
    }


    // ------------------------------------------------------------------ personal pages and the profile edit

    private int nextProfileTagId = 1;

    private void personalPageRoutes() {
        routes.put("POST /user/edit/info", this::editInfo);
        // the media hosts serve pictures kept on the OSS stand-in too (Glide's loads: thumbnails, avatars)
        routes.put("GET /image/", this::ossGet);
        routes.put("POST /friendApply/add", this::addFriendApplyByApp);
    }

    /** ask targetUser.id to be a friend, into one's group.id, with validateMessage (remarkName as the app sends it) */
    private synchronized JsonObject addFriendApplyByApp(Call call) {
        User to = usersById.get(idIn(call, "targetUser"));
        if (call.user == null || to == null || to == call.user || friends(call.user, to)) {
            return fail("申请失败");
        }
        int groupId = idIn(call, "group");
        User.Group group = null;
        for (User.Group g : call.user.groups.values()) {
            group = g.id == groupId ? g : group;
        }
        friendApplies.add(new FriendApply(friendApplies.size() + 1, call.user, to, group, call.param("validateMessage")));
        return ok("申请成功");
    }

    /** the post postId shows a picture osskey */
    public synchronized void addPostPicture(String postId, String osskey) {
        JsonObject pic = new JsonObject();
        pic.addProperty("osskey", osskey);
        JsonObject p = findPost(postId);
        if (!p.has("dynamicPics")) {
            p.add("dynamicPics", new JsonArray());
        }
        p.getAsJsonArray("dynamicPics").add(pic);
    }

    /** the phones of those who asked phone's user to be a friend */
    public synchronized List<String> friendApplicants(String phone) {
        List<String> list = new ArrayList<>();
        for (FriendApply a : friendApplies) {
            if (a.to == user(phone)) {
                list.add(a.from.phone);
            }
        }
        return list;
    }

    /** what a personal page shows besides the brief (user/searchById): profile, tags, pictures of u's posts that viewer
     *  sees, u's group among viewer's friends, the company, red-packet friendship; on one's own page, people one may know
     *  (friends of one's friends) */
    private void personalPage(User viewer, User u, JsonObject answer) {
        JsonObject user = answer.getAsJsonObject("user");
        user.addProperty("countryId", u.countryId);
        JsonObject profile = new JsonObject();
        profile.addProperty("phrases", u.phrases);
        profile.addProperty("emotion", u.emotion);
        profile.addProperty("birthday", u.birthday);
        profile.addProperty("current_address", u.currentAddress);
        profile.addProperty("graduated", u.graduated);
        profile.addProperty("hometown", u.hometown);
        user.add("userProfile", profile);
        JsonArray tags = new JsonArray();
        u.profileTags.forEach(tags::add);
        user.add("userTags", tags);
        JsonArray pics = new JsonArray();
        for (JsonObject p : posts) {
            if (p.getAsJsonObject("user").get("id").getAsInt() == u.id && p.has("dynamicPics") && sees(viewer, p)) {
                p.getAsJsonArray("dynamicPics").forEach(pics::add);
            }
        }
        user.add("dynamicPics", pics);
        for (User.Friend f : viewer.friends) {
            if (f.user == u) {
                user.add("vUserGroup", group(f.group));
            }
        }
        if (u.companyName != null) {
            user.add("userEnterprise", new JsonObject());
        }
        answer.addProperty("redFriend", redFriends.getOrDefault(viewer, new ArrayList<>()).contains(u));
        JsonObject groupMapUser = new JsonObject();
        groupMapUser.addProperty("black", viewer.blackList.contains(u.id));
        answer.add("groupMapUser", groupMapUser);
        answer.add("users", viewer == u ? mayKnow(u) : new JsonArray());
    }

    /** edit one's profile (JSON: userName, avatarOssUrl, countryId, gender, phrases, emotion, currentAddress, graduated,
     *  hometown, birthday in ms, bsTag: [{id}] to delete, [{name, detailed}] to add); the nickname may not be empty.
     *  Answers the added tags with their ids (tagList) */
    private synchronized JsonObject editInfo(Call call) {
        String name = call.param("userName");
        if (call.user == null || name == null || name.trim().isEmpty()) {
            return fail("昵称不能为空");
        }
        User u = call.user;
        u.userName = name;
        u.avatarOssUrl = call.param("avatarOssUrl") == null ? u.avatarOssUrl : call.param("avatarOssUrl");
        u.countryId = intParam(call, "countryId", u.countryId);
        u.gender = intParam(call, "gender", u.gender);
        u.phrases = call.param("phrases");
        u.emotion = intParam(call, "emotion", u.emotion);
        u.currentAddress = call.param("currentAddress");
        u.graduated = call.param("graduated");
        u.hometown = call.param("hometown");
        if (call.param("birthday") != null) {
            u.birthday = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(Long.parseLong(call.param("birthday"))));
        }
        JsonArray added = new JsonArray();
        for (JsonElement e : call.param("bsTag") == null ? new JsonArray() : JsonParser.parseString(call.param("bsTag")).getAsJsonArray()) {
            JsonObject tag = e.getAsJsonObject();
            if (tag.has("id")) {
                u.profileTags.removeIf(t -> t.get("id").getAsInt() == tag.get("id").getAsInt());
            } else {
                tag.addProperty("id", nextProfileTagId++);
                u.profileTags.add(tag);
                added.add(tag);
            }
        }
        List<String> names = new ArrayList<>();
        u.profileTags.forEach(t -> names.add(t.get("name").getAsString()));
        userTags.put(u, names);
        JsonObject answer = ok("修改成功");
        answer.add("tagList", added);
        return answer;
    }

    /** the profile of phone's user as the edit left it: userName, avatarOssUrl, gender, emotion, phrases, birthday,
     *  currentAddress, graduated, hometown, tags (names) */
    public synchronized Map<String, String> profile(String phone) {
        User u = user(phone);
        Map<String, String> p = new LinkedHashMap<>();
        p.put("userName", u.userName);
        p.put("avatarOssUrl", u.avatarOssUrl);
        p.put("gender", String.valueOf(u.gender));
        p.put("emotion", String.valueOf(u.emotion));
        p.put("phrases", u.phrases);
        p.put("birthday", u.birthday);
        p.put("currentAddress", u.currentAddress);
        p.put("graduated", u.graduated);
        p.put("hometown", u.hometown);
        p.put("tags", String.join(",", userTags.getOrDefault(u, new ArrayList<>())));
        return p;
    }
    // ------------------------------------------------------------------ a merchant's vouchers and AR red-packet statistics

    /** the vouchers merchants issued: totalnum, voucher{id, name, fullAmount, reduceAmount, startDate, endDate, userEnterprise} */
    private final List<JsonObject> issuedVouchers = new ArrayList<>();
    private static final int MERCH_PAGE = 10;

    private void merchantVoucherRoutes() {
        routes.put("GET /enterPriseVouchers/query/enterPriseVouchers", this::issuedVoucherPage);
        routes.put("GET /voucher/query/vouchers/details", this::issuedVoucherDetail);
        routes.put("GET /enterPriseVouchers/query/userecords", this::voucherUseRecords);
        routes.put("GET /arRed/count/records", this::arRedCountRecords);
    }

    /** the certified merchant merchantPhone issues totalnum vouchers (fullAmount off reduceAmount, valid startDate to endDate),
     *  handed out by an AR voucher packet of as many; answers the voucher's id */
    public synchronized int issueVouchers(String merchantPhone, String name, double fullAmount, double reduceAmount, int totalnum,
                                          String startDate, String endDate) {
        User merchant = user(merchantPhone);
        JsonObject enterprise = new JsonObject();
        enterprise.addProperty("userId", String.valueOf(merchant.id));
        enterprise.addProperty("companyName", merchant.companyName);
        JsonObject voucher = new JsonObject();
        voucher.addProperty("id", nextWalletRecordId++);
        voucher.addProperty("name", name);
        voucher.addProperty("fullAmount", fullAmount);
        voucher.addProperty("reduceAmount", reduceAmount);
        voucher.addProperty("startDate", startDate);
        voucher.addProperty("endDate", endDate);
        voucher.add("userEnterprise", enterprise);
        JsonObject issued = new JsonObject();
        issued.addProperty("totalnum", totalnum);
        issued.add("voucher", voucher);
        issuedVouchers.add(issued);
        JsonObject red = new JsonObject();
        red.addProperty("id", nextArRedId++);
        newRed(red, merchant, "ar_vouchers", 0, totalnum);
        red.addProperty("p_or_b", 1);
        red.add("voucher", voucher.deepCopy());
        arReds.add(red);
        return voucher.get("id").getAsInt();
    }

    /** phone's user takes one of the issued vouchers voucherId from its AR packet; answers the id of his copy, 0 when all are taken */
    public synchronized int receiveVoucher(String phone, int voucherId) {
        for (JsonObject red : arReds) {
            if (red.has("voucher") && red.getAsJsonObject("voucher").get("id").getAsInt() == voucherId && red.get("redRestNum").getAsInt() > 0) {
                red.addProperty("redRestNum", red.get("redRestNum").getAsInt() - 1);
                JsonObject received = new JsonObject();
                received.addProperty("id", nextWalletRecordId++);
                received.addProperty("status", 0);
                received.add("voucher", red.get("voucher").deepCopy());
                received.add("receiver", userBrief(user(phone)));
                received.addProperty("receiveDate", now());
                user(phone).vouchers.add(received);
                return received.get("id").getAsInt();
            }
        }
        return 0;
    }

    /** phone's user pays the merchant amount from his wallet with his voucher receivedId (0: none), through the orders the
     *  pay screens use (tradeOrderFromBiz, then its wallet callback); false when refused */
    public synchronized boolean payMerchant(String phone, String merchantPhone, double amount, int receivedId) {
        Map<String, String> params = new HashMap<>();
        params.put("targetUser", "{\"id\":" + user(merchantPhone).id + "}");
        params.put("amount", String.valueOf(amount));
        params.put("payType", "0");
        if (receivedId != 0) {
            params.put("voucherReceive", "{\"id\":" + receivedId + "}");
        }
        Call call = new Call("POST", "/payorder/add/tradeOrderFromBiz", params, new HashMap<>());
        call.user = user(phone);
        JsonObject order = bizOrder(call);
        if (!order.get("result").getAsBoolean()) {
            return false;
        }
        params.put("outTradeNo", order.get("outTradeNo").getAsString());
        params.put("orderId", order.get("orderId").getAsString());
        return bizWalletCallback(call).get("result").getAsBoolean();
    }

    /** the received copies of the issued voucher voucherId */
    private List<JsonObject> receiptsOf(int voucherId) {
        List<JsonObject> list = new ArrayList<>();
        for (User u : usersById.values()) {
            for (JsonObject r : u.vouchers) {
                if (r.has("receiver") && r.getAsJsonObject("voucher").get("id").getAsInt() == voucherId) {
                    list.add(r);
                }
            }
        }
        return list;
    }

    /** the vouchers the merchant issued, newest first: how many, how many taken; status 0 expired, 2 valid */
    private synchronized JsonObject issuedVoucherPage(Call call) {
        if (call.user == null || call.user.companyName == null) {
            return fail("您还不是认证商家");
        }
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject issued : issuedVouchers) {
            JsonObject voucher = issued.getAsJsonObject("voucher");
            if (voucher.getAsJsonObject("userEnterprise").get("userId").getAsString().equals(String.valueOf(call.user.id))) {
                JsonObject o = issued.deepCopy();
                o.addProperty("receiveCount", receiptsOf(voucher.get("id").getAsInt()).size());
                o.getAsJsonObject("voucher").addProperty("status", voucher.get("endDate").getAsString().compareTo(now()) < 0 ? 0 : 2);
                mine.add(0, o);
            }
        }
        JsonObject answer = ok("获取成功");
        answer.add("EnterpriseVouchers", page(call, mine, MERCH_PAGE, 0));
        return answer;
    }

    /** one of the merchant's vouchers: how many taken are used, expired unused, valid unused, and who took them */
    private synchronized JsonObject issuedVoucherDetail(Call call) {
        int voucherId = intParam(call, "voucherId", 0);
        boolean mine = false;
        for (JsonObject issued : issuedVouchers) {
            JsonObject voucher = issued.getAsJsonObject("voucher");
            mine |= call.user != null && voucher.get("id").getAsInt() == voucherId
                    && voucher.getAsJsonObject("userEnterprise").get("userId").getAsString().equals(String.valueOf(call.user.id));
        }
        if (!mine) {
            return fail("代金券不存在");
        }
        List<JsonObject> receipts = receiptsOf(voucherId);
        int used = 0, outTime = 0;
        for (JsonObject r : receipts) {
            used += r.get("status").getAsInt() == 1 ? 1 : 0;
            outTime += r.get("status").getAsInt() == 0 && expired(r) ? 1 : 0;
        }
        JsonObject answer = ok("获取成功");
        answer.addProperty("useredCount", used);
        answer.addProperty("outTimeCount", outTime);
        answer.addProperty("notUseredCount", receipts.size() - used - outTime);
        answer.add("voucher", page(call, receipts, MERCH_PAGE, 0));
        return answer;
    }

    /** the paid orders to the merchant that used a voucher, newest first */
    private synchronized JsonObject voucherUseRecords(Call call) {
        if (call.user == null) {
            return fail("请先登录");
        }
        List<JsonObject> records = new ArrayList<>();
        for (BizOrder o : bizOrders.values()) {
            if (o.merchant == call.user && o.voucher != null && o.order.get("status").getAsInt() == 1) {
                JsonObject r = o.order.deepCopy();
                r.addProperty("inOutType", "obtain");
                r.addProperty("amount", o.order.get("originalAmount").getAsDouble());
                r.addProperty("actuallyAmount", o.order.get("amount").getAsDouble());
                r.add("voucherReceive", o.voucher.deepCopy());
                records.add(r);
            }
        }
        records.sort((a, b) -> b.get("id").getAsInt() - a.get("id").getAsInt());
        JsonObject answer = ok("获取成功");
        answer.addProperty("recordCount", records.size());
        answer.add("payOrder", page(call, records, MERCH_PAGE, 0));
        return answer;
    }

    /** the user's AR packets of redType type, newest first, a page of them grouped by day (date, arReds) */
    private synchronized JsonObject arRedCountRecords(Call call) {
        if (call.user == null) {
            return fail("请先登录");
        }
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject red : arReds) {
            if (red.getAsJsonObject("sender").get("id").getAsInt() == call.user.id && red.get("redType").getAsString().equals(call.param("type"))) {
                JsonObject r = red.deepCopy();
                r.addProperty("receiveNum", red.get("redNum").getAsInt() - red.get("redRestNum").getAsInt());
                r.addProperty("legumes", red.has("legumes") ? red.get("legumes").getAsInt() : 0);
                mine.add(0, r);
            }
        }
        JsonArray days = new JsonArray();
        for (JsonElement e : page(call, mine, MERCH_PAGE, 0)) {
            String date = e.getAsJsonObject().get("createDate").getAsString().substring(0, 10);
            if (days.size() == 0 || !days.get(days.size() - 1).getAsJsonObject().get("date").getAsString().equals(date)) {
                JsonObject day = new JsonObject();
                day.addProperty("date", date);
                day.add("arReds", new JsonArray());
                days.add(day);
            }
            days.get(days.size() - 1).getAsJsonObject().getAsJsonArray("arReds").add(e);
        }
        JsonObject answer = ok("获取成功");
        answer.addProperty("arRedCount", mine.size());
        answer.add("arReds", days);
        return answer;
    }

    // ------------------------------------------------------------------ a friend's circle switches

    private void circleSwitchRoutes() {
        routes.put("PUT /notAllowed/modify/list", call -> circleSwitch(call, call.user == null ? null : call.user.notAllowed));
        routes.put("PUT /notAccept/modify/list", call -> circleSwitch(call, call.user == null ? null : call.user.notAccept));
    }

    /** JSON addUsers / deleteUsers [{id}]: friends put on or taken off the list (not let see my circle, or not seen in it) */
    private synchronized JsonObject circleSwitch(Call call, java.util.Set<Integer> list) {
        if (list == null) {
            return fail("请先登录");
        }
        for (String key : new String[]{"addUsers", "deleteUsers"}) {
            for (JsonElement e : call.param(key) == null ? new JsonArray() : JsonParser.parseString(call.param(key)).getAsJsonArray()) {
                User u = usersById.get(e.getAsJsonObject().get("id").getAsInt());
                if (u == null || !friends(call.user, u)) {
                    return fail("不是好友");
                }
                if (key.equals("addUsers")) {
                    list.add(u.id);
                } else {
                    list.remove(u.id);
                }
            }
        }
        return ok("设置成功");
    }

    // ------------------------------------------------------------------ the phone book

    private void phoneBookRoutes() {
        routes.put("POST /book/add/userBooks", this::uploadPhoneBook);
        routes.put("POST /book/query/userBook", this::inviteFromPhoneBook);
        routes.put("GET /userMay/query/list", call -> {
            JsonObject answer = call.user == null ? fail("请先登录") : ok("获取成功");
            answer.add("users", call.user == null ? new JsonArray() : mayKnow(call.user));
            return answer;
        });
        routes.put("PUT /userMay/modify/markApply", this::markMayKnow);
    }

    /** people u may know: friends of u's friends who are not u's; status as u marked him (3 ignored), else 1 if u asked
     *  him to be a friend, else 0 */
    private JsonArray mayKnow(User u) {
        java.util.Set<User> others = new java.util.LinkedHashSet<>();
        for (User.Friend f : u.friends) {
            for (User.Friend ff : f.user.friends) {
                if (ff.user != u && !friends(u, ff.user)) {
                    others.add(ff.user);
                }
            }
        }
        JsonArray users = new JsonArray();
        for (User other : others) {
            JsonObject recommend = new JsonObject();
            recommend.addProperty("id", String.valueOf(other.id));
            recommend.addProperty("status", u.mayKnowMarks.getOrDefault(other.id, asked(u, other) ? 1 : 0));
            recommend.add("targetUser", userBrief(other));
            users.add(recommend);
        }
        return users;
    }

    /** JSON id (of a person one may know), status: the user's mark on him */
    private synchronized JsonObject markMayKnow(Call call) {
        if (call.user == null || call.param("id") == null || call.param("status") == null) {
            return fail("参数错误");
        }
        call.user.mayKnowMarks.put(Integer.parseInt(call.param("id")), Integer.parseInt(call.param("status")));
        return ok("修改成功");
    }

    /** from has asked to be to's friend, not yet answered */
    private boolean asked(User from, User to) {
        for (FriendApply a : friendApplies) {
            if (a.from == from && a.to == to && a.status == 0) {
                return true;
            }
        }
        return false;
    }

    /** JSON array [{name, mobilephone}]: the user's phone book kept; each entry answered with its YoMo user, if any
     *  (userId, userName, status 2 a friend, 1 asked to be friends, 0 not yet) */
    private synchronized JsonObject uploadPhoneBook(Call call) {
        if (call.user == null) {
            return fail("请先登录");
        }
        JsonArray books = new JsonArray();
        for (JsonElement e : JsonParser.parseString(call.param(JSON_BODY)).getAsJsonArray()) {
            JsonObject book = e.getAsJsonObject().deepCopy();
            call.user.phoneBook.put(book.get("mobilephone").getAsString(), book.get("name").getAsString());
            book.addProperty("createDate", String.valueOf(System.currentTimeMillis()));
            User u = user(book.get("mobilephone").getAsString());
            if (u != null && u != call.user) {
                book.addProperty("userId", u.id);
                book.addProperty("userName", u.userName);
                book.addProperty("status", friends(call.user, u) ? 2 : asked(call.user, u) ? 1 : 0);
            }
            books.add(book);
        }
        JsonObject answer = ok("上传成功");
        answer.add("userBooks", books);
        return answer;
    }

    /** JSON mobilephone from the phone book: code 0 not in it, 1 not on YoMo (an invitation SMS is sent), 2 a friend
     *  already, 3 on YoMo (with user: ask him as a friend) */
    private synchronized JsonObject inviteFromPhoneBook(Call call) {
        String phone = call.param("mobilephone");
        if (call.user == null || phone == null || !call.user.phoneBook.containsKey(phone)) {
            JsonObject answer = ok("不在通讯录");
            answer.addProperty("code", "0");
            return answer;
        }
        User u = user(phone);
        JsonObject answer = ok("");
        answer.addProperty("code", u == null ? "1" : friends(call.user, u) ? "2" : "3");
        if (u == null) {
            System.out.println("[yomo.server] SMS to " + phone + ": " + call.user.userName + " 邀请你使用 YoMo");
        } else {
            answer.add("user", userBrief(u));
        }
        return answer;
    }
}
