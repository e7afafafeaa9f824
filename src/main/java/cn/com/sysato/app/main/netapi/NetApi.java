/*
 * Builds one RxJava Observable per server endpoint, each producing the unparsed response body as a
 * String. Each method joins the fixed base address with a path, picks a GET, POST, PUT or DELETE
 * builder inherited from HttpNetUtils, and attaches query text, form parameters or a JSON body. It
 * then hands the request to OkGo's getCall with a StringConvert and an RxAdapter. The class keeps
 * no fields, so calls share no state here. Only getSmsCode reads part of its address from stored
 * config through a Context.
 */
package cn.com.sysato.app.main.netapi;

import android.content.Context;

import cn.com.sysato.libcommon.httpnet.HttpNetUtils;
import cn.com.sysato.libcommon.util.ConfigUtils;

import com.lzy.okgo.convert.StringConvert;
import com.lzy.okgo.request.DeleteRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.PutRequest;
import com.lzy.okrx.RxAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observable;

public class NetApi extends HttpNetUtils {

    //查询U3D开关状态
    public static Observable<String> getU3dOpen() {
        // StringConvert turns the response body into a String and RxAdapter wraps the call as an
        // rx Observable; every method in this class ends with this same pair, so subscribers
        // receive raw text and must parse it themselves.
        Observable<String> observable = getOkGoRequest("https://www.server.example/u3dstatus/query/status").getCall(StringConvert.create(), RxAdapter.create());
        return observable;
    }

    //获取动态
    public static Observable<String> getDynamic(String nearbyDynamicid) {
        // The id is concatenated straight onto the query string, so a null id is sent as the
        // literal text null (dynamicId=null); the same Java concatenation rule applies to every
        // string appended to a URL below.
        Observable<String> getDynamic = getOkGoRequest("https://www.server.example/"+"dynamic/detail?dynamicId=" + nearbyDynamicid)
                .getCall(StringConvert.create(), RxAdapter.create());
        return getDynamic;
    }

    //修改用户信息
    public static Observable<String> userset(JSONObject userSet) {
        // The whole JSONObject goes out as the POST body through upJson; nothing in this method
        // checks its keys, so they must already match what the endpoint reads.
        Observable<String> getDynamic = ((PostRequest) postOkGoRequest("https://www.server.example/"+"user/set")
                .upJson(userSet))
                .getCall(StringConvert.create(), RxAdapter.create());
        return getDynamic;
    }

    //编辑企业
    public static Observable<String> editCompanyDetail(JSONObject companyBase) {
        // Same JSON-body POST shape as userset, only the path differs.
        Observable<String> getDynamic = ((PostRequest) postOkGoRequest("https://www.server.example/"+"enterprise/edit/Info")
                .upJson(companyBase))
                .getCall(StringConvert.create(), RxAdapter.create());
        return getDynamic;
    }

    //获取企业公司
    public static Observable<String> getCompanyDetail(String id) {
        // The id becomes a path segment rather than a query value, e.g. id 42 gives
        // enterprise/query/42.
        Observable<String> getDynamic = getOkGoRequest("https://www.server.example/"+"enterprise/query/"+id)
                .getCall(StringConvert.create(), RxAdapter.create());
        return getDynamic;
    }

    //获取短信
    public static Observable<String> getSmsCode(String phone, Context context) {
        // The path is not fixed: it is read from stored config under ChangePasswordSMS using the
        // given Context and joined to the base address, so changing that config entry changes
        // which endpoint receives the request.
        String url = "https://www.server.example/"+ ConfigUtils.getConfig(context, ConfigUtils.ConfigType.ChangePasswordSMS);
        Observable<String> getDynamic = getOkGoRequest(url + "?mobilephone=" + phone)
                .getCall(StringConvert.create(), RxAdapter.create());
        return getDynamic;
    }
    /**
     * Same query shape as getSmsCode, mobilephone followed by the given value, but against a fixed
     * path instead of a configured one.
     */
    public static Observable<String> getSmsCodebyPhone(String phones, Context context) {
        String url = "https://www.server.example/"+"user/sendModifyPhone";
        Observable<String> getDynamic = getOkGoRequest(url + "?mobilephone=" + phones)
                .getCall(StringConvert.create(), RxAdapter.create());
        return getDynamic;
    }
    //获取频道信息
    public static Observable<String> getTeams() {
        Observable<String> getDynamic = getOkGoRequest("https://www.server.example/"+"team/teams")
                .getCall(StringConvert.create(), RxAdapter.create());
        return getDynamic;
    }

    //登出
    public static Observable<String> loginOut(int type) {
        // The int is rendered by string concatenation, e.g. type 2 produces logout?type=2.
        Observable<String> getDynamic = getOkGoRequest("https://www.server.example/"+"logout?type=" + type)
                .getCall(StringConvert.create(), RxAdapter.create());
        return getDynamic;
    }

    //删除动态
    public static Observable<String> deleteDynamic(String myTrendContentId) {
        // Uses the DELETE builder with the id carried in the query rather than in a body.
        Observable<String> deleteDynamic = deleteOkGoRequest("https://www.server.example/"+"dynamic/delete?id=" + myTrendContentId)
                .getCall(StringConvert.create(), RxAdapter.create());
        return deleteDynamic;
    }

    //删除企业动态
    public static Observable<String> deleteCompanyDynamic(String myTrendContentId) {
        Observable<String> deleteDynamic = deleteOkGoRequest("https://www.server.example/"+"enterPriseDynamic/delete?id=" + myTrendContentId)
                .getCall(StringConvert.create(), RxAdapter.create());
        return deleteDynamic;
    }

    //删除点赞
    public static Observable<String> removePraises(String params) {
        // The argument is appended as is after the slash, so the caller supplies the rest of the
        // path, e.g. 7 gives dynamicPraises/7.
        Observable<String> postPraises = deleteOkGoRequest("https://www.server.example/"+"dynamicPraises/" + params)
                .getCall(StringConvert.create(), RxAdapter.create());
        return postPraises;
    }

    //增加点赞
    public static Observable<String> postPraises(String myTrendContentId) {
        // The id travels as a form parameter named dynamicBase.id, not as JSON.
        Observable<String> postPraises = postOkGoRequest("https://www.server.example/"+"dynamicPraises/release")
                .params("dynamicBase.id", myTrendContentId)
                .getCall(StringConvert.create(), RxAdapter.create());
        return postPraises;
    }

    //删除需求
    public static Observable<String> deleteArrival(String id) {
        Observable<String> deleteArrival = deleteOkGoRequest("https://www.server.example/"+"demand/delete?demandId=" + id)
                .getCall(StringConvert.create(), RxAdapter.create());
        return deleteArrival;
    }

    //增加频道用户
    public static Observable<String> addTeamUser(JSONArray addAddTeamUser) {
        // A JSONArray, not an object, forms the body, so several entries go out in one request.
        Observable<String> addTeamUser = postOkGoRequest("https://www.server.example/"+"team/addTeamMapUser")
                .upJson(addAddTeamUser)
                .getCall(StringConvert.create(), RxAdapter.create());
        return addTeamUser;
    }

    //修改不接收列表
    public static Observable<String> notAccept(JSONObject addNotAccept) {
        // Uses the PUT builder with a JSON body, unlike the POST-based list calls such as
        // addBlackList.
        Observable<String> notAccept = putOkGoRequest("https://www.server.example/"+"notAccept/modify/list")
                .upJson(addNotAccept)
                .getCall(StringConvert.create(), RxAdapter.create());
        return notAccept;
    }

    //修改不允许列表
    public static Observable<String> notAllow(JSONObject addNotAcceptList) {
        // Same PUT-with-JSON shape as notAccept, against a different path.
        Observable<String> notAllow = putOkGoRequest("https://www.server.example/"+"notAllowed/modify/list")
                .upJson(addNotAcceptList)
                .getCall(StringConvert.create(), RxAdapter.create());
        return notAllow;
    }

    //添加黑名单
    public static Observable<String> addBlackList(JSONArray addBlackList) {
        // Body is a JSONArray, as in addTeamUser.
        Observable<String> blackList = postOkGoRequest("https://www.server.example/"+"black/add/list")
                .upJson(addBlackList)
                .getCall(StringConvert.create(), RxAdapter.create());
        return blackList;
    }

    //获取黑名单列表
    public static Observable<String> getBlackList() {
        // Returns the built Observable directly without a local variable; behaviour matches the
        // other GET calls.
        return getOkGoRequest("https://www.server.example/"+"black/get/list")
                .getCall(StringConvert.create(), RxAdapter.create());
    }

    //删除好友
    public static Observable<String> deleteFriend(JSONObject deleteFriend) {
        // A DELETE that carries a JSON body, the only one in this class to do so; every other
        // DELETE here puts its id in the URL.
        Observable<String> getDynamic = ((DeleteRequest) deleteOkGoRequest("https://www.server.example/"+"group/deleteGroupMapUser")
                .upJson(deleteFriend))
                .getCall(StringConvert.create(), RxAdapter.create());
        return getDynamic;
    }

    //上传信息
    public static Observable<String> postChangeUserInfo(JSONObject url) {
        Observable<String> postChangeUserInfo = ((PostRequest) postOkGoRequest("https://www.server.example/"+"user/edit/info")
                .upJson(url))
                .getCall(StringConvert.create(), RxAdapter.create());
        return postChangeUserInfo;
    }

    //phone修改
    public static Observable<String> postChangePhone(String phone) {
        // The number is sent as a form parameter named phone.
        Observable<String> postChangePhone = ((PostRequest) postOkGoRequest("https://www.server.example/"+"modify/phone")
        .params("phone", phone))
                .getCall(StringConvert.create(), RxAdapter.create());
        return postChangePhone;
    }

    //验证修改码
    public static Observable<String> getValidCode(String mobileCode) {
        // The code travels under query key param; this one-argument overload calls validCode,
        // while the three-argument overload below calls a different endpoint.
        Observable<String> getValidCode = getOkGoRequest("https://www.server.example/" + "validCode?param=" + mobileCode)
                .getCall(StringConvert.create(), RxAdapter.create());
        return getValidCode;
    }

    /**
     * Overload that also sends smsId and the phone, in query order param, smsId, mobilephone, e.g.
     * code 1234, id s1 and phone 555 give
     * validCodeAndPhoneById?param=1234&smsId=s1&mobilephone=555.
     */
    public static Observable<String> getValidCode(String mobileCode, String smsId, String phone) {
        Observable<String> getValidCode = getOkGoRequest("https://www.server.example/" + "validCodeAndPhoneById?param=" + mobileCode+"&smsId="+smsId+"&mobilephone="+phone)
                .getCall(StringConvert.create(), RxAdapter.create());
        return getValidCode;
    }

    //修改密码
    public static Observable<String> getUserPass(String psgNum, String againpsgNum) {
        // psgNum is sent as oldPasswd and againpsgNum as newPasswd, both as form parameters, so
        // the second argument must be the new password itself.
        Observable<String> getUserPass = ((PostRequest) ((PostRequest) postOkGoRequest("https://www.server.example/"+"user/modify/passwd/common")
                .params("oldPasswd", psgNum))
                .params("newPasswd", againpsgNum))
                .getCall(StringConvert.create(), RxAdapter.create());
        return getUserPass;
    }

    //根据id获取用户
    public static Observable<String> getUserById(String teamUserName) {
        // The teamUserName argument is sent as the id query value.
        Observable<String> userById = getOkGoRequest("https://www.server.example/"+"user/searchById?id=" + teamUserName)
                .getCall(StringConvert.create(), RxAdapter.create());
        return userById;
    }

    //查看首页介绍
    public static Observable<String> indexBackground() {
        Observable<String> indexBackground = getOkGoRequest("https://www.server.example/" + "indexBackground/query/list")
                .getCall(StringConvert.create(), RxAdapter.create());
        return indexBackground;
    }

    //修改首页介绍
    public static Observable<String> ModifyIndexBackground(JSONObject ModifyIndexBackground) {
        // PUT with a JSON body, paired with the GET in indexBackground above.
        Observable<String> indexBackground = ((PutRequest) putOkGoRequest("https://www.server.example/"+"indexBackground/modify/set")
                .upJson(ModifyIndexBackground))
                .getCall(StringConvert.create(), RxAdapter.create());
        return indexBackground;
    }

    //获取需求
    public static Observable<String> getArrival(double lat, double lon, int categoryType) {
        // Doubles are turned into text by Java string rules, e.g. 31.2 stays 31.2 but 0.0001
        // becomes 1.0E-4 in the query.
        Observable<String> getArrival = getOkGoRequest("https://www.server.example/"+"demand/demandsAround?latitude=" + lat + "&longitude=" + lon)
                .getCall(StringConvert.create(), RxAdapter.create());
        return getArrival;
    }

    //获取附近AR红包数量
    public static Observable<String> getNearbyARRedNum(double lon, double lat) {
        // Parameter order here is longitude first, then latitude, the reverse of getArrival, and
        // the query lists them in that same order.
        Observable<String> getNearbyARRedNum = getOkGoRequest("https://www.server.example/"+"arRed/query/arRedAroundCount200?longitude=" + lon + "&latitude=" + lat)
                .getCall(StringConvert.create(), RxAdapter.create());
        return getNearbyARRedNum;
    }

    //获取动态
    public static Observable<String> getTrendRefresh(String queryDate) {
        // queryDate is passed through as text, so its format is whatever the caller supplies.
        Observable<String> getTrendRefresh = getOkGoRequest("https://www.server.example/"+"dynamicUpdate/myFriendDynamicsAndComments?lastQueryDate=" + queryDate)
                .getCall(StringConvert.create(), RxAdapter.create());
        return getTrendRefresh;
    }

    //检查版本
    public static Observable<String> CheckVersion() {
        // Takes no input; the response text comes back unparsed like every other call here.
        Observable<String> CheckVersion = getOkGoRequest("https://www.server.example/"+"download/query/lastapk")
                .getCall(StringConvert.create(), RxAdapter.create());
        return CheckVersion;
    }

    //修改手机号
    public static Observable<String> getchangePhone(String phone, String mobileCode, String smsId) {
        // A GET whose query carries phone, the code as param and smsId, in that order.
        Observable<String> getchangePhone = getOkGoRequest("https://www.server.example/" + "user/validCodeById?phone=" + phone + "&param=" + mobileCode+"&smsId="+smsId)
                .getCall(StringConvert.create(), RxAdapter.create());
        return getchangePhone;
    }

    //收藏置顶
    public static Observable<String> TopCollect(JSONObject TopCollect) {
        // JSON-body POST with the same shape as userset and shareDynamic.
        Observable<String> TopCollects = ((PostRequest) postOkGoRequest("https://www.server.example/"+"userCollection/update/collectionTop")
                .upJson(TopCollect))
                .getCall(StringConvert.create(), RxAdapter.create());
        return TopCollects;
    }

    //历史信息请求
    public static Observable<String> historyDynamicMsg(String userCollectionId) {
        // The collection id goes in the query under key id; the company variant below uses the
        // same key on another path.
        Observable<String> historyDynamicMsg = getOkGoRequest("https://www.server.example/"+"dynamicMsg/query/list/history?id=" + userCollectionId)
                .getCall(StringConvert.create(), RxAdapter.create());
        return historyDynamicMsg;
    }

    //历史企业信息请求
    public static Observable<String> historyCompanyDynamicMsg(String userCollectionId) {
        Observable<String> historyCompanyDynamicMsg = getOkGoRequest("https://www.server.example/"+"enterPriseDynamicMsg/query/list/history?id=" + userCollectionId)
                .getCall(StringConvert.create(), RxAdapter.create());
        return historyCompanyDynamicMsg;
    }

    //获取未读
    public static Observable<String> unReadDynamicMsg() {
        // Takes no arguments; the path alone selects the unread list.
        Observable<String> unReadDynamicMsg = getOkGoRequest("https://www.server.example/"+"dynamicMsg/query/list/unread")
                .getCall(StringConvert.create(), RxAdapter.create());
        return unReadDynamicMsg;
    }
    //获取未读
    public static Observable<String> unReadCompanyDynamicMsg() {
        // Same as unReadDynamicMsg but against the enterprise message path.
        Observable<String> unReadDynamicMsg = getOkGoRequest("https://www.server.example/"+"enterPriseDynamicMsg/query/list/unread")
                .getCall(StringConvert.create(), RxAdapter.create());
        return unReadDynamicMsg;
    }

    //分享接口
    public static Observable<String> shareDynamic(JSONObject shareDynamic) {
        // The caller's JSONObject is sent as the body unchanged by this method.
        Observable<String> shareDynamics = ((PostRequest) postOkGoRequest("https://www.server.example/"+"dynamic/share")
                .upJson(shareDynamic))
                .getCall(StringConvert.create(), RxAdapter.create());
        return shareDynamics;
    }

    //企业动态接口
    public static Observable<String> getCompanyDynamic(String myTrendContentId) {
        // Query key is enterPriseDynamicId, unlike the dynamicId key used by getDynamic.
        Observable<String> getCompanyDynamic = getOkGoRequest("https://www.server.example/" + "enterPriseDynamic/detail?enterPriseDynamicId=" + myTrendContentId)
                .getCall(StringConvert.create(), RxAdapter.create());
        return getCompanyDynamic;
    }

    //删除评论
    public static Observable<String> removeCommont(String myTrendContentId) {
        // The comment id goes into the query of a DELETE.
        Observable<String> removeCommont = deleteOkGoRequest("https://www.server.example/" + "dynamicComment/delete?id=" + myTrendContentId)
                .getCall(StringConvert.create(), RxAdapter.create());
        return removeCommont;
    }

    //企业删除评论
    public static Observable<String> removeCompanyCommont(String id) {
        // Same DELETE-with-query shape as removeCommont, on the enterprise comment path.
        Observable<String> removeCompanyCommont = deleteOkGoRequest("https://www.server.example/" + "enterPriseDynamicComment/delete?id=" + id)
                .getCall(StringConvert.create(), RxAdapter.create());
        return removeCompanyCommont;
    }

    //企业删除点赞
    public static Observable<String> removeCompanyPraises(String params) {
        // As with removePraises, the argument becomes path text after the slash.
        Observable<String> removeCompanyPraises = deleteOkGoRequest("https://www.server.example/" + "enterPriseDynamicPraise/" + params)
                .getCall(StringConvert.create(), RxAdapter.create());
        return removeCompanyPraises;
    }

    //企业增加点赞
    public static Observable<String> postCompanyPraises(String myTrendContentId) {
        // Form parameter key is enterpriseDynamic.id, with a lower-case p, while the path spells
        // enterPriseDynamicPraise.
        Observable<String> postPraises = ((PostRequest) postOkGoRequest("https://www.server.example/" + "enterPriseDynamicPraise/release")
                        .params("enterpriseDynamic.id", myTrendContentId))
                        .getCall(StringConvert.create(), RxAdapter.create());
        return postPraises;
    }


    //获取系统设置
    public static Observable<String> getParameter() {
        // Fetches sysset with no input; the result is raw text for the caller to parse.
        Observable<String> parameter = getOkGoRequest("https://www.server.example/" + "sysset")
                .getCall(StringConvert.create(), RxAdapter.create());
        return parameter;
    }

    //获取系统配置  sys/interfaces
    public static Observable<String> getsystemConfig() {
        // Path is sys/interfaces, a different endpoint from sysset above.
        Observable<String> parameter = getOkGoRequest("https://www.server.example/" + "sys/interfaces")
                .getCall(StringConvert.create(), RxAdapter.create());
        return parameter;
    }
}
