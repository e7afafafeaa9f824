package cn.com.sysato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.netease.nim.uikit.business.session.activity.TeamMessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import cn.com.sysato.app.main.JoinTeamActivity;
import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.message.CreateTeamActivity;
import cn.com.sysato.app.main.message.MyTeamActivity;
import cn.com.sysato.libcommon.db.YomoDBManager;
import yomo.server.YomoServer;

/** Teams: made on the server with their members in the IM cloud, listed, joined from a team's code. */
@RunWith(RobolectricTestRunner.class)
public class TeamTest {

    static SignedIn ownerWithFriends(String owner, String... friends) throws Exception {
        YomoServer server = AppRun.server();
        server.addUser(owner, "+86", "secret", "群主" + owner.substring(9));
        for (String friend : friends) {
            server.addUser(friend, "+86", "secret", "友" + friend.substring(9));
            server.addFriend(owner, friend, "好友", "");
            server.addFriend(friend, owner, "好友", "");
        }
        SignedIn me = new SignedIn(owner, "secret", "");
        assertTrue(me.until(() -> YomoDBManager.getInstance().getContactList().size() == friends.length));
        return me;
    }

    @Test
    public void aTeamMadeOfChosenFriendsChatsWithAllAndIsListedAndJoined() throws Exception {
        SignedIn ann = ownerWithFriends("13830000001", "13830000002", "13830000003");
        ARouter.getInstance().build("/main/createteam").navigation(ann.run.current);
        CreateTeamActivity create = ann.run.waitFor(CreateTeamActivity.class);
        create.findViewById(R.id.text_right).performClick();
        assertEquals("请选择群成员", SignedIn.toast());
        View list = create.findViewById(R.id.recyclerview);
        ann.settle(300);
        ((View) ChatTest.textView(list, "友02").getParent()).performClick();
        ((View) ChatTest.textView(list, "友03").getParent()).performClick();
        ann.settle(1100);
        create.findViewById(R.id.text_right).performClick();
        ann.settle(500);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(150));
        TeamMessageActivity chat = ann.run.waitFor(TeamMessageActivity.class);
        int teamId = ann.server.teamId(chat.getIntent().getStringExtra("account"));
        assertEquals(Arrays.asList("13830000001", "13830000002", "13830000003"), ann.server.teamMembers(teamId));
        ChatTest.say(chat, "大家好");

        int other = ann.server.addTeam("13830000003", "另一个群", "13830000001");
        ChatTest.switchTo(ann, "13830000002", "secret");
        SignedIn bob = ann;
        assertEquals("大家好", ChatTest.recents(bob).get(0).getContent());
        ARouter.getInstance().build("/main/myteam").navigation(bob.run.current);
        MyTeamActivity mine = bob.run.waitFor(MyTeamActivity.class);
        assertTrue(bob.until(() -> AppRun.texts(mine.findViewById(R.id.recyclerview)).contains(bob.server.teamName(teamId))));
        // a team's code opens the join screen with its id: Bob joins and lands in its chat
        JoinTeamActivity join = (JoinTeamActivity) bob.run.start(new Intent(bob.run.app, JoinTeamActivity.class).putExtra("teamId", "" + other));
        assertTrue(bob.until(() -> "加入该群聊".contentEquals(((android.widget.Button) join.findViewById(R.id.join_btn)).getText())));
        join.findViewById(R.id.join_btn).performClick();
        bob.run.waitFor(TeamMessageActivity.class);
        assertEquals(Arrays.asList("13830000003", "13830000001", "13830000002"), bob.server.teamMembers(other));
    }
}
