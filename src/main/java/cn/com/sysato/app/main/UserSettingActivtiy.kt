/*
 * Shows the signed-in user's avatar and name, with rows that open their own profile, wallet,
 * collections and settings, share the app, or close the screen. initView registers the activity
 * with EventBus, wires every click listener and then calls setHead once to fill the header. Each
 * RefreshHead event runs setHead again, which reads the current user from CurrentUserSharePrefence
 * each time, so the header shows the latest saved values. onDestroy unregisters from EventBus.
 */
package cn.com.sysato.app.main

import android.content.Intent
import android.view.View

import cn.com.sysato.app.main.collect.MyCollectActivity
import cn.com.sysato.app.main.homepage.Personal.HomePageByFriendsAcivity
import cn.com.sysato.app.main.mainpresenter.ArrivalPresenter
import cn.com.sysato.libcommon.BaseActivity
import cn.com.sysato.libcommon.event.RefreshHead
import cn.com.sysato.libcommon.money.MyWalletActivity
import cn.com.sysato.libcommon.util.CurrentUserSharePrefence
import cn.com.sysato.libcommon.util.GlideCircleTransform
import cn.com.sysato.libcommon.util.NoDoubleClickListener
import cn.com.sysato.libcommon.util.ShareUtils

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import kotlinx.android.synthetic.main.user_setting_layout.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class UserSettingActivtiy : BaseActivity<ArrivalPresenter>() {
    /**
     * Built on the first setHead call and reused by every later call.
     */
    var myOptions: RequestOptions? = null//用户头像用配置
    override fun getLayoutId(): Int {
        return R.layout.user_setting_layout
    }

    override fun isSwpeBack(): Boolean = true
    override fun isTranslucent(): Boolean = true
    override fun initView() {
        // Paired with the unregister in onDestroy, so RefreshHead events reach this activity only
        // while it is alive.
        EventBus.getDefault().register(this)
        user_layout.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                val intent = Intent()
                intent.setClass(this@UserSettingActivtiy, HomePageByFriendsAcivity::class.java)
                // The id is passed as a string through the template, and isMySelf marks the
                // profile as the user's own.
                intent.putExtra("userId", 
                        "${CurrentUserSharePrefence.getCurrentUserSharedPrefence(this@UserSettingActivtiy).id}")
                intent.putExtra("isMySelf", true)
                startActivity(intent)
            }
        })

        wallet_layout.setOnClickListener {
            //我的钱包
            val intent = Intent()
            intent.setClass(this, MyWalletActivity::class.java)
            startActivity(intent)
        }

        collect_layout.setOnClickListener {
            val intent = Intent(this@UserSettingActivtiy, MyCollectActivity::class.java)
            startActivity(intent)
        }

        setting_layout.setOnClickListener {
            val intent = Intent(this@UserSettingActivtiy, SettingActivity::class.java)
            startActivity(intent)
        }

        share_layout.setOnClickListener {
            ShareUtils.getInstance().shareApp("快乐交友，轻松赚钱",
                    "https://www.app.example//download/skipToDownload",
                    "下载Demo官方app", "", this@UserSettingActivtiy)
        }

        close_image.setOnClickListener {
            finish()
        }
        // Fills the header once at startup, before any RefreshHead event arrives.
        setHead()
    }


    /**
     * Delivered on the main thread because setHead updates views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: RefreshHead) {
        setHead()
    }

    fun setHead() {
        if (myOptions == null) {
            // Crops the avatar to a circle and shows the default circular image when loading
            // fails.
            myOptions = RequestOptions()
                    .transform(GlideCircleTransform(this))
                    .error(R.mipmap.default_user_circle)
        }
        myOptions?.let {
            // The avatar URL is the fixed host prefix followed by the stored avatarOssUrl path.
            Glide.with(this)
                    .load("https://media.oss.example/${CurrentUserSharePrefence.getCurrentUserSharedPrefence(this@UserSettingActivtiy).avatarOssUrl}")
                    .apply(it)
                    .into(user_head_img)
        }

        user_name_tv.text = CurrentUserSharePrefence.getCurrentUserSharedPrefence(this@UserSettingActivtiy).userName
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
