// Stand-in for the Alipay SDK's PayTask (a billing service: not rebuilt). It pays nothing: every payV2 answers
// "6001" (the user left the cashier, unpaid), unless a test itself has called userPaysNext(), in which case the next
// payV2 answers "9000" with the signed result of the order it was handed (its out_trade_no and total_amount).
package com.alipay.sdk.app;

import android.app.Activity;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayTask {
    private static boolean payNext;

    public PayTask(Activity activity) {
    }

    /** only for tests: the next payment is made by the user */
    public static synchronized void userPaysNext() {
        payNext = true;
    }

    private static synchronized boolean takePayNext() {
        boolean pay = payNext;
        payNext = false;
        return pay;
    }

    /** orderInfo: the app's order string (key=value&..., biz_content a JSON with out_trade_no and total_amount) */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> answer = new HashMap<>();
        if (!takePayNext()) {
            answer.put("resultStatus", "6001");
            answer.put("memo", "用户中途取消");
            answer.put("result", "");
            return answer;
        }
        try {
            Map<String, String> order = new HashMap<>();
            for (String pair : orderInfo.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    order.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            JSONObject biz = new JSONObject(order.get("biz_content"));
            JSONObject response = new JSONObject();
            response.put("code", "10000");
            response.put("msg", "Success");
            response.put("app_id", order.get("app_id"));
            response.put("auth_app_id", order.get("app_id"));
            response.put("charset", "utf-8");
            response.put("timestamp", order.get("timestamp"));
            response.put("out_trade_no", biz.getString("out_trade_no"));
            response.put("total_amount", biz.getString("total_amount"));
            response.put("trade_no", "T" + biz.getString("out_trade_no"));
            response.put("seller_id", "seller");
            JSONObject result = new JSONObject();
            result.put("alipay_trade_app_pay_response", response);
            result.put("sign", order.get("sign"));
            result.put("sign_type", order.get("sign_type"));
            answer.put("resultStatus", "9000");
            answer.put("memo", "");
            answer.put("result", result.toString());
        } catch (JSONException | java.io.UnsupportedEncodingException | RuntimeException e) {
            answer.put("resultStatus", "4000");
            answer.put("memo", "订单信息有误");
            answer.put("result", "");
        }
        return answer;
    }
}
