package cn.com.sysato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiSearch;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.fragment.FriendFragment;
import cn.com.sysato.app.main.home.PubStateActivity;
import cn.com.sysato.libcommon.dingge.SelectDinggeAddressActivity;

/** A post's place (/home/location): the places near the phone, the one picked goes with the post; back changes nothing. */
@RunWith(RobolectricTestRunner.class)
public class PostsPlaceTest {

    @After
    public void forget() {
        PoiSearch.clearPlaces();
        AMapLocationClient.setDevice(0, 0, null, null, null, null);
    }

    private static SelectDinggeAddressActivity openPicker(SignedIn user, PubStateActivity pub) {
        pub.findViewById(R.id.location_layout).performClick();
        user.run.start(shadowOf(pub).getNextStartedActivityForResult().intent);
        return (SelectDinggeAddressActivity) user.run.current;
    }

    @Test
    public void pickedPlaceShowsOnTheRowAndGoesWithThePost() throws Exception {
        AMapLocationClient.setDevice(30.2741, 120.1551, "浙江省", "杭州市", "西湖区", "体育场路");
        PoiSearch.addPlace(new PoiItem("p1", new LatLonPoint(30.2770, 120.1630), "武林广场", "杭州市"));
        PoiSearch.addPlace(new PoiItem("p2", new LatLonPoint(30.2745, 120.1553), "西湖文化广场", "杭州市"));
        PoiSearch.addPlace(new PoiItem("p3", new LatLonPoint(30.2310, 120.1486), "雷峰塔", "杭州市"));
        SignedIn user = new SignedIn("13610000031", "secret1", "Pia");
        FriendFragment circle = PostsTest.openCircles(user);
        circle.getParentFragment().getView().findViewById(R.id.iv_pub).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_choose_photo_album).performClick();
        PubStateActivity pub = user.run.waitFor(PubStateActivity.class);
        shadowOf(pub).getNextStartedActivityForResult();

        SelectDinggeAddressActivity closed = openPicker(user, pub);
        closed.findViewById(R.id.back_ig).performClick();
        user.run.back();
        user.run.shown.remove(closed); // gone: the next picker goes back to the post
        assertEquals("所在位置", AppRun.text(pub, R.id.tv_pub_location));

        SelectDinggeAddressActivity picker = openPicker(user, pub);
        RecyclerView places = picker.findViewById(R.id.searchrecyclerView);
        assertEquals(2, places.getAdapter().getItemCount());
        places.measure(0, 0);
        places.layout(0, 0, 480, 800);
        places.findViewHolderForAdapterPosition(1).itemView.performClick();
        user.run.back();
        assertEquals("所在位置:   武林广场", AppRun.text(pub, R.id.tv_pub_location));

        ((EditText) pub.findViewById(R.id.input_edit)).setText("here");
        pub.findViewById(R.id.right_text).performClick();
        assertTrue(user.until(() -> !"-1".equals(PostsTest.posts(circle).get(0).getId())));
        JsonObject post = user.server.post(PostsTest.posts(circle).get(0).getId());
        assertEquals(30.2770, post.get("latitude").getAsDouble(), 1e-9);
        assertEquals(120.1630, post.get("longitude").getAsDouble(), 1e-9);
    }
}
