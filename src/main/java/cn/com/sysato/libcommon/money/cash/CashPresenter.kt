/*
 * Wraps two network calls, each keyed by a number, whose JSON string responses are parsed by one
 * shared Gson into beans and passed to caller-supplied callbacks on the main thread. It also
 * provides two view helpers: a status-to-label-and-colour lookup and a TabLayout margin adjuster.
 * Every request's subscription goes into one CompositeSubscription, so a single unsubscribe() call
 * drops all pending responses. Callers should make that call when their view goes away, because
 * the callbacks they pass may touch views.
 */
package cn.com.sysato.libcommon.money.cash

import android.content.res.Resources
import android.graphics.Color
import android.support.design.widget.TabLayout
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.LinearLayout

import cn.com.sysato.libcommon.IBasePresenter
import cn.com.sysato.libcommon.bean.CashRecordBean
import cn.com.sysato.libcommon.bean.MyGoldBean
import cn.com.sysato.libcommon.httpnet.HttpNetUtils
import cn.com.sysato.libcommon.util.LogUtil

import com.google.gson.Gson

import java.lang.reflect.Field

import rx.android.schedulers.AndroidSchedulers
import rx.subscriptions.CompositeSubscription

class CashPresenter : IBasePresenter {
    override fun getData(isRefresh: Boolean) {
        TODO("not implemented")
    }

    override fun getMoreData() {
        TODO("not implemented")
    }

    private val gson = Gson()
    /**
     * Holds every in-flight request; clear() in unsubscribe() cancels them but leaves the
     * composite usable for later requests.
     */
    private val subscriptions = CompositeSubscription()
    /**
     * 提现状态
     */
    fun getCashStatus(status: Int): Pair<String, Int> {
        // Statuses 0, 1 and 2 each get their own label and colour; any other code, such as 5 or
        // -1, falls back to the same pair as 0.
        return when (status) {
            0 -> {
                Pair("待审核", Color.parseColor("#5E48DB"))
            }
            1 -> {
                Pair("已通过", Color.parseColor("#FFFFFF"))
            }
            2 -> {
                Pair("已拒绝", Color.parseColor("#FF455B"))
            }
            else -> Pair("待审核", Color.parseColor("#5E48DB"))
        }
    }


    /**
     * 金币明细
     */
    fun getGoldObtain(goldObtainRecordId: Int, loadData: (MyGoldBean) -> Unit, showError: () -> Unit) {

        // The response arrives as a raw JSON string; switching to the main thread before subscribe
        // lets loadData and showError update views directly.
        subscriptions.add(HttpNetUtils.goldObtainRecords(goldObtainRecordId)
                .doOnSubscribe { }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    LogUtil.i("devtag", "金币明细$it")
                    val myGoldBean = gson.fromJson<MyGoldBean>(it, MyGoldBean::class.java)
                    loadData(myGoldBean)
                }, {
                    // The caller learns only that loading failed, since showError takes no
                    // arguments; the throwable is just printed.
                    showError()
                    it.printStackTrace()
                }))
    }

    /**
     * 提现记录
     */
    fun getCashRecord(page: Int,
                      loadData: (CashRecordBean) -> Unit, showError: () -> Unit) {
        // Same flow as getGoldObtain, keyed by page number instead of a record id.
        subscriptions.add(HttpNetUtils.getCashRecord(page)
                .doOnSubscribe { }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    LogUtil.i("devtag", "提现记录$it")
                    val cashRecordBean = gson.fromJson<CashRecordBean>(it, CashRecordBean::class.java)
                    loadData(cashRecordBean)
                }, {
                    showError()
                    it.printStackTrace()
                }))
    }

    /**
     * 取消未返回的请求（界面销毁时）
     */
    fun unsubscribe() {
        subscriptions.clear()
    }

    /**
     * Sets equal-width tabs with the given side margins by reaching into TabLayout's private tab strip.
     */
    fun setIndicator(tabs: TabLayout, leftDip: Int, rightDip: Int) {
        val tabLayout = tabs::class.java
        var tabStrip: Field? = null
        try {
            // getDeclaredField looks only at the exact runtime class, so passing a subclass of
            // TabLayout makes this lookup fail.
            tabStrip = tabLayout.getDeclaredField("mTabStrip")
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        }

        // A missing field is reported as a NullPointerException after its stack trace has been
        // printed.
        if (tabStrip == null) throw NullPointerException()

        // Access checks must be lifted before get() can read the field.
        tabStrip.isAccessible = true

        var llTab: LinearLayout? = null
        try {
            llTab = tabStrip.get(tabs) as LinearLayout
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }

        // Margins are converted from dp with the system display metrics and truncated: 10 dp gives
        // 20 px at density 2.0 and 15 px at density 1.5.
        val left = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                leftDip.toFloat(), Resources.getSystem().displayMetrics).toInt()
        val right = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                rightDip.toFloat(), Resources.getSystem().displayMetrics).toInt()

        // If the strip could not be read, llTab stays null and the elvis branch throws a
        // NullPointerException instead.
        llTab?.let {
            for (i in 0 until it.childCount) {
                val child = it.getChildAt(i)
                // Each tab loses its padding and gets zero width with weight 1, so all tabs share
                // the strip equally, separated only by the given margins.
                child.setPadding(0, 0, 0, 0)
                val params = LinearLayout.LayoutParams(0,
                        ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                params.leftMargin = left
                params.rightMargin = right
                child.layoutParams = params
                child.invalidate()
            }
        } ?: throw NullPointerException()
    }

}
