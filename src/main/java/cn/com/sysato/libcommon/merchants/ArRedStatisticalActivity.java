/*
 * Shows AR red packet statistics as three swipeable pages (vouchers, red packets and beans), each
 * an ArRedStatisticalFragment built with its own type key. initView binds the tab headers,
 * underline views and ViewPager, then fills the pager from the fragments list. Tab clicks move the
 * pager to a fixed index, and every page selection routes through setTabSelection, which hides all
 * underlines and shows only the selected one. Tab index, list position and page index must stay
 * aligned at 0, 1 and 2.
 */
package cn.com.sysato.libcommon.merchants;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import cn.com.sysato.lib.common.R;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：ar红包 统计<br>
 */
public class ArRedStatisticalActivity extends BaseActivity {
    /**
     * Clickable tab headers; each one's click handler moves the pager to its fixed page index.
     */
    RelativeLayout ar_red_statistical_type_vouchers_rel;//优惠券
    RelativeLayout ar_red_statistical_type_money_rel;//红包
    RelativeLayout ar_red_statistical_type_bean_rel;//豆

    /**
     * Underline indicators under the tabs; after each page selection only the matching one stays
     * visible.
     */
    View ar_red_statistical_type_vouchers_linev,ar_red_statistical_type_money_linev,
            ar_red_statistical_type_bean_linev;
    // 用于对Fragment进行管理
    private ArRedStatisticalFragment Bean_StatisticalFragment,Money_StatisticalFragment,
            VouchersStatisticalFragment;
    ViewPager ar_red_statistical_vp;
    /**
     * Pages in display order; the adapter reads each position and the count straight from this
     * list, so its order defines the tab indices.
     */
    List<BaseFragment> fragments;

    @Override
    public boolean isTranslucent() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_arred_statistical;
    }

    @Override
    public boolean isSwpeBack() {
        return true;
    }

    @Override
    protected void initView() {
        setToolbarTitle("AR红包统计");

        ar_red_statistical_type_vouchers_rel = (RelativeLayout) findViewById(R.id.ar_red_statistical_type_vouchers_rel);
        ar_red_statistical_type_money_rel = (RelativeLayout) findViewById(R.id.ar_red_statistical_type_money_rel);
        ar_red_statistical_type_bean_rel = (RelativeLayout) findViewById(R.id.ar_red_statistical_type_bean_rel);

        ar_red_statistical_type_vouchers_linev = findViewById(R.id.ar_red_statistical_type_vouchers_linev);
        ar_red_statistical_type_money_linev = findViewById(R.id.ar_red_statistical_type_money_linev);
        ar_red_statistical_type_bean_linev = findViewById(R.id.ar_red_statistical_type_bean_linev);

        ar_red_statistical_vp = (ViewPager) findViewById(R.id.ar_red_statistical_vp);

        initEvent();

        // 初始化布局元素
        fragments = new ArrayList<>();
        // Insertion order below fixes page 0 as vouchers, 1 as red packets and 2 as beans,
        // matching the indices used by initEvent and setTabSelection.
        VouchersStatisticalFragment = ArRedStatisticalFragment.newInstance("ar_vouchers");
        Money_StatisticalFragment = ArRedStatisticalFragment.newInstance("ar_packet");
        Bean_StatisticalFragment = ArRedStatisticalFragment.newInstance("ar_legumes");
        fragments.add(VouchersStatisticalFragment);
        fragments.add(Money_StatisticalFragment);
        fragments.add(Bean_StatisticalFragment);
        // FragmentPagerAdapter keeps fragments it has created in the FragmentManager, so getItem
        // is only asked for a position the first time that page is needed.
        ar_red_statistical_vp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        ar_red_statistical_vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Handles both swipes and tab clicks, since clicks only change the pager page and
                // rely on this callback to update the underlines.
                setTabSelection(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // 第一次启动时选中第0个tab
        ar_red_statistical_vp.setCurrentItem(0);
    }

    /**
     * 初始化事件
     */
    private void initEvent() {
        // Each tab only requests its page; the underline change follows through onPageSelected.
        ar_red_statistical_type_vouchers_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ar_red_statistical_vp.setCurrentItem(0);
            }
        });
        ar_red_statistical_type_money_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ar_red_statistical_vp.setCurrentItem(1);
            }
        });
        ar_red_statistical_type_bean_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ar_red_statistical_vp.setCurrentItem(2);
            }
        });

    }

    /**
     * 根据传入的index参数来设置选中的tab页。
     * @param index 每个tab页对应的下标。0表示优惠券，1表示红包，2表示豆。
     */
    private void setTabSelection(int index) {
        // 每次选中之前先清楚掉上次的选中状态
        ChangeBottomLine();

        // For example, swiping to the second page gives index 1: all underlines are hidden, then
        // only the red packet one is shown. Indices outside 0 to 2 leave every underline hidden.
        switch (index) {
            case 0:
                ar_red_statistical_type_vouchers_linev.setVisibility(View.VISIBLE);
                ar_red_statistical_vp.setCurrentItem(index);
                break;
            case 1:
                ar_red_statistical_type_money_linev.setVisibility(View.VISIBLE);
                ar_red_statistical_vp.setCurrentItem(index);
                break;
            case 2:
                ar_red_statistical_type_bean_linev.setVisibility(View.VISIBLE);
                ar_red_statistical_vp.setCurrentItem(index);
                break;
            default:
                break;
        }
    }
    /**
     * 清楚掉所有的选中状态。
     */
    private void ChangeBottomLine() {
        // GONE rather than INVISIBLE, so hidden underlines take no layout space.
        ar_red_statistical_type_vouchers_linev.setVisibility(View.GONE);
        ar_red_statistical_type_money_linev.setVisibility(View.GONE);
        ar_red_statistical_type_bean_linev.setVisibility(View.GONE);
    }
}
