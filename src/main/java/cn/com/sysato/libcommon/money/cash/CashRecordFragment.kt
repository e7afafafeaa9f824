/*
 * Shows withdrawal records in a pull-to-refresh, load-more list, fetched page by page through
 * CashPresenter. Each page that arrives is appended to cashRecords, and the adapter is then
 * rebuilt from the whole list. A refresh resets to page 1 and empties the list first. loadData and
 * showError are the only response handlers, and both decide whether the list or the empty-content
 * text is visible. Because they read view!!, pending requests are cancelled in onDestroyView
 * before the view is released.
 */
package cn.com.sysato.libcommon.money.cash

import android.content.Context
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import cn.com.sysato.lib.common.R
import cn.com.sysato.libcommon.BaseFragment
import cn.com.sysato.libcommon.bean.CashRecordBean
import cn.com.sysato.libcommon.util.RecyclerViewLoadMoreUtils

import com.simple.commonadapter.RecyclerAdapter
import com.simple.commonadapter.viewholders.RecyclerViewHolder

import java.text.DecimalFormat

class CashRecordFragment : BaseFragment<CashPresenter>() {


    override fun getLayoutId(): Int {
        return R.layout.fragment_cash_record
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    override fun onDestroyView() {
        // Cancelling before super keeps a late response from running loadData or showError once
        // the view is gone, when view!! would throw.
        mPresenter.unsubscribe()
        super.onDestroyView()
    }

    private lateinit var adapter: RecyclerAdapter<CashRecordBean.WithdrawToAlipayRecordsBean>
    private lateinit var recyclerViewLoadMoreUtils: RecyclerViewLoadMoreUtils
    /**
     * Must run after the view exists, since every lookup here dereferences view!!; the presenter
     * is assigned before any request is made.
     */
    fun init() {
        mPresenter = CashPresenter()
        val linearLayoutManager = LinearLayoutManager(activity)
        view!!.findViewById<RecyclerView>(R.id.recyclerview).layoutManager = linearLayoutManager
        initAdapter()
        val context: Context = activity
        val more_pro_lin = view!!.findViewById<LinearLayout>(R.id.more_pro_lin)
        val swipe_layout = view!!.findViewById<SwipeRefreshLayout>(R.id.swipe_layout)
        val recyclerview = view!!.findViewById<RecyclerView>(R.id.recyclerview)
        recyclerViewLoadMoreUtils = RecyclerViewLoadMoreUtils(context, more_pro_lin, swipe_layout, linearLayoutManager, recyclerview)
        recyclerViewLoadMoreUtils.setRecyclerviewScrollListener(object :RecyclerViewLoadMoreUtils.RecyclerviewScrollListener{
            override fun loadMoreData() {
                 // The page advances only once something has been loaded, so with an empty list
                 // load-more asks for page 1 again; after pages 1 and 2 have loaded, the next call
                 // asks for page 3.
                 if (cashRecords.size > 0){
                     page++
                 }
                mPresenter.getCashRecord(page,loadData,showError)
            }

            override fun refreshData() {
               page = 1
                // Clearing before the request means the response is appended to an empty list, so
                // earlier records are not kept alongside the new first page.
                cashRecords.clear()
                mPresenter.getCashRecord(page,loadData,showError)
            }

        })

        // The first request uses page 1, the field's initial value.
        mPresenter.getCashRecord(page, loadData, showError)

    }

    /**
     * Accumulates every record loaded since the last refresh; the adapter is refilled from it
     * after each non-empty page.
     */
    private val cashRecords = ArrayList<CashRecordBean.WithdrawToAlipayRecordsBean>()
    private fun initAdapter() {
        adapter = object : RecyclerAdapter<CashRecordBean.WithdrawToAlipayRecordsBean>(R.layout.item_cash_record, cashRecords) {
            override fun onBindData(recyclerViewHolder: RecyclerViewHolder, position: Int, recordBean: CashRecordBean.WithdrawToAlipayRecordsBean) {
                val tv_cash_type = recyclerViewHolder.findViewById<TextView>(R.id.tv_cash_type)
                val tv_cash_time = recyclerViewHolder.findViewById<TextView>(R.id.tv_cash_time)
                val tv_cash_state = recyclerViewHolder.findViewById<TextView>(R.id.tv_cash_state)
                val tv_cash_num = recyclerViewHolder.findViewById<TextView>(R.id.tv_cash_num)
                tv_cash_type.text = "备注: " + recordBean.reason
                tv_cash_time.text = recordBean.createDate
                // Unknown status codes display like status 0.
                val (first, second) = mPresenter.getCashStatus(recordBean.status)
                tv_cash_state.setTextColor(second)
                tv_cash_state.setText(first)
                // Funds always show two decimals after a leading plus: 12.5 becomes "+12.50" and 3
                // becomes "+3.00".
                tv_cash_num.text = "+"+df.format(recordBean.funds)
            }

        }
        view!!.findViewById<RecyclerView>(R.id.recyclerview).adapter = adapter
    }

    private var df = DecimalFormat("0.00")
    private var page = 1
    /**
     * A successful response with records appends them and shows the list. A successful but empty
     * page leaves the list as it is and shows the empty-content text only if nothing was loaded
     * before. An unsuccessful result changes neither the list nor the visibility.
     */
    private val loadData: (CashRecordBean) -> Unit = {
        if (it.isResult) {
            if (it.withdrawToAlipayRecords !=null &&  it.withdrawToAlipayRecords.size>0){
                cashRecords.addAll(it.withdrawToAlipayRecords)
                recyclerViewLoadMoreUtils.undapteData(false,true)
                // The adapter is cleared and refilled with the full accumulated list, not only the
                // new page.
                adapter.clear()
                adapter.addItems(cashRecords)
                adapter.notifyDataSetChanged()
                view!!.findViewById<SwipeRefreshLayout>(R.id.swipe_layout).visibility = View.VISIBLE
                view!!.findViewById<TextView>(R.id.noncontent_text).visibility = View.GONE
            }else{
                recyclerViewLoadMoreUtils.undapteData(false,false)
                if (cashRecords.size>0){
                    view!!.findViewById<SwipeRefreshLayout>(R.id.swipe_layout).visibility = View.VISIBLE
                    view!!.findViewById<TextView>(R.id.noncontent_text).visibility = View.GONE
                }else{
                    view!!.findViewById<SwipeRefreshLayout>(R.id.swipe_layout).visibility = View.GONE
                    view!!.findViewById<TextView>(R.id.noncontent_text).visibility = View.VISIBLE
                }
            }
        } else {
            recyclerViewLoadMoreUtils.undapteData(false,true)
        }
    }

    /**
     * On failure the loaded records are kept, and the empty-content text appears only when none
     * have been loaded yet, such as after a failed first page.
     */
    private val showError: () -> Unit = {
        recyclerViewLoadMoreUtils.undapteData(false,true)
        if (cashRecords.size>0){
            view!!.findViewById<SwipeRefreshLayout>(R.id.swipe_layout).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.noncontent_text).visibility = View.GONE
        }else{
            view!!.findViewById<SwipeRefreshLayout>(R.id.swipe_layout).visibility = View.GONE
            view!!.findViewById<TextView>(R.id.noncontent_text).visibility = View.VISIBLE
        }
    }
}
