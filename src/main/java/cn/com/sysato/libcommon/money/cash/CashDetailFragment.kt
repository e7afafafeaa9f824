/*
 * Shows a paged list of gold-obtain records and fetches each page through CashPresenter, using the
 * id of the last loaded record as the cursor. The first load, pull-to-refresh and load-more all
 * call getGoldObtain with the loadData and showError callbacks. Those callbacks append to the
 * shared record list, rebuild the adapter from it, report back to RecyclerViewLoadMoreUtils, and
 * switch between the list and the no-content text. The presenter is created in init, so
 * onDestroyView depends on onViewCreated having run first.
 */
package cn.com.sysato.libcommon.money.cash

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.com.sysato.lib.common.R
import cn.com.sysato.libcommon.BaseFragment
import cn.com.sysato.libcommon.bean.MyGoldBean
import cn.com.sysato.libcommon.util.RecyclerViewLoadMoreUtils
import com.simple.commonadapter.RecyclerAdapter
import com.simple.commonadapter.viewholders.RecyclerViewHolder
import kotlinx.android.synthetic.main.fragment_cash_detail.view.*
import java.text.DecimalFormat

class CashDetailFragment : BaseFragment<CashPresenter>() {
    /**
     * Paging cursor passed to getGoldObtain: 0 on the first load and after a refresh, otherwise
     * the id of the last record loaded.
     */
    private var goldObtainRecordId = 0
    /**
     * Holds every record loaded so far. loadData appends to it, refresh clears it, and both
     * callbacks use its size to decide whether to show the list or the no-content text.
     */
    private val goldObtainRecordsBeans = ArrayList<MyGoldBean.GoldObtainRecordsBean>()
    /**
     * Always shows two decimals, for example 3 becomes "3.00" and 1.5 becomes "1.50".
     */
    private var df = DecimalFormat("0.00")
    private lateinit var adapter: RecyclerAdapter<MyGoldBean.GoldObtainRecordsBean>
    private lateinit var recyclerViewLoadMoreUtils: RecyclerViewLoadMoreUtils //上拉加载、下拉刷新工具类

    override fun getLayoutId(): Int {
        return R.layout.fragment_cash_detail
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    override fun onDestroyView() {
        mPresenter.unsubscribe()
        super.onDestroyView()
    }

    private fun init() {
        // The presenter is created here, before either listener or the first request below can
        // call it.
        mPresenter = CashPresenter()
        val linearLayoutManager = LinearLayoutManager(activity)
        view.recyclerview.layoutManager = linearLayoutManager
        initAdapter()
        recyclerViewLoadMoreUtils = RecyclerViewLoadMoreUtils(activity, view.more_pro_lin, view.swipe_layout, linearLayoutManager, view.recyclerview)
        recyclerViewLoadMoreUtils.setRecyclerviewScrollListener(object : RecyclerViewLoadMoreUtils.RecyclerviewScrollListener {
            override fun loadMoreData() {
                //加载更多
                if (goldObtainRecordsBeans.size > 0) {
                    // With three records whose last id is 42, the next request sends 42. If the
                    // list is empty, the previous id is reused, which is 0 at start or after a
                    // refresh.
                    goldObtainRecordId = goldObtainRecordsBeans[goldObtainRecordsBeans.size - 1].id
                }
                mPresenter.getGoldObtain(goldObtainRecordId, loadData, showError)
            }

            override fun refreshData() {
                //刷新
                goldObtainRecordId = 0
                // Clearing before the request means loadData appends the fresh first page to an
                // empty list instead of to stale records.
                goldObtainRecordsBeans.clear()
                mPresenter.getGoldObtain(goldObtainRecordId, loadData, showError)
            }

        })
        // The initial load starts with cursor 0.
        mPresenter.getGoldObtain(goldObtainRecordId, loadData, showError)

    }

    private fun initAdapter() {
        adapter = object : RecyclerAdapter<MyGoldBean.GoldObtainRecordsBean>(R.layout.my_gold_item, goldObtainRecordsBeans) {
            override fun onBindData(recyclerViewHolder: RecyclerViewHolder, position: Int, goldObtainRecordsBean: MyGoldBean.GoldObtainRecordsBean) {

                val imageIcon = recyclerViewHolder.findViewById<ImageView>(R.id.image_icon)
                val goldType = recyclerViewHolder.findViewById<TextView>(R.id.gold_type)
                val goldTime = recyclerViewHolder.findViewById<TextView>(R.id.gold_time)
                val goldNum = recyclerViewHolder.findViewById<TextView>(R.id.gold_num)
                // Types 2, 4 and 5 share the AR icon and label. Any type other than 0, 1, 2, 4 or
                // 5 falls through to the generic red-packet icon.
                if (goldObtainRecordsBean.obtainType == 0) {
                    //奖品
                    imageIcon.setImageResource(R.mipmap.gold_prize)
                    goldType.setText("获赞得金币")
                } else if (goldObtainRecordsBean.obtainType == 1) {
                    //视频
                    imageIcon.setImageResource(R.mipmap.gold_video)
                    goldType.setText("看视频得金币")
                } else if (goldObtainRecordsBean.obtainType == 2) {
                    //ar红包
                    imageIcon.setImageResource(R.mipmap.gold_ar_red)
                    goldType.setText("AR红包")
                } else if (goldObtainRecordsBean.obtainType == 4) {
                    imageIcon.setImageResource(R.mipmap.gold_ar_red)
                    goldType.setText("AR红包")
                } else if (goldObtainRecordsBean.obtainType == 5) {
                    imageIcon.setImageResource(R.mipmap.gold_ar_red)
                    goldType.setText("AR红包")
                } else {
                    imageIcon.setImageResource(R.mipmap.gold_red)
                    goldType.setText("红包")
                }
                goldTime.text = goldObtainRecordsBean.createDate
                // Only positive amounts get a plus sign and the pink color. For example, 12.5
                // shows "+12.50", while 0 shows "0.00" in the white color.
                if (goldObtainRecordsBean.goldAmout > 0) {
                    goldNum.setTextColor(ContextCompat.getColor(activity, R.color.color_fe5c9d))
                    goldNum.text = "+" + df.format(goldObtainRecordsBean.goldAmout)
                } else {
                    goldNum.setTextColor(ContextCompat.getColor(activity, R.color.color_ffffff))
                    goldNum.text = df.format(goldObtainRecordsBean.goldAmout)
                }
            }
        }
        view.recyclerview.adapter = adapter
    }

    private val loadData: (myGoldBean: MyGoldBean) -> Unit = { myGoldBean ->
        if (myGoldBean.isResult) {
            // A non-empty page is appended to the shared list, and the adapter is then refilled
            // from the whole list.
            if (myGoldBean.goldObtainRecords != null && myGoldBean.goldObtainRecords.size > 0) {
                goldObtainRecordsBeans.addAll(myGoldBean.goldObtainRecords)
                recyclerViewLoadMoreUtils.undapteData(false, true)
                adapter.clear()
                adapter.addItems(goldObtainRecordsBeans)
                adapter.notifyDataSetChanged()
                view.swipe_layout.visibility = View.VISIBLE
                view.noncontent_text.visibility = View.GONE

            } else {
                // An empty page keeps the list visible if earlier records exist; otherwise the
                // no-content text is shown.
                recyclerViewLoadMoreUtils.undapteData(false, false)


                if (goldObtainRecordsBeans.size > 0) {
                    view.swipe_layout.visibility = View.VISIBLE
                    view.noncontent_text.visibility = View.GONE


                } else {
                    view.swipe_layout.visibility = View.GONE
                    view.noncontent_text.visibility = View.VISIBLE

                }
            }


        } else {
            // When isResult is false, the helper is notified but the visibility of the list and
            // text is left as it was.
            recyclerViewLoadMoreUtils.undapteData(false, true)
        }

    }

    /**
     * Uses the same visibility rule as an empty page, so records already shown stay on screen
     * after a failed request.
     */
    private val showError: () -> Unit = {
        recyclerViewLoadMoreUtils.undapteData(false, true)

        if (goldObtainRecordsBeans.size > 0) {
            view.swipe_layout.visibility = View.VISIBLE
            view.noncontent_text.visibility = View.GONE


        } else {
            view.swipe_layout.visibility = View.GONE
            view.noncontent_text.visibility = View.VISIBLE

        }
    }
}
