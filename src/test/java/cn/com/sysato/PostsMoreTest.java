package cn.com.sysato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.collect.MyCollectActivity;
import cn.com.sysato.app.main.home.StateViewPagerActivity;
import cn.com.sysato.libcommon.bean.DynamicBase;
import cn.com.sysato.libcommon.bean.MyCollect;
import cn.com.sysato.libcommon.util.CollectUtil;

/** Collections, pictures and post messages. */
@RunWith(RobolectricTestRunner.class)
public class PostsMoreTest {

    @Test
    public void collectionsAreListedPinnedAndDeleted() throws Exception {
        SignedIn user = new SignedIn("13620000001", "secret1", "Al");
        String friendId = user.server.addUser("13620000002", "+86", "secret1", "Bo").getId() + "";
        CollectUtil.AddPicCollect(user.run.app, "https://media.example/a.jpg", friendId, "cirle_img_1");
        assertTrue(user.until(() -> "收藏成功".equals(SignedIn.toast())));
        CollectUtil.AddVideoCollect(user.run.app, "https://media.example/b.mp4", "https://media.example/b.jpg", "12", friendId, "cirle_video_2");
        assertTrue(user.until(() -> user.server.collections("13620000001").size() == 2));

        MyCollectActivity collect = (MyCollectActivity) user.run.start(new Intent(user.run.app, MyCollectActivity.class));
        RecyclerView list = collect.findViewById(R.id.mycollect_rcv);
        later(); // it loads half a second after
        assertTrue(user.until(() -> list.getAdapter().getItemCount() == 2));
        user.settle(100);
        assertTrue(AppRun.texts(list.getChildAt(0)).contains("Bo"));
        assertEquals("https://media.example/b.mp4", item(collect, 0).getContent());

        list.getChildAt(1).performLongClick();
        PostsTest.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "置顶");
        assertTrue(user.until(() -> "置顶成功".equals(SignedIn.toast())));
        later();
        assertTrue(user.until(() -> list.getAdapter().getItemCount() == 2 && item(collect, 0).getTop() == 1));
        assertEquals("https://media.example/a.jpg", item(collect, 0).getContent());

        user.settle(100);
        list.getChildAt(1).performLongClick();
        PostsTest.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除");
        assertTrue(user.until(() -> "删除成功".equals(SignedIn.toast())));
        assertEquals(1, user.server.collections("13620000001").size());
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void aPostsPictureIsCollected() throws Exception {
        SignedIn user = new SignedIn("13620000003", "secret1", "Cy");
        int friendId = user.server.addUser("13620000004", "+86", "secret1", "Di").getId();
        DynamicBase post = new Gson().fromJson("{\"id\":\"7\",\"user\":{\"id\":" + friendId
                + "},\"dynamicPics\":[{\"id\":3,\"osskey\":\"yomo/image/p.jpg\"}]}", DynamicBase.class);
        Activity pictures = user.run.start(new Intent(user.run.app, StateViewPagerActivity.class).putExtra("dynamicBases", post));
        ((ViewPager) pictures.findViewById(R.id.viewpager)).getChildAt(0).performLongClick();
        PostsTest.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "收藏");
        assertTrue(user.until(() -> "收藏成功".equals(SignedIn.toast())));
        JsonObject collected = user.server.collections("13620000003").get(0);
        assertEquals("https://media.example/yomo/image/p.jpg", collected.get("content").getAsString());
        assertEquals(friendId + "", collected.get("friendId").getAsString());
    }

    private static void later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private static MyCollect.CollectionsBean item(MyCollectActivity collect, int position) {
        java.util.List<MyCollect.CollectionsBean> datas = org.robolectric.util.ReflectionHelpers.getField(collect, "mDatas");
        return datas.get(position);
    }
}
