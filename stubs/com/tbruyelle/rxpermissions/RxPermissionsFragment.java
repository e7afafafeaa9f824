// Stand-in for RxPermissionsFragment of RxPermissions (com.tbruyelle.rxpermissions, rx 1.x, not served): headless
// support Fragment that asks Android for permissions and hands each answer to the waiting subject.
package com.tbruyelle.rxpermissions;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.subjects.ReplaySubject;
import rx.subjects.Subject;

public class RxPermissionsFragment extends Fragment {
    static final int PERMISSIONS_REQUEST_CODE = 42;

    private final Map<String, Subject<Permission, Permission>> mSubjects = new HashMap<>();
    private final List<String> mPending = new ArrayList<>();

    public RxPermissionsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        if (!mPending.isEmpty()) {
            String[] pending = mPending.toArray(new String[mPending.size()]);
            mPending.clear();
            requestPermissions(pending, PERMISSIONS_REQUEST_CODE);
        }
    }

    Subject<Permission, Permission> getSubject(String permission) {
        return mSubjects.get(permission);
    }

    Subject<Permission, Permission> newSubject(String permission) {
        Subject<Permission, Permission> subject = ReplaySubject.create();
        mSubjects.put(permission, subject);
        return subject;
    }

    void requestPermissionsFor(String[] permissions) {
        if (isAdded()) {
            requestPermissions(permissions, PERMISSIONS_REQUEST_CODE);
        } else {
            // 片段尚未加入 Activity：创建后再请求
            for (String permission : permissions) {
                mPending.add(permission);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSIONS_REQUEST_CODE) {
            return;
        }
        for (int i = 0; i < permissions.length; i++) {
            Subject<Permission, Permission> subject = mSubjects.remove(permissions[i]);
            if (subject == null) {
                continue;
            }
            boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
            subject.onNext(new Permission(permissions[i], granted, shouldShowRequestPermissionRationale(permissions[i])));
            subject.onCompleted();
        }
    }
}
