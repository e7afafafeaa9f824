/*
 * Runs the short-video publishing screen. A radio group either shows a media-library fragment or
 * opens a separate recording activity, and a next button sends the library's selected video to an
 * editor. initView finds the views and must run before initEvent, which dereferences them with !!
 * and selects the library tab. Fragments are added to frame_layout once and afterwards only hidden
 * or shown. EventBus registration in initView is paired with unregistering in onDestroy. A
 * ClosePubEvent closes the screen, and leaving it posts a JudgeEvent.
 */
package cn.com.sysato.app.main

import android.content.Intent
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentTransaction
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Toast

import cn.com.sysato.app.main.mainpresenter.ArrivalPresenter
import cn.com.sysato.app.main.secondfragment.RecordFragment
import cn.com.sysato.app.main.secondfragment.VideoLibFragment
import cn.com.sysato.libcommon.BaseActivity
import cn.com.sysato.libcommon.YoMoApplication
import cn.com.sysato.libcommon.dialog.EnsureDialog
import cn.com.sysato.libcommon.event.ChoiceEvent
import cn.com.sysato.libcommon.event.ClosePubEvent
import cn.com.sysato.libcommon.event.JudgeEvent
import cn.com.sysato.libcommon.util.LogUtils
import cn.com.sysato.libcommon.util.Utils
import cn.com.sysato.libcommon.videoplayer.NiceVideoPlayerManager

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PubShortVideoActivity : BaseActivity<ArrivalPresenter>() {

    var frame_layout: FrameLayout? = null
    var radio_group: RadioGroup? = null
    var video_lib: RadioButton? = null
    var shot_video: RadioButton? = null
    var back_finish: ImageView? = null
    var next_btn: Button? = null
    var ensureDialog: EnsureDialog? = null
    override fun getLayoutId(): Int {
        return R.layout.pub_short_video_layout
    }

    override fun isTranslucent(): Boolean {
        return true
    }

    override fun isSwpeBack(): Boolean {
        return false
    }

    /**
     * The fragment fields stay null until setTabSelection first adds that fragment, and null is
     * how the code tells "not yet added".
     */
    var fragmentManager: FragmentManager? = null
    var videoLibFragment: VideoLibFragment? = null
    var shotVideoFragment: RecordFragment? = null
    override fun initView() {
        // Registration lets onEventMainThread receive ClosePubEvent. Without the matching
        // unregister in onDestroy, EventBus would keep a reference to the finished activity.
        EventBus.getDefault().register(this)
        radio_group = findViewById(R.id.radio_group)
        video_lib = findViewById(R.id.video_lib)
        shot_video = findViewById(R.id.shot_video)
        back_finish = findViewById(R.id.back_finish)
        next_btn = findViewById(R.id.next_btn)
        frame_layout = findViewById(R.id.frame_layout)
        fragmentManager = supportFragmentManager
        initEvent()
    }

    /**
     * MAIN thread mode runs finish on the UI thread whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: ClosePubEvent) {
        finish()
    }

    override fun onNetStateChanged(connected: Boolean) {
        super.onNetStateChanged(connected)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the shared player singleton so library previews do not keep playing after the
        // screen is destroyed.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer()
        EventBus.getDefault().unregister(this)
    }

    /**
     * 物理返回键
     */
    override fun onBackPressed() {
        super.onBackPressed()
        // super has already started finishing the activity, but subscribers still receive the
        // event.
        EventBus.getDefault().post(JudgeEvent())
    }

    fun initEvent() {


        // The on-screen back arrow repeats the physical back path: notify subscribers, then
        // finish.
        back_finish!!.setOnClickListener {
            EventBus.getDefault().post(JudgeEvent())
            finish()

        }
        // Choosing the shoot option does not swap in RecordFragment. It opens RecordVideoActivity
        // and reselects index 0, so the library fragment stays in the container underneath.
        radio_group!!.setOnCheckedChangeListener { radioGroup, checkedId ->
            if (checkedId == R.id.video_lib) {
                next_btn!!.visibility = View.VISIBLE
                setTabSelection(0)
            } else {
                next_btn!!.visibility = View.GONE
                EventBus.getDefault().post(ChoiceEvent(0))
                LogUtils.eTag("PubShort", "拍摄--00")
                startActivity(Intent(this, RecordVideoActivity::class.java))
                setTabSelection(0)
            }
        }
        // Each failed guard ends in a toast, except an empty path, which does nothing.
        next_btn?.setOnClickListener {
            if (videoLibFragment != null) {
                if (videoLibFragment?.selectMedia != null) {
                    LogUtils.eTag("PubShortVideo", videoLibFragment == null, videoLibFragment?.selectMedia == null)
                    // The range is inclusive at both ends: time 10000 or 30000 passes, while 9999
                    // or 60001 shows the duration toast.
                    if (videoLibFragment?.selectMedia!!.time in 10000..60000) {
                        if (!TextUtils.isEmpty(videoLibFragment!!.selectMedia!!.path)) {
                            val intent = Intent(this, GLEditShortVideoActivity::class.java)
                            intent.putExtra("path", videoLibFragment!!.selectMedia!!.path)
                            startActivity(intent)
                        }
                    } else {
                        Utils.showToast(this, "您上传的视频不符合时长规定,规定时长为10s～60s之间", Toast.LENGTH_SHORT)
                    }
                } else {
                    Toast.makeText(YoMoApplication.mNowContext, "视频不能为空", Toast.LENGTH_SHORT).show()
                }
            } else {
                Toast.makeText(YoMoApplication.mNowContext, "视频不能为空", Toast.LENGTH_SHORT).show()
            }

        }
        setTabSelection(0)
    }

    override fun onResume() {
        super.onResume()
        // Playback resumes only when the library fragment exists and its tab is checked, so
        // returning from the recording activity restarts the preview.
        if (videoLibFragment != null) {
            if (radio_group!!.checkedRadioButtonId == R.id.video_lib) {
                videoLibFragment?.starPlay()
            }
        }

    }

    /**
     * Every call hides all created fragments and then adds or shows the requested one, so at most
     * one is visible. For example, the first call with 0 hides nothing and adds VideoLibFragment,
     * and a later call hides it and shows it again in the same transaction.
     */
    private fun setTabSelection(index: Int) {
        val transaction = fragmentManager!!.beginTransaction()
        hideFragments(transaction)
        when (index) {
            0 -> if (videoLibFragment == null) {
                next_btn!!.visibility = View.VISIBLE
                videoLibFragment = VideoLibFragment()
                transaction.add(R.id.frame_layout, videoLibFragment!!)
            } else {
                transaction.show(videoLibFragment!!)
            }
            1 -> if (shotVideoFragment == null) {
                shotVideoFragment = RecordFragment()
                transaction.add(R.id.frame_layout, shotVideoFragment!!)
            } else {
                transaction.show(shotVideoFragment!!)
            }
        }
        // commit schedules the transaction on the main thread rather than applying it at once.
        transaction.commit()
    }

    /**
     * Null checks skip fragments that were never created, because only added fragments can be
     * hidden.
     */
    private fun hideFragments(transaction: FragmentTransaction) {
        if (shotVideoFragment != null) {
            transaction.hide(shotVideoFragment!!)
        }
        if (videoLibFragment != null) {
            transaction.hide(videoLibFragment!!)
        }
    }
}
