// Stand-in for the YoMo app's backend (the real server is not available): one user account as the
// replacement server (yomo.server.YomoServer) keeps it in memory — login data, profile, IM account, WeChat binding,
// friend groups and friends, short videos, followed users, praised videos and gold; the wallet: balance, pay
// password and its wrong tries, security answers, gold records, withdrawals, Alipay accounts, the ledger and
// vouchers; a merchant's company name and logo.
package yomo.server;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class User {

    /** 一个好友关系：好友、所在分组、备注名 */
    static class Friend {
        final User user;
        final Group group;
        final String remarkName;
        final int id;

        Friend(int id, User user, Group group, String remarkName) {
            this.id = id;
            this.user = user;
            this.group = group;
            this.remarkName = remarkName;
        }
    }

    /** 用户的分组（家人、好友、客户） */
    static class Group {
        final int id;
        final String name;

        Group(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    /** 用户发的一个短视频：视频与封面的 osskey、描述、发布时间 */
    static class ShortVideo {
        final int id;
        final User user;
        final String osskey;
        final String picOsskey;
        final String content;
        final String createDate;

        ShortVideo(int id, User user, String osskey, String picOsskey, String content, String createDate) {
            this.id = id;
            this.user = user;
            this.osskey = osskey;
            this.picOsskey = picOsskey;
            this.content = content;
            this.createDate = createDate;
        }
    }

    final int id;
    String phone;
    final String areaCode;
    int countryId;
    String password;
    String userName;
    int gender;
    final String yomoNumber;
    String avatarOssUrl;
    final String imAccid;
    final String imToken;
    String wxOpenId;
    String wxUnionId;
    /** 人脸登录用的 authId（注册时定） */
    String authId;
    final Map<String, Group> groups = new LinkedHashMap<>();
    final List<Friend> friends = new ArrayList<>();
    /** 发的短视频，先发的在前 */
    final List<ShortVideo> shortVideos = new ArrayList<>();
    /** 关注的人 */
    final List<User> attentions = new ArrayList<>();
    /** 点过赞的短视频 id */
    final Set<Integer> praisedVideoIds = new HashSet<>();
    /** 看完已领过金币的短视频 id */
    final Set<Integer> goldVideoIds = new HashSet<>();
    /** 金币余额 */
    double gold;
    // ---- 主界面
    /** 未读的评论、点赞、新关注数（主界面消息红点） */
    int unreadCommentNum;
    int unreadPraiseNum;
    int unreadAttentionNum;
    /** 上传的位置轨迹（经度、纬度），先到的在前 */
    final List<double[]> track = new ArrayList<>();
    /** 个人股币数量 */
    double personalNum;

    // ---- 钱包与支付
    /** 零钱余额（元） */
    double funds;
    /** 六位数字支付密码，未设时为 null */
    String payPassword;
    /** 支付密码连续输错的次数（输对时清零） */
    int payPasswordErrors;
    /** 密保：问题 id → 答案 */
    final Map<Integer, String> securityAnswers = new LinkedHashMap<>();
    /** 金币获取记录、提现申请，先发生的在前（JSON 记录，字段即接口下发的字段） */
    final List<com.google.gson.JsonObject> goldRecords = new ArrayList<>();
    final List<com.google.gson.JsonObject> withdrawals = new ArrayList<>();
    /** 收支记录（账单），先发生的在前：payAmount 收入为正、支出为负，inOutType，所属订单 payOrder */
    final List<com.google.gson.JsonObject> payments = new ArrayList<>();
    /** 绑定的提现账户（支付宝）：id、name、account、payType */
    final List<com.google.gson.JsonObject> withdrawAccounts = new ArrayList<>();
    /** 领到的代金券（id、voucher、status 0 未使用 1 已使用） */
    final List<com.google.gson.JsonObject> vouchers = new ArrayList<>();
    /** 认证的企业（商家）：店名、头像 osskey，未认证为 null */
    String companyName;
    String companyOsskey;
    // ---- 叮咯、地图与地址、通讯录、金币集市
    /** 定位得到的所在城市（"我的"页上传），未传为 null */
    String currentAddress;

    // ---- 短视频与资料
    /** 个性签名、生日（yyyy-MM-dd） */
    String phrases = "";
    String birthday;
    /** 收藏：type、收藏的东西的 id（JSON，字段即接口收到的字段） */
    final List<com.google.gson.JsonObject> collections = new ArrayList<>();

    User(int id, String phone, String areaCode, int countryId, String password, String userName, int gender,
         String yomoNumber, String avatarOssUrl, String imAccid, String imToken) {
        this.id = id;
        this.phone = phone;
        this.areaCode = areaCode;
        this.countryId = countryId;
        this.password = password;
        this.userName = userName;
        this.gender = gender;
        this.yomoNumber = yomoNumber;
        this.avatarOssUrl = avatarOssUrl;
        this.imAccid = imAccid;
        this.imToken = imToken;
    }

    public int getId() {
        return id;
    }

    public String getPhone() {
        return phone;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public int getCountryId() {
        return countryId;
    }

    public String getPassword() {
        return password;
    }

    public String getUserName() {
        return userName;
    }

    public String getYomoNumber() {
        return yomoNumber;
    }

    /** 云信账号 (accid)，登录结果里作为 easemobAccount.userName 下发 */
    public String getImAccid() {
        return imAccid;
    }

    /** 云信 token，登录结果里作为 easemobAccount.password 下发 */
    public String getImToken() {
        return imToken;
    }

    // the friends whose messages don't notify
    final java.util.Set<Integer> notDisturb = new java.util.HashSet<>();

    // the spirit beans (精灵豆) the user holds
    int legumes;

    // the users this user has blacked (black list)
    final java.util.Set<Integer> blackList = new java.util.LinkedHashSet<>();

    // the company page's details set by its owner (position, introduction, contactPhone,
    // address, officeNumber, userEnterpraisePics), answered with the enterprise
    final com.google.gson.JsonObject companyPage = new com.google.gson.JsonObject();
    // the merchant certification last handed in (status 1: waiting for review)
    com.google.gson.JsonObject certificationApply;

    // the rest of the profile edited on MySelfDataEditActivity: emotion (0 single, 1 in love,
    // 2 married), school, hometown, and the tags ({id, name, detailed})
    int emotion;
    String graduated;
    String hometown;
    final List<com.google.gson.JsonObject> profileTags = new ArrayList<>();

    // friends who may not see this user's friend-circle posts (notAllowed), friends whose posts this
    // user doesn't see (notAccept)
    final java.util.Set<Integer> notAllowed = new java.util.HashSet<>();
    final java.util.Set<Integer> notAccept = new java.util.HashSet<>();
    // the phone book the user uploaded (phone → name)
    final java.util.Map<String, String> phoneBook = new java.util.LinkedHashMap<>();
    // the marks the user put on people he may know (user id → 3 ignored)
    final java.util.Map<Integer, Integer> mayKnowMarks = new java.util.HashMap<>();
}
