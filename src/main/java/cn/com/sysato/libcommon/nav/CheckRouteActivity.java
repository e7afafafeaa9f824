/*
 * Route-viewing screen: it gives the base activity the activity_checkrout layout, reports
 * isTranslucent false and isSwpeBack true, and in initView sets a white title and a back icon
 * whose click finishes the activity.
 */
package cn.com.sysato.libcommon.nav;

import android.view.View;

import cn.com.sysato.lib.common.R;
import cn.com.sysato.libcommon.BaseActivity;

public class CheckRouteActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_checkrout;
    }

    @Override
    public boolean isTranslucent() {
        return false;
    }

    @Override
    public boolean isSwpeBack() {
        return true;
    }

    @Override
    protected void initView() {
        setToolbarTitle("查看路线");
        setToolbarTitleColor(R.color.white);
        setToolbarLeft(R.mipmap.back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

}
