package cn.com.sysato.app.main.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.com.sysato.app.main.secondfragment.ChoiceFragment;
import cn.com.sysato.app.main.secondfragment.FollowFragment;
import cn.com.sysato.app.main.secondfragment.UserHomeFragment;

/**
 * 首页ViewPager适配器：0-关注 1-看点（精选视频） 2-当前视频作者的主页
 */
public class HomeViewPagerAdapter extends FragmentPagerAdapter {

    private final Fragment[] mFragments;

    public HomeViewPagerAdapter(FragmentManager fm) {
        super(fm);
        mFragments = new Fragment[]{new FollowFragment(), new ChoiceFragment(), new UserHomeFragment()};
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments[position];
    }

    @Override
    public int getCount() {
        return mFragments.length;
    }
}
