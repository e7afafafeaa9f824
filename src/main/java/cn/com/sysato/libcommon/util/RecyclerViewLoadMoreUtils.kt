/*
 * Shows a "load more" progress layout and asks a registered callback for more rows when a
 * RecyclerView stops scrolling with its last item on screen, and asks the callback to refresh when
 * the SwipeRefreshLayout is pulled. The scroll listener caches positions from the
 * LinearLayoutManager on every scroll, and the state-change listener acts on them. The loading and
 * enableLoadMore flags are shared by the scroll and refresh handlers. After each load the caller
 * must call undapteData to reset the flags and hide both indicators.
 */
package cn.com.sysato.libcommon.util

import android.content.Context
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout

class RecyclerViewLoadMoreUtils(context: Context, private val more_pro_lin: LinearLayout, private var swithrefreshlayout: SwipeRefreshLayout?,//刷新控件
                                private val mManager: LinearLayoutManager,private val recyclerView : RecyclerView
) {
    private  val mcontext = context;

    private var firstVisibleItem: Int = 0
    private var lastVisibleItem: Int = 0
    private var loading: Boolean = false
    private var totalItemCount: Int = 0
    private var visibleItemCount: Int = 0
    private var enableLoadMore = true
    /**
     * No scroll or refresh listener is attached until this runs, because initEvent is called only
     * from here.
     */
    fun setRecyclerviewScrollListener(recyclerviewScrollListener: RecyclerviewScrollListener){
       this.recyclerviewScrollListener = recyclerviewScrollListener
        initEvent()
    }
    /**
     * Call this once data arrives. Passing loading false allows the next load-more, and passing
     * enableLoadMore false stops further load-more requests until a pull-to-refresh sets it back
     * to true.
     */
    fun undapteData(loading:Boolean,enableLoadMore:Boolean){
        swithrefreshlayout?.setRefreshing(false);
        this.loading = loading
        this.enableLoadMore = enableLoadMore
        more_pro_lin.setVisibility(View.GONE);
    }
    fun initEvent() {
        recyclerView.addOnScrollListener(object:RecyclerView.OnScrollListener(){
            // The cached counts and positions are what onScrollStateChanged checks, so that check
            // uses the values from the most recent scroll.
            override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                visibleItemCount = recyclerView!!.childCount
                totalItemCount = mManager.itemCount

                firstVisibleItem = mManager.findFirstVisibleItemPosition()
                lastVisibleItem = mManager.findLastVisibleItemPosition()

            }

            // With 20 items, a last visible position of 19 gives 20 <= 20 and triggers a load,
            // while position 18 gives 20 <= 19 and does not.
            override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // 是最后一个可见的ITEM时才加载
                if (!loading && totalItemCount <= (lastVisibleItem+1) && enableLoadMore) {
                    more_pro_lin.setVisibility(View.VISIBLE);
                    // Setting loading here blocks later state changes, such as the list settling
                    // to idle, from firing the same load again before undapteData clears it.
                    loading = true;
                    if(recyclerviewScrollListener!=null){
                        more_pro_lin.setVisibility(View.VISIBLE);
                        loading = true;
                        recyclerviewScrollListener!!.loadMoreData()
                    }
                }

            }
        })
        swithrefreshlayout?.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                if(recyclerviewScrollListener!=null){
                    // A refresh reloads from the start, so it re-enables load-more and clears any
                    // pending loading flag before asking the callback for data.
                    enableLoadMore = true;
                    loading = false
                    more_pro_lin.setVisibility(View.GONE);
                    recyclerviewScrollListener!!.refreshData()
                }
            }
        })
    }
    private var recyclerviewScrollListener : RecyclerviewScrollListener ?= null
    interface RecyclerviewScrollListener{
        fun loadMoreData()
        fun refreshData()
    }
}
