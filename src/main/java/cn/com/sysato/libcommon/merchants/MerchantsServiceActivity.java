/*
 * Shows a merchant services screen with three rows that open the voucher management, AR red
 * statistics and payment screens, plus a contact phone entry. BaseActivity drives setup through
 * getLayoutId and initView, and initView binds the views before initEvent attaches their
 * listeners. Tapping the phone text opens a dialog whose call button requests CALL_PHONE through
 * RxPermissions, then dials the number directly and closes the dialog once the permission is
 * granted.
 */
package cn.com.sysato.libcommon.merchants;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.sysato.lib.common.R;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.util.NoDoubleClickListener;

import com.tbruyelle.rxpermissions.RxPermissions;

/**
 * 商家服务 Activity
 */

public class MerchantsServiceActivity extends BaseActivity {


    /**
     * These view fields stay null until initView assigns them with findViewById.
     */
    RelativeLayout mcsv_vouchers_management_rel, mcsv_ar_red_statistical_rel, mcsv_payment_rel;
    TextView mcsv_contact_phone_tv;
    /**
     * Created on the first tap of the dialog's call button and reused for later requests.
     */
    RxPermissions rxPermissions;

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
        // The layout must contain the four ids looked up in initView, or findViewById returns null
        // and initEvent fails when it attaches a listener.
        return R.layout.activity_merchants_service;
    }

    @Override
    protected void initView() {

        setToolbarTitle("商家服务");

        mcsv_vouchers_management_rel = findViewById(R.id.mcsv_vouchers_management_rel);
        mcsv_ar_red_statistical_rel = findViewById(R.id.mcsv_ar_red_statistical_rel);
        mcsv_payment_rel = findViewById(R.id.mcsv_payment_rel);
        mcsv_contact_phone_tv = findViewById(R.id.mcsv_contact_phone_tv);

        // Must run after the findViewById calls above, because every listener is attached to those
        // fields.
        initEvent();
    }

    private void initEvent() {

        mcsv_vouchers_management_rel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startActivity(new Intent(MerchantsServiceActivity.this,VouchersManagementActivity.class));
            }
        });

        mcsv_ar_red_statistical_rel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startActivity(new Intent(MerchantsServiceActivity.this,ArRedStatisticalActivity.class));
            }
        });

        mcsv_payment_rel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startActivity(new Intent(MerchantsServiceActivity.this,PaymentActivity.class));
            }
        });

        // The navigation rows use NoDoubleClickListener, but this one uses a plain
        // View.OnClickListener, so each tap builds and shows a new dialog.
        mcsv_contact_phone_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCallDialog();
            }
        });
    }

    /**
     * 拨打电话
     */
    private void showCallDialog() {
        View view = getLayoutInflater().inflate(R.layout.loayout_dialog_call, null);
        Dialog dialog = new Dialog(this, R.style.normaldialog_style);
        // The layout params -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the dialog content
        // fills the width and wraps its height.
        dialog.setContentView(view, new ViewGroup.LayoutParams(-1, -2));
        dialog.setCanceledOnTouchOutside(true);
        TextView call_number_tv = view.findViewById(R.id.call_number_tv);
        TextView call_tv = view.findViewById(R.id.call_tv);
        call_number_tv.setText("0000-00000000");
        call_tv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (rxPermissions == null) {
                    rxPermissions = new RxPermissions(MerchantsServiceActivity.this);
                }
                // The subscriber receives true only when the permission is granted; on false
                // nothing happens and the dialog stays open.
                rxPermissions.request(Manifest.permission.CALL_PHONE)
                        .subscribe(aBoolean -> {
                            if (aBoolean) {
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:0000-00000000"));
                                // ACTION_CALL needs the runtime permission. If this check fails,
                                // the method returns before the call starts and the dialog stays
                                // open.
                                if (ActivityCompat.checkSelfPermission(MerchantsServiceActivity.this,
                                        Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                    return;
                                }
                                startActivity(intent);
                                // The dialog is dismissed only after the call activity has been
                                // started.
                                dialog.dismiss();
                            }
                        });
            }
        });
        // Because of setCanceledOnTouchOutside above, a touch outside the content also closes the
        // dialog.
        dialog.show();
    }
}
