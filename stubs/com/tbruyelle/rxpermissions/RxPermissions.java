// Stand-in for RxPermissions (com.tbruyelle.rxpermissions, rx 1.x, not served): asks Android for the permissions.
// Those already granted (ContextCompat.checkSelfPermission) are answered at once; the others are asked with
// the Activity's permission request through a headless RxPermissionsFragment, which delivers the answer.
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.subjects.Subject;

public class RxPermissions {
    static final String TAG = "RxPermissions";

    private final Activity mActivity;
    private RxPermissionsFragment mFragment;

    public RxPermissions(Activity activity) {
        mActivity = activity;
    }

    /** 发出一次：全部权限都已授予时为 true */
    public Observable<Boolean> request(final String... permissions) {
        return requestEach(permissions).toList().map(list -> {
            for (Permission p : list) {
                if (!p.granted) {
                    return false;
                }
            }
            return true;
        });
    }

    /** 每个权限发出一个 Permission */
    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.defer(() -> {
            List<Observable<Permission>> answers = new ArrayList<>(permissions.length);
            List<String> toAsk = new ArrayList<>();
            for (String permission : permissions) {
                if (isGranted(permission)) {
                    answers.add(Observable.just(new Permission(permission, true, false)));
                    continue;
                }
                RxPermissionsFragment fragment = getFragment();
                Subject<Permission, Permission> subject = fragment.getSubject(permission);
                if (subject == null) {
                    subject = fragment.newSubject(permission);
                    toAsk.add(permission);
                }
                answers.add(subject);
            }
            if (!toAsk.isEmpty()) {
                getFragment().requestPermissionsFor(toAsk.toArray(new String[toAsk.size()]));
            }
            return Observable.concat(Observable.from(answers));
        });
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(mActivity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private RxPermissionsFragment getFragment() {
        if (mFragment == null) {
            FragmentManager fm = ((FragmentActivity) mActivity).getSupportFragmentManager();
            mFragment = (RxPermissionsFragment) fm.findFragmentByTag(TAG);
            if (mFragment == null) {
                mFragment = new RxPermissionsFragment();
                // 不能在 FragmentManager 执行事务时同步提交（如 Fragment.onResume 中），故排队提交，片段创建后再请求
                fm.beginTransaction().add(mFragment, TAG).commitAllowingStateLoss();
            }
        }
        return mFragment;
    }
}
