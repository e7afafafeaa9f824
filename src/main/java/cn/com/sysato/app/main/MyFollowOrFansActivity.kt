/*
 * Shows a paged list of the users that a given user follows (type 0) or the users who follow them
 * (any other type), with a follow button on each row. initView reads type and userId from the
 * intent, binds FollowOrFansAdapter to the shared userAttentions list and requests the first page.
 * RecyclerViewLoadMoreUtils calls loadMoreData on scroll, which uses the last loaded item's id as
 * the cursor for the next request. getAttention and getFans parse each JSON page with Gson, derive
 * isFollowMe from status and append the items to both the list and the adapter; an empty page
 * after data appends a status -1 end-of-list row. Button taps go back to addAttention or
 * removeAttention, which change the item's status in place, post an UpdateFollowEvent and redraw
 * that one row.
 */
package cn.com.sysato.app.main

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import cn.com.sysato.app.main.bean.UserAttentionBean
import cn.com.sysato.app.main.mainpresenter.ArrivalPresenter
import cn.com.sysato.libcommon.BaseActivity
import cn.com.sysato.libcommon.event.UpdateFollowEvent
import cn.com.sysato.libcommon.httpnet.HttpNetUtils
import cn.com.sysato.libcommon.util.GlideCircleTransform
import cn.com.sysato.libcommon.util.JumpUtils
import cn.com.sysato.libcommon.util.LogUtil
import cn.com.sysato.libcommon.util.RecyclerViewLoadMoreUtils
import cn.com.sysato.libcommon.util.Utils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.simple.commonadapter.RecyclerAdapter
import com.simple.commonadapter.viewholders.RecyclerViewHolder
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action0
import rx.functions.Action1

/**
 * The presenter type parameter is ArrivalPresenter, but every request in this class goes straight
 * through HttpNetUtils.
 */
class MyFollowOrFansActivity : BaseActivity<ArrivalPresenter>() {

    /**
     * Created lazily by the first successful response in getAttention or getFans, then reused for
     * every later page.
     */
    var gson: Gson? = null

    // Getter renamed so it does not clash with the activity's own (hidden) getUserId()
    @get:JvmName("getUserId_2")
    var userId: Int = 0
    /**
     * Backing list for the adapter and the source of the paging cursor; it is created in initView,
     * and the network handlers assume it is non-null.
     */
    var userAttentions: ArrayList<UserAttentionBean.UserAttentionsBean>? = null
    var mAdapter: RecyclerAdapter<UserAttentionBean.UserAttentionsBean>? = null
    /**
     * 0 selects the following list; any other value selects the fans list. It decides the
     * endpoint, the toolbar title, the empty-state text and the button labels in the adapter.
     */
    var type: Int = 0
    /**
     * Paging cursor sent with each list request: 0 for the first page, then the id of the last
     * item in userAttentions when more is loaded.
     */
    var userAttentionId: Int = 0
    /**
     * Drives load-more on scroll; its undapteData is called after each page with a second flag of
     * true when the page had items and false when it was empty.
     */
    private var recyclerViewLoadMoreUtils: RecyclerViewLoadMoreUtils? = null
    /**
     * Shown in place of the RecyclerView only when the very first page comes back empty.
     */
    var noncontent_text: TextView? = null

    //沉浸式状态栏
    override fun isTranslucent(): Boolean = true

    //true：允许滑动返回，false：不允许滑动返回
    override fun isSwpeBack(): Boolean = true

    // 定义整个Activity页面的布局
    override fun getLayoutId(): Int = R.layout.follow_fans_layout

    // 进行UI操作
    protected override fun initView() {
        // Views are looked up once here; the response handlers look up recycler_view again by id
        // each time they toggle its visibility.
        val recyclerView = findViewById(R.id.recycler_view) as RecyclerView
        val moreProLin = findViewById(R.id.more_pro_lin) as LinearLayout
        noncontent_text = findViewById(R.id.noncontent_text) as TextView?
        type = intent.getIntExtra("type", 0)//0、关注的  1、我的粉丝
        // Defaults to 0 when the intent carries no "userId"; this id is sent with every list
        // request.
        userId = intent.getIntExtra("userId", 0)
        val manager = LinearLayoutManager(this)
        recyclerView.layoutManager = manager
        // Keeps any already loaded items if the list was created before initView runs.
        if (userAttentions == null) {
            userAttentions = ArrayList()
        }
        recyclerViewLoadMoreUtils = RecyclerViewLoadMoreUtils(this, moreProLin, null, manager, recyclerView)
        recyclerViewLoadMoreUtils!!.setRecyclerviewScrollListener(object : RecyclerViewLoadMoreUtils.RecyclerviewScrollListener {
            override fun refreshData() {


            }

            override fun loadMoreData() {
                // On an empty list userAttentionId keeps its current value, so with nothing loaded
                // yet the first page (cursor 0) is requested again.
                if (userAttentions!!.size > 0) {
                    userAttentionId = userAttentions!![userAttentions!!.size - 1].id
                }
                if (type == 0) {
                    getAttention()
                } else {
                    getFans()
                }
            }
        })

        // The adapter gets a reference to this activity so it can read type and route button taps
        // back to addAttention and removeAttention.
        mAdapter = FollowOrFansAdapter(this, R.layout.follow_fans_item, userAttentions!!)
        recyclerView.adapter = mAdapter
        // The loading dialog is shown only here for list requests; the list success and error
        // handlers dismiss it, including for load-more requests that never showed one.
        showDialog()
        if (type == 0) {
            setToolbarTitle("我关注的")
            getAttention()
        } else {
            setToolbarTitle("我的粉丝")
            getFans()
        }
    }

    /**
     * userId is the target user's id and position is the adapter row to redraw. For example,
     * userId 42 produces the body {"targetUser":{"id":42}}.
     */
    fun addAttention(attention: UserAttentionBean.UserAttentionsBean, userId: Int, position: Int) {
        showDialog()
        val jsonObject = JSONObject()
        val jsonObject1 = JSONObject()
        jsonObject1.put("id", userId)
        jsonObject.put("targetUser", jsonObject1)

        HttpNetUtils.addFocus(jsonObject).doOnSubscribe(OnAddAttentionSubscribe)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Action1<String> { s ->
                    dismissDialog()
                    LogUtil.i("devtag", "添加" + s)
                    // The new status depends on the list. In the following list it becomes 2
                    // (mutual) when the other user already follows back, otherwise 1. In the fans
                    // list it is always 2, because a fan already follows this user.
                    if (type == 0) {
                        //我关注的 状态关注我的 status=2 相互关注
                        if (attention.isFollowMe) {
                            attention.status = 2
                        } else {
                            attention.status = 1
                        }
                    } else {
                        attention.status = 2
                    }
                    // The event carries the user's id and true for a follow. The row is then
                    // redrawn in place from the mutated item, so the list is not reloaded.
                    EventBus.getDefault().post(UpdateFollowEvent(attention.user.id, true))
                    mAdapter!!.notifyItemChanged(position)

                }, object : Action1<Throwable> {
                    // On failure the item's status stays unchanged, so the button keeps its old
                    // label.
                    override fun call(throwable: Throwable) {
                        dismissDialog()
                        Utils.showToast(this@MyFollowOrFansActivity, "网络异常,请重试", Toast.LENGTH_SHORT)
                        throwable.printStackTrace()
                    }
                })
    }

    /**
     * Unlike addAttention, the user id is passed directly to cancelFocus rather than wrapped in a
     * JSON body.
     */
    fun removeAttention(attention: UserAttentionBean.UserAttentionsBean, userId: Int, position: Int) {

        showDialog()
        HttpNetUtils.cancelFocus(userId).doOnSubscribe(OnRemoveAttentionSubscribe)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Action1<String> { s ->
                    dismissDialog()
                    LogUtil.i("devtag", "取消关注" + s)
                    EventBus.getDefault().post(UpdateFollowEvent(attention.user.id, false))
                    // Status 0 falls into the else branches of onBindData, which show the pink
                    // "关注" button; the next tap therefore calls addAttention.
                    attention.status = 0
                    mAdapter!!.notifyItemChanged(position)
                }, object : Action1<Throwable> {
                    override fun call(throwable: Throwable) {
                        dismissDialog()
                        Utils.showToast(this@MyFollowOrFansActivity, "网络异常,请重试", Toast.LENGTH_SHORT)
                        throwable.printStackTrace()
                    }
                })
    }

    /**
     * Loads one page of followed users starting after userAttentionId. It is used by both the
     * first load in initView and by loadMoreData.
     */
    fun getAttention() {

        HttpNetUtils.myAttention(userAttentionId, userId)
                .doOnSubscribe(OnGetAttentionSubscribe)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Action1<String> { s ->
                    dismissDialog()
                    LogUtil.i("devtag", "关注" + s)
                    if (gson == null) {
                        gson = Gson()
                    }

                    // The raw response string is also logged above; a body that is not valid JSON
                    // for UserAttentionBean goes to the error handler.
                    val userAttentionBean = gson!!.fromJson(s, UserAttentionBean::class.java)
                    // When the server reports no result, load-more is updated as if a page had
                    // arrived (second flag true), and nothing is added.
                    if (userAttentionBean.isResult) {
                        if (userAttentionBean.userAttentions != null
                                && userAttentionBean.userAttentions.size > 0) {
                            noncontent_text!!.visibility = View.GONE
                            (findViewById(R.id.recycler_view) as RecyclerView).visibility = View.VISIBLE
                            // Following list: status 2 (mutual) means the other user follows back,
                            // so isFollowMe is true; status 1 and every other value give false.
                            // addAttention later reads this flag to choose between status 1 and 2.
                            for (useratten in userAttentionBean.userAttentions) {
                                if (type == 0) {//我关注的
                                    if (useratten.status == 1) {
                                        useratten.isFollowMe = false
                                    } else if (useratten.status == 2) {
                                        useratten.isFollowMe = true
                                    } else {
                                        useratten.isFollowMe = false

                                    }
                                } else {//我的粉丝
                                    useratten.isFollowMe = true
                                }
                            }
                            // The new items are appended both to userAttentions, which gives the
                            // next cursor, and to the adapter through addItems.
                            userAttentions!!.addAll(userAttentionBean.userAttentions)
                            recyclerViewLoadMoreUtils!!.undapteData(false, true)
                            mAdapter!!.addItems(userAttentionBean.userAttentions)
                        } else {
                            // Empty page: if nothing was ever loaded, the empty-state text
                            // replaces the list. Otherwise an end-of-list row is appended, so each
                            // further empty page adds another one.
                            if (userAttentions!!.size == 0) {
                                noncontent_text!!.visibility = View.VISIBLE
                                if (type == 0) {
                                    noncontent_text!!.text = "你还没有关注的人～"
                                } else {
                                    noncontent_text!!.text = "还没有获得关注～"
                                }
                                (findViewById(R.id.recycler_view) as RecyclerView).visibility = View.GONE
                            } else {
                                noncontent_text!!.visibility = View.GONE
                                (findViewById(R.id.recycler_view) as RecyclerView).visibility = View.VISIBLE
                                // Sentinel item: status -1 makes onBindData show last_item_layout
                                // instead of a user row, and its other fields are left at their
                                // defaults.
                                val bean = UserAttentionBean.UserAttentionsBean()
                                bean.status = -1
                                userAttentions!!.add(bean)
                                mAdapter!!.addItem(bean)
                            }
                            // The second flag is false here, unlike the non-empty branch, so the
                            // load-more helper can tell the list is exhausted.
                            recyclerViewLoadMoreUtils!!.undapteData(false, false)
                        }
                    } else {
                        recyclerViewLoadMoreUtils!!.undapteData(false, true)
                    }


                }, object : Action1<Throwable> {
                    // Network or parse failure: a toast is shown and the dialog is dismissed, but
                    // undapteData is not called, so the load-more state is left as it was.
                    override fun call(throwable: Throwable) {

                        Utils.showToast(this@MyFollowOrFansActivity, "网络异常,请重试", Toast.LENGTH_SHORT)
                        throwable.printStackTrace()
                        dismissDialog()
                    }
                })
    }

    /**
     * Same flow as getAttention against the fans endpoint. Because getFans is only called when
     * type is not 0, the loop below sets isFollowMe to true for every fan.
     */
    fun getFans() {
        HttpNetUtils.myFans(userAttentionId, userId).doOnSubscribe(OnGetFansSubscribe)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Action1<String> { s ->
                    dismissDialog()
                    LogUtil.i("devtag", "粉丝" + s)
                    if (gson == null) {
                        gson = Gson()
                    }

                    val userAttentionBean = gson!!.fromJson(s, UserAttentionBean::class.java)
                    if (userAttentionBean.isResult) {
                        // The null check is redundant after initView, which already creates the
                        // list before any request.
                        if (userAttentions == null) {
                            userAttentions = ArrayList()
                        }
                        if (userAttentionBean.userAttentions != null && userAttentionBean.userAttentions.size > 0) {
                            noncontent_text!!.visibility = View.GONE
                            (findViewById(R.id.recycler_view) as RecyclerView).visibility = View.VISIBLE
                            for (useratten in userAttentionBean.userAttentions) {
                                if (type == 0) {
                                    if (useratten.status == 1) {
                                        useratten.isFollowMe = false
                                    } else if (useratten.status == 2) {
                                        useratten.isFollowMe = true
                                    } else {
                                        useratten.isFollowMe = false
                                    }
                                } else {
                                    useratten.isFollowMe = true
                                }
                            }
                            userAttentions!!.addAll(userAttentionBean.userAttentions)
                            recyclerViewLoadMoreUtils!!.undapteData(false, true)
                            mAdapter!!.addItems(userAttentionBean.userAttentions)
                        } else {
                            if (userAttentions!!.size == 0) {
                                noncontent_text!!.visibility = View.VISIBLE
                                if (type == 0) {
                                    noncontent_text!!.text = "你还没有关注的人～"
                                } else {
                                    noncontent_text!!.text = "还没有获得关注～"
                                }
                                (findViewById(R.id.recycler_view) as RecyclerView).visibility = View.GONE
                            } else {
                                noncontent_text!!.visibility = View.GONE
                                (findViewById(R.id.recycler_view) as RecyclerView).visibility = View.VISIBLE
                                val bean = UserAttentionBean.UserAttentionsBean()
                                bean.status = -1
                                userAttentions!!.add(bean)
                                mAdapter!!.addItem(bean)
                            }
                            recyclerViewLoadMoreUtils!!.undapteData(false, false)
                        }
                    } else {
                        recyclerViewLoadMoreUtils!!.undapteData(false, true)
                    }


                }, object : Action1<Throwable> {
                    override fun call(throwable: Throwable) {

                        Utils.showToast(this@MyFollowOrFansActivity, "网络异常,请重试", Toast.LENGTH_SHORT)
                        throwable.printStackTrace()
                        dismissDialog()
                    }
                })
    }

    /**
     * Binds one row per UserAttentionsBean, dispatching on status and on the activity's type. The
     * list passed in is the activity's userAttentions.
     */
    class FollowOrFansAdapter(private val activity: MyFollowOrFansActivity, layoutId: Int, list: List<UserAttentionBean.UserAttentionsBean>)
        : RecyclerAdapter<UserAttentionBean.UserAttentionsBean>(layoutId, list) {


        /**
         * holder and item are dereferenced with !!, so the base adapter must supply both.
         */
        override fun onBindData(holder: RecyclerViewHolder?, position: Int, item: UserAttentionBean.UserAttentionsBean?) {
            val user_head = holder!!.findViewById<ImageView>(R.id.user_head)
            val user_name_tv = holder.findViewById<TextView>(R.id.user_name_tv)
            val user_sign_tv = holder.findViewById<TextView>(R.id.user_sign_tv)
            val follow_btn = holder.findViewById<Button>(R.id.follow_btn)
            val last_item_layout = holder.findViewById<RelativeLayout>(R.id.last_item_layout)
            val content_layout = holder.findViewById<RelativeLayout>(R.id.content_layout)
            // A status -1 row is the end-of-list marker added by getAttention or getFans. It hides
            // the user content and gets no listeners, so it cannot be tapped.
            if (item!!.status == -1) {
                last_item_layout.visibility = View.VISIBLE
                content_layout.visibility = View.GONE
            } else {
                last_item_layout.visibility = View.GONE
                content_layout.visibility = View.VISIBLE
                // A circular crop, with the default avatar shown both while loading and when the
                // load fails.
                val myOptions = RequestOptions()
                        .placeholder(R.mipmap.default_user_circle).error(R.mipmap.default_user_circle)
                        .transform(GlideCircleTransform(activity))
                // The avatar path from the server is appended to a fixed base URL, and a null path
                // becomes the literal text "null".
                Glide.with(activity).load("https://avatar-store.example/" + item.user.avatarOssUrl)
                        .apply(myOptions).into(user_head)
                // Opens the tapped user's page through JumpUtils, passing the id as a string.
                user_head.setOnClickListener {
                    JumpUtils.Jump(activity, item.user.id.toString() + "")
                }
                user_name_tv.text = item.user.userName
                // Null or empty phrases fall back to the "暂无签名" placeholder text.
                if (TextUtils.isEmpty(item.user.phrases)) {
                    user_sign_tv.text = "暂无签名"
                } else {
                    user_sign_tv.text = item.user.phrases
                }
                // Following list: status 1 shows "已关注" and status 2 shows "互相关注", both on the dark
                // background; anything else shows the pink "关注".
                if (activity.type == 0) {

                    if (item.status == 1) { //已关注
                        follow_btn.text = "已关注"
                        follow_btn.setBackgroundResource(R.drawable.btn_554d64_shape)
                    } else if (item.status == 2) {//互相关注
                        follow_btn.text = "互相关注"
                        follow_btn.setBackgroundResource(R.drawable.btn_554d64_shape)
                    } else {
                        follow_btn.text = "关注"
                        follow_btn.setBackgroundResource(R.drawable.btn_fe5c9d_shape)
                    }

                } else {
                    // Fans list: status 1 shows the pink "关注" like the default case, and only
                    // status 2 shows the dark "互相关注".
                    if (item.status == 1) {
                        follow_btn.text = "关注"
                        follow_btn.setBackgroundResource(R.drawable.btn_fe5c9d_shape)
                    } else if (item.status == 2) {//互相关注
                        follow_btn.text = "互相关注"
                        follow_btn.setBackgroundResource(R.drawable.btn_554d64_shape)
                    } else {
                        follow_btn.text = "关注"
                        follow_btn.setBackgroundResource(R.drawable.btn_fe5c9d_shape)
                    }

                }
                // Taps are routed by status and list type. In the following list, status 1 removes
                // the follow; in the fans list, status 1 adds one. Status 2 always removes, and
                // any other status adds. position is captured at bind time and passed along so
                // only this row is refreshed.
                follow_btn.setOnClickListener {
                    if (item.status != -1) {
                        // A row whose user is null ignores taps.
                        if (item.user != null) {
                            if (item.status == 1) {
                                if (activity.type == 0) {
                                    //点击取消关注
                                    activity.removeAttention(item, item.user.id, position)
                                } else {
                                    //点击关注
                                    activity.addAttention(item, item.user.id, position)
                                }

                            } else if (item.status == 2) {//互相关注 （点击取消关注）
                                activity.removeAttention(item, item.user.id, position)
                            } else {
                                activity.addAttention(item, item.user.id, position)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * This and the three objects below are the doOnSubscribe hooks for the four requests, and each
     * of their call bodies is empty.
     */
    internal object OnAddAttentionSubscribe : Action0 {
        override fun call() {

        }
    }

    internal object OnRemoveAttentionSubscribe : Action0 {
        override fun call() {

        }
    }

    internal object OnGetAttentionSubscribe : Action0 {
        override fun call() {

        }
    }

    internal object OnGetFansSubscribe : Action0 {
        override fun call() {

        }
    }
}
