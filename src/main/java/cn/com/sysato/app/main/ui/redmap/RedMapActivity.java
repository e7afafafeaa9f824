/*
 * Shows a red-packet map screen by hosting FindRedPacketFragment, and asks for fine and coarse
 * location permission when the view is set up. If the user refuses, it opens this app's system
 * settings page so the permission can be granted there.
 */
package cn.com.sysato.app.main.ui.redmap;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.fragment.FindRedPacketFragment;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.YoMoApplication;

import com.tbruyelle.rxpermissions.RxPermissions;

import rx.functions.Action1;

public class RedMapActivity extends BaseActivity {

    private RxPermissions mRxPermissions;

    public RedMapActivity() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_red_map;
    }

    @Override
    protected void initView() {
        mRxPermissions = new RxPermissions(this);
        // RxPermissions emits true only when both permissions are granted; a single refusal leads
        // to the settings page.
        mRxPermissions.request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (!aBoolean) {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            // The package name comes from the application object, so the settings
                            // page opened is always this app's own details page.
                            Uri uri = Uri.fromParts("package", YoMoApplication.yomoApp.getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);
                        }
                    }
                });
        // The fragment is attached right away, without waiting for the permission answer, so it
        // may start before location access is granted.
        FindRedPacketFragment fragment = new FindRedPacketFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, fragment).commit();
    }

    @Override
    public boolean isSwpeBack() {
        return true;
    }

    @Override
    public boolean isTranslucent() {
        return true;
    }

}
