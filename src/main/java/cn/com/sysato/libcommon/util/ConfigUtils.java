package cn.com.sysato.libcommon.util;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统配置（sys/interfaces 返回的接口路径表）的保存与读取：
 * 每个 ConfigType 对应配置 JSON 中同名键的值（接口路径），在任意层级的对象中查找
 */
public class ConfigUtils {

    private static final String FILE_NAME = "YoMo_SystemConfig";
    private static final String KEY_CONFIG = "config";

    public enum ConfigType {
        /** 注册短信 */
        RegisterSMS,
        /** 注册用户 */
        RegisteredUser,
        /** 找回密码短信 */
        RetrievePasswordSMS,
        /** 修改密码短信 */
        ChangePasswordSMS,
        /** 绑定微信短信 */
        WXBindingSMS
    }

    public static void saveConfig(Context context, String configJson) {
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit()
                .putString(KEY_CONFIG, configJson)
                .apply();
    }

    /**
     * @return 配置的接口路径，没有配置时为空串
     */
    public static String getConfig(Context context, ConfigType type) {
        String config = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(KEY_CONFIG, "");
        try {
            String value = find(new JSONObject(config), type.name());
            return value == null ? "" : value;
        } catch (JSONException e) {
            return "";
        }
    }

    private static String find(Object node, String key) {
        if (node instanceof JSONObject) {
            JSONObject object = (JSONObject) node;
            Object value = object.opt(key);
            if (value instanceof String) {
                return (String) value;
            }
            JSONArray names = object.names();
            for (int i = 0; names != null && i < names.length(); i++) {
                String found = find(object.opt(names.optString(i)), key);
                if (found != null) {
                    return found;
                }
            }
        } else if (node instanceof JSONArray) {
            JSONArray array = (JSONArray) node;
            for (int i = 0; i < array.length(); i++) {
                String found = find(array.opt(i), key);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
