/*
 * Static request builders for home-page features. Each method builds a GET or POST with the
 * helpers inherited from HttpNetUtils, converts the response body to a String with StringConvert,
 * and returns the call as an RxJava Observable through RxAdapter. Query values are appended to the
 * URL as given. POST bodies arrive as ready-made JSON objects and are sent by upJson.
 */
package cn.com.sysato.app.main.mainnetsapi;

import android.content.Context;

import cn.com.sysato.libcommon.httpnet.HttpNetUtils;

import com.lzy.okgo.convert.StringConvert;
import com.lzy.okrx.RxAdapter;

import org.json.JSONObject;

import rx.Observable;

/**
 * 主页网络请求api
 */
public class MainNetsApi extends HttpNetUtils {

    /**获取我的动态*/
    public static Observable<String> getMyDynamics(String userId, int page, int contentType){
        // The int arguments are appended as decimal text. For example, userId u1, page 2 and
        // contentType 0 give a query of ?userId=u1&page=2&contentType=0.
        return getOkGoRequest("https://www.service.example/dynamic/myOwns?userId=" + userId + "&page=" + page + "&contentType=" + contentType)
                .getCall(StringConvert.create(), RxAdapter.create());
    }

    /**发布动态*/
    public static Observable<String> pubDynamics(JSONObject json){
        // upJson sends the caller's object as the JSON request body. This method does not check or
        // add any fields.
        return postOkGoRequest("https://www.service.example/dynamic/release")
                .upJson(json)
                .getCall(StringConvert.create(), RxAdapter.create());

    }

    /**发布企业动态*/
    public static Observable<String> pubCompanyDynamics(JSONObject json){
        // Same request shape as pubDynamics, but it posts to the enterprise dynamic release path.
        return postOkGoRequest("https://www.service.example/enterPriseDynamic/release")
                .upJson(json)
                .getCall(StringConvert.create(), RxAdapter.create());

    }

    /**
     * Takes no user id, so only page and contentType go into the query.
     */
    public static Observable<String> getDynamics(int page, int contentType){
        return getOkGoRequest("https://www.service.example/dynamicUpdate/myFriendPageDynamics?page=" + page + "&contentType=" + contentType)
                .getCall(StringConvert.create(), RxAdapter.create());
    }

    /***获取最新的需求***/
    public static Observable<String> getNewDemands(int page){
        // Only the page number is sent. For example, page 3 gives ?page=3.
        return getOkGoRequest("https://www.service.example/demand/new/list?page=" + page)
                .getCall(StringConvert.create(), RxAdapter.create());
    }


    /***获取我的需求***/
    public static Observable<String> getMyDemands(String userId, int page){

        return getOkGoRequest("https://www.service.example/demand/myDemands?userId=" + userId + "&page=" + page)
                .getCall(StringConvert.create(), RxAdapter.create());
    }

    /***修改群组***/
    public static Observable<String> postChangeGroup(JSONObject json, Context context){

        // The Context argument is not read here, so the request depends only on json.
        return postOkGoRequest("https://www.service.example/group//modifiedGroupMapUser")
                .upJson(json)
                .getCall(StringConvert.create(), RxAdapter.create());
    }

    //通过好友id 查询
    public static Observable<String> getUserById(String id) {
        return getOkGoRequest("https://www.service.example/user/searchById?id=" + id)
                .getCall(StringConvert.create(), RxAdapter.create());
    }

    /***已经是好友的联系人点击***/
    public static Observable<String> postUserDetail(String userid){
        // userid is sent as the account-name query value, not as the id parameter that getUserById
        // uses.
        return getOkGoRequest("https://www.service.example/user/userDetailByEasemobAccount?easemobAccountUserName=" + userid)
                .getCall(StringConvert.create(), RxAdapter.create());
    }

}
