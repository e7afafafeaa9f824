package cn.com.sysato.libcommon.util;

import android.content.Context;

import cn.com.sysato.libcommon.view.CountryInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 国家/地区与区号列表，读自 assets/libcore_countries.json（字段与服务器的 countryBases 相同）
 */
public class CountryListUtil {

    private static final String ASSET = "libcore_countries.json";

    public static List<CountryInfo> getCountryList(Context context) {
        List<CountryInfo> list = new ArrayList<>();
        try (InputStream in = context.getAssets().open(ASSET)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            JSONArray array = new JSONArray(out.toString("UTF-8"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                CountryInfo info = new CountryInfo();
                info.setCountry_id(object.getInt("countryId"));
                info.setCountry_code(object.getString("countryCode"));
                info.setCountry_name_cn(object.getString("countryNameCn"));
                info.setCountry_name_en(object.getString("countryNameEn"));
                info.setImage(object.getString("image"));
                list.add(info);
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
