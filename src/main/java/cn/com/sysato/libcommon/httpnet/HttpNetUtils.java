/*
 * Builds authenticated HTTP calls to one application server and returns each as an RxJava
 * Observable<String> carrying the raw response body. Each public method joins HOSTNAME, a fixed
 * path and any query values into a URL. It then takes a request from one of four helpers (GET,
 * POST, PUT or DELETE), may attach a JSON body or form fields, and finishes with getCall using
 * StringConvert and RxAdapter. The helpers share the global OkGo instance: for each request they
 * read the stored user id, save an id cookie for the URL's host, reinstall the certificate from
 * the https.der asset and add a Cookie header. Nothing here parses responses; callers get the body
 * text.
 */
package cn.com.sysato.libcommon.httpnet;

import android.content.Context;

import cn.com.sysato.libcommon.UserInfo;
import cn.com.sysato.libcommon.YoMoApplication;
import cn.com.sysato.libcommon.util.ConfigUtils;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.RegistrationIdUtils;
import cn.com.sysato.libcommon.util.UserInfoSharePrefence;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.convert.StringConvert;
import com.lzy.okgo.cookie.store.CookieStore;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.request.DeleteRequest;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.PutRequest;
import com.lzy.okrx.RxAdapter;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observable;

/**
 * All members are static and the only fields are two constants, so each request reads fresh user
 * info and changes no state except the OkGo singleton and its cookie store.
 */
public class HttpNetUtils {
    private static final String TAG = "HttpNetUtils";

    /**
     * Every URL except getWXSmsCode's starts with this base. Paths are appended directly, so each
     * path begins with a slash. getWXSmsCode writes the same base as its own literal, so a host
     * change has to be made in both places.
     */
    private static final String HOSTNAME = "https://www.appserver.example";


    /**
     * 屏蔽视频
     */
    public static Observable<String> shieldShortVieo(int shortVideoId) {

        // Example: shortVideoId 15 gives HOSTNAME +
        // "/shortVideo/add/shieldShortVieo?shortVideoId=15". The action is sent as a GET, and the
        // id travels only in the query string.
        final String url = HOSTNAME + "/shortVideo/add/shieldShortVieo?shortVideoId=" + shortVideoId;

        return getOkGoRequest(url).getCall(StringConvert.create(), RxAdapter.create());

    }

    /**
     * 视频已经看过
     */
    public static Observable<String> watchShortVideoForGold(JSONObject jsonObject) {

        final String url = HOSTNAME + "/shortVideo/add/watchShortVideoForGold";

        // upJson makes jsonObject the request body. The URL has no query, so every field the
        // server needs must be inside jsonObject.
        return postOkGoRequest(url).upJson(jsonObject).getCall(StringConvert.create(), RxAdapter.create());

    }

    /**
     * 松豆获取记录
     */
    public static Observable<String> goldObtainRecords(int goldObtainRecordId) {

        // The int is appended through string concatenation, so it always renders as plain digits
        // with an optional minus sign and needs no encoding.
        final String url = HOSTNAME+"/goldObtainRecord/query/goldObtainRecords?goldObtainRecordId=" + goldObtainRecordId;

        return getOkGoRequest(url).getCall(StringConvert.create(), RxAdapter.create());

    }

    /**
     * 提现记录
     */
    public static Observable<String> getCashRecord(int page) {

        // Paging is by page number only; page 0 or a negative page is passed through unchanged and
        // left for the server to interpret.
        final String url = HOSTNAME+"/withdrawToAlipayRecord/query/withdrawToAlipayRecords?page=" + page;

        return getOkGoRequest(url).getCall(StringConvert.create(), RxAdapter.create());

    }

    /**
     * 查询是否有新消息
     */
    public static Observable<String> getUnreadMsgNum() {

        final String url = HOSTNAME+"/shortVideo/query/unreadMsgNum";
        // No query and no body: the server identifies the user only from the cookie and header
        // that getOkGoRequest attaches.
        return getOkGoRequest(url).getCall(StringConvert.create(), RxAdapter.create());

    }

    /**
     * 我的粉丝
     */
    public static Observable<String> myFans(int userAttentionId, int userId) {

        // Both ids go into the query in this order. Example: userAttentionId 0 and userId 7 give
        // "?userAttentionId=0&userId=7".
        final String url = HOSTNAME+"/userAttention/query/myFans?userAttentionId=" + userAttentionId + "&userId=" + userId;

        return getOkGoRequest(url).getCall(StringConvert.create(), RxAdapter.create());

    }


    /**
     * 我的会员关注
     */
    public static Observable<String> myAttention(int userAttentionId, int userId) {

        // This is the same query shape as myFans; only the path segment differs.
        final String url = HOSTNAME+"/userAttention/query/userAttentions?userAttentionId=" + userAttentionId + "&userId=" + userId;

        return getOkGoRequest(url).getCall(StringConvert.create(), RxAdapter.create());

    }

    /**
     * 上传短视频
     */
    public static Observable<String> pubShortVideos(JSONObject jsonObject) {

        final String url = HOSTNAME+"/shortVideo/add/shortVideo";

        return postOkGoRequest(url).upJson(jsonObject).getCall(StringConvert.create(), RxAdapter.create());

    }

    /**
     * 获取短视频
     */
    public static Observable<String> shortVideos(JSONObject jsonObject) {

        // A POST with a JSON body, although the call reads data. The path name suggests the server
        // also records a watch entry, but that is decided on the server side.
        final String url = HOSTNAME+"/shortVideo/query/shortVideosAndAddShortVideoWatchRecord";

        return postOkGoRequest(url).upJson(jsonObject).getCall(StringConvert.create(), RxAdapter.create());

    }

    /**
     * 上传用户轨迹
     */
    public static Observable<String> userTrack(JSONObject jsonObject) {

        final String url = HOSTNAME+"/userTrack/add/userTrack";

        return postOkGoRequest(url).upJson(jsonObject).getCall(StringConvert.create(), RxAdapter.create());

    }

    /**
     * 是否首次进入
     */
    public static Observable<String> isFristEntry() {

        // This GET carries no parameters, so the answer depends only on the identity in the cookie
        // and header.
        final String url = HOSTNAME+"/userTrack/find/isFristEntry";

        return getOkGoRequest(url).getCall(StringConvert.create(), RxAdapter.create());

    }

    /**
     * 获取红包的群
     */
    public static Observable<String> getArRedFriends(int page) {

        // page is the only input and is appended as decimal digits.
        final String url = HOSTNAME+"/group/arRedFriends?page="+page;

        return getOkGoRequest(url).getCall(StringConvert.create(), RxAdapter.create());

    }

    /**
     * 获取股币的价格
     */
    public static Observable<String> getShare() {

        final String url = HOSTNAME+"/global/query/globalPools";

        return getOkGoRequest(url).getCall(StringConvert.create(), RxAdapter.create());

    }

    /**
     * 赞列表
     */
    public static Observable<String> getZanVideoList(int minPraiseMsgId) {

        // minPraiseMsgId is sent under the same query name. In getFans and getShortVideoComment
        // below, the same Java parameter name goes out under different query names.
        final String url = HOSTNAME+"/shortVideoPraiseMsg/query/shortVideoPraiseMsg?minPraiseMsgId=" + minPraiseMsgId;

        return getOkGoRequest(url).getCall(StringConvert.create(), RxAdapter.create());

    }


    /**
     * 获取粉丝列表
     */
    public static Observable<String> getFans(int minPraiseMsgId) {

        // The argument named minPraiseMsgId is sent as userAttetnionMsgId. The query name is what
        // the server reads, so renaming the Java parameter changes nothing on the wire.
        final String url = HOSTNAME+"/userAttetnionMsg/query/userAttetnionMsgs?userAttetnionMsgId=" + minPraiseMsgId;

        return getOkGoRequest(url).getCall(StringConvert.create(), RxAdapter.create());

    }


    /**
     * 获取短视频未读评论
     */
    public static Observable<String> getShortVideoCommentNew(int minPraiseMsgId) {

        // The argument is sent under the query name minCommentMsgId.
        final String url = HOSTNAME+"/shortVideoCommentMsg/query/shortVideoCommentMsg?minCommentMsgId=" + minPraiseMsgId;

        return getOkGoRequest(url).getCall(StringConvert.create(), RxAdapter.create());

    }

    /**
     * 完善用户信息
     */
    public static Observable<String> userInfoRepair(JSONObject jsonObject) {

        final String url = HOSTNAME+ "/user/userInfoRepair";

        return postOkGoRequest(url).upJson(jsonObject).getCall(StringConvert.create(), RxAdapter.create());

    }

    /**
     * 取消赞
     */
    public static Observable<String> removePraise(String freezeSeriesId) {

        // freezeSeriesId is a String appended as given, without URL encoding, so it must already
        // be safe to put in a query string, for example plain digits.
        final String url = HOSTNAME + "/freezePraise/cancel?freezeSeriesId=" + freezeSeriesId;

        // Cancelling uses DELETE. putPraise registers a praise on a sibling path with GET.
        return deleteOkGoRequest(url).getCall(StringConvert.create(), RxAdapter.create());

    }

    /**
     * 删除故事评论
     */
    public static Observable<String> deleteMsg(int id) {

        final String url = HOSTNAME + "/freezeComment/delete?id=" + id;

        // The numeric id is the only selector, and the request goes through the DELETE helper.
        return deleteOkGoRequest(url).getCall(StringConvert.create(), RxAdapter.create());

    }

    /**
     * 删除短视频的评论
     */
    public static Observable<String> deleteVideoComment(int id) {

        final String url = HOSTNAME + "/shortVideoComment/delete?id=" + id;

        return deleteOkGoRequest(url).getCall(StringConvert.create(), RxAdapter.create());

    }

    /**
     * 点赞
     */
    public static Observable<String> putPraise(String freezeSeriesId) {

        final String url = HOSTNAME + "/freezePraise/release?freezeSeriesId=" + freezeSeriesId;

        // Despite the method name, this is sent as a GET through getOkGoRequest, not as a PUT.
        return getOkGoRequest(url).getCall(StringConvert.create(), RxAdapter.create());

    }

    /**
     * 网络端获取红包的地址
     */
    public static Observable<String> webRedpacket() {

        final String url = HOSTNAME + "/web/arRedExplain";

        return getOkGoRequest(url).getCall(StringConvert.create(), RxAdapter.create());

    }

    /**
     * 用戶协议
     */
    public static Observable<String> userArgee() {

        final String url = HOSTNAME + "//agreement/skip/userAgreement";

        return getOkGoRequest(url).getCall(StringConvert.create(), RxAdapter.create());

    }

    /**
     * 评论
     */
    public static Observable<String> putComment(JSONObject jsonObject) {

        final String url = HOSTNAME + "/freezeComment/release";

        // The comment content and its target come entirely from jsonObject, which is sent as the
        // JSON body of a POST.
        return postOkGoRequest(url).upJson(jsonObject).getCall(StringConvert.create(), RxAdapter.create());

    }

    /**
     * 获取故事内容列表
     */
    public static Observable<String> getFreezeList(String freezeSeriesId, String freezeBaseId, int page) {

        // The string ids are appended as given. Example: "3", "10" and page 2 give
        // "?freezeSeriesId=3&freezeBaseId=10&page=2".
        final String url = HOSTNAME + "/freezeBase/query/freezeBases?freezeSeriesId=" + freezeSeriesId + "&freezeBaseId=" + freezeBaseId + "&page=" + page;

        return getOkGoRequest(url).getCall(StringConvert.create(), RxAdapter.create());

    }

    /**
     * 获取附近的故事
     */
    public static Observable<String> getNearMyFreeze(double longitude, double latitude, int page) {

        // The query lists latitude before longitude, the reverse of the parameter order. Longitude
        // 116.5, latitude 39.9 and page 1 give "?latitude=39.9&longitude=116.5&page=1". Doubles
        // are printed by Double.toString, so very small values appear in E notation, such as
        // 1.0E-4.
        final String url = HOSTNAME + "/freezeSeries/query/nearbyMyFreezeSeriess?latitude=" + latitude + "&longitude=" + longitude + "&page=" + page;

        return getOkGoRequest(url).getCall(StringConvert.create(), RxAdapter.create());

    }

    /**
     * 分享故事
     */
    public static Observable<String> shareStory(JSONObject jsonObject) {
        final String url = HOSTNAME + "/freezeShare";
        return postOkGoRequest(url).upJson(jsonObject).getCall(StringConvert.create(), RxAdapter.create());

    }

    /**
     * 更改故事
     */
    public static Observable<String> changeStory(JSONObject jsonObject) {
        // Modifying an existing item is a POST with a JSON body here, while several other modify
        // paths in this class use PUT through putOkGoRequest.
        final String url = HOSTNAME + "/freezeSeries/modify/freezeSeries";
        return postOkGoRequest(url).upJson(jsonObject).getCall(StringConvert.create(), RxAdapter.create());

    }


    /**
     * 发故事
     */
    public static Observable<String> pubStory(JSONObject jsonObject) {

        final String url = HOSTNAME + "/freezeBase/release";

        return postOkGoRequest(url).upJson(jsonObject).getCall(StringConvert.create(), RxAdapter.create());

    }

    /**
     * 国家热门搜索
     */
    public static Observable<String> countryHots() {

        // The parentheses around the path literal have no effect; this is an ordinary
        // concatenation.
        final String url = HOSTNAME+("/countryHot/query/countryHots");

        return getOkGoRequest(url).getCall(StringConvert.create(), RxAdapter.create());

    }


    /**
     * 支付宝支付结果回传
     */
    public static Observable<String> tradeOrderFromBizByAlipayCallback(String total_amount, String sign, String sign_type,
                                                                       String out_trade_no, String trade_no, String code,
                                                                       String msg, String app_id, String auth_app_id,
                                                                       String charset, String timestamp, String seller_id) {

        final String url = HOSTNAME + "/payorder/modify/tradeOrderFromBizByAlipayCallback";

        // The twelve payment-result values are sent as form parameters, not JSON. Each params call
        // adds one key under the snake_case name given, and the values are the caller's strings as
        // received.
        PostRequest request = postOkGoRequest(url).params("total_amount", total_amount)
                .params("sign", sign)
                .params("sign_type", sign_type)
                .params("out_trade_no", out_trade_no)
                .params("trade_no", trade_no)
                .params("code", code)
                .params("msg", msg)
                .params("app_id", app_id)
                .params("auth_app_id", auth_app_id)
                .params("charset", charset)
                .params("timestamp", timestamp)
                .params("seller_id", seller_id);

        return request.getCall(StringConvert.create(), RxAdapter.create());

    }

    /**
     * 钱包支付的回调
     */
    public static Observable<String> tradeOrderFromBizByWalletCallback(String outTradeNo, String orderId) {
        // Both values travel in the query of a GET. The argument order is (outTradeNo, orderId),
        // but the query lists orderId second.
        final String url = HOSTNAME + "/payorder/modify/tradeOrderFromBizByWalletCallback?outTradeNo=" + outTradeNo + "&orderId=" + orderId;
        return getOkGoRequest(url).getCall(StringConvert.create(), RxAdapter.create());
    }

    /**
     * 获取支付参数
     */
    public static Observable<String> tradeOrderFromBiz(JSONObject jsonObject) {

        final String url = HOSTNAME+"/payorder/add/tradeOrderFromBiz";
        // jsonObject supplies the order details, and the response body returned to the caller
        // holds whatever payment parameters the server sends back.
        return postOkGoRequest(url).upJson(jsonObject).getCall(StringConvert.create(), RxAdapter.create());

    }

    /**
     * 付款页面可用代金券
     */
    public static Observable<String> queryAbleVouchers(double originalAmount, double noBenefitAmount, String id) {

        // Amounts are doubles printed by Double.toString. Example: 100.0, 20.5 and id "8" give
        // "?originalAmount=100.0&noBenefitAmount=20.5&enterPriseId=8". An amount of 100 always
        // renders as "100.0".
        final String url = HOSTNAME+"/voucher/query/ableVouchers?originalAmount=" + originalAmount + "&noBenefitAmount=" + noBenefitAmount + "&enterPriseId=" + id;
        return getOkGoRequest(url).getCall(StringConvert.create(), RxAdapter.create());
    }

    /**
     * 可用代金券的数目
     */
    public static Observable<String> ableVouchers(double originalAmount, double noBenefitAmount, String id) {

        // It takes the same three query values as queryAbleVouchers and differs only in the
        // /count/ path segment.
        final String url = HOSTNAME+"/voucher/count/ableVouchers?originalAmount=" + originalAmount + "&noBenefitAmount=" + noBenefitAmount + "&enterPriseId=" + id;
        return getOkGoRequest(url).getCall(StringConvert.create(), RxAdapter.create());
    }

    /**
     * 查询所有的过期代金券
     */
    public static Observable<String> queryOverdueVouncher(int page) {

        final String url = HOSTNAME+"/voucher/query/unableVouchers?page=" + page;
        return getOkGoRequest(url).getCall(StringConvert.create(), RxAdapter.create());

    }

    /**
     * 查询是否有代金券
     */
    public static Observable<String> queryVouncher(int page) {

        // Same paging shape as queryOverdueVouncher, but on the userAbleVouchers path.
        final String url = HOSTNAME+"/voucher/query/userAbleVouchers?page=" + page;
        return getOkGoRequest(url).getCall(StringConvert.create(), RxAdapter.create());

    }

    /**
     * 获取灵豆的流水
     */
    public static Observable<String> querySpiritList(int page) {

        final String url = HOSTNAME+"/payment/query/legumesPayments?page=" + page;
        return getOkGoRequest(url).getCall(StringConvert.create(), RxAdapter.create());

    }


    /**
     * 获取某种的账单流水
     */
    public static Observable<String> queryBillList(int page, int type) {

        // Example: page 2 and type 1 give "/payment/query/page/Payments?page=2&type=1".
        final String url = HOSTNAME+"/payment/query/page/Payments?page=" + page + "&type=" + type;
        return getOkGoRequest(url).getCall(StringConvert.create(), RxAdapter.create());

    }

    /**
     * 获取指定时间的账单流水
     */
    public static Observable<String> queryBill(JSONObject jsonObject) {

        // The time range travels in the JSON body, so the URL has no query.
        final String url = HOSTNAME+"/payment/query/appointPayments";
        return postOkGoRequest(url).upJson(jsonObject).getCall(StringConvert.create(), RxAdapter.create());

    }

    /**
     * 按关键字查询标签
     */
    public static Observable<String> queryTags(String keyword) {

        final String url;

        // Stays null only if UTF-8 encoding throws. Every Java platform must support UTF-8, so the
        // catch below is not reached in practice.
        Observable<String> result = null;

        try {
            // This method encodes its value before appending it. Example: keyword "a b" becomes
            // "a+b", and non-ASCII letters become %XX escapes of their UTF-8 bytes.
            url = HOSTNAME+"/search/query/tag?keyword=" + URLEncoder.encode(keyword, "utf-8");

            // The request is built inside the try only because url is assigned there. Failures
            // from getOkGoRequest are handled inside that helper.
            result = getOkGoRequest(url).getCall(StringConvert.create(), RxAdapter.create());

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return result;

    }

    /**
     * 通过环信账号获取用户详情
     */
    public static Observable<String> postUserDetail(String userid, Context context) {

        // userid is the chat account name, appended without encoding under the query key
        // easemobAccountUserName.
        final String url = HOSTNAME+"/user/userDetailByEasemobAccount?easemobAccountUserName=" + userid;

        return getOkGoRequest(url).getCall(StringConvert.create(), RxAdapter.create());

    }

    /**
     * 查询股币的价格记录
     */
    public static Observable<String> QueryStockPriceRecoder(int page) {

        final String url = HOSTNAME+"/global/queryGobalPools?page=" + page;

        return getOkGoRequest(url).getCall(StringConvert.create(), RxAdapter.create());

    }


    /**
     * 股币七天内的价格
     */
    public static Observable<String> QueryStockSevenDays() {

        // There are no parameters; the seven-day window is fixed by the path, not computed here.
        final String url = HOSTNAME+"/global/query/globalPoolsOfLast7Days";

        return getOkGoRequest(url).getCall(StringConvert.create(), RxAdapter.create());

    }


    /**
     * 股币转入钱包
     */
    public static Observable<String> getStockNumCash(long time, BigDecimal stockPrice, BigDecimal stockCount) {

        // time is a long, so it is sent as plain digits. The BigDecimals use toString, which keeps
        // scale and may use E notation: new BigDecimal("1.50") prints 1.50, and new
        // BigDecimal("0.0000001") prints 1E-7.
        final String url = HOSTNAME+ "/withdrawApply/shareThrowToWallet?createDate=" + time + "&sharePrice=" + stockPrice + "&shareNum=" + stockCount;

        return getOkGoRequest(url).getCall(StringConvert.create(), RxAdapter.create());

    }

    /**
     * 获取个人股币数量和价格
     */
    public static Observable<String> getNewStockNum() {

        final String url =HOSTNAME+ "/wallet/query/personalNumAndPoolPrice";

        return getOkGoRequest(url).getCall(StringConvert.create(), RxAdapter.create());

    }

    /**
     * 获取群组信息
     */
    public static Observable<String> getUserGroup(Context context) {

        final String url = HOSTNAME+"/group/usersOfGroups";

        return getOkGoRequest(url).getCall(StringConvert.create(), RxAdapter.create());

    }

    /**
     * 校验红包
     */
    public static Observable<String> queryRed(String id) {

        // id is a String and goes into the arRedId query value as given.
        final String url = HOSTNAME+"/arRed/query/validate?arRedId=" + id;

        return getOkGoRequest(url).getCall(StringConvert.create(), RxAdapter.create());

    }

    /**
     * 红包领取记录
     */
    public static Observable<String> queryRedDetail(String id, int page) {

        // Example: id "5" and page 1 give "/arRed/query/records?arRedId=5&page=1".
        final String url = HOSTNAME+"/arRed/query/records?arRedId=" + id + "&page=" + page;

        return getOkGoRequest(url).getCall(StringConvert.create(), RxAdapter.create());

    }


    /**
     * 获取群组详情
     */
    public static Observable<String> getTeamDetail(String id) {

        final String url = HOSTNAME+"/team/get/detail?teamId=" + id;

        return getOkGoRequest(url).getCall(StringConvert.create(), RxAdapter.create());

    }

    /**
     * 通过环信群组ID获取群组详情
     */
    public static Observable<String> getTeamDetailEmId(String id) {

        // Takes the chat-side team id as easTeamId, while getTeamDetail takes the app's own teamId
        // on a different path.
        final String url = HOSTNAME+"/team/get/eas_detail?easTeamId=" + id;

        return getOkGoRequest(url).getCall(StringConvert.create(), RxAdapter.create());

    }


    /**
     * 获取公司点赞用户列表
     */
    public static Observable<String> getCompanyZanList(String id, String dyid) {

        // id is sent as enterPriseDynamicPraiseId and dyid as enterPriseDynamicId. getZanList uses
        // the same two-argument shape on the dynamicPraises path.
        final String url = HOSTNAME+"/enterPriseDynamicPraise/query/all/praise?enterPriseDynamicPraiseId=" + id + "&enterPriseDynamicId=" + dyid;
        return getOkGoRequest(url).getCall(StringConvert.create(), RxAdapter.create());

    }


    /**
     * 获取点赞用户列表
     */
    public static Observable<String> getLikeList(int id, int page) {

        // id is sent as freezeSeriesId, so it names a series, not a single praise.
        final String url = HOSTNAME+"/freezePraise/query/freezePraises?freezeSeriesId=" + id + "&page=" + page;
        return getOkGoRequest(url).getCall(StringConvert.create(), RxAdapter.create());

    }

    /**
     * 获取评论列表
     */
    public static Observable<String> getMsgList(int id, int page) {

        final String url = HOSTNAME+"/freezeComment/query/comments?freezeSeriesId=" + id + "&page=" + page;

        return getOkGoRequest(url).getCall(StringConvert.create(), RxAdapter.create());

    }


    /**
     * 获取我的周围的动态信息
     */
    public static Observable<String> getMyDinggel(int page, String longitude, String latitude, String userId) {

        // Longitude and latitude arrive as Strings and are appended as given. getNearMyFreeze and
        // getMemorySquare instead take doubles, which Double.toString formats.
        final String url = HOSTNAME+"/freezeSeries/query/aroundMyFreezeSeries?page=" + page + "&longitude=" + longitude + "&latitude=" + latitude + "&userId=" + userId;

        return getOkGoRequest(url).getCall(StringConvert.create(), RxAdapter.create());

    }


    /**
     * 获取记忆广场的列表
     */
    public static Observable<String> getMemorySquare(double longitude, double latitude, int page) {

        // Unlike getNearMyFreeze, this query keeps longitude before latitude.
        final String url = HOSTNAME+"/freezeSeries/query/squareFreezeSeriess?longitude=" + longitude + "&latitude=" + latitude + "&page=" + page;
        return getOkGoRequest(url).getCall(StringConvert.create(), RxAdapter.create());
    }

    /**
     * 获取故事列表
     */
    public static Observable<String> getStoryList(int page, String longitude, String latitude, String userId, String freezeSeriesId) {

        // Five values are appended in a fixed order, and every String is used as given, so a null
        // String appears in the URL as the text "null".
        final String url = HOSTNAME+"/freezeSeries/query/appointFreezeSeries?page=" + page + "&longitude=" + longitude + "&latitude=" + latitude + "&userId=" + userId + "&freezeSeriesId=" + freezeSeriesId;

        return getOkGoRequest(url).getCall(StringConvert.create(), RxAdapter.create());

    }


    /**
     * 获取点赞列表
     */
    public static Observable<String> getZanList(String id, String dyid) {

        final String url = HOSTNAME+ "/dynamicPraises/query/all/praise?dynamicPraiseId=" + id + "&dynamicId=" + dyid;

        return getOkGoRequest(url).getCall(StringConvert.create(), RxAdapter.create());

    }

    /**
     * 获取公司动态评论列表
     */
    public static Observable<String> getCompanyComment(String dynamicId, int page) {
        // dynamicId is sent as enterPriseDynamicId, which separates this from getComment on the
        // dynamicComment path.
        final String url = HOSTNAME+"/enterPriseDynamicComment/query/comments?enterPriseDynamicId=" + dynamicId + "&page=" + page;
        return getOkGoRequest(url).getCall(StringConvert.create(), RxAdapter.create());
    }

    /**
     * 获取动态评论列表
     */
    public static Observable<String> getComment(String dynamicId, int page) {
        final String url = HOSTNAME+ "/dynamicComment/query/comments?dynamicId=" + dynamicId + "&page=" + page;
        return getOkGoRequest(url).getCall(StringConvert.create(), RxAdapter.create());
    }

    /**
     * 发表评论
     */
    public static Observable<String> postComment(JSONObject jsonObject) {

        final String url = HOSTNAME+"/dynamicComment/release";
        // This POST has a JSON body; postCompanyComment below sends the same kind of body to the
        // company path.
        return postOkGoRequest(url).upJson(jsonObject).getCall(StringConvert.create(), RxAdapter.create());

    }

    /**
     * 发表公司评论
     */
    public static Observable<String> postCompanyComment(JSONObject jsonObject) {

        final String url = HOSTNAME+"/enterPriseDynamicComment/release";
        return postOkGoRequest(url).upJson(jsonObject).getCall(StringConvert.create(), RxAdapter.create());

    }

    /**
     * 删除动态
     */
    public static Observable<String> deleteDynamic(String id) {

        // Deletes by String id through DELETE. deleteCompanyDynamic differs only in the path.
        final String url = HOSTNAME+"/dynamic/delete?id=" + id;
        return deleteOkGoRequest(url).getCall(StringConvert.create(), RxAdapter.create());


    }

    /**
     * 删除公司动态
     */
    public static Observable<String> deleteCompanyDynamic(String id) {

        final String url = HOSTNAME+"/enterPriseDynamic/delete?id=" + id;
        return deleteOkGoRequest(url).getCall(StringConvert.create(), RxAdapter.create());


    }

    /**
     * 获取圈子动态列表
     */
    public static Observable<String> getCompanyDynamic(int page, String userEnterPriseId) {

        // userEnterPriseId is appended raw next to the page number.
        final String url = HOSTNAME+"/enterPriseDynamicUpdate/pageEnterPriseDynamics?page=" + page + "&userEnterPriseId=" + userEnterPriseId;
        return getOkGoRequest(url).getCall(StringConvert.create(), RxAdapter.create());
    }


    /**
     * 支付宝发红包支付成功的回调
     */
    public static Observable<String> alipayCallback(String total_amount, String sign, String sign_type,
                                                    String out_trade_no, String trade_no, String code,
                                                    String msg, String app_id, String auth_app_id,
                                                    String charset, String timestamp, String seller_id) {

        final String url = HOSTNAME+"/chatRed/modify/callbackChatRedOrderByAlipay";
        // It has the same twelve form fields as tradeOrderFromBizByAlipayCallback, posted to the
        // chat red-envelope callback path.
        PostRequest request = postOkGoRequest(url).params("total_amount", total_amount)
                .params("sign", sign)
                .params("sign_type", sign_type)
                .params("out_trade_no", out_trade_no)
                .params("trade_no", trade_no)
                .params("code", code)
                .params("msg", msg)
                .params("app_id", app_id)
                .params("auth_app_id", auth_app_id)
                .params("charset", charset)
                .params("timestamp", timestamp)
                .params("seller_id", seller_id);

        return request.getCall(StringConvert.create(), RxAdapter.create());

    }

    /**
     * 灵豆充值成功的回调
     */
    public static Observable<String> alipaySpiritCallback(String total_amount, String sign, String sign_type,
                                                          String out_trade_no, String trade_no, String code,
                                                          String msg, String app_id, String auth_app_id,
                                                          String charset, String timestamp, String seller_id) {

        final String url = HOSTNAME+ "/wallet/modify/alipayCallback";
        // Again the same twelve form fields, posted to the wallet recharge callback path.
        PostRequest request = postOkGoRequest(url).params("total_amount", total_amount)
                .params("sign", sign)
                .params("sign_type", sign_type)
                .params("out_trade_no", out_trade_no)
                .params("trade_no", trade_no)
                .params("code", code)
                .params("msg", msg)
                .params("app_id", app_id)
                .params("auth_app_id", auth_app_id)
                .params("charset", charset)
                .params("timestamp", timestamp)
                .params("seller_id", seller_id);
        return request.getCall(StringConvert.create(), RxAdapter.create());

    }

    /**
     * 获得用户详情
     */
    public static Observable<String> getUserDetail(String userId) {

        // The user id is a String sent as the userId query value.
        final String url = HOSTNAME+"/group/findGroupMapUserByUserId?userId=" + userId;
        return getOkGoRequest(url).getCall(StringConvert.create(), RxAdapter.create());

    }

    /**
     * 获取领取红包的记录
     */
    public static Observable<String> getRecevierRedPackageHistory(int page) {

        final String url = HOSTNAME+ "/arRed/query/history?page=" + page;
        return getOkGoRequest(url).getCall(StringConvert.create(), RxAdapter.create());

    }


    /**
     * 获取发送红包的记录
     */
    public static Observable<String> getSendRedPackageHistory(int page) {

        // This is the send-side counterpart of getRecevierRedPackageHistory: same page query,
        // different path.
        final String url =HOSTNAME+ "/arRed/query/send?page=" + page;
        return getOkGoRequest(url).getCall(StringConvert.create(), RxAdapter.create());

    }

    /**
     * 修改推荐状态
     */
    public static Observable<String> changeRecommed(JSONObject jsonObject) {

        final String url = HOSTNAME+ "/userMay/modify/markApply";
        // Uses PUT with a JSON body. putOkGoRequest prepares the cookie and certificate the same
        // way as the other helpers.
        return putOkGoRequest(url).upJson(jsonObject).getCall(StringConvert.create(), RxAdapter.create());

    }


    /**
     * 领取红包
     */
    public static Observable<String> receverRed(JSONObject jsonObject) {

        final String url = HOSTNAME+"/chatRed/modify/grabChatRedForGold";
        // Grabbing is a PUT. Its JSON body, not the URL, identifies which red envelope is meant.
        return putOkGoRequest(url).upJson(jsonObject).getCall(StringConvert.create(), RxAdapter.create());

    }


    /**
     * 支付宝发红包
     */
    public static Observable<String> alipayRed(JSONObject jsonObject) {

        final String url = HOSTNAME+"/chatRed/add/chatRedOrderByAlipay";
        return postOkGoRequest(url).upJson(jsonObject).getCall(StringConvert.create(), RxAdapter.create());

    }

    /**
     * 松豆发红包
     */
    public static Observable<String> looseRed(JSONObject jsonObject) {

        final String url = HOSTNAME+"/chatRed/add/chatRedOrderForGold";
        return postOkGoRequest(url).upJson(jsonObject).getCall(StringConvert.create(), RxAdapter.create());

    }

    /**
     * 松豆发红包的回调
     */
    public static Observable<String> looseRedCallBack(String orderId, String outTradeNo) {

        // The arguments are (orderId, outTradeNo), the reverse of
        // tradeOrderFromBizByWalletCallback's (outTradeNo, orderId). Copying a call from one to
        // the other without swapping the arguments sends each value under the other's name.
        final String url = HOSTNAME+"/chatRed/modify/callbackChatRedOrder?orderId=" + orderId + "&outTradeNo=" + outTradeNo;
        return getOkGoRequest(url).getCall(StringConvert.create(), RxAdapter.create());

    }

    /**
     * 通过ID查找用户
     */
    public static Observable<String> getUserById(String param) {

        final String url = HOSTNAME+"/user/searchById?id=" + param;

        return getOkGoRequest(url).getCall(StringConvert.create(), RxAdapter.create());

    }

    /**
     * 小队的免打扰
     */
    public static Observable<String> postDisturb(JSONObject jsonObject) {
        final String url = HOSTNAME+"/group/not/disturb";
        // PUT with a JSON body on the group path. changeDisturb sends the same kind of body to the
        // team path.
        return putOkGoRequest(url).upJson(jsonObject).getCall(StringConvert.create(), RxAdapter.create());

    }

    /**
     * 修改群昵称
     */
    public static Observable<String> changeNick(JSONObject jsonObject) {

        final String url = HOSTNAME+"/team/modify/remarkName";
        return putOkGoRequest(url).upJson(jsonObject).getCall(StringConvert.create(), RxAdapter.create());

    }
    /**
     * 修改免打扰
     */
    public static Observable<String> changeDisturb(JSONObject jsonObject) {
        final String url = HOSTNAME+"/team/not/disturb";
        return putOkGoRequest(url).upJson(jsonObject).getCall(StringConvert.create(), RxAdapter.create());

    }
    /**
     * 修改群管理员
     */
    public static Observable<String> changeManager(JSONObject jsonObject) {
        final String url = HOSTNAME+"/team/modify/admin";
        // Like the other team modifications here, this is a PUT whose target and new value are
        // both carried in jsonObject.
        return putOkGoRequest(url).upJson(jsonObject).getCall(StringConvert.create(), RxAdapter.create());

    }

    /**
     * 修改群名
     */
    public static Observable<String> changeGroupName(JSONObject jsonObject) {
        final String url = HOSTNAME+"/team/modify/name";
        return putOkGoRequest(url).upJson(jsonObject).getCall(StringConvert.create(), RxAdapter.create());

    }

    /**
     * 删除小队成员
     */
    public static Observable<String> deleteTeamUser(JSONArray jsonObject) {
        final String url = HOSTNAME+"/team/deleteTeamMapUser";
        // Despite the parameter name, the body is a JSONArray. upJson sends the whole array as the
        // JSON body of a POST.
        return postOkGoRequest(url).upJson(jsonObject).getCall(StringConvert.create(), RxAdapter.create());

    }

    /**
     * Creates a POST request carrying the user's identity. It reads stored user info, sets a
     * Cookie header, saves an id cookie in OkGo's shared store, reinstalls the certificate on the
     * OkGo singleton, then builds the request. The other three helpers repeat these steps, so
     * changes to cookie or certificate handling must be made in all four.
     */
    protected static PostRequest postOkGoRequest(String url) {
        // Read again on every request, so updated stored user info takes effect on the next call.
        // getId() is called on the result directly, so stored user info must be available whenever
        // a request is built.
        UserInfo userInfo = UserInfoSharePrefence.getUserInfoSharedPrefence(YoMoApplication.yomoApp);

        HttpHeaders headers = new HttpHeaders();
        // Example: id 42 and registration id "abc" give the header value
        // "id=42;registrationId=abc".
        String cookie = "id=" + userInfo.getId() + ";" + "registrationId=" + RegistrationIdUtils.getResistrationId();
        headers.put("Cookie", cookie);
        // HttpUrl.parse returns null for a malformed URL, and host() is called on the result
        // below, so url must be a well-formed http or https URL.
        HttpUrl httpUrl = HttpUrl.parse(url);
        // The cookie is named id, but its value holds the id, the registrationId pair and whatever
        // EncryptHttp.encry() returns. With the example above it starts "42;registrationId=abc".
        // The cookie is scoped to the URL's host.
        Cookie okHttpCookie = new Cookie.Builder()
                .name("id").value(userInfo.getId() + ";" + "registrationId=" + RegistrationIdUtils.getResistrationId()+ EncryptHttp.encry())
                .domain(httpUrl.host()).build();
        CookieStore cookieStore = OkGo.getInstance().getCookieJar().getCookieStore();
        // The cookie is saved only when OkGo has a cookie store whose getAllCookie() is non-null;
        // otherwise only the header above identifies the user. Because the store is shared, later
        // requests to the same host, including ones built elsewhere, can carry this cookie.
        if (cookieStore != null && cookieStore.getAllCookie() != null) {
            cookieStore.saveCookie(httpUrl, okHttpCookie);
            // Sets the same store back on the singleton after the save.
            OkGo.getInstance().setCookieStore(cookieStore);
        }

        // Remains null if opening the certificate asset throws IOException. The public wrappers
        // chain upJson or getCall directly on the returned value.
        PostRequest postRequest = null;

        try {
            // Reopens the https.der asset and installs it on the global OkGo instance on every
            // call, before the request is created, so the setting applies to this request and to
            // any later OkGo use.
            OkGo.getInstance().setCertificates(YoMoApplication.yomoApp.getAssets().open("https.der"));
            // headers attaches the Cookie header built above to this request only.
            postRequest = OkGo.post(url).headers(headers);
        } catch (IOException e) {
            e.printStackTrace();
        }


        return postRequest;
    }

    /**
     * Same steps as postOkGoRequest, producing a PutRequest. Used for modify calls, with or
     * without a JSON body.
     */
    protected static PutRequest putOkGoRequest(String url) {
        UserInfo userInfo = UserInfoSharePrefence.getUserInfoSharedPrefence(YoMoApplication.yomoApp);

        HttpHeaders headers = new HttpHeaders();
        String cookie = "id=" + userInfo.getId() + ";" + "registrationId=" + RegistrationIdUtils.getResistrationId();
        headers.put("Cookie", cookie);
        HttpUrl httpUrl = HttpUrl.parse(url);
        Cookie okHttpCookie = new Cookie.Builder()
                .name("id").value(userInfo.getId() + ";" + "registrationId=" + RegistrationIdUtils.getResistrationId()+ EncryptHttp.encry())
                .domain(httpUrl.host()).build();
        CookieStore cookieStore = OkGo.getInstance().getCookieJar().getCookieStore();
        if (cookieStore != null && cookieStore.getAllCookie() != null) {
            cookieStore.saveCookie(httpUrl, okHttpCookie);
            OkGo.getInstance().setCookieStore(cookieStore);
        }
        // As with POST, this is null when the certificate asset cannot be opened.
        PutRequest putRequest = null;

        try {
            // The certificate is installed before OkGo.put creates the request, matching the order
            // in the other helpers.
            OkGo.getInstance().setCertificates(YoMoApplication.yomoApp.getAssets().open("https.der"));

            putRequest = OkGo.put(url).headers(headers);

        } catch (IOException e) {
            e.printStackTrace();
        }


        return putRequest;
    }

    /**
     * Same steps as postOkGoRequest, producing a GetRequest. Most methods in this class go through
     * it, including several that change server state.
     */
    protected static GetRequest getOkGoRequest(String url) {
        UserInfo userInfo = UserInfoSharePrefence.getUserInfoSharedPrefence(YoMoApplication.yomoApp);

        HttpHeaders headers = new HttpHeaders();
        String cookie = "id=" + userInfo.getId() + ";" + "registrationId=" + RegistrationIdUtils.getResistrationId();
        headers.put("Cookie", cookie);
        HttpUrl httpUrl = HttpUrl.parse(url);
        Cookie okHttpCookie = new Cookie.Builder()
                .name("id").value(userInfo.getId() + ";" + "registrationId=" + RegistrationIdUtils.getResistrationId()+ EncryptHttp.encry())
                .domain(httpUrl.host()).build();
        CookieStore cookieStore = OkGo.getInstance().getCookieJar().getCookieStore();
        if (cookieStore != null && cookieStore.getAllCookie() != null) {
            cookieStore.saveCookie(httpUrl, okHttpCookie);
            OkGo.getInstance().setCookieStore(cookieStore);
        }
        // Stays null if opening the certificate asset fails; every GET wrapper calls getCall on
        // this value directly.
        GetRequest getRequest = null;

        try {
            OkGo.getInstance().setCertificates(YoMoApplication.yomoApp.getAssets().open("https.der"));
            getRequest = OkGo.get(url).headers(headers);
        } catch (IOException e) {
            e.printStackTrace();
        }


        return getRequest;
    }

    /**
     * Same steps as postOkGoRequest, producing a DeleteRequest for the removal calls.
     */
    protected static DeleteRequest deleteOkGoRequest(String url) {

        UserInfo userInfo = UserInfoSharePrefence.getUserInfoSharedPrefence(YoMoApplication.yomoApp);
        // Logs the OkGo instance's toString under the tag "okgo", not TAG. The other three helpers
        // log nothing at this point.
        LogUtil.i("okgo", OkGo.getInstance().toString());
        HttpHeaders headers = new HttpHeaders();
        String cookie = "id=" + userInfo.getId() + ";" + "registrationId=" + RegistrationIdUtils.getResistrationId();
        headers.put("Cookie", cookie);
        HttpUrl httpUrl = HttpUrl.parse(url);
        Cookie okHttpCookie = new Cookie.Builder()
                .name("id").value(userInfo.getId() + ";" + "registrationId=" + RegistrationIdUtils.getResistrationId()+ EncryptHttp.encry())
                .domain(httpUrl.host()).build();
        CookieStore cookieStore = OkGo.getInstance().getCookieJar().getCookieStore();
        if (cookieStore != null && cookieStore.getAllCookie() != null) {
            cookieStore.saveCookie(httpUrl, okHttpCookie);
            OkGo.getInstance().setCookieStore(cookieStore);
        }

        DeleteRequest deleteRequest = null;

        try {
            OkGo.getInstance().setCertificates(YoMoApplication.yomoApp.getAssets().open("https.der"));
            deleteRequest = OkGo.delete(url).headers(headers);
        } catch (IOException e) {
            e.printStackTrace();
        }


        return deleteRequest;
    }

    /**
     * 上传通讯录
     */
    public static Observable<String> addUsersBooks(JSONArray jsonArray) {

        final String url = HOSTNAME+"/book/add/userBooks";

        // The contacts are sent as a JSON array body, so one call uploads the whole list.
        return postOkGoRequest(url).upJson(jsonArray).getCall(StringConvert.create(), RxAdapter.create());

    }

    /**
     * 查询通讯录用户
     */
    public static Observable<String> inviteUsersBooks(JSONObject jsonObject) {

       final String url = HOSTNAME+"/book/query/userBook";

        // A POST with a JSON body, although the call is a query.
        return postOkGoRequest(url).upJson(jsonObject).getCall(StringConvert.create(), RxAdapter.create());

    }

    /**
     * 提交公司认证信息
     */
    public static Observable<String> SubmitCompanyCertification(JSONObject jsonObject) {

        final String url = HOSTNAME+"/enterpriseAuthenticate/add/enterpraiseAuthenticate";

        return postOkGoRequest(url).upJson(jsonObject).getCall(StringConvert.create(), RxAdapter.create());

    }

    /**
     * 点赞
     */
    public static Observable<String> likeUp(String redId) {

        // This GET carries arRedId in the query. It is separate from the story praise in putPraise
        // and the video praise in videoZan.
        final String url = HOSTNAME+"/arRedPraise/add/arRedPraise?arRedId=" + redId;

        return getOkGoRequest(url).getCall(StringConvert.create(), RxAdapter.create());

    }

    /**
     * H5 商城下单
     */
    public static Observable<String> aliPayOnlyH5(JSONObject jsonObject) {

        final String url = HOSTNAME+"/H5Shop/add/productOrder";

        return postOkGoRequest(url).upJson(jsonObject).getCall(StringConvert.create(), RxAdapter.create());

    }

    /**
     * 添加关注
     */
    public static Observable<String> addFocus(JSONObject jsonObject) {

        final String url = HOSTNAME+"/userAttention/add/userAttention";

        // Following someone is a POST with a JSON body, while cancelFocus undoes it with a PUT
        // that has only a query.
        return postOkGoRequest(url).upJson(jsonObject).getCall(StringConvert.create(), RxAdapter.create());

    }

    /**
     * 取消关注
     */
    public static Observable<String> cancelFocus(int targetUserId) {

        final String url = HOSTNAME+"/userAttention/modify/cancelUserAttention?targetUserId=" + targetUserId;

        // PUT with no body: targetUserId in the query is the only input besides the identity
        // cookie.
        return putOkGoRequest(url).getCall(StringConvert.create(), RxAdapter.create());

    }

    /**
     * 视频的赞
     */
    public static Observable<String> videoZan(JSONObject jsonObject) {

        final String url = HOSTNAME+ "/shortVideoPraise/add/shortVideoPraise";

        // The praise target is taken from the JSON body. commentZan does the same for comments on
        // a neighbouring path.
        return postOkGoRequest(url).upJson(jsonObject).getCall(StringConvert.create(), RxAdapter.create());

    }

    /**
     * 视频评论赞
     */
    public static Observable<String> commentZan(JSONObject jsonObject) {

        final String url = HOSTNAME+"/shortVideoCommentPraise/add/shortVideoCommentPraise";

        return postOkGoRequest(url).upJson(jsonObject).getCall(StringConvert.create(), RxAdapter.create());

    }

    /**
     * 获取短视频的评论
     */
    public static Observable<String> getShortVideoComment(int shortVideoId, int minCommentId) {

        // Example: shortVideoId 9 and minCommentId 0 give "?shortVideoId=9&minCommentId=0".
        final String url = HOSTNAME+"/shortVideoComment/query/shortVideoComments?shortVideoId=" + shortVideoId + "&minCommentId=" + minCommentId;

        return getOkGoRequest(url).getCall(StringConvert.create(), RxAdapter.create());

    }

    /**
     * 获取短视频的评论贴列表
     */
    public static Observable<String> getCommentListDetail(int shortVideoId, int minCommentId,int page) {

        // Adds page to the same two values as getShortVideoComment, on the ByMsg path.
        final String url = HOSTNAME+ "/shortVideoComment/query/shortVideoCommentsByMsg?shortVideoId=" + shortVideoId + "&minCommentId=" + minCommentId+"&page="+page;

        return getOkGoRequest(url).getCall(StringConvert.create(), RxAdapter.create());

    }

    /**
     * 发送抢红包的评论
     */
    public static Observable<String> sendDiscuss(JSONObject jsonObject) {

        final String url = HOSTNAME+"/arRedComment/add/arRedComment";

        return postOkGoRequest(url).upJson(jsonObject).getCall(StringConvert.create(), RxAdapter.create());

    }


    /**
     * 获取抢红包的评论
     */
    public static Observable<String> getDiscusList(String redId, int page) {

        // redId is a String appended raw next to the page number.
        final String url = HOSTNAME+"/arRedComment/query/arRedComment?arRedId=" + redId + "&page=" + page;

        return getOkGoRequest(url).getCall(StringConvert.create(), RxAdapter.create());

    }

    /**
     * 获取关注页的列表
     */
    public static Observable<String> getFollowVideos(int shortVideoId) {

        // The single int is sent as shortVideoId on the attention-feed path.
        final String url = HOSTNAME+"/shortVideoUpdate/query/attentionVideos?shortVideoId=" + shortVideoId;

        return getOkGoRequest(url).getCall(StringConvert.create(), RxAdapter.create());

    }

    /**
     * 发送短视频的评论
     */
    public static Observable<String> sendShortVideoComment(JSONObject jsonObject) {

        final String url = HOSTNAME+"/shortVideoComment/add/shortVideoComment";

        return postOkGoRequest(url).upJson(jsonObject).getCall(StringConvert.create(), RxAdapter.create());

    }

    /**
     * 发送举报视频（主页上举报用户时 shortVideoId 为 0）
     */
    public static Observable<String> sendReport(int shortVideoId, int userId) {

        final String url = HOSTNAME+"/shortVideoReport/add/shortVideoReport?shortVideoId=" + shortVideoId + "&userId=" + userId;
        // POST with no body: both ids are sent only in the query string.
        return postOkGoRequest(url).getCall(StringConvert.create(), RxAdapter.create());


    }

    /**
     * 获取短视频的个人信息
     */
    public static Observable<String> getShortVideoUserInfo(int userId) {

        final String url = HOSTNAME+"/user/query/userInfo?userId=" + userId;

        return getOkGoRequest(url).getCall(StringConvert.create(), RxAdapter.create());

    }


    /**
     * 获取短视频的个人自己拍摄的视频视频
     */
    public static Observable<String> getPersonalProductVideos(int shortVideoId, int userId) {

        // Same two-id query shape as getPersonalLikeVideos, which sends shortVideoPraiseId
        // instead.
        final String url = HOSTNAME+"/shortVideo/query/myShortVideos?shortVideoId=" + shortVideoId + "&userId=" + userId;

        return getOkGoRequest(url).getCall(StringConvert.create(), RxAdapter.create());

    }


    /**
     * 获取别人喜欢的视频
     */
    public static Observable<String> getPersonalLikeVideos(int shortVideoPraiseId, int userId) {

        final String url = HOSTNAME+"/shortVideo/query/praiseVideos?shortVideoPraiseId=" + shortVideoPraiseId + "&userId=" + userId;

        return getOkGoRequest(url).getCall(StringConvert.create(), RxAdapter.create());

    }

    /**
     * 保存或者更新用户信息
     */
    public static Observable<String> saveUserInfo(JSONObject jsonObject) {

        final String url = HOSTNAME+"/user/modify/userInfo";

        // A POST with a JSON body, while changeRecommed and the team edits use PUT.
        return postOkGoRequest(url).upJson(jsonObject).getCall(StringConvert.create(), RxAdapter.create());

    }

    /**
     * 删除视频
     */

    public static Observable<String> deleteVideo(int shortVideoId) {

        // Removal by shortVideoId goes through the DELETE helper.
        final String url = HOSTNAME+ "/shortVideo/delete/shortVieo?shortVideoId=" + shortVideoId;

        return deleteOkGoRequest(url).getCall(StringConvert.create(), RxAdapter.create());

    }

    /**
     * 获取视频详情
     */

    public static Observable<String> getVideoDetail(int shortVideoId) {

        final String url = HOSTNAME+"/shortVideo/query/shortVideoDetail?shortVideoId=" + shortVideoId;

        return getOkGoRequest(url).getCall(StringConvert.create(), RxAdapter.create());

    }


    /**
     * 上传地址
     */
    public static Observable<String> uploadAddress(String currentAddress) {

        // The address text is appended raw to a PUT URL with no body. Address text with spaces,
        // '&' or non-ASCII characters must therefore be percent-encoded by the caller before this
        // call.
        final String url = HOSTNAME+"/user/add/userCurrentAddress?currentAddress=" + currentAddress;

        return putOkGoRequest(url).getCall(StringConvert.create(), RxAdapter.create());

    }

    /**
     * 视频收取红包
     */
    public static Observable<String> takeVideoRedOrder(JSONObject jsonObject) {

        final String url = HOSTNAME+"/arRed/add/redOrderFromWalletForGold";

        // The order details come only from jsonObject, sent as the body of a POST.
        return postOkGoRequest(url).upJson(jsonObject).getCall(StringConvert.create(), RxAdapter.create());

    }

    /**
     * 松豆兑换摊位的列表
     */
    public static Observable<String> getSellersInfo(int page) {

        final String url = HOSTNAME+"/market/query/stalls?page=" + page;

        return getOkGoRequest(url).getCall(StringConvert.create(), RxAdapter.create());

    }

    /**
     * 松豆兑换记录
     */
    public static Observable<String> getConvertHistory(int minRecordId) {

        // Pages by minRecordId, not by page number.
        final String url = HOSTNAME+ "/goldExchangeRecord/query/goldExchangeRecords?minRecordId=" + minRecordId;

        return getOkGoRequest(url).getCall(StringConvert.create(), RxAdapter.create());

    }

    /**
     * 获取八大摊位的详情
     */
    public static Observable<String> getEightFairDetail() {

        final String url = HOSTNAME+"/market/query/market8";

        return getOkGoRequest(url).getCall(StringConvert.create(), RxAdapter.create());

    }

    /**
     * 检查是否可兑换
     */
    public static Observable<String> checkGold(int goldNum, int stallId) {

        // Example: goldNum 100 and stallId 3 give "?goldNum=100&stallId=3".
        final String url = HOSTNAME+ "/goldExchangeRecord/check/goldExchange?goldNum=" + goldNum + "&stallId=" + stallId;

        return getOkGoRequest(url).getCall(StringConvert.create(), RxAdapter.create());

    }


    /**
     * 兑换松豆
     */
    public static Observable<String> convertGold(int goldNum, int stallId) {

        // Same two query values as checkGold but on the add path. Both are GETs.
        final String url = HOSTNAME+"/goldExchangeRecord/add/goldExchangeRecord?goldNum=" + goldNum + "&stallId=" + stallId;

        return getOkGoRequest(url).getCall(StringConvert.create(), RxAdapter.create());

    }

    /**
     * 提现
     */
    public static Observable<String> withdrawCash(JSONObject jsonObject) {

        final String url = HOSTNAME+"/withdrawToAlipayRecord/add/withdrawToAlipayRecord";

        // The withdrawal details travel in the JSON body, not the URL.
        return postOkGoRequest(url).upJson(jsonObject).getCall(StringConvert.create(), RxAdapter.create());

    }

    /**
     * 搜索
     */
    public static Observable<String> queryPerson(String param) {

        // param is appended raw under the query key param.
        final String url = HOSTNAME+ "/user/searchUserByParam?param=" + param;

        return getOkGoRequest(url).getCall(StringConvert.create(), RxAdapter.create());

    }
  /**
     * 八大摊位是否开放了
     */
    public static Observable<String> eightFairIsOpen() {

        final String url = HOSTNAME+ "/market/query/market8open";

        return getOkGoRequest(url).getCall(StringConvert.create(), RxAdapter.create());

    }

    /**
     * 拉取黑名单
     */
    public static Observable<String> getBlackList() {

        final String url = HOSTNAME+"/black/get/blackList";
        // A GET with no parameters. updataBlackMenu below sends the list back as a JSON array.
        return getOkGoRequest(url).getCall(StringConvert.create(), RxAdapter.create());

    }

    /**
     * 更新黑名单
     */
    public static Observable<String> updataBlackMenu(JSONArray jsonArray) {

        final String url = HOSTNAME+"/black/add/list";
        return postOkGoRequest(url).upJson(jsonArray).getCall(StringConvert.create(), RxAdapter.create());

    }

    /**
     * 判断游客是否绑定过微信，并且未登录
     */
    public static Observable<String> checkWXBindState(String openid, String unionid) {

        // Both ids are appended as given, in this order, with no encoding.
        final String url = HOSTNAME+ "/wechat/login?openid=" + openid + "&unionid=" + unionid;
        return getOkGoRequest(url).getCall(StringConvert.create(), RxAdapter.create());

    }

    /**
     * 已经登录之后解绑微信
     */
    public static Observable<String> unbindWXInLogined() {

        final String url = HOSTNAME+ "/wechat/modify/unbindingWeChat";
        // No parameters: the account to unbind comes from the identity cookie and header.
        return getOkGoRequest(url).getCall(StringConvert.create(), RxAdapter.create());

    }

    /**
     * 已经登录之后绑定微信
     */
    public static Observable<String> bindWXInLogined(String openid, String unionid,String nickName) {

        // nickName is appended raw, so a nickname containing spaces, '&' or non-ASCII text must
        // already be percent-encoded.
        final String url = HOSTNAME+ "/wechat/modify/bindingByLogined?openid=" + openid + "&unionid=" + unionid+"&nickName="+nickName;
        return getOkGoRequest(url).getCall(StringConvert.create(), RxAdapter.create());

    }

    /**
     * 绑定微信获取验证码
     */
    public static Observable<String> getWXSmsCode(String mobilephone) {

        // The path comes from the ConfigUtils WXBindingSMS entry read through the application
        // instance. It is placed after a literal base and a slash, so the configured value should
        // not start with a slash.
        final String url = "https://www.appserver.example/"+ConfigUtils.getConfig(YoMoApplication.yomoApp, ConfigUtils.ConfigType.WXBindingSMS);
        // The phone number is added here as the only query value. Example: a configured path "sms"
        // and mobilephone "123" give base + "/sms?mobilephone=123".
        return getOkGoRequest(url+"?mobilephone="+mobilephone).getCall(StringConvert.create(), RxAdapter.create());

    }

    /**
     * 绑定微信的手机号码
     */
    public static Observable<String> bindWxUnbind(String openid, String unionid,String nickname,String mobilephone,
                                                  String sex,String headimgurl,String country,String param,int smsId) {

        // Nine values are appended in a fixed order. The eight Strings are used as given, and
        // smsId, an int, is sent as plain digits.
        final String url = HOSTNAME+ "/wechat/modify/bindingWeChat?openid=" + openid + "&unionid=" + unionid+"&nickname="+nickname
                +"&mobilephone="+mobilephone+"&sex="+sex+"&headimgurl="+headimgurl+"&country="+country+"&param="+param+"&smsId="+smsId;
        return getOkGoRequest(url).getCall(StringConvert.create(), RxAdapter.create());

    }

    /**
     * 判断微信是否绑定
     */
    public static Observable<String> phoneIsBindedWX(String phone) {

        // phone is appended raw under the query key phone.
        final String url = HOSTNAME+ "/wechat/query/WXbindingByPhone?phone="+phone;
        return getOkGoRequest(url).getCall(StringConvert.create(), RxAdapter.create());

    }
}
