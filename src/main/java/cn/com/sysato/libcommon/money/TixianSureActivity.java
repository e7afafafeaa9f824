/*
 * Shows a confirmation screen. initView binds four text views, copies the alipay_account, amount
 * and service_num Intent extras as plain strings into three of them, and makes both the toolbar
 * back icon and the next view finish the activity. initView sends nothing and transforms no value;
 * each string is shown exactly as it was received.
 */
package cn.com.sysato.libcommon.money;

import android.view.View;
import android.widget.TextView;

import cn.com.sysato.lib.common.R;
import cn.com.sysato.libcommon.BaseActivity;

public class TixianSureActivity extends BaseActivity {
    String alipay_account;
    String amount;
    String service_num;
    TextView tixiansure_alipay_account_tv;
    TextView tixiansure_alipay_service_tv;
    TextView tixiansure_amount_tv;
    TextView tixiansure_next_tv;

    public TixianSureActivity() {
    }

    protected int getLayoutId() {
        return R.layout.activity_tixian_sure;
    }

    public boolean isSwpeBack() {
        return true;
    }

    protected void initView() {
        this.setToolbarTitle("余额提现");
        this.setToolbarTitleColor(R.color.color_272727);
        this.setToolbarLeft(R.mipmap.back_normal_use, new View.OnClickListener() {
            public void onClick(View view) {
                TixianSureActivity.this.finish();
            }
        });
        this.tixiansure_alipay_account_tv = (TextView) this.findViewById(R.id.tixiansure_alipay_account_tv);
        this.tixiansure_amount_tv = (TextView) this.findViewById(R.id.tixiansure_amount_tv);
        this.tixiansure_alipay_service_tv = (TextView) this.findViewById(R.id.tixiansure_alipay_service_tv);
        this.tixiansure_next_tv = (TextView) this.findViewById(R.id.tixiansure_next_tv);
        // A missing extra makes getStringExtra return null, and TextView.setText treats null as
        // empty text, so the screen still opens with a blank field.
        this.alipay_account = this.getIntent().getStringExtra("alipay_account");
        this.amount = this.getIntent().getStringExtra("amount");
        this.service_num = this.getIntent().getStringExtra("service_num");
        this.tixiansure_alipay_account_tv.setText(this.alipay_account);
        this.tixiansure_amount_tv.setText(this.amount);
        this.tixiansure_alipay_service_tv.setText(this.service_num);
        // Like the back icon, the next view only closes this screen and performs no further step.
        this.tixiansure_next_tv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                TixianSureActivity.this.finish();
            }
        });
    }

    public boolean isTranslucent() {
        return true;
    }
}
