/*
 * Routed screen whose layout rows act as launchers: tapping the search, scan or phone-contacts row
 * opens the matching routed screen through ARouter. The overrides below report the layout id,
 * translucency and swipe-back flags to the base activity.
 */
package cn.com.sysato.app.main.message;

import android.view.View;

import cn.com.sysato.app.main.R;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.util.NoDoubleClickListener;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Other screens open this activity by passing this exact path to ARouter build.
 */
@Route(path = "/main/addfriend")
public class AddFriendActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.add_friend_layout;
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
    protected void initView() {
        // The ids looked up below must exist in add_friend_layout, or findViewById returns null
        // and setting the listener throws.
        setToolbarTitle(R.string.addfriend);
        findViewById(R.id.search_layout).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // No extras are attached, so the search screen starts without a query.
                ARouter.getInstance().build("/main/search")
                        .navigation();
            }
        });

        findViewById(R.id.create_team).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
            }
        });

        findViewById(R.id.scan_layout).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                ARouter.getInstance().build("/main/scanqrcode")
                        .navigation();
            }
        });
        findViewById(R.id.phone_address).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The contacts screen is opened without any arguments.
                ARouter.getInstance().build("/main/contacts")
                        .navigation();
            }
        });
    }
}
