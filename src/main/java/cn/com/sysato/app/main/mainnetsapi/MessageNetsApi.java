/*
 * Static request builders for the message page. Each method returns a String Observable built from
 * the GET or POST helpers of HttpNetUtils. The presenters in this package subscribe to these
 * methods and move results to the main thread. postAddFriend is the only method that builds its
 * own body. It assembles a two-entry JSON array so that both users are linked in one request.
 */
package cn.com.sysato.app.main.mainnetsapi;

import android.content.Context;

import cn.com.sysato.libcommon.httpnet.HttpNetUtils;

import com.lzy.okgo.convert.StringConvert;
import com.lzy.okrx.RxAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

/**
 * 消息页面请求网络api
 *
 */
public class MessageNetsApi extends HttpNetUtils {

    /***获取推荐用户**/
    public static Observable<String> getRecommend(){

        // The page is fixed at 1, so only the first page of recommendations is requested.
        return getOkGoRequest("https://www.service.example/userMay/query/list?page=1")
                .getCall(StringConvert.create(), RxAdapter.create());
    }

    /***上传用户书籍**/
    public static Observable<String> upUserBooks(){

        // Posts with no body, because no upJson call is made before getCall.
        return postOkGoRequest("https://www.service.example/book/add/userBooks")
                .getCall(StringConvert.create(), RxAdapter.create());
    }

    /***获取圈子**/
    public static Observable<String> getTeams(){

        return getOkGoRequest("https://www.service.example/team/teams")
                .getCall(StringConvert.create(), RxAdapter.create());
    }


    /***创建圈子**/
    public static Observable<String> postCreateTeam(JSONObject json){

        return postOkGoRequest("https://www.service.example/team/create")
                .upJson(json)
                .getCall(StringConvert.create(), RxAdapter.create());
    }

    /***通过电话号查找用户***/
    public static Observable<String> getUserByPhone(String param, Context context){

        // param goes straight into the query, and context is not read.
        return getOkGoRequest("https://www.service.example/user/searchByParam?param=" + param)
                .getCall(StringConvert.create(), RxAdapter.create());
    }

    /***修改群组***/
    public static Observable<String> postChangeGroup(JSONObject json){

        // Same path and body as MainNetsApi.postChangeGroup, without the Context argument.
        // RemarkPresenter calls this version.
        return postOkGoRequest("https://www.service.example/group//modifiedGroupMapUser")
                .upJson(json)
                .getCall(StringConvert.create(), RxAdapter.create());
    }

    /**
     * 添加用户好友
     */
    public static Observable<String> postAddFriend(String userId, String groupId, String remarkName,
                                                   String toUserId, String toGroupId, String toRemarkName, Context context){

        // The array gets two entries of the form {remarkName, user:{id}, group:{id}}. The first
        // entry uses the to-values for the user being added, and the second uses the logged-in
        // user's values. For example, ids A/g1 and B/g2 give
        // [{user:{id:B},group:{id:g2},...},{user:{id:A},group:{id:g1},...}].
        JSONArray jsonArray = new JSONArray();
        JSONObject json1 = new JSONObject();
        JSONObject user1 = new JSONObject();
        JSONObject group1 = new JSONObject();
        JSONObject json2 = new JSONObject();
        JSONObject user2 = new JSONObject();
        JSONObject group2 = new JSONObject();
        // A JSONException is only printed. The request is still sent with whatever entries were
        // added before it.
        try {

            user1.put("id",toUserId);// 被添加用户id
            group1.put("id",toGroupId);// 被添加用户所在群组id
            json1.put("remarkName",toRemarkName);// 给添加的用户的备注
            json1.put("user",user1);
            json1.put("group",group1);

            jsonArray.put(json1);

            user2.put("id",userId);// 登录用户id
            group2.put("id",groupId);// 登录用户所属群组id
            json2.put("user", user2);
            json2.put("group", group2);
            json2.put("remarkName", remarkName);// 设置登录用户的备注
            jsonArray.put(json2);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // upJson with a JSONArray sends the whole array as the request body.
        return postOkGoRequest("https://www.service.example/group/addGroupMapUser")
                .upJson(jsonArray)
                .getCall(StringConvert.create(), RxAdapter.create());
    }
}
