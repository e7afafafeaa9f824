package cn.com.sysato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.homepage.Personal.AddFriendSetActivity;
import cn.com.sysato.app.main.message.AddFriendActivity;
import cn.com.sysato.app.main.message.AddressByContactsActivity;
import yomo.phone.PhoneBookProvider;
import yomo.server.YomoServer;

/** /main/addfriend → the phone book: uploaded, each contact shown as a friend, on YoMo, or to invite. */
@RunWith(RobolectricTestRunner.class)
public class ChatyPhoneBookTest {

    /** the add / added / invite button of the contact's row */
    private static TextView button(AddressByContactsActivity book, String name) {
        View list = book.findViewById(R.id.recyclerview);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return ((View) ChatTest.textView(list, name).getParent()).findViewById(R.id.tv_add);
    }

    @Test
    public void thePhoneBookIsUploadedAndItsContactsInvitedOrAsked() throws Exception {
        YomoServer server = AppRun.server();
        server.addUser("13280000032", "+86", "secret2", "Bob");
        server.addUser("13280000033", "+86", "secret3", "Cat");
        PhoneBookProvider phone = Robolectric.setupContentProvider(PhoneBookProvider.class, "com.android.contacts");
        phone.add("Bob", "132 8000 0032");
        phone.add("Cat", "+8613280000033");
        phone.add("Dan", "13280000034");
        SignedIn ann = new SignedIn("13280000031", "secret1", "Ann");
        server.addFriend("13280000031", "13280000033", "好友", "");
        ARouter.getInstance().build("/main/addfriend").navigation(ann.run.current);
        ann.run.waitFor(AddFriendActivity.class).findViewById(R.id.phone_address).performClick();
        AddressByContactsActivity book = ann.run.waitFor(AddressByContactsActivity.class);
        android.support.v7.widget.RecyclerView list = book.findViewById(R.id.recyclerview);
        // the screen's handler posts its steps 1 ms ahead: the clock must move
        assertTrue(ann.until(() -> { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1)); return list.getAdapter() != null; }));
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("已添加", button(book, "Cat").getText().toString());
        button(book, "Dan").performClick();
        assertTrue(ann.until(() -> "邀请成功！".equals(SignedIn.toast())));
        assertEquals("添加", button(book, "Bob").getText().toString());
        button(book, "Bob").performClick();
        ann.run.waitFor(AddFriendSetActivity.class);
    }
}
