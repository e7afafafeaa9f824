/*
 * Lists the ids of the notices in a NoticesBean passed in through newInstance and keeps a current
 * index into that list, which the previous and next buttons move. Each button changes the index
 * first and then calls showPage, which checks it against both ends of the list and shows a toast
 * when there is no earlier or later notice.
 */
package cn.com.sysato.app.main;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import cn.com.sysato.app.main.bean.NoticesBean;
import cn.com.sysato.libcommon.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class NoticeActivity extends BaseActivity {

    private static final String TAG = "NoticeActivity";
    private static final String DATA = "data";

    private FrameLayout mFrameBack;
    private WebView mWebView;
    private Button mBtnPre;
    private Button mBtnNext;
    private NoticesBean mNoticesBean;
    /**
     * Notice ids in the order the bean lists them; mCurrentPage indexes into this list.
     */
    private List<Integer> mIds = new ArrayList<Integer>();
    private int mCurrentPage = 0;

    /**
     * Puts the bean into the intent under the DATA key, which initView reads back.
     */
    public static void newInstance(Context context, NoticesBean noticesBean) {
        Intent intent = new Intent(context, NoticeActivity.class);
        intent.putExtra(DATA, noticesBean);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notice;
    }

    @Override
    protected void initView() {
        if (getIntent() != null) {
            mNoticesBean = (NoticesBean) getIntent().getSerializableExtra(DATA);
            // Cleared before it is filled again; with a null bean it stays empty, so any index
            // counts as past the end.
            mIds.clear();
            if (mNoticesBean != null) {
                List<NoticesBean.NotificationListEntity> list = mNoticesBean.getNotificationList();
                // When the bean is non-null, its notification list is assumed to be non-null as
                // well.
                for (NoticesBean.NotificationListEntity entity : list) {
                    mIds.add(entity.getId());
                }
            }
        }

        mFrameBack = (FrameLayout) findViewById(R.id.back);
        mWebView = (WebView) findViewById(R.id.web_view);

        mBtnPre = (Button) findViewById(R.id.btn_pre);
        mBtnNext = (Button) findViewById(R.id.btn_next);

        initListener();
        initData();
    }

    private void initListener() {
        mFrameBack.setOnClickListener(v -> {
            NoticeActivity.this.finish();
        });
        mBtnPre.setOnClickListener(v -> {
            mCurrentPage--;
            showPage();
        });
        mBtnNext.setOnClickListener(v -> {
            mCurrentPage++;
            showPage();
        });
    }

    private void initData() {
        mCurrentPage = 0;
        showPage();
    }


    private void showPage() {
        // Below zero the index is set back to 0, so repeated previous presses keep it at the first
        // notice.
        if (mCurrentPage < 0) {//当前的页码 < 0
            mCurrentPage = 0;
            Toast.makeText(this, "没有上一篇了", Toast.LENGTH_SHORT).show();
            return;
        }
        // Past the end the index is not reset: with 3 ids, pressing next at index 2 leaves it at
        // 3, and a later previous press brings it back to 2.
        if (mCurrentPage >= mIds.size()) {
            Toast.makeText(this, "没有下一篇了", Toast.LENGTH_SHORT).show();
            return;
        }
    }

    @Override
    public boolean isSwpeBack() {
        return true;
    }

    @Override
    public boolean isTranslucent() {
        return true;
    }
}
