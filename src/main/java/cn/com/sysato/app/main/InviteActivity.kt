/*
 * Invite screen with two actions: opening the contacts-based invite screen and sharing a download
 * link. Contacts access needs READ_CONTACTS and WRITE_CONTACTS. The address click checks both with
 * checkPermissionAllGranted and either navigates at once or asks for them with request code 8.
 * onRequestPermissionsResult then does the same navigation once the user answers. The share row
 * builds a link through ShareUtils and passes it to shareFromApp.
 */
package cn.com.sysato.app.main

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.widget.RelativeLayout
import android.widget.Toast

import cn.com.sysato.app.main.mainpresenter.ArrivalPresenter
import cn.com.sysato.app.main.message.AddressByContactsActivity
import cn.com.sysato.libcommon.BaseActivity
import cn.com.sysato.libcommon.util.ShareUtils
import cn.com.sysato.libcommon.util.Utils

import com.alibaba.android.arouter.utils.TextUtils
import com.tbruyelle.rxpermissions.RxPermissions

class InviteActivity : BaseActivity<ArrivalPresenter>() {
    override fun isTranslucent(): Boolean {
        return true
    }

    override fun isSwpeBack(): Boolean {
        return true
    }

    var rxPermissions: RxPermissions? = null
    override fun getLayoutId(): Int {
        return R.layout.invite_layout
    }

    override fun initView() {
        setToolbarTitle("邀请好友")

        findViewById<RelativeLayout>(R.id.address_layout)
            .setOnClickListener {
                val isAllGranted = checkPermissionAllGranted(arrayOf(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS))
                if (isAllGranted) {
                    val intent = Intent(this, AddressByContactsActivity::class.java)
                    startActivity(intent)
                } else {
                    // Request code 8 must match the branch in onRequestPermissionsResult, or the
                    // user's answer will not open the contacts screen.
                    ActivityCompat.requestPermissions(
                        this,
                        arrayOf(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS),
                        8
                    )
                }
            }
        findViewById<RelativeLayout>(R.id.wechat_layout)
            .setOnClickListener {
                val filepath = ShareUtils.getInstance().getShareUrl(this, "https://www.share.example//download/skipToDownload")
                // The share only goes ahead when the built link's text is non-empty.
                if (!TextUtils.isEmpty(filepath.toString())) {
                    ShareUtils.getInstance().shareFromApp(this, filepath.toString())
                }
            }
    }

    /**
     * 权限申请结果
     *
     * @param requestCode 8:地址簿权限
     * @param permissions
     * @param grantResults
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // Only code 8 is handled here; other request codes fall through with no action.
            8 -> {
                var isAllGranted = true

                // 判断是否所有的权限都已经授予了
                for (grant in grantResults) {
                    if (grant != PackageManager.PERMISSION_GRANTED) {
                        isAllGranted = false
                        break
                    }
                }
                if (isAllGranted) {
                    val intent = Intent(this, AddressByContactsActivity::class.java)
                    startActivity(intent)
                } else {
                    // 提示用户权限未开启
                    Utils.showToast(this, "未开启权限", Toast.LENGTH_SHORT)

                }
                return
            }
        }
    }

    /**
     * 判断权限集中的权限是否都已授予
     *
     * @param permissions
     * @return
     */
    private fun checkPermissionAllGranted(permissions: Array<String>): Boolean {
        // Returns false at the first permission not yet granted. It returns true only when every
        // listed permission is granted, so an empty array also gives true.
        for (permission in permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
        return true
    }
}
