package cn.com.sysato;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.sysato.app.main.InviteActivity;
import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.message.AddressByContactsActivity;
import cn.com.sysato.libcommon.util.ShareUtils;

/** Inviting friends: from the phone's contacts when allowed, and the invite picture's QR code. */
@RunWith(RobolectricTestRunner.class)
public class InviteTest {
    private static final String[] CONTACTS = {Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS};

    @Test
    public void contactsOpenWhenAllowedAndRefusalIsSaid() throws Exception {
        SignedIn user = new SignedIn("13977770001", "secret1", "Ivy");
        InviteActivity invite = (InviteActivity) user.run.start(new Intent(user.run.app, InviteActivity.class));
        shadowOf(user.run.app).denyPermissions(Manifest.permission.WRITE_CONTACTS);
        invite.findViewById(R.id.address_layout).performClick();
        // the user refuses what the app asks for
        invite.onRequestPermissionsResult(8, CONTACTS, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("未开启权限", SignedIn.toast());
        shadowOf(user.run.app).grantPermissions(CONTACTS);
        invite.findViewById(R.id.address_layout).performClick();
        user.run.waitFor(AddressByContactsActivity.class);
    }

    @Test
    public void invitePictureCarriesTheDownloadLinkAsQrCode() throws Exception {
        SignedIn user = new SignedIn("13977770002", "secret2", "Jon");
        InviteActivity invite = (InviteActivity) user.run.start(new Intent(user.run.app, InviteActivity.class));
        invite.findViewById(R.id.wechat_layout).performClick();
        String link = "https://www.share.example//download/skipToDownload";
        Bitmap picture = BitmapFactory.decodeFile(ShareUtils.getInstance().getShareUrl(invite, link));
        int[] pixels = new int[picture.getWidth() * picture.getHeight()];
        picture.getPixels(pixels, 0, picture.getWidth(), 0, 0, picture.getWidth(), picture.getHeight());
        assertEquals(link, new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(picture.getWidth(), picture.getHeight(), pixels)))).getText());
    }
}
