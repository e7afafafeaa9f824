package cn.com.sysato.app.main

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import cn.com.sysato.app.main.bean.UserAttentionBean
import cn.com.sysato.app.main.mainpresenter.ArrivalPresenter
import cn.com.sysato.libcommon.BaseActivity
import cn.com.sysato.libcommon.event.UpdateFollowEvent
import cn.com.sysato.libcommon.httpnet.HttpNetUtils
import cn.com.sysato.libcommon.util.LogUtil
import cn.com.sysato.libcommon.util.RecyclerViewLoadMoreUtils
import cn.com.sysato.libcommon.util.Utils
import com.google.gson.Gson
import com.simple.commonadapter.RecyclerAdapter
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1

class MyFollowOrFansActivity : BaseActivity<ArrivalPresenter>() {

    var gson: Gson? = null

    // Getter renamed so it does not clash with the activity's own (hidden) getUserId()
    @get:JvmName("getUserId_2")
    var userId: Int = 0
    var userAttentions: ArrayList<UserAttentionBean.UserAttentionsBean>? = null
    var mAdapter: RecyclerAdapter<UserAttentionBean.UserAttentionsBean>? = null
    var type: Int = 0
    var userAttentionId: Int = 0
    private var recyclerViewLoadMoreUtils: RecyclerViewLoadMoreUtils? = null
    var noncontent_text: TextView? = null

    //沉浸式状态栏
    override fun isTranslucent(): Boolean = true

    //true：允许滑动返回，false：不允许滑动返回
    override fun isSwpeBack(): Boolean = true

    // 定义整个Activity页面的布局
    override fun getLayoutId(): Int = R.layout.follow_fans_layout

    // 进行UI操作
    protected override fun initView() {
        val recyclerView = findViewById(R.id.recycler_view) as RecyclerView
        val moreProLin = findViewById(R.id.more_pro_lin) as LinearLayout
        noncontent_text = findViewById(R.id.noncontent_text) as TextView?
        type = intent.getIntExtra("type", 0)//0、关注的  1、我的粉丝
        userId = intent.getIntExtra("userId", 0)
        val manager = LinearLayoutManager(this)
        recyclerView.layoutManager = manager
        if (userAttentions == null) {
            userAttentions = ArrayList()
        }
        recyclerViewLoadMoreUtils = RecyclerViewLoadMoreUtils(this, moreProLin, null, manager, recyclerView)
        recyclerViewLoadMoreUtils!!.setRecyclerviewScrollListener(object : RecyclerViewLoadMoreUtils.RecyclerviewScrollListener {
            override fun refreshData() {


            }

            override fun loadMoreData() {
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

        mAdapter = MyFollowOrFansActivityInitViewClosure2(this, R.layout.follow_fans_item, userAttentions!!)
        recyclerView.adapter = mAdapter
        showDialog()
        if (type == 0) {
            setToolbarTitle("我关注的")
            getAttention()
        } else {
            setToolbarTitle("我的粉丝")
            getFans()
        }
    }

    fun addAttention(attention: UserAttentionBean.UserAttentionsBean, userId: Int, position: Int) {
        showDialog()
        val jsonObject = JSONObject()
        val jsonObject1 = JSONObject()
        jsonObject1.put("id", userId)
        jsonObject.put("targetUser", jsonObject1)

        HttpNetUtils.addFocus(jsonObject).doOnSubscribe(MyFollowOrFansActivityAddAttentionClosure)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Action1<String> { s ->
                    dismissDialog()
                    LogUtil.i("devtag", "添加" + s)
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
                    EventBus.getDefault().post(UpdateFollowEvent(attention.user.id, true))
                    mAdapter!!.notifyItemChanged(position)

                }, object : Action1<Throwable> {
                    override fun call(throwable: Throwable) {
                        dismissDialog()
                        Utils.showToast(this@MyFollowOrFansActivity, "网络异常,请重试", Toast.LENGTH_SHORT)
                        throwable.printStackTrace()
                    }
                })
    }

    fun removeAttention(attention: UserAttentionBean.UserAttentionsBean, userId: Int, position: Int) {

        showDialog()
        HttpNetUtils.cancelFocus(userId).doOnSubscribe(MyFollowOrFansActivityRemoveAttentionClosure)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Action1<String> { s ->
                    dismissDialog()
                    LogUtil.i("devtag", "取消关注" + s)
                    EventBus.getDefault().post(UpdateFollowEvent(attention.user.id, false))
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

    fun getAttention() {

        HttpNetUtils.myAttention(userAttentionId, userId)
                .doOnSubscribe(MyFollowOrFansActivityGetAttentionClosure)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Action1<String> { s ->
                    dismissDialog()
                    LogUtil.i("devtag", "关注" + s)
                    if (gson == null) {
                        gson = Gson()
                    }

                    val userAttentionBean = gson!!.fromJson(s, UserAttentionBean::class.java)
                    if (userAttentionBean.isResult) {
                        if (userAttentionBean.userAttentions != null
                                && userAttentionBean.userAttentions.size > 0) {
                            noncontent_text!!.visibility = View.GONE
                            (findViewById(R.id.recycler_view) as RecyclerView).visibility = View.VISIBLE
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

    fun getFans() {
        HttpNetUtils.myFans(userAttentionId, userId).doOnSubscribe(MyFollowOrFansActivityGetFansClosure)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Action1<String> { s ->
                    dismissDialog()
                    LogUtil.i("devtag", "粉丝" + s)
                    if (gson == null) {
                        gson = Gson()
                    }

                    val userAttentionBean = gson!!.fromJson(s, UserAttentionBean::class.java)
                    if (userAttentionBean.isResult) {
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


}
