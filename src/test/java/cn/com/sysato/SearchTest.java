package cn.com.sysato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;


import com.netease.nimlib.cloud.ImCloud;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import cn.com.sysato.app.main.AddressActivity;
import cn.com.sysato.app.main.HomeQueryPersonActivity;
import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.SearchAllActivity;
import cn.com.sysato.app.main.SearchTypeActivity;
import cn.com.sysato.app.main.UserHomePageActivity;
import yomo.server.YomoServer;

/** Searching from the contacts list: friends kept on the phone, nothing found, users by their tags on the server, a person
 * by his phone number (the search icon: HomeQueryPersonActivity opens his page). */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Test
    public void friendsAreFoundNothingShowsTheEmptyViewAndTagsComeFromTheServer() throws Exception {
        YomoServer server = AppRun.server();
        server.addUser("13944440001", "+86", "secret1", "Eve");
        server.addUser("13944440002", "+86", "secret2", "Dora");
        server.addFriend("13944440001", "13944440002", "好友", "");
        server.setTags("13944440002", "摄影", "旅行");
        SignedIn user = new SignedIn("13944440001", "secret1", "Eve");
        AddressActivity address = (AddressActivity) user.run.start(new Intent(user.run.app, AddressActivity.class));
        address.findViewById(R.id.query).performClick();
        SearchAllActivity search = user.run.waitFor(SearchAllActivity.class);
        View found = search.findViewById(R.id.recyclerView);
        ((EditText) search.findViewById(R.id.query)).setText("Dor");
        assertTrue(user.until(() -> found.getVisibility() == View.VISIBLE && AppRun.texts(found).contains("Dora")));
        // a tap on the friend opens the chat with him
        View row = textView(found, "Dora");
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent chat = shadowOf(user.run.app).getNextStartedActivity();
        assertEquals("yomo_online_" + server.user("13944440002").getId(), chat.getStringExtra("account"));
        ((EditText) search.findViewById(R.id.query)).setText("Zed");
        assertTrue(user.until(() -> search.findViewById(R.id.nocoment_layout).getVisibility() == View.VISIBLE));

        SearchTypeActivity tags = (SearchTypeActivity) user.run.start(
                new Intent(user.run.app, SearchTypeActivity.class).putExtra("poiString", "摄影"));
        View tagged = tags.findViewById(R.id.recyclerView);
        assertTrue(user.until(() -> tagged.getVisibility() == View.VISIBLE && AppRun.texts(tagged).contains("Dora")));

        address.findViewById(R.id.img_query).performClick();
        HomeQueryPersonActivity person = user.run.waitFor(HomeQueryPersonActivity.class);
        ((EditText) person.findViewById(R.id.edit_query)).setText("13944440002");
        person.findViewById(R.id.linear_search).performClick();
        UserHomePageActivity page = user.run.waitFor(UserHomePageActivity.class);
        assertEquals(server.user("13944440002").getId(), page.getIntent().getIntExtra(UserHomePageActivity.USER_ID, 0));
    }

    /** the chat records found show; they are searched off the main thread */
    @Test
    public void chatRecordsAreFound() throws Exception {
        YomoServer server = AppRun.server();
        server.addUser("13944440011", "+86", "secret1", "Hal");
        server.addUser("13944440012", "+86", "secret2", "Ida");
        server.addFriend("13944440011", "13944440012", "好友", "");
        SignedIn user = new SignedIn("13944440011", "secret1", "Hal");
        NIMClient.getService(MsgService.class).sendMessage(MessageBuilder.createTextMessage(
                "yomo_online_" + server.user("13944440012").getId(), SessionTypeEnum.P2P, "周末爬山"), false);
        SearchTypeActivity records = (SearchTypeActivity) user.run.start(new Intent(user.run.app, SearchTypeActivity.class)
                .putExtra("type", 3).putExtra("poiString", "爬山"));
        View found = records.findViewById(R.id.recyclerView);
        assertTrue(user.until(() -> found.getVisibility() == View.VISIBLE && AppRun.texts(found).contains("1条相关聊天记录")));
        // a new word empties the list at once, not only when its search is done
        synchronized (ImCloud.get()) {
            ((EditText) records.findViewById(R.id.query)).setText("周末");
            assertTrue(user.until(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                return ((ViewGroup) found).getChildCount() == 0;
            }));
        }
        assertTrue(user.until(() -> AppRun.texts(found).contains("1条相关聊天记录")));
    }

    private static View textView(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = textView(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
