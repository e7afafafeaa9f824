package cn.com.sysato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mylhyl.zxing.scanner.ScannerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.com.sysato.app.main.JoinTeamActivity;
import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.ScanQrcodeActivity;
import cn.com.sysato.app.main.UserHomePageActivity;
import cn.com.sysato.libcommon.util.QRCodeUtil;

/** The scanner: what a yomo code of each type leads to. */
@RunWith(RobolectricTestRunner.class)
public class ScanQrcodeTest {

    /** opens the scanner from the screen shown and holds the code of the given text before the camera */
    private static ScanQrcodeActivity scan(SignedIn user, String text) {
        ARouter.getInstance().build("/main/scanqrcode").navigation(user.run.current);
        ScanQrcodeActivity scanner = (ScanQrcodeActivity) user.run.start(shadowOf(user.run.app).getNextStartedActivity());
        ((ScannerView) scanner.findViewById(R.id.scanner_view)).scan(QRCodeUtil.createQRCode(text, 300));
        user.run.idle();
        return scanner;
    }

    private static String yomo(int type, int id) {
        return "{\"yomo\":{\"type\":" + type + ",\"id\":" + id + "}}";
    }

    @Test
    public void userTeamOwnPaymentAndUnknownCodes() throws Exception {
        SignedIn user = new SignedIn("13900000010", "secret1", "Kim");
        user.server.addUser("13900000011", "+86", "secret2", "Lee");
        int other = user.server.user("13900000011").getId();

        ScanQrcodeActivity scanner = scan(user, yomo(1, other));
        Intent next = shadowOf(user.run.app).getNextStartedActivity();
        assertEquals(UserHomePageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(other, next.getIntExtra("user_id", 0));
        assertTrue(scanner.isFinishing());

        scan(user, yomo(2, 7));
        next = shadowOf(user.run.app).getNextStartedActivity();
        assertEquals(JoinTeamActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("7", next.getStringExtra("teamId"));

        scanner = scan(user, yomo(4, other));
        assertEquals("未能识别的二维码", SignedIn.toast());
        assertTrue(scanner.isFinishing());

        ShadowToast.reset();
        scanner = scan(user, yomo(3, other)); // no merchant's code: the server knows no company of his
        assertTrue(user.until(scanner::isFinishing));
        assertEquals("未能识别的二维码", SignedIn.toast());

        scanner = scan(user, yomo(3, user.server.user("13900000010").getId()));
        assertTrue(AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("不能给自己付款"));
        ShadowDialog.getLatestDialog().findViewById(R.id.call_phone_text).performClick();
        assertTrue(scanner.isFinishing());
    }
}
