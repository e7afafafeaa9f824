package cn.com.sysato.app.main.ar.redpacket;

import android.text.TextUtils;

import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.fragment.FindRedPacketFragment;
import cn.com.sysato.libcommon.BaseActivity;

/**
 * 找红包页：到分享的AR红包所在位置（ls_latitude/ls_longitude）找身边的红包
 */
public class FindRedPacketActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_find_red_packet;
    }

    @Override
    protected void initView() {
        String latitude = getIntent().getStringExtra(FindRedPacketFragment.KEY_LATITUDE);
        String longitude = getIntent().getStringExtra(FindRedPacketFragment.KEY_LONGITUDE);
        FindRedPacketFragment fragment;
        if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
            fragment = FindRedPacketFragment.newInstance(Double.parseDouble(latitude), Double.parseDouble(longitude));
        } else {
            fragment = new FindRedPacketFragment();
        }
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
