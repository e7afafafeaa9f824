/*
 * Hosts the NetEase NIM UIKit recent-contacts list: newInstance starts this activity, and initView
 * places a new RecentContactsFragment into the frame_layout container.
 */
package cn.com.sysato.app.main.ui.recentContacts;

import android.content.Context;
import android.content.Intent;

import cn.com.sysato.app.main.R;
import cn.com.sysato.libcommon.BaseActivity;

import com.netease.nim.uikit.business.recent.RecentContactsFragment;

public class RecentContactsActivity extends BaseActivity {

    private RecentContactsFragment mRecentContactsFragment;

    public static void newInstance(Context context) {
        Intent intent = new Intent(context, RecentContactsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rencent_contacts;
    }

    @Override
    protected void initView() {
        mRecentContactsFragment = new RecentContactsFragment();
        // replace swaps out whatever fragment the container already holds, and commit schedules
        // the transaction rather than running it at once.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, mRecentContactsFragment).commit();
    }

    @Override
    public boolean isSwpeBack() {
        return false;
    }

    @Override
    public boolean isTranslucent() {
        return true;
    }
}
