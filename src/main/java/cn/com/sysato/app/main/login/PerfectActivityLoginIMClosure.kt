package cn.com.sysato.app.main.login

import android.content.Intent

import cn.com.sysato.app.main.NewMainActivity
import cn.com.sysato.libcommon.util.LogUtil
import cn.com.sysato.libcommon.util.SharedPreferencesUtils

import com.netease.nim.uikit.util.DemoCache
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.auth.LoginInfo

class PerfectActivityLoginIMClosure internal constructor(private val activity: PerfectActivity, private val account: String, private val token: String) :
        RequestCallback<LoginInfo> {
    override fun onSuccess(param: LoginInfo) {
        LogUtil.d("main", "登录聊天服务器成功！")
        activity.onLoginDone()
        SharedPreferencesUtils.WriteAappParameter("loginState", "login")  // 已经登陆
        activity.registerObservers(true)
        activity.runOnUiThread {
            activity.dialog!!.dismissWithSuccess("登录成功!")
            DemoCache.setAccount(account)
            activity.saveLoginInfo(account, token)
            // 初始化消息提醒
            activity.initNotificationConfig()
            // 进入主界面
            activity.startActivity(Intent(activity, NewMainActivity::class.java))
            activity.finish()
        }
    }

    override fun onFailed(code: Int) {
        LogUtil.d("main", "登录聊天服务器失败！")
        activity.onLoginDone()
        activity.runOnUiThread {
            activity.dialog!!.dismissWithFailure("登录失败...")
            activity.showToast("连接服务器失败")
        }
    }

    override fun onException(exception: Throwable) {
        activity.onLoginDone()
        activity.runOnUiThread {
            activity.dialog!!.dismissWithFailure("登录失败...")
            activity.showToast("连接服务器失败")
        }
    }

}
