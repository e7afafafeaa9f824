/*
 * Builds a two-tab pager screen: initView fills matching lists of tab titles and child fragments,
 * passes both to a RewardsRecoderVPAdapter, and links the TabLayout to the ViewPager.
 */
package cn.com.sysato.app.main.ar.redpacket;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import cn.com.sysato.app.main.R;
import cn.com.sysato.libcommon.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class ReceiveRedPacketFragment extends BaseFragment {
    /**
     * Tab titles; entry i belongs with fragments entry i, so both lists keep the same length and
     * order.
     */
    private List<String> listData = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected void initView() {
        super.initView();
        // Runs before the adapter is built, because the adapter is given these lists.
        initData();
        tabLayout = (TabLayout) rootView.findViewById(R.id.tab_rewards_recoder);
        viewPager = (ViewPager) rootView.findViewById(R.id.rewards_recoder_vp);
        viewPager.setAdapter(new RewardsRecoderVPAdapter(getChildFragmentManager(),
                listData, fragments));
        // Comes after setAdapter so the tabs are built from the adapter's pages.
        tabLayout.setupWithViewPager(viewPager);
    }

    private void initData() {
        listData.add("我的领取");
        listData.add("我的分成");
        fragments.add(new ArUserRedStatisticalReceiveFragment());
        fragments.add(new MyFenchengFragment());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_rewards_recoder;
    }

}
