package cn.com.sysato;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.com.sysato.app.main.EditTagActivity;
import cn.com.sysato.app.main.NoticeActivity;
import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.SelectMainBgActivity;
import cn.com.sysato.app.main.bean.MainBgBean;
import cn.com.sysato.app.main.bean.MainBgEvent;
import cn.com.sysato.app.main.bean.NoticesBean;

/** Screens no code opens yet: editing tags, paging notices, picking the main screen's background. */
@RunWith(RobolectricTestRunner.class)
public class TagsNoticeBackgroundTest {

    private static <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    private static void enterTag(EditTagActivity edit, String tag) {
        ViewGroup flow = edit.findViewById(R.id.editflowlayout);
        EditText input = null;
        for (int i = 0; i < flow.getChildCount(); i++) {
            if (flow.getChildAt(i) instanceof EditText) {
                input = (EditText) flow.getChildAt(i);
            }
        }
        input.setText(tag);
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    private static List<String> finishedWith(EditTagActivity edit) {
        edit.findViewById(R.id.right_text).performClick();
        return shadowOf(edit).getResultIntent().getStringArrayListExtra("tags");
    }

    @Test
    public void aDuplicateTagAndTheTwelfthAreRefused() {
        EditTagActivity edit = open(EditTagActivity.class, new Intent().putStringArrayListExtra("tags", new ArrayList<>(Arrays.asList("摄影"))));
        enterTag(edit, "摄影");
        enterTag(edit, "旅行");
        assertEquals(Arrays.asList("摄影", "旅行"), finishedWith(edit));

        List<String> eleven = new ArrayList<>(Arrays.asList("a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k"));
        edit = open(EditTagActivity.class, new Intent().putStringArrayListExtra("tags", new ArrayList<>(eleven)));
        enterTag(edit, "l");
        assertEquals(eleven, finishedWith(edit));
    }

    @Test
    public void noticesSayWhenThereIsNoPreviousOrNext() {
        NoticesBean notices = new NoticesBean();
        List<NoticesBean.NotificationListEntity> list = new ArrayList<>();
        for (int id = 1; id <= 2; id++) {
            NoticesBean.NotificationListEntity notice = new NoticesBean.NotificationListEntity();
            notice.setId(id);
            list.add(notice);
        }
        notices.setNotificationList(list);
        NoticeActivity notice = open(NoticeActivity.class, new Intent().putExtra("data", notices));
        notice.findViewById(R.id.btn_pre).performClick();
        assertEquals("没有上一篇了", ShadowToast.getTextOfLatestToast());
        notice.findViewById(R.id.btn_next).performClick();
        notice.findViewById(R.id.btn_next).performClick();
        notice.findViewById(R.id.btn_next).performClick();
        assertEquals("没有下一篇了", ShadowToast.getTextOfLatestToast());
    }

    private final List<MainBgEvent> picked = new ArrayList<>();

    @Subscribe
    public void onMainBg(MainBgEvent event) {
        picked.add(event);
    }

    @Test
    public void pickedBackgroundIsHandedOn() {
        MainBgBean backgrounds = new Gson().fromJson("{\"indexBackgroundOsskey\":\"bg/2.png\",\"indexBackgrounds\":"
                + "[{\"id\":1,\"osskey\":\"bg/1.png\"},{\"id\":2,\"osskey\":\"bg/2.png\"}]}", MainBgBean.class);
        SelectMainBgActivity select = open(SelectMainBgActivity.class, new Intent().putExtra("mainBgBean", backgrounds));
        RecyclerView grid = select.findViewById(R.id.selectmain_bg_rcv);
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 1000);
        EventBus.getDefault().register(this);
        try {
            grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals(1, picked.size());
        assertEquals("bg/2.png", picked.get(0).getPic());
        assertEquals(2, picked.get(0).getBg_id());
    }
}
