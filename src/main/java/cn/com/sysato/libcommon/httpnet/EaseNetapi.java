/*
 * Static endpoint wrappers. Each method appends its argument to a fixed URL and builds a request
 * through the inherited getOkGoRequest. It returns an RxJava Observable that emits the response
 * body as a String, using StringConvert and RxAdapter. Arguments are concatenated as they are, so
 * callers must pass values that are already valid inside a query string.
 */
package cn.com.sysato.libcommon.httpnet;

import android.content.Context;

import com.lzy.okgo.convert.StringConvert;
import com.lzy.okrx.RxAdapter;

import rx.Observable;

public class EaseNetapi extends HttpNetUtils {

    /**
     * A keyword containing spaces, & or # must be encoded by the caller, or it changes the query.
     */
    public static Observable<String> queryTags(String keyword) {
        return getOkGoRequest("https://api.example/search/query/tag?keyword=" + keyword)
                .getCall(StringConvert.create(), RxAdapter.create());
    }

    /**
     * Looks up a user by the account name passed in, sent as easemobAccountUserName.
     */
    public static Observable<String> postUserDetail(String userid, Context context) {

        return getOkGoRequest("https://api.example/user/userDetailByEasemobAccount?easemobAccountUserName=" + userid)
                .getCall(StringConvert.create(), RxAdapter.create());
    }


    public static Observable<String> getUserGroup(Context context) {
        return getOkGoRequest("https://api.example/group/usersOfGroups")
                .getCall(StringConvert.create(), RxAdapter.create());
    }

    /**
     * The id goes unchanged into the arRedId parameter.
     */
    public static Observable<String> queryRed(String id) {

        return getOkGoRequest("https://api.example/arRed/query/validate?arRedId=" + id)
                .getCall(StringConvert.create(), RxAdapter.create());
    }


    /**
     * Queries by teamId, while getTeamDetailEmId queries a separate endpoint with easTeamId.
     */
    public static Observable<String> getTeamDetail(String id) {

        return getOkGoRequest("https://api.example/team/get/detail?teamId=" + id)
                .getCall(StringConvert.create(), RxAdapter.create());
    }

    public static Observable<String> getTeamDetailEmId(String id) {

        return getOkGoRequest("https://api.example/team/get/eas_detail?easTeamId=" + id)
                .getCall(StringConvert.create(), RxAdapter.create());
    }
}
