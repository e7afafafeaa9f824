/*
 * Turns each server call the app makes into a static method that returns an Observable<String>
 * carrying the raw response body. Every method starts from an inherited request builder
 * (getOkGoRequest, postOkGoRequest, putOkGoRequest or deleteOkGoRequest) given the base address
 * plus an endpoint path. It then attaches its arguments as a query string, as form fields through
 * params, or as a JSON body through upJson, and ends with getCall(StringConvert.create(),
 * RxAdapter.create()). The class has no fields, so its methods share no state here and can be
 * called in any order; parsing the returned string and handling errors are left to the subscriber.
 */
package cn.com.sysato.libcommon.net;

import android.content.Context;

import cn.com.sysato.libcommon.httpnet.HttpNetUtils;

import com.lzy.okgo.convert.StringConvert;
import com.lzy.okrx.RxAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observable;

/**
 * 接口工具类
 */
public class CommonNetapi extends HttpNetUtils {

    /**
     * 修改组信息
     *
     * @param json
     * @param context
     * @return
     */
    public static Observable<String> postChangeGroup(JSONObject json, Context context) {
        // The caller's JSONObject is sent unchanged as the JSON body, and StringConvert hands back
        // the reply text without parsing it.
        return postOkGoRequest("https://www.appserver.example/" + "group/" + "/modifiedGroupMapUser").upJson(json)
                .getCall(StringConvert.create(), RxAdapter.create());
    }

    /**
     * 获取好友申请列表
     *
     * @param page
     * @return
     */
    public static Observable<String> getFriendApplies(int page) {
        // The page number is concatenated into the query string, so page 2 requests
        // friendApply/query/friendApplies?page=2 under the base address.
        return getOkGoRequest("https://www.appserver.example/" + "friendApply/query/friendApplies?page=" + page).getCall(StringConvert.create(), RxAdapter.create());
    }

    /**
     * 忽略好友申请
     *
     * @param friendApplyId
     * @return
     */
    public static Observable<String> ignoreApply(String friendApplyId) {
        // The id is appended to the query exactly as passed, so 15 gives friendApply/ignore?id=15;
        // a null id would become the text null through string concatenation.
        return getOkGoRequest("https://www.appserver.example/" + "friendApply/ignore?id=" + friendApplyId).getCall(StringConvert.create(), RxAdapter.create());
    }

    /**
     * 添加好友申请
     *
     * @return
     */
    public static Observable<String> addFriendApplies(JSONObject json) {
        // Posts the supplied JSON as the body, and nothing is added to it or checked in it before
        // sending.
        return postOkGoRequest("https://www.appserver.example/" + "friendApply/add").upJson(json).getCall(StringConvert.create(), RxAdapter.create());
    }

    /**
     * 获取短信验证码
     *
     * @param mobilePhoneNum 手机号码
     * @return
     */
    public static Observable<String> getSmsCode(String mobilePhoneNum) {
        // The phone number goes into the mobilephone query parameter as given, with no format
        // check here.
        return getOkGoRequest("https://www.appserver.example/" + "sendSMS?mobilephone=" + mobilePhoneNum).getCall(StringConvert.create(), RxAdapter.create());
    }

    /**
     * 校验短信验证码是否正确
     *
     * @return
     */
    public static Observable<String> CheckSmsCode(String param) {
        // This one-argument overload sends only the code to validCode, with no SMS id or phone
        // attached.
        return getOkGoRequest("https://www.appserver.example/" + "validCode?param=" + param).getCall(StringConvert.create(), RxAdapter.create());
    }

    /**
     * 校验短信验证码是否正确
     *
     * @return
     */
    public static Observable<String> CheckSmsCode(String param, String smsID, String phone) {
        // The three values are joined in the order param, smsId, mobilephone, so ("1234", "7",
        // "P") gives validCodeAndPhoneById?param=1234&smsId=7&mobilephone=P.
        return getOkGoRequest("https://www.appserver.example/" + "validCodeAndPhoneById?param=" + param + "&smsId=" + smsID + "&mobilephone=" + phone).getCall(StringConvert.create(), RxAdapter.create());
    }


    /**
     * 获取用户钱包分和灵豆
     *
     * @return
     */
    public static Observable<String> getDibs() {
        // Takes no arguments, so the request carries only the endpoint path plus whatever the
        // inherited builder adds.
        return getOkGoRequest("https://www.appserver.example/" + "wallet/query/detail").getCall(StringConvert.create(), RxAdapter.create());
    }


    /**
     * 设置支付密码
     *
     * @return
     */
    public static Observable<String> SetPayPwd(JSONObject jb) {
        // Uses the put builder, as transferMoney does, and passes the JSON body through as given.
        return putOkGoRequest("https://www.appserver.example/" + "wallet/modify/payPassword").upJson(jb).getCall(StringConvert.create(), RxAdapter.create());
    }


    /**
     * 下订单储值，分兑换现金
     *
     * @return
     */
    public static Observable<String> RechargeOrder(JSONObject jb) {
        // Posts the order JSON unchanged, and the Observable emits the server's reply text for the
        // caller to parse.
        return postOkGoRequest("https://www.appserver.example/" + "wallet/add/orderRecharge").upJson(jb).getCall(StringConvert.create(), RxAdapter.create());
    }


    /**
     * 第三方支付宝支付，H5回调
     *
     * @return
     */
    public static Observable<String> ResultH5PayCallBack(String total_amount, String sign, String sign_type, String out_trade_no, String trade_no, String code, String msg, String app_id, String auth_app_id, String charset, String timestamp, String seller_id) {
        // Each of the twelve arguments becomes a form field with the same name, and the empty
        // boolean array fills the params varargs flag, which leaves the library default in place.
        return postOkGoRequest("https://www.appserver.example/" + "H5Shop/modify/callbackProductOrderByAlipayAsy")
                .params("total_amount", total_amount, new boolean[0])
                .params("sign", sign, new boolean[0])
                .params("sign_type", sign_type, new boolean[0])
                .params("out_trade_no", out_trade_no, new boolean[0])
                .params("trade_no", trade_no, new boolean[0])
                .params("code", code, new boolean[0])
                .params("msg", msg, new boolean[0])
                .params("app_id", app_id, new boolean[0])
                .params("auth_app_id", auth_app_id, new boolean[0])
                .params("charset", charset, new boolean[0])
                .params("timestamp", timestamp, new boolean[0])
                .params("seller_id", seller_id, new boolean[0])
                .getCall(StringConvert.create(), RxAdapter.create());
    }


    /**
     * 第三方支付宝储值，储值回调
     *
     * @return
     */
    public static Observable<String> ResultPayCallBack(String total_amount, String sign, String sign_type, String out_trade_no, String trade_no, String code, String msg, String app_id, String auth_app_id, String charset, String timestamp, String seller_id) {
        // Sends the same twelve fields in the same order as ResultH5PayCallBack, and only the
        // endpoint path differs, so any field change has to be made in all three callback methods.
        return postOkGoRequest("https://www.appserver.example/" + "wallet/modify/callbackOrderRecharge")
                .params("total_amount", total_amount, new boolean[0])
                .params("sign", sign, new boolean[0])
                .params("sign_type", sign_type, new boolean[0])
                .params("out_trade_no", out_trade_no, new boolean[0])
                .params("trade_no", trade_no, new boolean[0])
                .params("code", code, new boolean[0])
                .params("msg", msg, new boolean[0])
                .params("app_id", app_id, new boolean[0])
                .params("auth_app_id", auth_app_id, new boolean[0])
                .params("charset", charset, new boolean[0])
                .params("timestamp", timestamp, new boolean[0])
                .params("seller_id", seller_id, new boolean[0])
                .getCall(StringConvert.create(), RxAdapter.create());
    }

    /**
     * 第三方支付宝支付，AR红包回调
     *
     * @return
     */
    public static Observable<String> ResultARPayCallBack(String total_amount, String sign, String sign_type, String out_trade_no, String trade_no, String code, String msg, String app_id, String auth_app_id, String charset, String timestamp, String seller_id) {
        // This is the third copy of the twelve-field form, pointed at the arRed callback path.
        return postOkGoRequest("https://www.appserver.example/" + "arRed/modify/callbackArRedOrderByAlipay")
                .params("total_amount", total_amount, new boolean[0])
                .params("sign", sign, new boolean[0])
                .params("sign_type", sign_type, new boolean[0])
                .params("out_trade_no", out_trade_no, new boolean[0])
                .params("trade_no", trade_no, new boolean[0])
                .params("code", code, new boolean[0])
                .params("msg", msg, new boolean[0])
                .params("app_id", app_id, new boolean[0])
                .params("auth_app_id", auth_app_id, new boolean[0])
                .params("charset", charset, new boolean[0])
                .params("timestamp", timestamp, new boolean[0])
                .params("seller_id", seller_id, new boolean[0])
                .getCall(StringConvert.create(), RxAdapter.create());
    }

    /**
     * 校验支付密码是否正确
     *
     * @return
     */
    public static Observable<String> CheckPayPwd(String param) {
        // The value passed in is appended to the payPassword query parameter without change.
        return getOkGoRequest("https://www.appserver.example/" + "wallet/query/validate/payPassword?payPassword=" + param).getCall(StringConvert.create(), RxAdapter.create());
    }


    /**
     * 转账分
     *
     * @param json
     * @return
     */
    public static Observable<String> transferMoney(JSONObject json) {
        // Uses the put builder with the JSON body unchanged, the same pattern as SetPayPwd.
        return putOkGoRequest("https://www.appserver.example/" + "wallet/modify/transfer/balance").upJson(json).getCall(StringConvert.create(), RxAdapter.create());
    }


    /**
     * 查询支付宝账户，列出现有可提现的支付宝账号
     *
     * @return
     */
    public static Observable<String> QueryAlipayAccounts() {
        // No parameters are attached, and the subscriber receives the whole body as one string.
        return getOkGoRequest("https://www.appserver.example/" + "withdraw/query/accounts").getCall(StringConvert.create(), RxAdapter.create());
    }


    /**
     * 查询灵豆折扣
     *
     * @return
     */
    public static Observable<String> querySpiritDiscount() {
        // This is another parameterless GET that returns the reply as text.
        return getOkGoRequest("https://www.appserver.example/" + "activity/query/activityDiscount").getCall(StringConvert.create(), RxAdapter.create());
    }


    /**
     * 灵豆支付接口
     *
     * @return
     */
    public static Observable<String> paySpirit(int legumes, int payType, double discount) {
        // The three numbers go as form fields rather than JSON, in the order legumes, payType,
        // discount, and the empty boolean arrays again keep the default flag.
        return postOkGoRequest("https://www.appserver.example/" + "wallet/add/legumesOrder").params("legumes", legumes, new boolean[0]).params("payType", payType, new boolean[0]).params("discount", discount, new boolean[0]).getCall(StringConvert.create(), RxAdapter.create());
    }


    /**
     * 查询是否开启了安全问题
     *
     * @return
     */
    public static Observable<String> isSecurity() {
        // Uses the same security/query/isSecurity path as QueryUserSecretFlag, so the two methods
        // send identical requests.
        return getOkGoRequest("https://www.appserver.example/" + "security/query/isSecurity").getCall(StringConvert.create(), RxAdapter.create());
    }


    /**
     * 灵豆支付接口回调
     *
     * @param orderId
     * @return
     */
    public static Observable<String> payWalletBack(String orderId, String outTradeNo) {
        // orderId and outTradeNo are sent as form fields, while DibscallbackRedOrder takes the
        // same pair but puts it in a GET query string instead.
        return postOkGoRequest("https://www.appserver.example/" + "wallet/modify/walletCallback").params("orderId", orderId, new boolean[0]).params("outTradeNo", outTradeNo, new boolean[0]).getCall(StringConvert.create(), RxAdapter.create());
    }


    /**
     * 前台实名认证后在后台添加支付宝账号
     *
     * @returns
     */
    public static Observable<String> AddAlipayAccounts(JSONObject jb) {
        // Like the other add methods, it sends the JSON unchanged, so its field names must already
        // match what the endpoint reads.
        return postOkGoRequest("https://www.appserver.example/" + "withdraw/add/account").upJson(jb).getCall(StringConvert.create(), RxAdapter.create());
    }


    /**
     * 从钱包中发出去分红包
     *
     * @returns
     */
    public static Observable<String> SendDibsRed(JSONObject jb) {
        // Pairs with SendAlipayRed: both post a JSON body under the arRed path group and differ
        // only in the endpoint.
        return postOkGoRequest("https://www.appserver.example/" + "arRed/add/redOrderFromWallet").upJson(jb).getCall(StringConvert.create(), RxAdapter.create());
    }

    /**
     * 通过支付宝发红包
     *
     * @returns
     */
    public static Observable<String> SendAlipayRed(JSONObject jb) {
        return postOkGoRequest("https://www.appserver.example/" + "arRed/add/arRedOrderByAlipay").upJson(jb).getCall(StringConvert.create(), RxAdapter.create());
    }


    /**
     * 删除支付宝账号
     *
     * @param id
     * @returns
     */
    public static Observable<String> DeleteAccount(String id) {
        // The id forms the last path segment instead of a query parameter, so id 9 targets
        // withdraw/delete/9 through the delete builder.
        return deleteOkGoRequest("https://www.appserver.example/" + "withdraw/delete/" + id).getCall(StringConvert.create(), RxAdapter.create());
    }


    /**
     * 提现申请
     *
     * @returns
     */
    public static Observable<String> ApplyWithdrawals(JSONObject jb) {
        // Posts the JSON body unchanged, and no amount checks happen on the client side here.
        return postOkGoRequest("https://www.appserver.example/" + "withdrawApply/add/apply").upJson(jb).getCall(StringConvert.create(), RxAdapter.create());
    }


    /**
     * 查看提现记录/明细
     *
     * @returns
     */
    public static Observable<String> QueryIncomeDetail(int page) {
        // Page goes in the query string, so page 1 gives payment/query/walletPayments?page=1.
        return getOkGoRequest("https://www.appserver.example/" + "payment/query/walletPayments?page=" + page).getCall(StringConvert.create(), RxAdapter.create());
    }


    /**
     * 分转灵豆，灵豆支付接口回调
     *
     * @param orderId
     * @return
     */
    public static Observable<String> DibscallbackRedOrder(String orderId, String outTradeNo) {
        // Unlike payWalletBack, this callback puts orderId and outTradeNo in the GET query in that
        // order, so ("A", "B") gives ...?orderId=A&outTradeNo=B.
        return getOkGoRequest("https://www.appserver.example/" + "arRed/modify/callbackRedOrderFromWallet?orderId=" + orderId + "&outTradeNo=" + outTradeNo).getCall(StringConvert.create(), RxAdapter.create());
    }

    /**
     * 查看分红包领取记录
     *
     * @param arRedId
     * @return
     */
    public static Observable<String> GetRedParketRecord(int arRedId, int page) {
        // arRedId comes before page in the query, so (5, 2) yields
        // arRed/query/records?arRedId=5&page=2.
        return getOkGoRequest("https://www.appserver.example/" + "arRed/query/records?arRedId=" + arRedId + "&page=" + page).getCall(StringConvert.create(), RxAdapter.create());
    }

    /**
     * 查看代金券红包领取记录
     *
     * @param arRedId
     * @return
     */
    public static Observable<String> GetvouchersRecord(int arRedId, int page) {
        // Takes the same two parameters as GetRedParketRecord but sends them under the
        // voucherRed/records path.
        return getOkGoRequest("https://www.appserver.example/" + "arRed/query/voucherRed/records?arRedId=" + arRedId + "&page=" + page).getCall(StringConvert.create(), RxAdapter.create());
    }


    /**
     * 商家查看自己发行的代金券
     *
     * @param page
     * @return
     */
    public static Observable<String> MerchantsQueryVouchers(int page) {
        // Only the page number is sent, so no argument here chooses which vouchers come back.
        return getOkGoRequest("https://www.appserver.example/" + "enterPriseVouchers/query/enterPriseVouchers?page=" + page).getCall(StringConvert.create(), RxAdapter.create());
    }

    /**
     * 商家核销代金券记录
     *
     * @param page
     * @return
     */
    public static Observable<String> QueryVouchersUseingRecord(int page) {
        // A paged GET like MerchantsQueryVouchers, pointed at the userecords path.
        return getOkGoRequest("https://www.appserver.example/" + "enterPriseVouchers/query/userecords?page=" + page).getCall(StringConvert.create(), RxAdapter.create());
    }

    /**
     * 查询代金券详情
     *
     * @param voucherId
     * @param status
     * @param page
     * @return
     */
    public static Observable<String> QueryVouchersDetail(int voucherId, int status, int page) {
        // The three ints are joined in the order voucherId, status, page, so (3, 0, 1) gives
        // voucher/query/vouchers/details?voucherId=3&status=0&page=1.
        return getOkGoRequest("https://www.appserver.example/" + "voucher/query/vouchers/details?voucherId=" + voucherId + "&status=" + status + "&page=" + page).getCall(StringConvert.create(), RxAdapter.create());
    }

    /**
     * 查询分红包流水
     *
     * @param type
     * @param page
     * @return
     */
    public static Observable<String> QueryArRedStatistical(String type, int page) {
        // type is a String appended as given ahead of page, so a null type would be sent as the
        // text null.
        return getOkGoRequest("https://www.appserver.example/" + "arRed/count/records?type=" + type + "&page=" + page).getCall(StringConvert.create(), RxAdapter.create());
    }

    /**
     * 查询相识灵豆
     *
     * @param page
     * @return
     */
    public static Observable<String> QueryUserArRedStatisticalSend(int page) {
        // Pairs with QueryUserArRedStatisticalReceive, which takes the same page parameter but
        // uses a different path.
        return getOkGoRequest("https://www.appserver.example/" + "arRed/count/user/records?page=" + page).getCall(StringConvert.create(), RxAdapter.create());
    }

    /**
     * 查询相识收到灵豆红包
     *
     * @param page
     * @return
     */
    public static Observable<String> QueryUserArRedStatisticalReceive(int page) {
        return getOkGoRequest("https://www.appserver.example/" + "arRed/query/arRedReceive/records?page=" + page).getCall(StringConvert.create(), RxAdapter.create());
    }

    /**
     * 用户发起群聊选人，获取用户所属的所有组
     *
     * @param context
     */
    public static Observable<String> getUserGroup(Context context) {
        return getOkGoRequest("https://www.appserver.example/" + "group/usersOfGroups").getCall(StringConvert.create(), RxAdapter.create());
    }

    /**
     * 提现次数
     *
     * @return
     */
    public static Observable<String> withDrawCount() {
        // A parameterless GET, so no count is worked out on the client and the caller reads the
        // reply text.
        return getOkGoRequest("https://www.appserver.example/" + "withdrawApply/query/withDrawCount").getCall(StringConvert.create(), RxAdapter.create());
    }


    /**
     * 获取安全问题
     *
     */
    public static Observable<String> getPaySubject() {
        // Fetches the full question set, while getPayAnswer calls security/query/SecurityProblem,
        // the same path without the all segment.
        return getOkGoRequest("https://www.appserver.example/" + "security/query/all/SecurityProblem").getCall(StringConvert.create(), RxAdapter.create());
    }

    /**
     * 修改/保存安全问题
     *
     * @param jb
     */
    public static Observable<String> savePaySubject(JSONArray jb) {
        // This is the only method that posts a JSONArray rather than a JSONObject, so its body is
        // a JSON array.
        return postOkGoRequest("https://www.appserver.example/" + "security/add/result").upJson(jb).getCall(StringConvert.create(), RxAdapter.create());
    }

    /**
     * 查询安全问题,没有返回空数组
     *
     */
    public static Observable<String> getPayAnswer() {
        return getOkGoRequest("https://www.appserver.example/" + "security/query/SecurityProblem").getCall(StringConvert.create(), RxAdapter.create());
    }

    /**
     * 校验安全问题答案
     *
     * @param data
     */
    public static Observable<String> submitPaySubject(JSONObject data) {
        // Posts the answer JSON as given, and the check result arrives only in the server's reply
        // text.
        return postOkGoRequest("https://www.appserver.example/" + "security/check/result").upJson(data).getCall(StringConvert.create(), RxAdapter.create());
    }

    /**
     * 查询用户是否开启了安全问题玩法
     *
     */
    public static Observable<String> QueryUserSecretFlag() {
        // Sends the same request as isSecurity, so a path change must be made in both methods.
        return getOkGoRequest("https://www.appserver.example/" + "security/query/isSecurity").getCall(StringConvert.create(), RxAdapter.create());
    }

    /**
     * 点击收藏
     *
     * @param jb
     */
    public static Observable<String> AddCollection(JSONObject jb) {
        // Posts the JSON body unchanged, like the other add endpoints.
        return postOkGoRequest("https://www.appserver.example/" + "userCollection/add/collection").upJson(jb).getCall(StringConvert.create(), RxAdapter.create());
    }

    /**
     * 我的收藏列表
     *
     * @param page
     */
    public static Observable<String> QueryMyCollect(int page) {
        // Although this is a query, it uses the post builder and sends page as a form field rather
        // than in the URL.
        return postOkGoRequest("https://www.appserver.example/" + "userCollection/select/collection")
                .params("page", page, new boolean[0])
                .getCall(StringConvert.create(), RxAdapter.create());
    }

    /**
     * 模糊搜索收藏
     *
     * @param page
     */
    public static Observable<String> QueryBlurCollect(int page, String content) {
        // Both page and content are sent as form fields, content exactly as passed, and no
        // filtering happens on the client.
        return postOkGoRequest("https://www.appserver.example/" + "userCollection/select/fuzzyCollection")
                .params("page", page, new boolean[0])
                .params("content", content, new boolean[0])
                .getCall(StringConvert.create(), RxAdapter.create());
    }

    /**
     * 根据类型查询收藏内容
     *
     * @param page
     */
    public static Observable<String> QueryTypeCollect(int page, int contentType) {
        // Follows the same form-field pattern as QueryMyCollect, with an int contentType added.
        return postOkGoRequest("https://www.appserver.example/" + "userCollection/select/collectionOnType")
                .params("page", page, new boolean[0])
                .params("contentType", contentType, new boolean[0])
                .getCall(StringConvert.create(), RxAdapter.create());
    }

    /**
     * 点击删除收藏
     *
     * @param userCollectionId
     */
    public static Observable<String> DeleteCollect(int userCollectionId) {
        // Goes through the post builder with the id as a form field, unlike DeleteAccount, which
        // uses the delete builder and a path segment.
        return postOkGoRequest("https://www.appserver.example/" + "userCollection/delete/collection")
                .params("userCollectionId", userCollectionId, new boolean[0])
                .getCall(StringConvert.create(), RxAdapter.create());
    }

    /**
     * 获取商家认证收付款二维码
     */
    public static Observable<String> GetPaymentQrcode() {
        // A parameterless GET that builds no image here and returns only the server's reply text.
        return getOkGoRequest("https://www.appserver.example/" + "enterpriseAuthenticate/query/generateEnterpraiseAuthenticateCode").getCall(StringConvert.create(), RxAdapter.create());
    }

    /**
     * 查询认证信息
     */
    public static Observable<String> QueryMerchantsCertificationInfo() {
        return getOkGoRequest("https://www.appserver.example/" + "enterpriseAuthenticate/query/enterpraiseAuthenticate").getCall(StringConvert.create(), RxAdapter.create());
    }

    /**
     * 查询我的足迹
     * @param page
     * @return
     */
    public static Observable<String> QueryMyTrail(int page){
        // A paged GET, so page 1 gives freezeBase/query/myTrail?page=1.
        return getOkGoRequest("https://www.appserver.example/" + "freezeBase/query/myTrail?page="+page).getCall(StringConvert.create(), RxAdapter.create());
    }

    /**
     * 附近灵异广场
     * @return
     */
    public static Observable<String> QueryDgSquare(double longitude,double latitude,int page){
        // The doubles are concatenated with Java's default formatting, longitude first, so (116.4,
        // 39.9, 1) gives ...?longitude=116.4&latitude=39.9&page=1, and a whole value such as 116
        // prints as 116.0.
        return getOkGoRequest("https://www.appserver.example/" + "freezeSeries/query/squareFreezeSeriess?longitude="+longitude+"&latitude="+latitude+"&page="+page).getCall(StringConvert.create(), RxAdapter.create());
    }


}
