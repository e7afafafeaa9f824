/*
 * Completes a signed-in user's profile with a nickname, gender and country, then stores the user
 * locally and logs into the NIM messaging service before opening the main screen. initView reads
 * the UserInfo, CurrentUser and country name from the launching intent, and initEvent wires the
 * listeners. The submit button runs putData, which sends the form to the server. On success,
 * savaData persists the profile and calls loginIM, and LoginIMCallback finishes the flow through
 * onLoginDone, registerObservers, saveLoginInfo and initNotificationConfig. The fields selectMan,
 * countryId and dialog are shared by these steps, and the one dialog opened in putData is closed
 * by whichever step ends the flow.
 */
package cn.com.sysato.app.main.login

import android.content.Intent
import android.support.v4.content.ContextCompat
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast

import cn.com.sysato.app.main.NewMainActivity
import cn.com.sysato.app.main.R
import cn.com.sysato.app.main.mainpresenter.ArrivalPresenter
import cn.com.sysato.libcommon.BaseActivity
import cn.com.sysato.libcommon.BaseUser
import cn.com.sysato.libcommon.UserInfo
import cn.com.sysato.libcommon.WebActivity
import cn.com.sysato.libcommon.httpnet.HttpNetUtils
import cn.com.sysato.libcommon.util.CurrentUserSharePrefence
import cn.com.sysato.libcommon.util.LogUtil
import cn.com.sysato.libcommon.util.SharedPreferencesUtils
import cn.com.sysato.libcommon.util.UserInfoSharePrefence
import cn.com.sysato.libcommon.util.Utils
import cn.com.sysato.libcommon.view.LodingDialog

import com.netease.nim.uikit.api.NimUIKit
import com.netease.nim.uikit.util.DemoCache
import com.netease.nim.uikit.util.NimUtils
import com.netease.nim.uikit.util.Preferences
import com.netease.nim.uikit.util.UserPreferences
import com.netease.nimlib.sdk.AbortableFuture
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.auth.AuthServiceObserver
import com.netease.nimlib.sdk.auth.LoginInfo
import com.netease.nimlib.sdk.auth.OnlineClient

import org.json.JSONObject

import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action0

class PerfectActivity : BaseActivity<ArrivalPresenter>() {

    var login_register_national_name: TextView? = null
    var login_register_input_name: EditText? = null
    var clear_name: ImageView? = null
    var radio_group: RadioGroup? = null
    var man_btn: RadioButton? = null
    var women_btn: RadioButton? = null
    var baomi_btn: RadioButton? = null
    /**
     * Gender code kept as a string: "1" by default, changed by the radio group, and converted with
     * toInt in both putData and savaData, so it must stay numeric.
     */
    var selectMan: String = "1"
    /**
     * Default country, replaced by onActivityResult; savaData calls toInt on it, so any value
     * stored here must parse as an integer.
     */
    var countryId: String = "100042"
    var dialog: LodingDialog? = null
    var userInfo: UserInfo? = null
    var currentUser: BaseUser.CurrentUser? = null
    var countryName: String? = null
    override fun isSwpeBack(): Boolean {
        return true;
    }

    /**
     * Pending NIM login request; each callback branch clears it through onLoginDone.
     */
    var loginRequest: AbortableFuture<LoginInfo>? = null;

    override fun isTranslucent(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.perfect_layout
    }

    override fun initView() {
        login_register_national_name = findViewById(R.id.login_register_national_name)
        login_register_input_name = findViewById(R.id.login_register_input_name)
        clear_name = findViewById(R.id.clear_name)
        radio_group = findViewById(R.id.radio_group)
        man_btn = findViewById(R.id.man_btn)
        women_btn = findViewById(R.id.women_btn)
        baomi_btn = findViewById(R.id.baomi_btn)
        // Both extras are required, because casting a missing (null) extra to these non-null types
        // throws while the screen is being set up.
        userInfo = intent.getSerializableExtra("userInfo") as UserInfo
        currentUser = intent.getSerializableExtra("currentUser") as BaseUser.CurrentUser
        countryName = intent.getStringExtra("countryName")
        initEvent()
    }

    fun initEvent() {
        findViewById<ImageView>(R.id.finish_btn).setOnClickListener { finish() }
        findViewById<LinearLayout>(R.id.yomo_layout).setOnClickListener {
            val intent = Intent(this@PerfectActivity, WebActivity::class.java)
            intent.putExtra("title", "用户协议")
            intent.putExtra("url", "https://www.site.example//agreement/skip/userAgreement")
            startActivity(intent)
        }

        findViewById<Button>(R.id.pefect_btn).setOnClickListener {
            // The form is submitted only when the trimmed nickname is non-blank; spaces alone
            // count as empty.
            val inputName = login_register_input_name!!.text.toString().trim();
            if (TextUtils.isEmpty(inputName)) {
                showToast("请输入昵称");
            } else {
                putData()
            }
        }
        findViewById<LinearLayout>(R.id.login_register_select_nationality).setOnClickListener {
            var intent = Intent(this@PerfectActivity, RegisterSelectorCountryActivity::class.java);
            intent.putExtra("type", 1)
            // Request code 8 is the one onActivityResult checks for to receive the chosen country.
            startActivityForResult(intent, 8)
        }
        // Maps the checked radio button to the gender code: man_btn gives 1, women_btn gives 0 and
        // baomi_btn gives 2; any other id leaves the previous value.
        radio_group!!.setOnCheckedChangeListener { group, checkedId ->
            if (checkedId == R.id.man_btn) {
                selectMan = "1";
            } else if (checkedId == R.id.women_btn) {
                selectMan = "0";
            } else if (checkedId == R.id.baomi_btn) {
                selectMan = "2";
            }
        }
        login_register_input_name!!.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Only recolours the submit button to show whether the trimmed name is empty; the
            // button stays clickable, and the click handler does the real empty check.
            override fun afterTextChanged(s: Editable?) {
                val inputName = login_register_input_name!!.text.toString().trim();
                if (TextUtils.isEmpty(inputName)) {
                    val button = findViewById<Button>(R.id.pefect_btn)!!;
                    button.setBackgroundColor(ContextCompat.getColor(this@PerfectActivity, R.color.color_913F6A))
                } else {
                    val button = findViewById<Button>(R.id.pefect_btn)!!;
                    button.setBackgroundColor(ContextCompat.getColor(this@PerfectActivity, R.color.color_DD3176))
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any returned intent for request 8 updates both the stored country id and the displayed
        // country name.
        if (data != null && requestCode == 8) {
            countryId = data!!.getStringExtra("countryid")
            login_register_national_name!!.setText(data!!.getStringExtra("countrynamecn"))
        }

    }

    fun showToast(message: String) {
        Utils.showToast(this, message, Toast.LENGTH_SHORT);
    }


    fun putData() {
        // The dialog is created once and reused on retries, and LoginIMCallback later dismisses
        // this same instance.
        if (dialog == null) {
            dialog = LodingDialog(this)
        }
        dialog!!.setMessage("完善中...");
        dialog!!.show();
        val jsonObject = JSONObject();
        jsonObject.put("countryId", countryId)
        // Gender goes to the server as a number, for example "2" becomes 2.
        jsonObject.put("gender", selectMan.toInt())
        val inputName = login_register_input_name!!.text.toString().trim()
        jsonObject.put("userName", inputName)
        // observeOn moves both result handlers to the main thread, so they can update the dialog
        // and show toasts directly.
        HttpNetUtils.userInfoRepair(jsonObject).doOnSubscribe(OnPutDataSubscribe)
                .observeOn(AndroidSchedulers.mainThread()).subscribe({ res ->
            dialog!!.setMessage("登录中...")
            val json = JSONObject(res);
            // The response's boolean "result" decides the path: true continues to local saving and
            // IM login, false closes the dialog and shows the server message.
            if (json.getBoolean("result")) {
                savaData()
            } else {
                dialog!!.dismiss();
                val message = json.getString("message");
                // An empty server message falls back to a generic retry toast.
                if (TextUtils.isEmpty(message)) {
                    showToast("修改失败,请重试");
                } else {
                    showToast(message);
                }
            }
        }, { error ->
            error.printStackTrace();
            dialog!!.dismiss();
            showToast("网络异常,请重试");
        })

    }

    fun savaData() {
        // Writes the submitted form values into currentUser first, then copies them into userInfo,
        // so that the two persisted objects agree.
        this.currentUser!!.setUserName(login_register_input_name!!.text.toString().trim());
        this.currentUser!!.setGender(selectMan.toInt());
        this.currentUser!!.setCountryId(countryId.toInt());
        userInfo!!.setMobilephone(this.currentUser!!.getMobilephone());
        userInfo!!.setAreaCode(this.currentUser!!.getAreaCode());
        userInfo!!.setCountryId("" + this.currentUser!!.getCountryId());
        userInfo!!.setUserName(this.currentUser!!.getUserName());
        userInfo!!.setAutomaticLogin(true);
        userInfo!!.setAuthId(this.currentUser!!.getAuthId())
        userInfo!!.setId("" + this.currentUser!!.getId())
        UserInfoSharePrefence.setUserInfoSharedPrefence(userInfo, this@PerfectActivity);
        // The stored value is a comma-separated history of "areaCode=countryName=mobile" entries,
        // newest first.
        var userInfos = UserInfoSharePrefence.getUserInfos(this@PerfectActivity);
        if (com.alibaba.android.arouter.utils.TextUtils.isEmpty(userInfos)) {
            userInfos = this.currentUser!!.getAreaCode() + "=" + countryName + "=" + this.currentUser!!.getMobilephone();
        } else {
            // dropLastWhile removes empty strings left at the end by a trailing comma.
            val split = userInfos.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            val temp = ArrayList<String>();
            for (item in split) {
                temp.add(item)
            }
            // An entry that already exists is moved to the front, so the size stays the same. A
            // new entry added to a full list of 8 first drops index 7, the oldest entry, so the
            // list stays at 8. With 3 entries, a new one makes 4.
            if (temp.contains(this.currentUser!!.getAreaCode() + "=" + countryName + "=" + this.currentUser!!.getMobilephone())) {
                temp.remove(this.currentUser!!.getAreaCode() + "=" + countryName + "=" + this.currentUser!!.getMobilephone());
            } else if (temp.size >= 8) {
                temp.removeAt(7)
            }
            temp.add(0, this.currentUser!!.getAreaCode() + "=" + countryName + "=" + this.currentUser!!.getMobilephone());
            userInfos = "";
            var i = 0;
            // Joins the entries with commas and leaves no trailing comma, so "a" and "b" become
            // "a,b".
            while (i < temp.size) {
                if (i != temp.size - 1) {
                    userInfos += temp[i] + ",";
                } else {
                    userInfos += temp[i];
                }
                i++;
            }
        }
        UserInfoSharePrefence.setUserInfo(userInfos
                , this@PerfectActivity);
        // Clears the stored current user before writing the updated one.
        CurrentUserSharePrefence.clearData(this@PerfectActivity);
        CurrentUserSharePrefence.setCurrentUserSharedPrefence(this@PerfectActivity.currentUser, this@PerfectActivity)
        // The IM login runs only when the server supplied an Easemob account. Otherwise the dialog
        // ends with a failure and the user stays on this screen.
        if (currentUser!!.getEasemobAccount() != null) {
            val userName = currentUser!!.getEasemobAccount().getUserName();
            val password = currentUser!!.getEasemobAccount().getPassword();
            loginIM(userName, password)
        } else {
            dialog!!.dismissWithFailure("登录失败...")
        }

    }
    private fun loginIM(account: String, token: String) {
        // The callback keeps the account and token so it can save them only after a successful
        // login.
        loginRequest = NimUIKit.login(LoginInfo(account, token), LoginIMCallback(this, account, token));
    }

    fun onLoginDone() {
        loginRequest = null;
    }

    fun saveLoginInfo(account:String, token:String) {
        Preferences.saveUserAccount(account);
        Preferences.saveUserToken(token);
    }

    /**
     * When registered, this observer reacts to other clients online on the same account by kicking
     * each of them out.
     */
    internal var clientsObserver: Observer<List<OnlineClient>> = KickOtherClientsObserver

    internal fun registerObservers(register:Boolean) {
        NIMClient.getService(AuthServiceObserver::class.java).observeOtherClients(clientsObserver,
                register)
    }

    /**
     * 初始化消息提醒配置
     */
    internal fun initNotificationConfig() {
        // 初始化消息提醒
        NIMClient.toggleNotification(UserPreferences.getNotificationToggle())

        // 加载状态栏配置
        var statusBarNotificationConfig = UserPreferences.getStatusConfig()
        // If no status-bar config has been saved, the DemoCache default is used and then saved, so
        // later calls read it from preferences.
        if (statusBarNotificationConfig == null) {
            statusBarNotificationConfig = DemoCache.getNotificationConfig();
            UserPreferences.setStatusConfig(statusBarNotificationConfig);
        }

        // 更新配置
        NIMClient.updateStatusBarNotificationConfig(statusBarNotificationConfig);
    }

    /**
     * Subscribe hook with an empty body; subscribing has no extra side effect here.
     */
    internal object OnPutDataSubscribe : Action0 {
        override fun call() {
        }
    }

    /**
     * The activity is passed in explicitly, and UI work is posted through runOnUiThread because
     * the callback runs on a thread the SDK chooses.
     */
    class LoginIMCallback internal constructor(private val activity: PerfectActivity, private val account: String, private val token: String) :
            RequestCallback<LoginInfo> {
        override fun onSuccess(param: LoginInfo) {
            LogUtil.d("main", "登录聊天服务器成功！")
            activity.onLoginDone()
            // Marks the app as logged in, separately from the NIM account and token saved below.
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
                // Finishing this screen removes it from the back stack, so Back from the main
                // screen does not return here.
                activity.finish()
            }
        }

        /**
         * A failure code ends the attempt the same way as an exception: the request is cleared,
         * the dialog shows failure and the user can submit again.
         */
        override fun onFailed(code: Int) {
            LogUtil.d("main", "登录聊天服务器失败！")
            activity.onLoginDone()
            activity.runOnUiThread {
                activity.dialog!!.dismissWithFailure("登录失败...")
                activity.showToast("连接服务器失败")
            }
        }

        /**
         * Handled like onFailed, so the dialog never stays open after an exception.
         */
        override fun onException(exception: Throwable) {
            activity.onLoginDone()
            activity.runOnUiThread {
                activity.dialog!!.dismissWithFailure("登录失败...")
                activity.showToast("连接服务器失败")
            }
        }

    }

    internal object KickOtherClientsObserver : Observer<List<OnlineClient>> {
        override fun onEvent(onlineClients: List<OnlineClient>?) {
            // A null or empty list does nothing; otherwise every listed client is kicked.
            if (onlineClients?.isNotEmpty() == true) {
                for (client in onlineClients) {
                    NimUtils.kickOtherOut(client)
                }
            }
        }
    }
}
