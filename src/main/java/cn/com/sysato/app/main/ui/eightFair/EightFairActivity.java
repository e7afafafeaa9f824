/*
 * Hosts EightFairFragment in the frame_layout container. The activity itself only supplies the
 * layout, turns off swipe-back and asks for a translucent window.
 */
package cn.com.sysato.app.main.ui.eightFair;

import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.ui.eightFair.fragment.EightFairFragment;
import cn.com.sysato.libcommon.BaseActivity;

public class EightFairActivity extends BaseActivity {


    @Override
    protected int getLayoutId() {
        return R.layout.activity_eight_fair;
    }

    @Override
    protected void initView() {
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, new EightFairFragment()).commit();

    }



    //这个不能滑动返回

    @Override
    public boolean isSwpeBack() {
        return false;
    }

    @Override
    public boolean isTranslucent() {
        return true;
    }
}
