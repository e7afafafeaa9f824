/*
 * Shows the app's About screen with the installed version name read from the package manager and a
 * link to the user agreement screen. The layout comes from getLayoutId and the views are bound and
 * filled in initView.
 */
package cn.com.sysato.app.main;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.util.GlideCircleTransform;
import cn.com.sysato.libcommon.util.NoDoubleClickListener;

import com.bumptech.glide.request.RequestOptions;

public class AboutActivity extends BaseActivity {
    TextView about_user_agreement_tv;
    ImageView app_iv;
    TextView app_version_tv;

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
        return R.layout.activity_about;
    }

    @Override
    protected void initView() {
        setToolbarTitle("关于YOMO");
        app_iv = (ImageView) findViewById(R.id.about_app_iv);
        app_version_tv = findViewById(R.id.about_app_version_tv);
        about_user_agreement_tv = findViewById(R.id.about_user_agreement_tv);
        RequestOptions options = new RequestOptions()
                .transform(new GlideCircleTransform(this));
        PackageManager manager = this.getPackageManager();
        try {
            // Flags of 0 ask for no extra package details, because only versionName is read. The
            // app queries its own package name, so it is expected to be found.
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            String app_versionName = info.versionName;
            app_version_tv.setText("YOMO "+app_versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Each accepted tap on the agreement label opens UserArgeActivity.
        about_user_agreement_tv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                startActivity(new Intent(AboutActivity.this,UserArgeActivity.class));

            }
        });
    }
}
