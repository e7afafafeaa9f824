package cn.com.sysato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.extension.ArAttachment;
import com.netease.nim.uikit.extension.CardAttachment;
import com.netease.nim.uikit.extension.CustomAttachParser;
import com.netease.nim.uikit.extension.FreezaAttachment;
import com.netease.nim.uikit.extension.InviteUserAttachment;
import com.netease.nim.uikit.extension.PayHelperAttachment;
import com.netease.nim.uikit.extension.RedackageAttachment;
import com.netease.nim.uikit.extension.SnapChatAttachment;
import com.netease.nim.uikit.extension.StateAttachment;
import com.netease.nim.uikit.extension.VideoAuditAttachment;
import com.netease.nim.uikit.extension.VideoAuditingAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rules of the chat area: custom messages parse back by their type. */
@RunWith(RobolectricTestRunner.class)
public class ChatRulesTest {

    private static MsgAttachment roundTrip(MsgAttachment attachment) {
        MsgAttachment back = new CustomAttachParser().parse(attachment.toJson(true));
        assertEquals(attachment.getClass(), back.getClass());
        assertEquals(attachment.toJson(true), back.toJson(true));
        return back;
    }

    @Test
    public void eachCustomAttachmentParsesBackByItsType() {
        assertEquals("u1", ((CardAttachment) roundTrip(new CardAttachment("Ann", "yomo1", "a.png", "u1"))).getUserid());
        assertEquals("d1", ((StateAttachment) roundTrip(new StateAttachment("h.png", "d1", "t"))).getDynamicId());
        assertEquals("9.50", ((RedackageAttachment) roundTrip(new RedackageAttachment("hi", 2, "Ann", "h", "r1", "u1", "9.50", false))).getMoney());
        assertEquals("ar1", ((ArAttachment) roundTrip(new ArAttachment("ar1", "30.1", "120.2", "addr", "AR"))).getARPackageId());
        assertEquals("12.00", ((PayHelperAttachment) roundTrip(new PayHelperAttachment("2026-12-11", "12.00", "1", "e", "s", "2"))).getAmount());
        roundTrip(new FreezaAttachment("f1", "30.1", "120.2", "addr", "c.png"));
        roundTrip(new VideoAuditAttachment("v1", "未通过"));
        roundTrip(new VideoAuditingAttachment("v2", "审核中"));
        assertEquals("p1", ((InviteUserAttachment) roundTrip(new InviteUserAttachment("p1", "来玩"))).getPersonalNum());
        JSONObject file = new JSONObject();
        file.put("url", "https://files.example/s.jpg");
        file.put("size", 7L);
        roundTrip(new SnapChatAttachment(file));
        assertNull(new CustomAttachParser().parse("{\"type\":1,\"data\":{}}"));
    }
}
