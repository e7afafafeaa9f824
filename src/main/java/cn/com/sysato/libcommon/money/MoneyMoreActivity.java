/*
 * Shows a "more" menu for the money section, with entries that open the bill, payment-password and
 * voucher screens, and a merchant-certification label whose text, visibility and click action
 * depend on the integer audit_state. audit_state is first read from the launching intent and is
 * then rewritten by three EventBus handlers, so the label's click handler always routes on the
 * latest value. From that label, state 0 and 2 open the certification screen, 1 shows a toast and
 * 4 opens a dialog that leads to the company edit route. A bottom password dialog uses a cached
 * "isSecret" preference and, when that is false, asks the server through getSecurity, which caches
 * the answer and opens the matching password screen.
 */
package cn.com.sysato.libcommon.money;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.sysato.lib.common.R;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.event.CompanyEditEvent;
import cn.com.sysato.libcommon.event.MerchantsCertificationEvent;
import cn.com.sysato.libcommon.event.MerchantsCertificationSubmitEvent;
import cn.com.sysato.libcommon.merchants.MerchantsCertificationActivity;
import cn.com.sysato.libcommon.money.alipay.AplipayPassActivity;
import cn.com.sysato.libcommon.money.bill.MyBillActivity;
import cn.com.sysato.libcommon.money.vouncher.VouncherActivity;
import cn.com.sysato.libcommon.net.CommonNetapi;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.NoDoubleClickListener;
import cn.com.sysato.libcommon.util.SharedPreferencesUtils;
import cn.com.sysato.libcommon.util.Utils;

import com.alibaba.android.arouter.launcher.ARouter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

public class MoneyMoreActivity extends BaseActivity {
    LinearLayout bill_lin;
    LinearLayout pay_psd_manage_lin;
    LinearLayout vouchers_lin;
    TextView morey_more_sjrz_tv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_money_more;
    }

    /**
     * The shown code uses these codes: 0, 2 and 4 show the certification label, 1 shows the
     * waiting text, and 3 hides it. Any other value leaves the label as the layout defines it.
     */
    int audit_state;

    @Override
    protected void initView() {
        // Registration lets the three onEventMainThread handlers below update audit_state and the
        // label while this activity is registered.
        EventBus.getDefault().register(this);
        setToolbarTitle("更多");
        bill_lin = (LinearLayout) findViewById(R.id.bill_lin);
        pay_psd_manage_lin = (LinearLayout) findViewById(R.id.pay_psd_manage_lin);
        vouchers_lin = (LinearLayout) findViewById(R.id.vouchers_lin);
        morey_more_sjrz_tv = (TextView) findViewById(R.id.morey_more_sjrz_tv);
        // A missing extra gives 0, so the label shows and a tap opens certification with status 0.
        audit_state = getIntent().getIntExtra("audit_state", 0);
        // The listeners read audit_state when clicked, not when they are set, so later event
        // updates change where a tap goes.
        initEvent();
        if (audit_state == 0||2==audit_state||4==audit_state) {
            morey_more_sjrz_tv.setVisibility(View.VISIBLE);
            morey_more_sjrz_tv.setText("商家认证");
        } else if (3 == audit_state) {
            morey_more_sjrz_tv.setVisibility(View.GONE);
        } else if (1 == audit_state) {
            morey_more_sjrz_tv.setVisibility(View.VISIBLE);
            morey_more_sjrz_tv.setText("已提交认证，等待审核");
        }


    }

    private void initEvent() {
        bill_lin.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(MoneyMoreActivity.this, MyBillActivity.class);
                startActivity(intent);
            }
        });

        pay_psd_manage_lin.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startActivity(new Intent(MoneyMoreActivity.this, AplipayPassActivity.class));
            }
        });


        vouchers_lin.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(MoneyMoreActivity.this, VouncherActivity.class);
                startActivity(intent);
            }
        });


        // Routes on the current audit_state: 0 passes Certification_status 0, 2 passes 1, 1 only
        // shows a toast and 4 shows the tip dialog. State 3 hides the label, and any other value
        // makes a tap do nothing.
        morey_more_sjrz_tv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (audit_state==0) {
                    Intent intent=new Intent(MoneyMoreActivity.this, MerchantsCertificationActivity.class);
                    intent.putExtra("Certification_status",0);
                    startActivity(intent);
                }else if (audit_state==1){
                    Utils.showToast(MoneyMoreActivity.this,"审核中", Toast.LENGTH_SHORT);
              }else if(audit_state==2){
                    Intent intent=new Intent(MoneyMoreActivity.this, MerchantsCertificationActivity.class);
                    intent.putExtra("Certification_status",1);
                    startActivity(intent);
                }else if (audit_state==4){
                    showTipDialog();
                }
            }
        });

    }

    /**
     * Both overrides return true, which turns on the matching BaseActivity options for this
     * screen.
     */
    @Override
    public boolean isTranslucent() {
        return true;
    }

    @Override
    public boolean isSwpeBack() {
        return true;
    }

    /**
     * The tip dialog appears only for audit_state 4. Its confirm button opens the ARouter route
     * "/main/companyedit" and then dismisses the dialog, and a tap outside the dialog also closes
     * it.
     */
    private void showTipDialog() {
        View view = getLayoutInflater().inflate(R.layout.loayout_dialog_toast, null);
        final Dialog dialog = new Dialog(this, R.style.normaldialog_style);
        dialog.setContentView(view, new ViewGroup.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT));
        dialog.setCanceledOnTouchOutside(true);
        TextView toast_content_tv = (TextView) view.findViewById(R.id.toast_content_tv);
        TextView toast_sure_tv = (TextView) view.findViewById(R.id.toast_sure_tv);
        toast_content_tv.setText("\n商家认证需完善企业主页\n");
        toast_sure_tv.setText("立即前往");
        toast_sure_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ARouter.getInstance().build("/main/companyedit").navigation();
                dialog.dismiss();
            }
        });
        dialog.show();
    }




    /**
     * Builds a full-width password choice dialog at the bottom of the screen. The animation style
     * is set on its window, and wl.y is set to the display height so the window sits at the bottom
     * edge.
     */
    @TargetApi(3)
    private void ShowPickDialog() {
        View view = getLayoutInflater().inflate(R.layout.pwd_choose_dialog, null);
        final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(wl);
        dialog.setCanceledOnTouchOutside(true);
        TextView modify_pwd_tv = (TextView) view.findViewById(R.id.modify_pwd_tv);
        TextView forget_pwd_tv = (TextView) view.findViewById(R.id.forget_pwd_tv);
        dialog.show();
        modify_pwd_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cached flag skips the network check. A false or missing flag goes through
                // getSecurity, which may open a different screen.
                if (SharedPreferencesUtils.getBoolean("isSecret")) {
                    Intent intent = new Intent(MoneyMoreActivity.this, SetPayPwdActivity.class);
                    intent.putExtra("type", 0);
                    startActivity(intent);
                    dialog.dismiss();
                } else {
                    // The choice dialog is passed in so that getSecurity can close it only after a
                    // successful reply.
                    getSecurity(0, dialog);
                }
            }
        });
        forget_pwd_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Opening the forgot-password screen needs no server check, so it closes the
                // dialog at once.
                startActivity(new Intent(MoneyMoreActivity.this, ForgotPwdActivity.class));
                dialog.dismiss();
            }
        });

    }

    /**
     * Shows the loading dialog, then handles the server's JSON reply on the main thread. If
     * "result" is true, "hasSecurityProblem" picks the screen: true caches isSecret=true and opens
     * SetPayPwdActivity, false caches false and opens SetPayEncryptedActivity, both with type 0.
     * If "result" is false, it only closes the loading dialog and the choice dialog stays open.
     */
    private void getSecurity(int type, Dialog dialog) {
        showDialog();
        CommonNetapi.isSecurity()
                .doOnSubscribe(() -> {

                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(content -> {
                    LogUtil.i("applog", "是否设置密保" + content);
                    dismissDialog();
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        if (jsonObject.getBoolean("result")) {
                            if (jsonObject.getBoolean("hasSecurityProblem")) {
                                SharedPreferencesUtils.putBoolean("isSecret", true);
                                Intent intent = new Intent();
                                // Inside the lambda, this is the activity, so it serves as the
                                // Intent context.
                                intent.setClass(this, SetPayPwdActivity.class);
                                intent.putExtra("type", 0);
                                startActivity(intent);
                                dialog.dismiss();
                            } else {
                                SharedPreferencesUtils.putBoolean("isSecret", false);
                                Intent intent = new Intent();
                                intent.setClass(this, SetPayEncryptedActivity.class);
                                intent.putExtra("type", 0);
                                startActivity(intent);
                                dialog.dismiss();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                });
    }

    /**
     * Maps the certification result onto audit_state: event status 2 becomes state 3 and hides the
     * label, and event status 3 becomes state 2 and shows the label again so the next tap passes
     * Certification_status 1. Any other status is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MerchantsCertificationEvent event) {
        int Certification_status= event.status;
        if (2==Certification_status){
            audit_state=3;
            morey_more_sjrz_tv.setVisibility(View.GONE);
        }else if (3==Certification_status){
            audit_state=2;
            morey_more_sjrz_tv.setVisibility(View.VISIBLE);
            morey_more_sjrz_tv.setText("商家认证");
        }
    }
    /**
     * After a submission the state becomes 1, so a tap only shows the toast. Only the text changes
     * here, and the visibility stays as it was.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MerchantsCertificationSubmitEvent event) {
        audit_state=1;
        morey_more_sjrz_tv.setText("已提交认证，等待审核");
    }
    /**
     * After the company page is edited, the state becomes 0, so the next label tap opens
     * certification with status 0. The label's text and visibility are not changed here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CompanyEditEvent event) {
        audit_state=0;
    }
}
