/*
 * Hosts a two-page pager with tabs: a CashRecordFragment page titled "提现记录" and a
 * CashDetailFragment page titled "金币明细". initView sets the toolbar title and attaches mAdapter to
 * the pager. It then links the TabLayout to that same pager, so the tab labels come from
 * getPageTitle. starter launches the activity with a plain explicit Intent.
 */
package cn.com.sysato.libcommon.money.cash

import android.content.Context
import android.content.Intent
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import cn.com.sysato.lib.common.R
import cn.com.sysato.libcommon.BaseActivity
import cn.com.sysato.libcommon.view.ToolBarOne

class CashActivity : BaseActivity<CashPresenter>() {
    override fun getLayoutId(): Int {
        return R.layout.activity_cash
    }

    override fun initView() {
        findViewById<ToolBarOne>(R.id.toolbar_one).setTitle(this, "记录")
        val vpMall = findViewById<ViewPager>(R.id.vp_cash)
        vpMall.adapter = mAdapter
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(findViewById<ViewPager>(R.id.vp_cash))

    }

    override fun isTranslucent(): Boolean {
        return true
    }

    override fun isSwpeBack(): Boolean =true

    /**
     * Created on first access, which happens when the adapter first asks for the count or an item.
     */
    val fragments: List<Fragment> by lazy {
        listOf(
                CashRecordFragment(),
                CashDetailFragment()
        )
    }
    /**
     * Titles are matched to pages by position, so this list must keep the same length and order as
     * fragments.
     */
    val listTitles: List<String> = listOf(
            "提现记录","金币明细"

    )
    val mAdapter: FragmentPagerAdapter = object : FragmentPagerAdapter(supportFragmentManager) {
        override fun getItem(position: Int): Fragment = fragments[position]
        override fun getCount(): Int = fragments.size
        override fun getPageTitle(position: Int): CharSequence = listTitles[position]
    }

    companion object {
        fun starter(context: Context) {

            context.startActivity(Intent(context, CashActivity::class.java))

        }
    }

}
