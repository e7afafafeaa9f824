package cn.com.sysato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import cn.com.sysato.app.main.AddressActivity;
import cn.com.sysato.app.main.NewMainActivity;
import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.SearchTypeActivity;
import cn.com.sysato.app.main.homepage.Personal.AddFriendSetActivity;
import cn.com.sysato.app.main.message.AddFriendActivity;
import cn.com.sysato.app.main.message.AddressByContactsActivity;
import cn.com.sysato.app.main.message.AddressByPhoneActivity;
import cn.com.sysato.app.main.message.RecommendActivity;
import cn.com.sysato.libcommon.db.YomoDBManager;
import yomo.phone.PhoneBookProvider;
import yomo.server.YomoServer;

/** /main/addfriend → the phone book: uploaded, each contact shown as a friend, on YoMo, or to invite. */
@RunWith(RobolectricTestRunner.class)
public class PhoneBookTest {

    /** the texts of the list, laid out */
    private static java.util.List<String> texts(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return AppRun.texts(list);
    }

    /** the row of the list showing the text */
    private static View row(View list, String text) {
        texts(list);
        return (View) ChatTest.textView(list, text).getParent();
    }

    /** the add / added / invite button of the contact's row */
    private static TextView button(AddressByContactsActivity book, String name) {
        return row(book.findViewById(R.id.recyclerview), name).findViewById(R.id.tv_add);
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

    @Test
    public void theMailListOfTheMainScreenTellsFriendsFromOthers() throws Exception {
        YomoServer server = AppRun.server();
        server.addUser("13280000041", "+86", "secret1", "Gil");
        server.addUser("13280000042", "+86", "secret2", "Eve");
        server.addUser("13280000043", "+86", "secret3", "Fay");
        server.addFriend("13280000041", "13280000043", "好友", "");
        PhoneBookProvider phone = Robolectric.setupContentProvider(PhoneBookProvider.class, "com.android.contacts");
        phone.add("Eve", "132-8000-0042");
        phone.add("Fay", "13280000043");
        SignedIn gil = new SignedIn("13280000041", "secret1", "Gil");
        NewMainActivity main = (NewMainActivity) gil.run.start(new Intent(gil.run.app, NewMainActivity.class));
        main.getWindow().getDecorView().findViewById(R.id.qrcode_mail_list_rel).performClick();
        View list = gil.run.waitFor(AddressByPhoneActivity.class).findViewById(R.id.recyclerview);
        View eve = row(list, "Eve");
        assertEquals(View.VISIBLE, eve.findViewById(R.id.addfiend).getVisibility());
        assertEquals(View.GONE, row(list, "13280000043").findViewById(R.id.addfiend).getVisibility());
        eve.findViewById(R.id.addfiend).performClick();
        assertTrue(gil.until(() -> "添加成功".equals(SignedIn.toast())));
        assertEquals("Eve", YomoDBManager.getInstance().quaryContact(server.user("13280000042").getId() + "").getNickname());
        assertEquals(View.GONE, row(list, "Eve").findViewById(R.id.addfiend).getVisibility());
        // the contacts' search goes past Eve, kept without a remark name
        View found = gil.run.start(new Intent(gil.run.app, SearchTypeActivity.class).putExtra("type", 2).putExtra("poiString", "Fay"))
                .findViewById(R.id.recyclerView);
        assertTrue(gil.until(() -> AppRun.texts(found).contains("Fay")));
    }

    @Test
    public void peopleOneMayKnowAreFriendsOfFriendsAndStayIgnored() throws Exception {
        YomoServer server = AppRun.server();
        server.addUser("13280000051", "+86", "secret1", "Hal");
        server.addUser("13280000052", "+86", "secret2", "Ivy");
        server.addUser("13280000053", "+86", "secret3", "Jon");
        server.addFriend("13280000051", "13280000052", "好友", "");
        server.addFriend("13280000052", "13280000053", "好友", "");
        SignedIn hal = new SignedIn("13280000051", "secret1", "Hal");
        View address = hal.run.start(new Intent(hal.run.app, AddressActivity.class)).findViewById(R.id.recyclerview);
        assertTrue(hal.until(() -> !texts(address).isEmpty() && address.findViewById(R.id.head_recommend_layout) != null));
        address.findViewById(R.id.head_recommend_layout).performClick();
        View list = hal.run.waitFor(RecommendActivity.class).findViewById(R.id.recyclerview);
        assertTrue(hal.until(() -> texts(list).contains("Jon")));
        assertFalse(texts(list).contains("Ivy"));
        row(list, "Jon").findViewById(R.id.ignore_btn).performClick();
        hal.settle(200);
        View again = hal.run.start(new Intent(hal.run.app, RecommendActivity.class)).findViewById(R.id.recyclerview);
        assertTrue(hal.until(() -> texts(again).contains("已忽略")));
    }
}
