/*
 * Opens the gold exchange screen for a single stall. newInstance puts the serializable stall
 * entity and an open-for-sale flag into the Intent. initView reads both back and passes them to
 * GoldConvertFragment, which it places in frame_layout. Swipe-back is off and the window is
 * translucent.
 */
package cn.com.sysato.app.main.ui.eightFair;

import android.content.Context;
import android.content.Intent;

import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.bean.SellersBean;
import cn.com.sysato.app.main.ui.eightFair.fragment.GoldConvertFragment;
import cn.com.sysato.libcommon.BaseActivity;

public class GoldConvertActivity extends BaseActivity {

    private static final String DATA = "data";
    private static final String IS_OPEN = "is_open";
    private boolean mIsOpen;

    /**
     * Starting the screen through this method keeps the extra keys the same as the ones initView
     * reads.
     */
    public static void newInstance(Context context, SellersBean.StallsEntity stallsEntity, boolean isOpen) {
        Intent intent = new Intent(context, GoldConvertActivity.class);
        intent.putExtra(DATA, stallsEntity);
        intent.putExtra(IS_OPEN, isOpen);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gold_convert;
    }

    @Override
    protected void initView() {

        // With no Intent, no fragment is added and the container stays empty.
        if (getIntent() != null) {
            SellersBean.StallsEntity stallsEntity = (SellersBean.StallsEntity) getIntent().getSerializableExtra(DATA);
            //是否开售
            mIsOpen = getIntent().getBooleanExtra(IS_OPEN, false);
            GoldConvertFragment goldConvertFragment = GoldConvertFragment.getInstance(stallsEntity, mIsOpen);
            getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, goldConvertFragment).commit();
        }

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
