/*
 * Lets a signed-in user set a new password by typing it twice. The next button's click handler
 * checks the two fields, the password rule and the stored old password, then sends the old and new
 * passwords to the server. On success it saves the new password locally with automatic login off,
 * requests a server logout, closes the tracked activities, clears the local session and opens the
 * password login screen. A loading dialog is shown before the first request, and each response and
 * error branch dismisses it. A checkbox switches both fields between masked and visible text, and
 * each field's clear icon shows only while its trimmed text is non-empty.
 */
package cn.com.sysato.app.main;

import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import cn.com.sysato.app.main.login.LoginByPassWordActivity;
import cn.com.sysato.app.main.netapi.NetApi;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.MyActivityManager;
import cn.com.sysato.libcommon.UserInfo;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.MySelfToast;
import cn.com.sysato.libcommon.util.RegexUtil;
import cn.com.sysato.libcommon.util.UserInfoSharePrefence;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.utils.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

/**
 * The route string lets ARouter open this screen by path instead of by class.
 */
@Route(path = "/main/ensurepss")
public class EnsurePassActivity extends BaseActivity {
    /**
     * New password and its repeat. Both are always read trimmed, so leading or trailing spaces
     * never count for matching, the rule or the saved value.
     */
    EditText edittext, ensureedittext;
    private Button next_btn;
    private CheckBox cheakbox;
    private ImageView clear_new;
    private ImageView clear_ensure;
    @Override
    protected int getLayoutId() {
        return R.layout.ensure_password_layout;
    }

    @Override
    public boolean isSwpeBack() {
        return true;
    }

    @Override
    protected void initView() {
        setToolbarTitle("密码修改");
        edittext = (EditText) findViewById(R.id.edittext);
        clear_new = findViewById(R.id.clear_new);
        ensureedittext = (EditText) findViewById(R.id.ensureedittext);
        clear_ensure = findViewById(R.id.clear_ensure);
        cheakbox = (CheckBox) findViewById(R.id.cheakbox);
        findViewById(R.id.next_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in this order: both fields non-empty, then equal, then the password
                // rule, then different from the stored password. The first check that fails shows
                // its toast and no request is sent; for example, "abc1234" and "abc1235" stop at
                // the equality check with the equsalpass message.
                if (!TextUtils.isEmpty(edittext.getText().toString().trim())&&!TextUtils.isEmpty(ensureedittext.getText().toString().trim())) {
                    if (edittext.getText().toString().trim().equals(ensureedittext.getText().toString().trim())) {
                        if (!RegexUtil.validetePassword(edittext.getText().toString().trim())) {
                            MySelfToast.selfToast(EnsurePassActivity.this, EnsurePassActivity.this.getResources().getString(R.string.register_password_illegal));
                        } else if(UserInfoSharePrefence.getUserInfoSharedPrefence(EnsurePassActivity.this).getPassword().equals(edittext.getText().toString().trim())){
                            MySelfToast.selfToast(EnsurePassActivity.this,"新密码与旧密码相同!");
                        }else{
                            // The dialog stays up across both requests. It is dismissed only in
                            // the callbacks below, including after a successful change.
                            showDialog();
                            // observeOn moves the callbacks to the main thread, so the toasts,
                            // dialog and activity calls inside them run on the UI thread.
                            NetApi.getUserPass(UserInfoSharePrefence.getUserInfoSharedPrefence(EnsurePassActivity.this).getPassword(),edittext.getText().toString().trim()).doOnSubscribe(()->{
                              }).observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(s -> {
                                        LogUtil.i("yulei", "密码" + s);
                                        try {
                                            JSONObject jsonObject = new JSONObject(s);
                                            // optBoolean returns false when "result" is missing or
                                            // not a boolean, so getBoolean is reached only when
                                            // the key holds true and cannot throw here.
                                            if (jsonObject.optBoolean("result")&&jsonObject.getBoolean("result")) {
                                              // The local record is updated before logging out:
                                              // the new password is stored and the automatic-login
                                              // flag is cleared, then written back to preferences.
                                              UserInfo userInfo = UserInfoSharePrefence.getUserInfoSharedPrefence(EnsurePassActivity.this);
                                              userInfo.setPassword(edittext.getText().toString().trim());
                                               userInfo.setAutomaticLogin(false);
                                                UserInfoSharePrefence.setUserInfoSharedPrefence(userInfo,EnsurePassActivity.this);
                                                MySelfToast.selfToast(EnsurePassActivity.this, EnsurePassActivity.this.getString(R.string.change_success));
                                                // The logout request starts only after a successful
                                                // change, and the success toast has already been
                                                // shown by then.
                                                NetApi.loginOut(0).doOnSubscribe(()->{})
                                                        .observeOn(AndroidSchedulers.mainThread())
                                                        .subscribe(ss -> {
                                                            LogUtil.i("yulei", "退出登录" + s);
                                                            try {
                                                                JSONObject jsonObject1 = new JSONObject(ss);
                                                                if (jsonObject1.getBoolean("result")) {
                                                                    // The activity manager's exit runs first, then the
                                                                    // stored session is wiped, then the login screen is
                                                                    // started from this still-running activity, which
                                                                    // finishes last.
                                                                    MyActivityManager.exit(EnsurePassActivity.this);
                                                                    UserInfoSharePrefence.loginOut(EnsurePassActivity.this);
                                                                    EnsurePassActivity.this.startActivity(new Intent(EnsurePassActivity.this, LoginByPassWordActivity.class));
                                                                            dismissDialog();

                                                                    finish();
                                                                }else{
                                                                    dismissDialog();
                                                                }
                                                            } catch (JSONException e) {
                                                                dismissDialog();
                                                                e.printStackTrace();
                                                            }
                                                        }, throwable -> {
                                                            dismissDialog();
                                                            throwable.printStackTrace();
                                                        });
                                            }else{
                                                dismissDialog();
                                                MySelfToast.selfToast(EnsurePassActivity.this,jsonObject.getString("message"));
                                            }
                                        } catch (JSONException e) {
                                            dismissDialog();
                                            e.printStackTrace();
                                        }
                                    }, throwable -> {
                                        MySelfToast.selfToast(EnsurePassActivity.this, EnsurePassActivity.this.getString(R.string.change_filed));
                                        dismissDialog();
                                        throwable.printStackTrace();
                                    });
                        }
                    } else {
                        MySelfToast.selfToast(EnsurePassActivity.this,EnsurePassActivity.this.getString(R.string.equsalpass));
                    }
                } else {
                    MySelfToast.selfToast(EnsurePassActivity.this,EnsurePassActivity.this.getString(R.string.inputnewpass));
                }
            }
        });
        // Checked shows plain text and unchecked masks it. Both fields always get the same input
        // type so they stay in step, and the checkbox drawable is swapped to match the state.
        cheakbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (!b) {
                    edittext.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    ensureedittext.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    cheakbox.setButtonDrawable(EnsurePassActivity.this.getResources().getDrawable(R.mipmap.red_permission_unselected));
                } else {
                    edittext.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    ensureedittext.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    cheakbox.setButtonDrawable(EnsurePassActivity.this.getResources().getDrawable(R.mipmap.red_permission_selected));

                }
            }
        });
        edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Whitespace-only text counts as empty, so the clear icon stays hidden for it.
            // INVISIBLE keeps the icon's space in the layout so the field does not shift.
            @Override
            public void afterTextChanged(Editable editable) {
                if (!TextUtils.isEmpty(edittext.getText().toString().trim())) {
                    clear_new.setVisibility(View.VISIBLE);
                } else {
                    clear_new.setVisibility(View.INVISIBLE);

                }
            }
        });
        clear_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Emptying the field fires the watcher above, which hides this icon again.
                edittext.setText("");
            }
        });
        ensureedittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Same visibility rule as the first field, applied to the confirmation field's own
            // clear icon.
            @Override
            public void afterTextChanged(Editable editable) {
                if (!TextUtils.isEmpty(ensureedittext.getText().toString().trim())) {
                    clear_ensure.setVisibility(View.VISIBLE);
                } else {
                    clear_ensure.setVisibility(View.INVISIBLE);
                }
            }
        });
        clear_ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Emptying the confirmation field fires its watcher, which hides this icon.
                ensureedittext.setText("");
            }
        });
    }

    @Override
    public boolean isTranslucent() {
        return true;
    }
}
