package cn.com.sysato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.secondfragment.CurrentUserHomeFragment;
import cn.com.sysato.app.main.ui.MainActivity;
import cn.com.sysato.libcommon.util.LocationUtil;

/** The "My" tab shows the city the phone's location gives (LocationUtil), or 未知 when locating fails. */
@RunWith(RobolectricTestRunner.class)
public class DinggePlaceTest {

    @Before
    public void freshLocation() {
        ReflectionHelpers.setStaticField(LocationUtil.class, "sInstance", null);
        ReflectionHelpers.setStaticField(LocationUtil.class, "sCity", "");
    }

    @After
    public void noDevice() {
        AMapLocationClient.setDevice(0, 0, null, null, null, null);
    }

    private static TextView myCity(SignedIn user) {
        MainActivity main = (MainActivity) user.run.current;
        main.findViewById(R.id.tv_my).performClick();
        user.run.idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CurrentUserHomeFragment) {
                return f.getView().findViewById(R.id.tv_user_address);
            }
        }
        return null;
    }

    @Test
    public void myTabShowsTheLocatedCityAndUploadsIt() throws Exception {
        AMapLocationClient.setDevice(30.27, 120.15, "浙江省", "杭州市", "西湖区", "文三路");
        SignedIn user = new SignedIn("13410000031", "secret1", "Ann");
        TextView city = myCity(user);
        assertTrue(user.until(() -> "杭州市".equals(user.server.currentAddress("13410000031"))));
        assertEquals("杭州市", city.getText().toString());
    }

    @Test
    public void locationFailureShowsUnknown() throws Exception {
        AMapLocationClient.failWith(12, "缺少定位权限");
        SignedIn user = new SignedIn("13410000032", "secret1", "Ann");
        TextView city = myCity(user);
        assertTrue(user.until(() -> "未知".equals(city.getText().toString())));
    }
}
