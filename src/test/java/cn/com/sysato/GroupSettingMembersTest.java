package cn.com.sysato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.netease.nim.uikit.business.session.activity.TeamMessageActivity;
import com.netease.nim.uikit.util.SessionHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.chat.ChangeTeamManagerActivity;
import cn.com.sysato.app.main.chat.GroupSettingActivity;
import cn.com.sysato.app.main.message.MyTeamActivity;
import cn.com.sysato.libcommon.db.YomoDBManager;
import cn.com.sysato.libcommon.httpnet.HttpNetUtils;
import yomo.server.YomoServer;

/** A team's settings (/main/groupset), opened from the team chat: members, rename by the owner only, leaving. */
@RunWith(RobolectricTestRunner.class)
public class GroupSettingMembersTest {

    /** my teams stored, the team chat opened, its settings opened; the members (and the add/remove cells) shown */
    static GroupSettingActivity settings(SignedIn me, int cells) {
        ARouter.getInstance().build("/main/myteam").navigation(me.run.current);
        me.run.waitFor(MyTeamActivity.class);
        assertTrue(me.until(() -> !YomoDBManager.getInstance().getGroupList().isEmpty()));
        SessionHelper.startTeamSession(me.run.current, YomoDBManager.getInstance().getGroupList().get(0).getGroupEmId());
        TeamMessageActivity chat = me.run.waitFor(TeamMessageActivity.class);
        ChatTest.textView(chat.getWindow().getDecorView(), "设置").performClick();
        GroupSettingActivity set = me.run.waitFor(GroupSettingActivity.class);
        GridView members = set.findViewById(R.id.team_users);
        assertTrue(me.until(() -> members.getAdapter() != null && members.getAdapter().getCount() == cells));
        return set;
    }

    static int team(String owner, String... members) throws Exception {
        YomoServer server = AppRun.server();
        for (String phone : Arrays.asList(owner, members[0], members[1])) {
            server.addUser(phone, "+86", "secret", "设" + phone.substring(9));
        }
        return server.addTeam(owner, "设置群", members);
    }

    @Test
    public void aMemberSeesTheTeamButMayNotRenameIt() throws Exception {
        int id = team("13850000001", "13850000002", "13850000003");
        SignedIn bob = new SignedIn("13850000002", "secret", "");
        GroupSettingActivity set = settings(bob, 4);
        assertEquals("设置群", ((android.widget.TextView) set.findViewById(R.id.group_name_text)).getText().toString());
        set.findViewById(R.id.group_name_layout).performClick();
        assertEquals("不是管理员", SignedIn.toast());
        assertEquals("设置群", bob.server.teamName(id));
    }

    @Test
    public void theOwnerHandsTheTeamOverBeforeLeavingItOrLeavesItToTheOneMemberLeft() throws Exception {
        int id = team("13850000011", "13850000012", "13850000013");
        SignedIn ann = new SignedIn("13850000011", "secret", "");
        GroupSettingActivity set = settings(ann, 5);
        set.findViewById(R.id.delete_team).performClick();
        ChangeTeamManagerActivity pick = ann.run.waitFor(ChangeTeamManagerActivity.class);
        ann.settle(300);
        assertTrue(AppRun.texts(pick.findViewById(R.id.horecyclerview)).containsAll(Arrays.asList("设12", "设13")));
        ((View) ChatTest.textView(pick.findViewById(R.id.horecyclerview), "设12").getParent()).performClick();
        assertTrue(ann.until(pick::isFinishing));
        ann.run.back();
        assertTrue(ann.until(set::isFinishing));
        assertEquals(Arrays.asList("13850000012", "13850000013"), ann.server.teamMembers(id));
        // Bob, the owner now, leaves the two of them (no one to hand over to): Carl is left, and owns the team
        ChatTest.switchTo(ann, "13850000012", "secret");
        GroupSettingActivity two = settings(ann, 4);
        two.findViewById(R.id.delete_team).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ensure).performClick();
        assertTrue(ann.until(two::isFinishing));
        assertEquals(Arrays.asList("13850000013"), ann.server.teamMembers(id));
        JSONObject team = new JSONObject(HttpNetUtils.getTeamDetail("" + id).toBlocking().first()).getJSONObject("vTeamDetail").getJSONObject("team");
        assertEquals("13850000013", team.getJSONObject("user").getString("mobilephone"));
    }
}
