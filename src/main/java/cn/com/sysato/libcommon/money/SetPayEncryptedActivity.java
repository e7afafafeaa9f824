/*
 * Lets the user set security questions for the payment password: it fetches the question list from
 * the server, shows it once parsed, and on confirm sends the answers back. The launching intent's
 * integer "type" drives the screen: 0 and 3 show a back arrow and an info line and allow leaving,
 * while any other value hides the arrow and swallows the back key. After a successful save the
 * "isSecret" flag is stored and, if a type was passed, the payment password screen opens with the
 * same type; the activity then finishes.
 */
package cn.com.sysato.libcommon.money;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.sysato.lib.common.R;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.adapter.PayQuestionAdapter;
import cn.com.sysato.libcommon.bean.EncryptedTopic;
import cn.com.sysato.libcommon.net.CommonNetapi;
import cn.com.sysato.libcommon.util.SharedPreferencesUtils;
import cn.com.sysato.libcommon.util.Utils;

import com.google.gson.Gson;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

public class SetPayEncryptedActivity extends BaseActivity {

    private RecyclerView recyclerview;
    private Button btn_ok;
    /**
     * Read from the intent in initView, -1 when absent, and used again by savePaySubject and
     * onKeyDown, so it must be set before either runs.
     */
    private int type;
    ImageView mywallet_title_back_iv;


    @Override
    protected int getLayoutId() {
        return R.layout.set_pay_encrypted;
    }

    @Override
    public boolean isSwpeBack() {
        return true;
    }

    @Override
    protected void initView() {
        mywallet_title_back_iv = (ImageView)findViewById(R.id.mywallet_title_back_iv);
        type = getIntent().getIntExtra("type",-1);
        if (type == 0||type == 3) {
            TextView static_tv = (TextView) findViewById(R.id.tv_info);
            static_tv.setText("你尚未设置密保问题，填写后可重新设置支付密码。");
            mywallet_title_back_iv.setVisibility(View.VISIBLE);
            mywallet_title_back_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }else {
            mywallet_title_back_iv.setVisibility(View.GONE);
        }
        // The question panel and the confirm button's handler only appear after this request
        // succeeds and calls setView.
        getPaySubject();
    }

    private void getPaySubject() {
        showDialog();
        CommonNetapi.getPaySubject()
                .doOnSubscribe(() -> {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    // Dismissed on both the success and error paths so the dialog shown above
                    // never stays up.
                    dismissDialog();
                    Gson gson = new Gson();
                    // The raw response string is parsed with Gson into the topic bean whose
                    // question list feeds the adapter.
                    EncryptedTopic redPackRecord = gson.fromJson(s, EncryptedTopic.class);
                    setView(redPackRecord);
                }, t -> {
                    dismissDialog();
                    Utils.showToast(SetPayEncryptedActivity.this, "没有网络哦，请重试!", Toast.LENGTH_SHORT);
                });
    }

    private void setView(EncryptedTopic redPackRecord) {
        // The container is made visible only once data has arrived.
        findViewById(R.id.lin).setVisibility(View.VISIBLE);
        setToolbarTitle("密保问题");
        setToolbarTitleColor(R.color.white);
        setToolbarBackground(R.color.wallet_bg);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        List<EncryptedTopic.SecurityProblemsBean> list = redPackRecord.getSecurityProblems();
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        final PayQuestionAdapter payQuestionAdapter = new PayQuestionAdapter(this, list, btn_ok);
        recyclerview.setAdapter(payQuestionAdapter);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the beans from the adapter at click time and takes each answer from them,
                // not from the list fetched earlier.
                List<EncryptedTopic.SecurityProblemsBean> list = payQuestionAdapter.getData();
                JSONArray jsonArray = new JSONArray();
                try {
                    // One entry per question: ids 5 and 7 give
                    // [{"securityProblem":{"id":5},"result":answer5},{"securityProblem":{"id":7},"result":answer7}];
                    // an empty list sends an empty array.
                    for (int i = 0; i < list.size(); i++) {
                        JSONObject jsonObject = new JSONObject();
                        JSONObject jsonObject1 = new JSONObject();
                        jsonObject1.put("id",list.get(i).getId());
                        jsonObject.put("securityProblem", jsonObject1);
                        jsonObject.put("result", list.get(i).getAnswer());
                        jsonArray.put(i,jsonObject);
                    }
                    savePaySubject(jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });


    }
    private void savePaySubject(JSONArray jsonArray){
        showDialog();
        CommonNetapi.savePaySubject(jsonArray)
                .doOnSubscribe(() -> {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    dismissDialog();
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        // getBoolean throws if "result" is missing or not a boolean, which lands
                        // in the catch below and shows the same toast as a network failure.
                        boolean result = jsonObject.getBoolean("result");
                        if (result){
                            SharedPreferencesUtils.putBoolean("isSecret",true);
                            // -1 means no type was passed in, so only a toast is shown; otherwise
                            // the payment password screen opens carrying the same type.
                            if(type != -1){
                                Utils.showToast(SetPayEncryptedActivity.this, "密保设置成功", Toast.LENGTH_SHORT);
                                Intent intent =new Intent();
                                intent.setClass(this,SetPayPwdActivity.class);
                                intent.putExtra("type",type);
                                startActivity(intent);
                            }else {
                                Utils.showToast(SetPayEncryptedActivity.this, "密码设置成功", Toast.LENGTH_SHORT);
                            }
                            finish();
                        }else {
                            // On a false result the server's message is shown and the screen stays
                            // open for another try; a missing "message" throws into the catch.
                            Utils.showToast(SetPayEncryptedActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT);

                        }
                    } catch (JSONException e) {
                        Utils.showToast(SetPayEncryptedActivity.this, "没有网络哦，请重试!", Toast.LENGTH_SHORT);

                        e.printStackTrace();
                    }
                }, t -> {
                    dismissDialog();
                    Utils.showToast(SetPayEncryptedActivity.this, "没有网络哦，请重试!", Toast.LENGTH_SHORT);
                });
    }

    @Override
    public boolean isTranslucent() {
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is blocked whenever the back button is hidden
        if (type != 0 && type != 3){
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Returning false without calling super skips the default back handling, so the
                // activity stays open.
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
