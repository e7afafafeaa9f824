package cn.com.sysato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.poisearch.PoiSearch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.com.sysato.lib.common.R;
import cn.com.sysato.libcommon.SearchAddressActivity;
import cn.com.sysato.libcommon.SelectMapAddressActivity;

/** /common/selectmapaddress: the map lists the places around it, a keyword search moves it, confirm returns the place. */
@RunWith(RobolectricTestRunner.class)
public class DinggeAddressTest {

    private final AppRun run = new AppRun();

    @Before
    public void phoneAt() {
        shadowOf(run.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        AMapLocationClient.setDevice(30.2741, 120.1551, "浙江省", "杭州市", "西湖区", "体育场路");
    }

    @After
    public void forget() {
        PoiSearch.clearPlaces();
        AMapLocationClient.setDevice(0, 0, null, null, null, null);
    }

    private static void place(String title, double latitude, double longitude, String address) {
        PoiSearch.addPlace(title, new LatLonPoint(latitude, longitude), address, "浙江省", "杭州市", "西湖区");
    }

    private Activity openMap() {
        return run.start(new Intent(run.app, SelectMapAddressActivity.class).putExtra("type", 2));
    }

    @Test
    public void mapListsNearbyPlacesSearchMovesItAndConfirmReturnsThePlace() {
        place("武林广场", 30.2770, 120.1630, "延安路");
        place("西湖文化广场", 30.2745, 120.1553, "中山北路");
        place("雷峰塔", 30.2310, 120.1486, "南山路15号");
        Activity map = openMap();
        TextView nearest = map.findViewById(R.id.select_map_addres_tv);
        assertEquals("西湖文化广场", nearest.getText().toString());

        map.findViewById(R.id.select_map_bottom_addres_rel).performClick();
        SearchAddressActivity search = run.waitFor(SearchAddressActivity.class);
        ((EditText) search.findViewById(R.id.search_edit)).setText("雷峰");
        run.idle();
        RecyclerView list = search.findViewById(R.id.searchrecyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertTrue(AppRun.texts(list).contains("杭州市南山路15号西湖区"));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        run.back();
        assertEquals("雷峰塔", nearest.getText().toString());

        map.findViewById(R.id.company_nav_sure_tv).performClick();
        Bundle chosen = shadowOf(map).getResultIntent().getBundleExtra("mbudle");
        assertEquals("雷峰塔", chosen.getCharSequence("address").toString());
        assertEquals(30.2310, chosen.getDouble("latitude"), 1e-9);
    }

    @Test
    public void noPlaceAroundAndNoAddressTypedIsRefused() {
        Activity map = openMap();
        map.findViewById(R.id.company_nav_sure_tv).performClick();
        assertEquals("请先输入地址", ShadowToast.getTextOfLatestToast());
    }
}
