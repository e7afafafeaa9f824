package cn.com.sysato;

import static cn.com.sysato.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

import cn.com.sysato.app.main.PersonStateActivity;
import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.UserSettingActivtiy;
import cn.com.sysato.app.main.homepage.Personal.AddFriendSetActivity;
import cn.com.sysato.app.main.homepage.Personal.HomePageByFriendsAcivity;
import cn.com.sysato.app.main.homepage.Personal.MySelfDataEditActivity;
import cn.com.sysato.libcommon.bean.UserInfoDetail;
import yomo.server.YomoServer;

/** Personal pages: one's own page and its profile edit, a stranger's page and the friend request. */
@RunWith(RobolectricTestRunner.class)
public class PersonalPageTest {

    /** the user settings (UserSettingActivtiy) → own page → edit: nickname, hometown, birthday, avatar from the album, saved and shown */
    @Test
    public void ownPageEditsTheProfileAndAvatar() throws Exception {
        SignedIn ann = new SignedIn("13270000001", "secret1", "Ann");
        ann.run.start(new Intent(ann.run.app, UserSettingActivtiy.class)).findViewById(R.id.user_layout).performClick();
        HomePageByFriendsAcivity page = ann.run.waitFor(HomePageByFriendsAcivity.class);
        assertTrue(ann.until(() -> "个人资料".equals(text(page, R.id.titlename_text))));
        page.findViewById(R.id.right_icon).performClick();
        MySelfDataEditActivity edit = ann.run.waitFor(MySelfDataEditActivity.class);
        ((EditText) edit.findViewById(R.id.nickname_edit)).setText("Annie");
        ((EditText) edit.findViewById(R.id.hometown_edit)).setText("Hangzhou");
        edit.findViewById(R.id.birthday_layout).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(1990, 4, 6);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        edit.findViewById(R.id.alterhead_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.photoalbum_btn).performClick();
        File picture = new File(ann.run.app.getCacheDir(), "head.png");
        Files.write(picture.toPath(), Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="));
        shadowOf(edit).receiveResult(shadowOf(ann.run.app).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        edit.findViewById(R.id.data_commit_tv).performClick();
        assertTrue(ann.until(edit::isFinishing));
        assertEquals("Annie", ann.server.profile("13270000001").get("userName"));
        assertEquals("1990-05-06", ann.server.profile("13270000001").get("birthday"));
        assertEquals("Hangzhou", ann.server.profile("13270000001").get("hometown"));
        assertNotNull(ann.server.ossObject(ann.server.profile("13270000001").get("avatarOssUrl")));
        ann.run.back();
        assertTrue(ann.until(() -> "Annie".equals(text(page, R.id.tv_username))));
        assertEquals("1990-05-06", text(page, R.id.birthday_text));
    }

    /** a nickname left empty is refused before anything is sent */
    @Test
    public void anEmptyNicknameIsRefused() throws Exception {
        SignedIn ann = new SignedIn("13270000002", "secret1", "Ann");
        int id = ann.server.user("13270000002").getId();
        UserInfoDetail detail = new Gson().fromJson("{\"user\":{\"id\":" + id + ",\"userName\":\"Ann\"}}", UserInfoDetail.class);
        Activity edit = ann.run.start(new Intent(ann.run.app, MySelfDataEditActivity.class).putExtra("UserInfoDetail", detail));
        ((EditText) edit.findViewById(R.id.nickname_edit)).setText("  ");
        edit.findViewById(R.id.data_commit_tv).performClick();
        assertEquals("请输入昵称", SignedIn.toast());
        ann.settle(300);
        assertEquals("Ann", ann.server.profile("13270000002").get("userName"));
    }

    /** own page → someone one may know (a friend's friend) → his page → 加为好友: a remark over 15 is refused */
    @Test
    public void aStrangersPageAsksToBeAFriendRemarkAtMost15() throws Exception {
        YomoServer server = AppRun.server();
        server.addUser("13270000003", "+86", "secret1", "Ann");
        server.addUser("13270000004", "+86", "secret2", "Bob");
        server.addUser("13270000005", "+86", "secret3", "Cat");
        server.addFriend("13270000003", "13270000004", "好友", "");
        server.addFriend("13270000004", "13270000005", "好友", "");
        server.addPostPicture(server.addPost("13270000005", 0, "friends only"), "image/c1.png");
        server.addPostPicture(server.addPost("13270000005", 1, "world"), "image/c2.png");
        SignedIn ann = new SignedIn("13270000003", "secret1", "Ann");
        HomePageByFriendsAcivity own = (HomePageByFriendsAcivity) ann.run.start(new Intent(ann.run.app, HomePageByFriendsAcivity.class)
                .putExtra("userId", String.valueOf(server.user("13270000003").getId())));
        assertTrue(ann.until(() -> ChatTest.textView(own.getWindow().getDecorView(), "Cat") != null));
        ((View) ChatTest.textView(own.getWindow().getDecorView(), "Cat").getParent()).performClick();
        ann.run.idle();
        Activity cat = ann.run.start(shadowOf(ann.run.app).getNextStartedActivity());
        assertTrue(ann.until(() -> "Cat".equals(text(cat, R.id.tv_username))));
        assertEquals("用户资料", text(cat, R.id.titlename_text));
        // a stranger sees only the pictures of his world-circle posts; a tap opens his posts
        android.support.v7.widget.RecyclerView pictures = cat.findViewById(R.id.recyclerview_dynamics);
        assertEquals(1, pictures.getAdapter().getItemCount());
        pictures.getChildAt(0).performClick();
        assertEquals(server.user("13270000005").getId() + "", ann.run.waitFor(PersonStateActivity.class).getIntent().getStringExtra("userId"));
        ann.run.back();
        cat.findViewById(R.id.send_message_layout).performClick();
        AddFriendSetActivity add = ann.run.waitFor(AddFriendSetActivity.class);
        ((EditText) add.findViewById(R.id.remark_edit)).setText("0123456789abcdef");
        add.findViewById(R.id.tv_send).performClick();
        assertEquals("备注名最多15个文符", SignedIn.toast());
        ann.settle(1100);
        ((EditText) add.findViewById(R.id.remark_edit)).setText("0123456789abcde");
        add.findViewById(R.id.tv_send).performClick();
        assertTrue(ann.until(() -> "申请成功".equals(SignedIn.toast())));
        assertEquals("13270000003", server.friendApplicants("13270000005").get(0));
    }
}
