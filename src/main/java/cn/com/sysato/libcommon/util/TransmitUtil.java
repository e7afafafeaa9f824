/*
 * Opens the "/main/selectuser" route through ARouter to forward a message. Each method sets
 * isShowAll to true and passes its own type code along with the message strings that kind of
 * message needs.
 */
package cn.com.sysato.libcommon.util;

import com.alibaba.android.arouter.launcher.ARouter;

public class TransmitUtil {

    /**
     * Video forwards carry the comment, length and thumbnail path with type 16.
     */
    public static void TransVideoMessage(String transComment, String translenght, String transthumbPath) {
        ARouter.getInstance().build("/main/selectuser")
                .withBoolean("isShowAll", true)
                .withInt("type", 16)
                .withString("transComment", transComment)
                .withString("translenght", translenght)
                .withString("transthumbPath", transthumbPath)
                .navigation();
    }

    /**
     * Voice forwards carry the comment and length with type 15.
     */
    public static void TransVoiceMessage(String transComment, String translenght) {
        ARouter.getInstance().build("/main/selectuser")
                .withBoolean("isShowAll", true)
                .withInt("type", 15)
                .withString("transComment", transComment)
                .withString("translenght", translenght)
                .navigation();
    }

    /**
     * Text forwards carry only the comment with type 14.
     */
    public static void TransTextMessage(String transComment) {
        ARouter.getInstance().build("/main/selectuser")
                .withBoolean("isShowAll", true)
                .withInt("type", 14)
                .withString("transComment", transComment)
                .navigation();
    }

    /**
     * Image forwards also pass only transComment, with type 10.
     */
    public static void TransImageMessage(String transComment) {
        ARouter.getInstance().build("/main/selectuser")
                .withBoolean("isShowAll", true)
                .withInt("type", 10)
                .withString("transComment", transComment)
                .navigation();
    }
}
