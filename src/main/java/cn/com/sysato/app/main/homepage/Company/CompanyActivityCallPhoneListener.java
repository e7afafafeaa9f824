/*
 * Handles a click in the phone dialog by asking for the call permission through an RxPermissions
 * instance kept on the activity. Once the permission is granted, it dials the activity's phone
 * number and closes the dialog.
 */
package cn.com.sysato.app.main.homepage.Company;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import cn.com.sysato.libcommon.util.NoDoubleClickListener;

import com.tbruyelle.rxpermissions.RxPermissions;

class CompanyActivityCallPhoneListener extends NoDoubleClickListener {
    final CompanyActivity activity;
    final Dialog dialog;

    CompanyActivityCallPhoneListener(CompanyActivity companyActivity, Dialog phoneDialog) {
        activity = companyActivity;
        dialog = phoneDialog;
    }

    @Override
    public void onNoDoubleClick(View v) {
        // The RxPermissions instance is created on first use and stored on the activity, so later
        // clicks reuse it.
        if (activity.rxPermissions == null) {
            activity.rxPermissions = new RxPermissions(activity);
        }
        activity.rxPermissions.request(Manifest.permission.CALL_PHONE)
                .subscribe(aBoolean -> {
                    if (aBoolean) {
                        Intent intent = new Intent(Intent.ACTION_CALL,
                                Uri.parse("tel:" + activity.phone));
                        // The permission is checked again before dialing, because starting an
                        // ACTION_CALL intent without CALL_PHONE throws a SecurityException. Start
                        // and dismiss run only when the permission is actually held.
                        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) ==
                                PackageManager.PERMISSION_GRANTED) {
                            activity.startActivity(intent);
                            dialog.dismiss();
                        }
                    }
                });
    }
}
