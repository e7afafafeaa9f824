package cn.com.sysato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.SeePermisionActivity;

/** Who may see a post: part or all-but need someone chosen; public and private need nobody. */
@RunWith(RobolectricTestRunner.class)
public class SeePermisionTest {

    @Test
    public void partOrExceptWithNobodyIsRefusedPrivateIsTaken() {
        SeePermisionActivity see = Robolectric.buildActivity(SeePermisionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SeePermisionActivity.class)).setup().get();
        for (int choice : new int[]{R.id.protion_layout, R.id.noprotion_layout}) {
            see.findViewById(choice).performClick();
            see.findViewById(R.id.right_text).performClick();
            assertEquals("请选择可见联系人", ShadowToast.getTextOfLatestToast());
            assertFalse(see.isFinishing());
        }
        see.findViewById(R.id.private_layout).performClick();
        see.findViewById(R.id.right_text).performClick();
        assertTrue(see.isFinishing());
    }
}
