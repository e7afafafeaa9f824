package cn.com.sysato.app.main.login.util;

import android.graphics.Point;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * 解析人脸检测（trackNV21）返回的JSON结果
 * 格式：{"ret":0,"face":[{"position":{"left":..,"top":..,"right":..,"bottom":..},
 * "landmark":{"名称":{"x":..,"y":..},...},"score":..},...]}
 */
public class ParseResult {

    public static FaceRect[] parseResult(String json) {
        FaceRect[] rect = null;
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject joResult = new JSONObject(json);
            int ret = joResult.optInt("ret", -1);
            if (ret != 0) {
                return null;
            }
            JSONArray items = joResult.optJSONArray("face");
            if (items == null) {
                return null;
            }
            rect = new FaceRect[items.length()];
            for (int i = 0; i < items.length(); i++) {
                JSONObject face = items.getJSONObject(i);
                rect[i] = new FaceRect();
                JSONObject position = face.optJSONObject("position");
                if (position != null) {
                    rect[i].bound.left = position.getInt("left");
                    rect[i].bound.top = position.getInt("top");
                    rect[i].bound.right = position.getInt("right");
                    rect[i].bound.bottom = position.getInt("bottom");
                    rect[i].raw_bound.set(rect[i].bound);
                }
                rect[i].score = (float) face.optDouble("score", 0);
                JSONObject landmark = face.optJSONObject("landmark");
                if (landmark != null) {
                    rect[i].point = new Point[landmark.length()];
                    rect[i].raw_point = new Point[landmark.length()];
                    Iterator<String> keys = landmark.keys();
                    int point = 0;
                    while (keys.hasNext()) {
                        JSONObject p = landmark.getJSONObject(keys.next());
                        rect[i].point[point] = new Point(p.getInt("x"), p.getInt("y"));
                        rect[i].raw_point[point] = new Point(rect[i].point[point]);
                        point++;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rect;
    }
}
