/*
 * Shows a bill detail screen: initView sets the toolbar title, binds the views and then wires
 * events. Tapping the business text builds one dialog on first use and reuses it on later taps.
 * The dialog's call button dismisses the dialog and places a phone call to a fixed number, first
 * asking for the CALL_PHONE runtime permission if it is not yet granted.
 */
package cn.com.sysato.libcommon.money.spirit;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.sysato.lib.common.R;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.util.NoDoubleClickListener;

import com.tbruyelle.rxpermissions.RxPermissions;

public class SpiritDetailActivity extends BaseActivity {


    ImageView head_iamge;
    TextView bill_user_name;
    TextView bill_detail_money;
    TextView doubt_text;
    TextView business_text;
    TextView pay_status_text;
    TextView pay_sum_text;
    TextView pay_voucher_text;
    LinearLayout pay_layout;


    @Override
    protected void initView() {
        setToolbarTitle("账单详细");

        head_iamge = (ImageView) findViewById(R.id.head_iamge);
        bill_user_name = (TextView) findViewById(R.id.bill_user_name);
        bill_detail_money = (TextView) findViewById(R.id.bill_detail_money);
        doubt_text = (TextView) findViewById(R.id.doubt_text);
        business_text = (TextView) findViewById(R.id.business_text);
        pay_status_text = (TextView) findViewById(R.id.pay_status_text);
        pay_sum_text = (TextView) findViewById(R.id.pay_sum_text);
        pay_voucher_text = (TextView) findViewById(R.id.pay_voucher_text);
        pay_layout = (LinearLayout) findViewById(R.id.pay_layout);

        // Runs last so that business_text is already bound when its listener is attached; calling
        // it before the lookups would dereference a null field.
        initEvent();
    }

    /**
     * Created on the first tap and kept, so later taps show the same dialog without re-inflating
     * its content or adding listeners again.
     */
    Dialog calDialog;
    private void initEvent() {

        business_text.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (calDialog == null) {
                    calDialog = new Dialog(SpiritDetailActivity.this);
                    // Inflated with a null parent, so setContentView gives the view to the
                    // dialog's own window.
                    View callView = View.inflate(SpiritDetailActivity.this,R.layout.bill_detail_layout,null);
                    calDialog.setContentView(callView);
                    TextView view = (TextView) callView.findViewById(R.id.phone_text);
                    callView.findViewById(R.id.call_phone_text).setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            calDialog.dismiss();
                            // When the permission is already granted, the call starts at once.
                            // Otherwise RxPermissions asks the user, and the call starts only if
                            // the emitted result is true, so a denial does nothing.
                            if(ActivityCompat.checkSelfPermission(SpiritDetailActivity.this, Manifest.permission.CALL_PHONE)!= PackageManager.PERMISSION_GRANTED){
                                new RxPermissions(SpiritDetailActivity.this).request(Manifest.permission.CALL_PHONE).subscribe(aBoolean -> {
                                    if (aBoolean){
                                        Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+"12300000000"));
                                        startActivity(intent);
                                    }
                                });
                            }else{
                                Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+"12300000000"));
                                startActivity(intent);
                            }
                        }
                    });
                }
                // Runs on every tap, whether the dialog was just built or is being reused.
                calDialog.show();
            }
        });


    }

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
        // The dialog in initEvent inflates this same layout.
        return R.layout.bill_detail_layout;
    }
}
