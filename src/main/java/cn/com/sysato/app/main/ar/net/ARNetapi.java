/*
 * Wraps the AR module's HTTP endpoints as static methods, each returning an Observable of the raw
 * response body as a String. Every method appends one path constant to the single base address. It
 * then adds query parameters by plain string concatenation, or a JSON body. The request comes from
 * the inherited HttpNetUtils helpers and is finished with getCall, using StringConvert and
 * RxAdapter. Parsing the returned String is left to callers.
 */
package cn.com.sysato.app.main.ar.net;

import cn.com.sysato.libcommon.httpnet.HttpNetUtils;
import cn.com.sysato.libcommon.util.LogUtil;

import com.lzy.okgo.convert.StringConvert;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.PutRequest;
import com.lzy.okrx.RxAdapter;

import org.json.JSONObject;

import rx.Observable;

/*
 * AR 模块 网络 接口
 * */
public class ARNetapi extends HttpNetUtils {
    /**
     * Base address prefixed to every path below, so changing it redirects all requests made here.
     */
    private static final String HTTP_ON_LINE = "https://www.freeze-service.example";
    /**
     * Same path as URL_TO_SCAN_DING_GE, so getNearbyDingge and ScanDingge reach one endpoint with
     * the same longitude and latitude parameters.
     */
    private static final String URL_FIND_NEARBY_DG = "/freeze/freezesAround";        //获取附近定格点 http请求
    private static final String URL_FIND_DG_DETAIL = "/freeze/detail";        //获取定格相关信息，包括评论等
    private static final String URL_TO_Publish_DG = "/freeze/release";    //发布定格
    private static final String URL_ADD_DEL_DG_COMMENT = "/freezeComment/release";    //添加评论
    private static final String URL_DEL_DG_COMMENT = "/freezeComment/delete";    //删除 评论
    private static final String URL_TO_SCAN_DING_GE = "/freeze/freezesAround";   //扫一扫接口的地址
    private static final String URL_TO_ZAN_DING_GE = "/freezePraise/release";    //点赞的接口地址
    private static final String URL_TO_CANCLE_ZAN_DING_GE = "/freezePraise/cancel";    //取消点赞的接口地址
    private static final String URL_GET_MY_DG = "/freeze/myFreezes";
    private static final String URL_GET_U_MSG = "/freezeMsg/query/list/unread";
    private static final String URL_NEAR_BY_RED = "/arRed/query/arRedAround200";
    private static final String URL_GET_RED_PACKET = "/arRed/modify/grabArRedForGold";

    private static final String URL_GET_RADAR_NEARBY_DINGGE = "/freezeSeries/query/radarFreezeSeriesUsers";

    /*
     * 获取附近 定格
     * */
    public static Observable<String> getNearbyDingge(double longitude, double latitude) {
        // Coordinates are appended through Double.toString without URL encoding. For example,
        // 116.4 becomes "116.4", but 0.0001 becomes "1.0E-4".
        return HttpNetUtils.getOkGoRequest(HTTP_ON_LINE + URL_FIND_NEARBY_DG + "?longitude=" + longitude +"&latitude=" + latitude)
                .getCall(StringConvert.create(), RxAdapter.create());

    }

    /*
     * 获取 定格详情
     * */
    public static Observable<String> getDinggeDetail(int seriesId,int id,int page) {
        // All three ints are appended as decimal text, and page is sent as given without being
        // checked for sign.
        return HttpNetUtils.getOkGoRequest(HTTP_ON_LINE + URL_FIND_DG_DETAIL + "?seriesId="+seriesId + "&id=" + id + "&page=" + page
        )
                .getCall(StringConvert.create(), RxAdapter.create());

    }
    /*
     * 查询未读消息
     * */
    public static Observable<String> getUnRead() {
        // Sends a GET with no query string.
        return HttpNetUtils.getOkGoRequest(HTTP_ON_LINE + URL_GET_U_MSG)
                .getCall(StringConvert.create(), RxAdapter.create());
    }

    public static Observable<String> getMyDingge(int page) {
        return HttpNetUtils.getOkGoRequest(HTTP_ON_LINE + URL_GET_MY_DG +"?page=" + page)
                .getCall(StringConvert.create(), RxAdapter.create());
    }

    public static int ss = 1;

    public static Observable<String> PublishDingGe(JSONObject data) {
        // Posts data as the JSON request body, and the URL carries no query parameters.
        return HttpNetUtils.postOkGoRequest(HTTP_ON_LINE + URL_TO_Publish_DG).upJson(data)
                .getCall(StringConvert.create(), RxAdapter.create());
    }

    public static Observable<String> DisscussDingGe(JSONObject data) {
        // Same POST-with-JSON shape as PublishDingGe, aimed at the comment release path.
        return HttpNetUtils.postOkGoRequest(HTTP_ON_LINE + URL_ADD_DEL_DG_COMMENT).upJson(data)
                .getCall(StringConvert.create(), RxAdapter.create());
    }

    public static Observable<String> DeleteDicuss(String id) {
        // Sends a DELETE with the id in the query string, and a null id is concatenated as the
        // text "null".
        return HttpNetUtils.deleteOkGoRequest(HTTP_ON_LINE + URL_DEL_DG_COMMENT +"?id="+id)
                .getCall(StringConvert.create(), RxAdapter.create());
    }

    /**
     * 扫一扫获取附近定格点
     */
    public static Observable<String> ScanDingge(double longitude, double latitude) {
        // Logs both coordinates at info level on each call, before the request is built.
        LogUtil.i("xyutest","测试ScanDingge=longitude=="+longitude +"=latitude=="+latitude);
        return HttpNetUtils.getOkGoRequest(HTTP_ON_LINE + URL_TO_SCAN_DING_GE + "?longitude=" + longitude +"&latitude=" + latitude
        )
                .getCall(StringConvert.create(), RxAdapter.create());
    }
    /**
     * 点赞的接口
     */
    public static Observable<String> ZanDingge(int dingge_id) {
        // Liking is sent as a GET carrying freezeId, while CancleZanDingge cancels it with a
        // DELETE carrying the same parameter.
        return HttpNetUtils.getOkGoRequest(HTTP_ON_LINE + URL_TO_ZAN_DING_GE + "?freezeId=" + dingge_id)
                .getCall(StringConvert.create(), RxAdapter.create());
    }
    /**
     * 取消点赞的接口
     */
    public static Observable<String> CancleZanDingge(int dingge_id) {
        return HttpNetUtils.deleteOkGoRequest(HTTP_ON_LINE + URL_TO_CANCLE_ZAN_DING_GE + "?freezeId=" + dingge_id)
                .getCall(StringConvert.create(), RxAdapter.create());
    }
    /**
     * 获取附近红包的接口
     */
    public static Observable<String> getNearbyRedPacket(double longitude, double latitude) {
        // Same coordinate query shape as getNearbyDingge, aimed at the red-packet lookup path.
        return HttpNetUtils.getOkGoRequest(HTTP_ON_LINE + URL_NEAR_BY_RED + "?longitude=" + longitude +"&latitude=" + latitude)
                .getCall(StringConvert.create(), RxAdapter.create());
    }

    public static Observable<String> GetRedPacket(JSONObject data) {
        // Sends data as a JSON body with PUT, unlike the POST used by PublishDingGe and
        // DisscussDingGe.
        return HttpNetUtils.putOkGoRequest(HTTP_ON_LINE + URL_GET_RED_PACKET).upJson(data)
                .getCall(StringConvert.create(), RxAdapter.create());
    }

    /*
     雷达 推荐
     * */

    public static Observable<String> getRadarNearbyDingGe(double longitude, double latitude) {
        // Same longitude and latitude query as the other location lookups, aimed at the radar
        // path.
        return HttpNetUtils.getOkGoRequest(HTTP_ON_LINE + URL_GET_RADAR_NEARBY_DINGGE + "?longitude=" + longitude +"&latitude=" + latitude)
                .getCall(StringConvert.create(), RxAdapter.create());

    }
}
