/*
 * Supplies a two-page pager for a user's home page. Page 0 is the works list and page 1 the
 * favorites list, both UserHomePageFrament instances built once for a single user id. Switching
 * users and clearing data are passed on to those same two fragments instead of creating new ones.
 */
package cn.com.sysato.app.main.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.com.sysato.app.main.fragment.UserHomePageFrament;

import java.util.ArrayList;
import java.util.List;

public class UserHomePageAdapter extends FragmentPagerAdapter {

    private List<UserHomePageFrament> mList = new ArrayList<>();
    private int mUserId = 4;
    private UserHomePageFrament mProfuctionFragment;
    private UserHomePageFrament mLikeFragment;

    public UserHomePageAdapter(FragmentManager fm, int userId) {
        super(fm);
        mUserId = userId;
        mProfuctionFragment = UserHomePageFrament.getInstance(1, mUserId);// 作品
        mLikeFragment = UserHomePageFrament.getInstance(2, mUserId);// 收藏

        mList.add(mProfuctionFragment);
        mList.add(mLikeFragment);
    }

    /**
     * Updates the existing fragments in place, because FragmentPagerAdapter does not call getItem
     * again for a position whose fragment is already in the FragmentManager.
     */
    public void setmUserId(int userId) {
        mUserId = userId;
        mProfuctionFragment.setCurrentType(1, mUserId);
        mLikeFragment.setCurrentType(2, mUserId);
    }

    /**
     * 清除数据
     */

    public void clearData() {
        if (mProfuctionFragment != null) {
            mProfuctionFragment.clearData();
        }
        if (mLikeFragment != null) {
            mLikeFragment.clearData();
        }
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Fragment getItem(int position) {
        return mList.get(position);
    }
}
