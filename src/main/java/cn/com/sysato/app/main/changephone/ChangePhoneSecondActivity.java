/*
 * Collects a new phone number for rebinding, checks it locally and then with the server, and
 * routes to the next step. On submit, the trimmed input must be non-empty, pass RegexUtil.isMobile
 * and differ from the current number in the "user_phone" extra before checkPhone runs. The server
 * reply decides the path: ChangePhoneLastActivity is started for a result, or
 * ChangePhoneVeriActivity is opened to show the number is already bound. The area code starts as
 * "+86" and is replaced by the country chooser's result. The two requests share onActivityResult.
 */
package cn.com.sysato.app.main.changephone;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.login.RegisterSelectorCountryActivity;
import cn.com.sysato.app.main.login.netsapi.NetsApi;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.util.CountryListUtil;
import cn.com.sysato.libcommon.util.RegexUtil;
import cn.com.sysato.libcommon.util.Utils;
import cn.com.sysato.libcommon.view.CountryInfo;
import cn.qqtheme.framework.picker.OptionPicker;

import com.alibaba.android.arouter.utils.TextUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

public class ChangePhoneSecondActivity extends BaseActivity {

    private EditText edittext;
    private String user_phone;
    private TextView login_register_obtain_seccode;
    /**
     * Request code for starting ChangePhoneLastActivity.
     */
    private final int REQYEST_CODE = 100;
    /**
     * onActivityResult compares any returned result code with 101, whatever the request code, and
     * closes this screen on a match.
     */
    private final int RESULT_CODE = 101;
    private List<CountryInfo> countryInfoList;
    /**
     * Default area code, overwritten by the "countrycode" extra from the country chooser and
     * forwarded to whichever screen comes next.
     */
    private String areaCode = "+86";
    /**
     * Ends up holding the index of the last country entry whose code is "+86".
     */
    private int position;


    @Override
    protected int getLayoutId() {
        return R.layout.change_phone_second;
    }

    @Override
    public boolean isSwpeBack() {
        return true;
    }

    @Override
    protected void initView() {
        setToolbarTitle(R.string.Change_phone_bind);
        setToolbarLeft(R.mipmap.setting_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The currently bound number; only the submit handler reads it, to reject an unchanged
        // number.
        user_phone = getIntent().getStringExtra("user_phone");
        edittext = (EditText) findViewById(R.id.edittext);
        login_register_obtain_seccode = (TextView) findViewById(R.id.login_register_obtain_seccode);
        Button next_btn = (Button) findViewById(R.id.next_btn);
        next_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order (empty, format, same as current), and only input that passes
                // all three reaches the server.
                String phone = edittext.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    Utils.showToast(ChangePhoneSecondActivity.this, ChangePhoneSecondActivity.this.getResources().getString(R.string.register_hint_phone), Toast.LENGTH_SHORT);
                } else if (!RegexUtil.isMobile(phone)) {
                    Utils.showToast(ChangePhoneSecondActivity.this, ChangePhoneSecondActivity.this.getResources().getString(R.string.register_phone_illegal), Toast.LENGTH_SHORT);
                } else {
                    // Only the bare number is compared, so an unchanged number with a different
                    // area code is still rejected.
                    if (user_phone.equals(phone)) {
                        Utils.showToast(ChangePhoneSecondActivity.this, getResources().getString(R.string.Change_phone_same), Toast.LENGTH_SHORT);
                        return;
                    }
                    checkPhone(phone);
                }
            }
        });

        countryInfoList = CountryListUtil.getCountryList(this);
        String[] strings = new String[countryInfoList.size()];
        for (int i = 0; i < countryInfoList.size(); i++) {
            // Each label is the country code, two spaces, then the getNameEnCn value.
            strings[i] = countryInfoList.get(i).getCountry_code() + "  " + countryInfoList.get(i).getNameEnCn();
            if (countryInfoList.get(i).getCountry_code().equals("+86")) {
                position = i;
            }
        }
        OptionPicker optionPicker = new OptionPicker(this, strings);

        login_register_obtain_seccode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 跳转到国际区号选择页面
                Intent intent = new Intent(ChangePhoneSecondActivity.this, RegisterSelectorCountryActivity.class);
                // Request code 8 selects the area-code branch in onActivityResult.
                startActivityForResult(intent, 8);
            }
        });
    }

    @Override
    public boolean isTranslucent() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is checked before the request code, so a 101 from any started activity
        // closes this screen even when the request was 8.
        if (resultCode == RESULT_CODE) {
            finish();
        } else if (requestCode == 8 && data != null) {
            areaCode = data.getStringExtra("countrycode");
            // The label shows the Chinese country name immediately followed by the code, with no
            // separator.
            login_register_obtain_seccode.setText(data.getStringExtra("countrynamecn") + areaCode);
        }
    }

    private void checkPhone(String phone) {
        // The progress dialog is dismissed on every exit: success, unparsable JSON and stream
        // error.
        showDialog();
        // observeOn moves the callback to the main thread, which the dialog, EditText and
        // startActivity calls need.
        NetsApi.Checkphone(ChangePhoneSecondActivity.this, phone).doOnSubscribe(() -> {
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(result ->
                {
                    try {
                        dismissDialog();
                        JSONObject jsonObject = new JSONObject(result);
                        // A true "result" continues to the final step, and a result code of 101
                        // from there closes this screen too.
                        if (jsonObject.getBoolean("result")) {
                            Intent intent = new Intent(this, ChangePhoneLastActivity.class);
                            intent.putExtra("user_phone", phone);
                            intent.putExtra("areaCode", areaCode);
                            startActivityForResult(intent, REQYEST_CODE);
                        } else {
                            // In the other case the reply must carry "yomoNumber"; if it is
                            // absent, getString throws and the catch only dismisses the dialog.
                            String yomoNum = jsonObject.getString("yomoNumber");
                            Intent intent = new Intent(this, ChangePhoneVeriActivity.class);
                            intent.putExtra("yomoNum", yomoNum);
                            intent.putExtra("areaCode", areaCode);
                            intent.putExtra("user_phone", phone);
                            // Clears the field so that returning from the notice shows empty
                            // input.
                            edittext.setText("");
                            startActivity(intent);
                        }
                    } catch (JSONException e) {
                        dismissDialog();
                        e.printStackTrace();
                    }

                }, throwable ->
        {
            dismissDialog();
        }
        );
    }
}
