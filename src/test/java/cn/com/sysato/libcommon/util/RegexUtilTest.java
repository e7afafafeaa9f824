package cn.com.sysato.libcommon.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RegexUtilTest {

    @Test
    public void mobileIsElevenDigitsStartingWithOneAndThreeToNine() {
        assertTrue(RegexUtil.isMobile("13912345678"));
        assertFalse(RegexUtil.isMobile("12912345678"));
        assertFalse(RegexUtil.isMobile("1391234567"));
        assertFalse(RegexUtil.isMobile(""));
    }

    @Test
    public void passwordTakesFiveToSixteenLettersDigitsOrSigns() {
        assertTrue(RegexUtil.validetePassword("abc12"));
        assertFalse(RegexUtil.validetePassword("abc1"));
        assertFalse(RegexUtil.validetePassword("abcdefghij1234567"));
        assertEquals("13912345678", RegexUtil.filterContact("+139-1234 5678"));
    }
}
