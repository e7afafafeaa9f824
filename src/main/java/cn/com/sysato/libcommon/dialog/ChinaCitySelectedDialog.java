package cn.com.sysato.libcommon.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.com.sysato.libcommon.bean.ProvinceBean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 省市区选择：依次点选省、市、区（assets/china_city.json），选完回调三者的名字
 */
public class ChinaCitySelectedDialog extends DialogFragment {

    private OnChinaCitySelecteListener mOnChinaCitySelecteListener;

    public interface OnChinaCitySelecteListener {
        void onChinaCitySelecte(String province, String city, String area);
    }

    public void setOnChinaCitySelecteListener(OnChinaCitySelecteListener onChinaCitySelecteListener) {
        this.mOnChinaCitySelecteListener = onChinaCitySelecteListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        ListView listView = new ListView(getActivity());
        List<ProvinceBean> provinces = new ArrayList<>();
        try (InputStreamReader reader = new InputStreamReader(getActivity().getAssets().open("china_city.json"), "UTF-8")) {
            provinces = new Gson().fromJson(reader, new TypeToken<List<ProvinceBean>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);
        final List<ProvinceBean> all = provinces;
        final Object[] picked = new Object[2];
        for (ProvinceBean province : all) {
            adapter.add(province.getText());
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            adapter.clear();
            if (picked[0] == null) {
                picked[0] = all.get(position);
                for (ProvinceBean.CityBean city : all.get(position).getChildren()) {
                    adapter.add(city.getText());
                }
            } else if (picked[1] == null) {
                picked[1] = ((ProvinceBean) picked[0]).getChildren().get(position);
                for (ProvinceBean.CityBean.AreaBean area : ((ProvinceBean.CityBean) picked[1]).getChildren()) {
                    adapter.add(area.getText());
                }
            } else {
                if (mOnChinaCitySelecteListener != null) {
                    mOnChinaCitySelecteListener.onChinaCitySelecte(((ProvinceBean) picked[0]).getText(),
                            ((ProvinceBean.CityBean) picked[1]).getText(),
                            ((ProvinceBean.CityBean) picked[1]).getChildren().get(position).getText());
                }
                dismiss();
            }
        });
        dialog.setContentView(listView);
        return dialog;
    }
}
