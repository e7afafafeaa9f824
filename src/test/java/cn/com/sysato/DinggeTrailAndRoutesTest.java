package cn.com.sysato;

import static cn.com.sysato.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.amap.api.location.AMapLocationClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import cn.com.sysato.app.main.DingGeIndexActivity;
import cn.com.sysato.app.main.DingGeIndexNewActivity;
import cn.com.sysato.app.main.DinggeListActivity;
import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.homepage.Company.CompanyActivity;
import cn.com.sysato.app.main.homepage.Company.CompanyNavActivity;
import cn.com.sysato.libcommon.dingge.CreateStoryActivity;
import cn.com.sysato.libcommon.dingge.DingGeLocusActivity;

/** The trail (DingGeLocusActivity) lists my ding-ges; one opens the route page (CompanyNavActivity, navType dingge) with
 * the drive, bus and walk times from where the phone is; within 100 m a tip offers the ding-ge. The company page's
 * address opens the same route page. The ding-ge index shows the people with stories nearby and opens the trail and publish. */
@RunWith(RobolectricTestRunner.class)
public class DinggeTrailAndRoutesTest {

    @After
    public void noDevice() {
        AMapLocationClient.setDevice(0, 0, null, null, null, null);
    }

    private static boolean idled(SignedIn me, java.util.function.BooleanSupplier condition) {
        return me.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /** my ding-ge at the West Lake, the phone at (latitude, longitude): the trail's row opens the routes to it */
    private static CompanyNavActivity routeFromTrail(String phone, double latitude, double longitude) throws Exception {
        SignedIn me = new SignedIn(phone, "secret1", "Me");
        me.server.addFreezeSeries(phone, "湖边", "a.jpg", 120.1553, 30.2745);
        shadowOf(me.run.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        AMapLocationClient.setDevice(latitude, longitude, "浙江省", "杭州市", "西湖区", "体育场路");
        Activity trail = me.run.start(new Intent(me.run.app, DingGeLocusActivity.class));
        RecyclerView list = trail.findViewById(cn.com.sysato.lib.common.R.id.ding_ge_locus_rcv);
        assertTrue(idled(me, () -> list.getAdapter().getItemCount() == 1));
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        CompanyNavActivity nav = me.run.waitFor(CompanyNavActivity.class);
        assertTrue(idled(me, () -> !text(nav, R.id.company_nav_walk_time_tv).isEmpty()
                && !text(nav, R.id.company_nav_car_time_tv).isEmpty() && !text(nav, R.id.company_nav_bus_time_tv).isEmpty()));
        return nav;
    }

    private static Dialog tip() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && AppRun.texts(dialog.getWindow().getDecorView()).contains("已到附近，是否进入定格？")) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void aTrailRowShowsTheRoutesAndNearbyTheTipOpensTheDingGe() throws Exception {
        CompanyNavActivity nav = routeFromTrail("13210000001", 30.2741, 120.1551);
        assertEquals("8秒", text(nav, R.id.company_nav_car_time_tv));
        tip().findViewById(cn.com.sysato.lib.common.R.id.ensure).performClick();
        DinggeListActivity list = new AppRun().waitFor(DinggeListActivity.class);
        assertFalse(list.getIntent().getStringExtra("freezeBaseId").isEmpty());
    }

    @Test
    public void fartherThan100MetresNoTip() throws Exception {
        CompanyNavActivity nav = routeFromTrail("13210000002", 30.2725, 120.1553);
        assertEquals("3分钟", text(nav, R.id.company_nav_walk_time_tv));
        assertEquals(null, tip());
        // walking, navigated in Amap (its route URI's t: 0 drive, 1 bus, 2 walk)
        shadowOf(nav.getPackageManager()).addPackage("com.autonavi.minimap");
        nav.findViewById(R.id.company_nav_walk_lin).performClick();
        nav.findViewById(R.id.company_nav_sure_tv).performClick();
        VideoTest.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "高德地图");
        assertEquals("2", shadowOf(nav).getNextStartedActivity().getData().getQueryParameter("t"));
    }

    @Test
    public void theCompanyAddressOpensTheRoutePage() throws Exception {
        SignedIn me = new SignedIn("13210000003", "secret1", "Ann");
        me.server.certifyEnterprise("13210000003", "Acme", "image/logo");
        ARouter.getInstance().build("/main/company").withString("userId", me.server.user("13210000003").getId() + "").navigation();
        CompanyActivity company = me.run.waitFor(CompanyActivity.class);
        assertTrue(me.until(() -> "Acme".equals(text(company, R.id.company_name_tv))));
        company.findViewById(R.id.company_contact_address_iv).performClick();
        assertEquals("公司地址", text(me.run.waitFor(CompanyNavActivity.class), R.id.toolbar_title));
    }

    @Test
    public void theIndexShowsNearbyPeopleAndOpensTheTrailAndPublish() throws Exception {
        SignedIn me = new SignedIn("13210000004", "secret1", "Me");
        me.server.addUser("13210000005", "+86", "secret1", "Bob");
        me.server.addFreezeSeries("13210000005", "湖边", "a.jpg", 120.1553, 30.2745);
        shadowOf(me.run.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        AMapLocationClient.setDevice(30.2741, 120.1551, "浙江省", "杭州市", "西湖区", "体育场路");
        Activity index = me.run.start(new Intent(me.run.app, DingGeIndexActivity.class));
        List<android.widget.ImageView> shown = ReflectionHelpers.getField(index, "showImageViews");
        assertTrue(idled(me, () -> !shown.isEmpty() && shown.get(0).getVisibility() == android.view.View.VISIBLE));
        index.findViewById(cn.com.sysato.lib.common.R.id.ding_ge_index_locus_iv).performClick();
        me.run.waitFor(DingGeLocusActivity.class);
        index.findViewById(cn.com.sysato.lib.common.R.id.ding_ge_index_pub_lin).performClick();
        me.run.waitFor(CreateStoryActivity.class);
    }

    @Test
    public void theNewIndexShowsTheSquareTabAndOpensTheTrailAndPublish() throws Exception {
        SignedIn me = new SignedIn("13210000006", "secret1", "Me");
        me.server.addFreezeSeries("13210000006", "南岸", "a.jpg", 120.1520, 30.1805);
        shadowOf(me.run.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        AMapLocationClient.setDevice(30.1803, 120.1516, "浙江省", "杭州市", "滨江区", "江南大道");
        Activity index = me.run.start(new Intent(me.run.app, DingGeIndexNewActivity.class));
        RecyclerView square = index.findViewById(cn.com.sysato.lib.common.R.id.rec_square);
        assertTrue(idled(me, () -> square.getAdapter().getItemCount() == 2));
        assertTrue(square.getAdapter().getItemViewType(1) != cn.com.sysato.libcommon.adapter.DingGeSquareAdapter.TYPE_NODATAS);
        index.findViewById(R.id.ding_ge_locus).performClick();
        me.run.waitFor(DingGeLocusActivity.class);
        index.findViewById(R.id.pub_img).performClick();
        me.run.waitFor(CreateStoryActivity.class);
    }

    /** the square tab asks for the stories around where the phone is */
    @Test
    public void theNewIndexSquareListsThePeopleWithStoriesWhereThePhoneIs() throws Exception {
        SignedIn me = new SignedIn("13210000007", "secret1", "Me");
        me.server.addUser("13210000008", "+86", "secret1", "Nina");
        me.server.addFreezeSeries("13210000008", "天一阁", "a.jpg", 121.5440, 29.8730);
        shadowOf(me.run.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        AMapLocationClient.setDevice(29.8733, 121.5436, "浙江省", "宁波市", "海曙区", "天一街");
        Activity index = me.run.start(new Intent(me.run.app, DingGeIndexNewActivity.class));
        RecyclerView square = index.findViewById(cn.com.sysato.lib.common.R.id.rec_square);
        assertTrue(idled(me, () -> square.getAdapter().getItemCount() == 2));
        square.measure(0, 0);
        square.layout(0, 0, 480, 2000);
        assertEquals("Nina", AppRun.texts(square.findViewHolderForAdapterPosition(1).itemView).get(0));
    }
}
