package cn.com.sysato.libcommon.money.bill;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.TextView;

import cn.com.sysato.lib.common.R;
import cn.com.sysato.libcommon.util.NoDoubleClickListener;

import com.tbruyelle.rxpermissions.RxPermissions;

class BillDetailActivityClosure5 extends NoDoubleClickListener {
    final BillDetailActivity activity;

    BillDetailActivityClosure5(BillDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNoDoubleClick(View v) {
        // The dialog is built once and reused on later clicks
        if (activity.calDialog == null) {
            activity.calDialog = new Dialog(activity, R.style.normaldialog_style);
            View view = View.inflate(activity, R.layout.call_phone_dialog, null);
            activity.calDialog.setContentView(view);
            TextView phoneTv = (TextView) view.findViewById(R.id.phone_text);
            phoneTv.setText(activity.paymentsBean.getTargetUser().getMobilephone());
            view.findViewById(R.id.call_phone_text).setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    activity.calDialog.dismiss();
                    if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) !=
                            PackageManager.PERMISSION_GRANTED) {
                        new RxPermissions(activity)
                                .request(Manifest.permission.CALL_PHONE)
                                .subscribe(b -> {
                                    if (b) {
                                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" +
                                                activity.paymentsBean.getTargetUser().getMobilephone()));
                                        activity.startActivity(intent);
                                    }
                                });
                    } else {
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" +
                                activity.paymentsBean.getTargetUser().getMobilephone()));
                        activity.startActivity(intent);
                    }
                }
            });
        }
        activity.calDialog.show();
    }
}
