package cn.com.sysato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.netease.nimlib.cloud.ImCloud;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.UUID;

import cn.com.sysato.app.main.NewMainActivity;
import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.fragment.Center2Fragment;
import cn.com.sysato.app.main.view.MyViewPager;
import cn.com.sysato.libcommon.util.SharedPreferencesUtils;
import yomo.server.YomoServer;

/** NewMainActivity: recent contacts | Center2Fragment (my QR above, camera below) | circles. */
@RunWith(RobolectricTestRunner.class)
public class NewMainScreenTest {

    private static void back(NewMainActivity main, SignedIn in) {
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        in.run.idle();
    }

    @Test
    public void buttonsAndBackMoveBetweenThePagesAndTopShowsMyQrCode() throws Exception {
        String phone = "13310000011";
        SignedIn in = new SignedIn(phone, "secret1", "Amy");
        NewMainActivity main = (NewMainActivity) in.run.start(new Intent(in.run.app, NewMainActivity.class));
        MyViewPager pages = main.findViewById(R.id.main_vp);
        assertEquals(1, pages.getCurrentItem());
        in.settle(300); // nothing unread: no badge
        assertEquals(View.GONE, main.findViewById(R.id.center_main_message_num_tv).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.center_main_tend_num_tv).getVisibility());
        main.findViewById(R.id.main_message_iv).performClick();
        assertEquals(0, pages.getCurrentItem());
        back(main, in);
        main.findViewById(R.id.main_tend_iv).performClick();
        assertEquals(2, pages.getCurrentItem());
        back(main, in);
        assertEquals(1, pages.getCurrentItem());

        main.findViewById(R.id.main_home_iv).performClick();
        in.run.idle();
        assertEquals(2, Center2Fragment.center_vp.getCurrentItem());
        assertTrue(in.until(() -> AppRun.texts(Center2Fragment.center_vp).contains("点击拍摄")));
        back(main, in);
        assertEquals(1, Center2Fragment.center_vp.getCurrentItem());
        Center2Fragment.center_vp.setCurrentItem(0);
        in.run.idle();
        ImageView qr = Center2Fragment.center_vp.findViewById(R.id.qrcod_iv);
        assertTrue(in.until(() -> qr.getDrawable() instanceof BitmapDrawable));
        Bitmap picture = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        int[] pixels = new int[picture.getWidth() * picture.getHeight()];
        picture.getPixels(pixels, 0, picture.getWidth(), 0, 0, picture.getWidth(), picture.getHeight());
        assertEquals("{\"yomo\":{\"type\":1,\"id\":" + in.server.user(phone).getId() + "}}", new MultiFormatReader().decode(
                new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(picture.getWidth(), picture.getHeight(), pixels)))).getText());
        back(main, in);
        assertEquals(1, Center2Fragment.center_vp.getCurrentItem());
        back(main, in);
        assertTrue(main.isFinishing());
    }

    /** a chat message from someone else to the signed-in account, with its own id as each message has */
    private static IMMessage fromOther(String other) {
        String uuid = UUID.randomUUID().toString();
        return (IMMessage) Proxy.newProxyInstance(IMMessage.class.getClassLoader(), new Class<?>[]{IMMessage.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getUuid":
                            return uuid;
                        case "getSessionId":
                        case "getFromAccount":
                            return other;
                        case "getSessionType":
                            return SessionTypeEnum.P2P;
                        case "getMsgType":
                            return MsgTypeEnum.text;
                        case "getContent":
                            return "hi";
                        case "getTime":
                            return System.currentTimeMillis();
                        default:
                            return null;
                    }
                });
    }

    /** the chat badge; the centre's count of new messages on my posts (a friend's like and comment) */
    @Test
    public void messageBadgeCountsUnreadUpTo99() throws Exception {
        String phone = "13310000012";
        YomoServer server = AppRun.server();
        String me = server.addUser(phone, "+86", "secret1", "Ben").getImAccid();
        server.addUser("13310000013", "+86", "secret1", "Cy");
        server.addFriend(phone, "13310000013", "好友", "");
        server.addFriend("13310000013", phone, "好友", "");
        server.reactToPost("13310000013", server.addPost(phone, 0, "mine"), "nice");
        server.addPost("13310000013", 0, "his");
        for (int i = 0; i < 98; i++) {
            ImCloud.get().store(me, fromOther("other12"));
        }
        SignedIn in = new SignedIn(phone, "secret1", "Ben");
        NewMainActivity main = (NewMainActivity) in.run.start(new Intent(in.run.app, NewMainActivity.class));
        TextView news = main.findViewById(R.id.tv_center_trend_num);
        assertTrue(in.until(() -> "2".equals(news.getText().toString()) && "have".equals(SharedPreferencesUtils.getString("have_new_trend_info"))));
        TextView badge = main.findViewById(R.id.center_main_message_num_tv);
        ImCloud.get().store(me, fromOther("other12"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals("99", badge.getText().toString());
        ImCloud.get().store(me, fromOther("other12"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals("99+", badge.getText().toString());
    }
}
