package cn.com.sysato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.redpackage.GroupRedPackageActivity;
import yomo.server.YomoServer;

/** Rules of the team area: the group packet's count and amount. */
@RunWith(RobolectricTestRunner.class)
public class TeamRulesTest {

    @Test
    public void aGroupPacketSendsOnlyWithACountAndAtLeastOneCentEachAndNoMorePacketsThanMembers() throws Exception {
        YomoServer server = AppRun.server();
        for (String phone : new String[]{"13830000021", "13830000022", "13830000023"}) {
            server.addUser(phone, "+86", "secret", "规" + phone.substring(9));
        }
        server.addTeam("13830000021", "规则群", "13830000022", "13830000023");
        GroupRedPackageActivity red = TeamTest.packetScreen(new SignedIn("13830000021", "secret", ""));
        EditText count = red.findViewById(R.id.input_personnum_text);
        EditText amount = red.findViewById(R.id.input_num_text);
        amount.setText("0.02");
        assertFalse(red.findViewById(R.id.send_package).isEnabled());
        count.setText("5");
        assertEquals("3", count.getText().toString());
        assertFalse(red.findViewById(R.id.send_package).isEnabled());
        amount.setText("0.03");
        assertTrue(red.findViewById(R.id.send_package).isEnabled());
        count.setText("");
        amount.setText("0.04");
        assertFalse(red.findViewById(R.id.send_package).isEnabled());
    }
}
