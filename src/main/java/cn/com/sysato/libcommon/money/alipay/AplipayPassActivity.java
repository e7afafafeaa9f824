/*
 * Screen for managing the payment password, with two entries: forgotten password opens the reset
 * screen directly, while changing it first needs to know whether security questions are set. That
 * fact is read from a cached preference flag. When the flag is false or unset, the server is asked
 * instead, the flag is updated from its reply, and the user is sent either to the change-password
 * screen or to security-question setup.
 */
package cn.com.sysato.libcommon.money.alipay;

import android.content.Intent;
import android.view.View;

import cn.com.sysato.lib.common.R;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.money.ForgotPwdActivity;
import cn.com.sysato.libcommon.money.SetPayEncryptedActivity;
import cn.com.sysato.libcommon.money.SetPayPwdActivity;
import cn.com.sysato.libcommon.net.CommonNetapi;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.NoDoubleClickListener;
import cn.com.sysato.libcommon.util.SharedPreferencesUtils;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

public class AplipayPassActivity extends BaseActivity  {

    @Override
    public boolean isTranslucent() {
        return true;
    }

    @Override
    public boolean isSwpeBack() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.alipay_pass_layout;
    }

    @Override
    protected void initView() {
        setToolbarTitle("支付密码管理");
        findViewById(R.id.forget_layout).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {//忘记密码
                startActivity(new Intent(AplipayPassActivity.this, ForgotPwdActivity.class));
            }
        });
        findViewById(R.id.change_layout).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {//修改密码
                // Only a true flag skips the network. A false or unset flag falls through to
                // getSecurity, so the server is asked on every tap until it reports that questions
                // exist.
                boolean isSecrt=SharedPreferencesUtils.getBoolean("isSecret");//是否设置了密保问题
                if (isSecrt){
                    Intent intent=new Intent(AplipayPassActivity.this, SetPayPwdActivity.class);
                    intent.putExtra("type",0);
                    startActivity(intent);//设置了密保问题直接跳转修改密码界面
                }else {
                    getSecurity();
                }
            }
        });
    }
    private void getSecurity() {//是否设置了密保
        showDialog();
        // The loading dialog shown here is dismissed in both the success and error callbacks.
        // Replies are handled on the main thread because they start activities.
        CommonNetapi.isSecurity().doOnSubscribe(() -> {

        }).observeOn(AndroidSchedulers.mainThread()).subscribe(str->{
            LogUtil.i("pay_debug","是否设置密保"+str);
            // Dismissed before parsing, so a malformed reply still closes the dialog.
            dismissDialog();
            try {
                JSONObject jsonObject=new JSONObject(str);
                // When result is false, nothing happens: no navigation and no flag change. A
                // missing key throws JSONException, which is only printed.
                if (jsonObject.getBoolean("result")){
                    if (jsonObject.getBoolean("hasSecurityProblem")){
                        // Caching true lets the next tap go straight to SetPayPwdActivity without
                        // a request.
                        SharedPreferencesUtils.putBoolean("isSecret",true);
                        Intent intent=new Intent();
                        intent.setClass(this,SetPayPwdActivity.class);
                        intent.putExtra("type",0);
                        startActivity(intent);//跳转支付密码界面
                    }else {
                        SharedPreferencesUtils.putBoolean("isSecret",false);
                        Intent intent=new Intent();
                        intent.setClass(this,SetPayEncryptedActivity.class);
                        intent.putExtra("type",0);
                        startActivity(intent);//跳转设置密保界面
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        },throwable -> {
            dismissDialog();
            throwable.printStackTrace();
        });
    }

}
