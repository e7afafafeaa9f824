package cn.com.sysato.libcommon.dingge_new.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.com.sysato.libcommon.dingge_new.MemorySquareFragment;

/**
 * 定格首页的页：记忆广场
 */
public class DingGePageAdapter extends FragmentPagerAdapter {

    private final Fragment[] fragments = {new MemorySquareFragment()};
    private final String[] titles = {"记忆广场"};

    public DingGePageAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
