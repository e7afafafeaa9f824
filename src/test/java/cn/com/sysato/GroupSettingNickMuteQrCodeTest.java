package cn.com.sysato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.netease.nimlib.cloud.ImCloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.chat.ChangeGroupNickActivity;
import cn.com.sysato.app.main.chat.GroupQrcodeActivity;
import cn.com.sysato.app.main.chat.GroupSettingActivity;
import cn.com.sysato.libcommon.db.YomoDBManager;
import cn.com.sysato.libcommon.view.SwitchButton;

/** A team's settings (/main/groupset): my nick in the team, its mute switch, its QR code. */
@RunWith(RobolectricTestRunner.class)
public class GroupSettingNickMuteQrCodeTest {

    @Test
    public void aMemberSetsHisNickMutesTheTeamAndShowsItsQrCode() throws Exception {
        int id = GroupSettingMembersTest.team("13260000001", "13260000002", "13260000003");
        SignedIn bob = new SignedIn("13260000002", "secret", "");
        GroupSettingActivity set = GroupSettingMembersTest.settings(bob, 4);
        set.findViewById(R.id.group_nick_layout).performClick();
        ChangeGroupNickActivity nick = bob.run.waitFor(ChangeGroupNickActivity.class);
        ((EditText) nick.findViewById(R.id.edittext)).setText("小鲍");
        nick.findViewById(R.id.right_text).performClick();
        assertTrue(bob.until(nick::isFinishing));
        bob.run.back();
        assertEquals("小鲍", ((TextView) set.findViewById(R.id.nick_text)).getText().toString());

        set.findViewById(R.id.no_disturbing_btn).performClick();
        String team = set.getIntent().getStringExtra("groupEmId");
        assertTrue(bob.until(() -> YomoDBManager.getInstance().getGroupList().get(0).isDisturbing()));
        assertTrue(ImCloud.get().isMuted(team));
        // opened again: the nick and the mute come from the server
        GroupSettingActivity again = (GroupSettingActivity) bob.run.start(set.getIntent());
        assertTrue(bob.until(() -> "小鲍".contentEquals(((TextView) again.findViewById(R.id.nick_text)).getText())));
        assertTrue(((SwitchButton) again.findViewById(R.id.no_disturbing_btn)).getFlae());

        again.findViewById(R.id.group_qrcode_layout).performClick();
        GroupQrcodeActivity qr = bob.run.waitFor(GroupQrcodeActivity.class);
        Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.qrcode_image)).getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        String text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
        assertEquals("{\"yomo\":{\"type\":2,\"id\":\"" + id + "\"}}", text);
    }
}
