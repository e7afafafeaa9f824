/*
 * Shows a security question for resetting the payment password and checks the user's answer before
 * opening SetPayPwdActivity. initView fetches the question through CommonNetapi.getPayAnswer,
 * parses it with Gson into a PayAnswer and passes it to setView, which fills in the question and
 * wires up the answer field and confirm button. Pressing the button sends the question id and
 * trimmed answer through submitAnswer. Both network replies are observed on the main thread
 * because they touch views.
 */
package cn.com.sysato.libcommon.money;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.sysato.lib.common.R;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.bean.money.PayAnswer;
import cn.com.sysato.libcommon.net.CommonNetapi;
import cn.com.sysato.libcommon.util.Utils;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

public class ResetPwdAnswerActivity extends BaseActivity {
    /**
     * True while the answer field holds non-whitespace text; only the text watcher in setView
     * writes it, and it is copied straight into the confirm button's enabled state.
     */
    private boolean isOK = false;

    @Override
    protected int getLayoutId() {
        return R.layout.reset_pwd_answer;
    }

    @Override
    public boolean isSwpeBack() {
        return true;
    }

    @Override
    public boolean isTranslucent() {
        return true;
    }

    @Override
    protected void initView() {
        setToolbarTitle("重置支付密码");

        // The question loads once per initView; until the reply arrives setView has not run, so
        // the button has no click handler and the field has no watcher.
        CommonNetapi.getPayAnswer()
                .doOnSubscribe(() -> {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                            // dismissDialog runs first on both the success and error paths,
                            // whatever the outcome.
                            dismissDialog();
                            try {
                                // Parsing first rejects responses that are not valid JSON
                                JSONObject jsonObject = new JSONObject(s);
                                Gson gson = new Gson();
                                PayAnswer redPackRecord = gson.fromJson(s, PayAnswer.class);
                                setView(redPackRecord);
                            } catch (JSONException e) {
                                // A reply that is not a JSON object ends here with the same retry
                                // toast as a network error, and no question is shown.
                                Utils.showToast(this, "没有网络哦，请重试!", Toast.LENGTH_SHORT);
                                e.printStackTrace();
                            }

                        },
                        throwable -> {
                            dismissDialog();
                            Utils.showToast(this, "没有网络哦，请重试!", Toast.LENGTH_SHORT);
                        });
    }

    private void setView(final PayAnswer redPackRecord) {
        TextView tv_question = (TextView) findViewById(R.id.tv_question);
        final EditText et_answer = (EditText) findViewById(R.id.et_answer);
        // The same PayAnswer is captured final so the click handler can read the question id
        // later.
        tv_question.setText(redPackRecord.getSecurityProblem().getProblem());

        final Button btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming rejects an answer made only of spaces, such as "   ", with a toast
                // instead of sending it.
                if (TextUtils.isEmpty(et_answer.getText().toString().trim())) {
                    Utils.showToast(ResetPwdAnswerActivity.this, "请填写答案！", Toast.LENGTH_SHORT);
                } else {
                    // Builds {"securityProblem":{"id":<question id>},"result":<answer>}; for id 5
                    // and input " cat " the result value is "cat".
                    JSONObject jsonObject = new JSONObject();
                    JSONObject securityProblem = new JSONObject();
                    try {
                        securityProblem.put("id", redPackRecord.getSecurityProblem().getId());
                        jsonObject.put("securityProblem", securityProblem);
                        jsonObject.put("result", et_answer.getText().toString().trim());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    submitAnswer(jsonObject);
                }
            }
        });

        et_answer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Typing "a" enables the button, and deleting back to "" or " " disables it.
                // Before the first edit, the button keeps whatever enabled state the layout gives
                // it.
                if (TextUtils.isEmpty(editable.toString().trim())) {
                    isOK = false;
                } else {
                    isOK = true;
                }
                btn_ok.setEnabled(isOK);
            }
        });

    }

    private void submitAnswer(JSONObject jsonObject) {
        CommonNetapi.submitPaySubject(jsonObject)
                .doOnSubscribe(() -> {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                            try {
                                JSONObject jsonObject1 = new JSONObject(s);
                                // getBoolean throws JSONException if "result" is missing or not a
                                // boolean, which lands in the catch and shows the retry toast.
                                if (jsonObject1.getBoolean("result")) {
                                    Intent intent = new Intent();
                                    intent.setClass(this, SetPayPwdActivity.class);
                                    // Passes "type" as 3 to SetPayPwdActivity. finish then removes
                                    // this screen so Back does not return to the question.
                                    intent.putExtra("type", 3);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    // On a false result the server's "message" is shown as is, and
                                    // the user can edit the answer and press the button again.
                                    Utils.showToast(this, jsonObject1.getString("message"), Toast.LENGTH_SHORT);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Utils.showToast(this, "没有网络哦，请重试!", Toast.LENGTH_SHORT);
                            }
                        },
                        throwable -> {
                        });
    }

}
