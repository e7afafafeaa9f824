/*
 * Builds the login, registration and SMS-code HTTP calls against one fixed service host. Each call
 * comes back as an RxJava Observable of the response body as a String, so nothing is sent until
 * something subscribes. POST requests attach form fields with params, while GET requests put
 * values straight into the query string. Some paths are looked up at run time through ConfigUtils,
 * and both login calls attach the device's registration id. Callers such as the presenters pick
 * the thread that handles the results.
 */
package cn.com.sysato.app.main.login.netsapi;

import android.content.Context;

import cn.com.sysato.libcommon.UserInfo;
import cn.com.sysato.libcommon.YoMoApplication;
import cn.com.sysato.libcommon.httpnet.HttpNetUtils;
import cn.com.sysato.libcommon.util.ConfigUtils;
import cn.com.sysato.libcommon.util.LogUtils;
import cn.com.sysato.libcommon.util.RegistrationIdUtils;

import com.lzy.okgo.convert.StringConvert;
import com.lzy.okrx.RxAdapter;

import rx.Observable;

public class NetsApi extends HttpNetUtils {

    /**
     * 获取修改密码验证码
     */
    public static Observable<String> getUserPass(String phone, String passWord) {

        // The phone number and the new password go as POST form fields, and the reply body is
        // passed through without parsing.
        return postOkGoRequest("https://www.service.example" + "/modify/passwd/msg").params("mobilephone", phone).params("passwd",passWord)
                .getCall(StringConvert.create(), RxAdapter.create());
    }

    public static Observable<String> postLoginByFace(UserInfo userInfo,Context context) {
        // Face login identifies the user by authId plus password rather than by phone number, and
        // it posts to the same /login path as password login.
        String resistrationId = RegistrationIdUtils.getResistrationId();
        return postOkGoRequest("https://www.service.example"+"/login").params("password",userInfo.getPassword())
                .params("authId", userInfo.getAuthId()).params("registrationId",resistrationId)
                .getCall(StringConvert.create(),RxAdapter.create());
    }

    /**
     * 密码登录
     */
    public static Observable<String> postLoginByPassword(UserInfo userInfo,Context context) {
        // Password login identifies the user by mobile phone plus area code instead of authId.
        String resistrationId = RegistrationIdUtils.getResistrationId();
        return postOkGoRequest("https://www.service.example"+"/login").params("password",userInfo.getPassword())
                .params("mobilephone", userInfo.getMobilephone())
                .params("areacode", userInfo.getAreaCode())
                .params("registrationId",resistrationId)
                .getCall(StringConvert.create(),RxAdapter.create());
    }

    /**
     * 得到忘记密码验证码
     */
    public static Observable<String> forgetSmsCode(String phone) {

        // The path segment comes from configuration. This method reads it with the
        // application-wide context, while getSmsCode uses the caller's context.
        String url = ConfigUtils.getConfig(YoMoApplication.yomoApp, ConfigUtils.ConfigType.RetrievePasswordSMS);

        // The phone is appended to the query as-is, without encoding, so callers pass it as plain
        // digits.
        return getOkGoRequest("https://www.service.example" + "/"
                + url
                + "?mobilephone=" + phone)
                .getCall(StringConvert.create(), RxAdapter.create());
    }


    /**
     * 得到注册验证码
     */
    public static Observable<String> getSmsCode(String phone, Context mContext) {

        // The register-SMS path is also configured. A config change therefore moves the endpoint
        // without touching this code.
        String url = ConfigUtils.getConfig(mContext, ConfigUtils.ConfigType.RegisterSMS);

        return getOkGoRequest("https://www.service.example" + "/"
                + url
                + "?mobilephone=" + phone)
                .getCall(StringConvert.create(), RxAdapter.create());
    }

    public static Observable<String> postRegister(UserInfo userInfo, Context mContext) {
        LogUtils.eTag("NetsAPi"," smsId:" + userInfo.getSmsId());
        // Every registration field is sent with a user. prefix except fromYomoNumber, which goes
        // at the top level. user.param and user.smsId carry values under the same names that
        // getValidCode sends.
        String url = ConfigUtils.getConfig(YoMoApplication.yomoApp, ConfigUtils.ConfigType.RegisteredUser);
        return postOkGoRequest("https://www.service.example" + "/"
                + url).params("user.userName",userInfo.getUserName())
                .params("user.password",userInfo.getPassword())
                .params("user.mobilephone",userInfo.getMobilephone())
                .params("user.gender",userInfo.getGender())
                .params("user.countryId",userInfo.getCountryId())
                .params("user.authId",userInfo.getAuthId())
                .params("user.areaCode",userInfo.getAreaCode())
                .params("user.param",userInfo.getParam())
                .params("user.smsId",userInfo.getSmsId())
                .params("fromYomoNumber",userInfo.getFromYomoNumber())
                .getCall(StringConvert.create(),RxAdapter.create());
    }

    public static Observable<String> getValidCode(String param, String smsId, Context context, String phone) {
        // param, smsId and the phone are concatenated into the query without encoding, so none of
        // them may contain & or = characters.
        return getOkGoRequest("https://www.service.example" + "/validCodeAndPhoneById"
                + "?param=" + param + "&smsId=" + smsId + "&mobilephone=" + phone)
                .getCall(StringConvert.create(), RxAdapter.create());

    }

    /**
     * 检查手机是否注册过
     */
    public static Observable<String> Checkphone(Context context, String phone) {
        // Unlike the other phone calls, this one sends the number as a POST field named phone
        // rather than mobilephone.
        return postOkGoRequest("https://www.service.example" + "/user/check/phone").params("phone",phone)
                .getCall(StringConvert.create(), RxAdapter.create());

    }


}
