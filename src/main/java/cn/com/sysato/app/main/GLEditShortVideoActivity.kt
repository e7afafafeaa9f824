/*
 * Lets the user preview a recorded video in a looping VideoView and publish it with a title.
 * Tapping next starts a fixed chain of callbacks: getVideoThumbnail takes a frame, saveBitmapFile
 * writes it to disk and uploads it to OSS, and each upload success triggers the next frame. After
 * the third image, pubVideo uploads the video file and pubShortVideo posts the collected keys to
 * the server. The steps share path, jsonObject and pic1 to pic3. A Timer feeds mHandler, which
 * moves the progress dialog forward while the chain runs, and any failure closes the dialog and
 * shows a toast.
 */
package cn.com.sysato.app.main

import android.graphics.Bitmap
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast
import android.widget.VideoView

import cn.com.sysato.app.main.mainpresenter.ArrivalPresenter
import cn.com.sysato.libcommon.BaseActivity
import cn.com.sysato.libcommon.dialog.ProgressDialog
import cn.com.sysato.libcommon.event.ClosePubEvent
import cn.com.sysato.libcommon.httpnet.HttpNetUtils
import cn.com.sysato.libcommon.util.AliyunOssUtil
import cn.com.sysato.libcommon.util.CurrentUserSharePrefence
import cn.com.sysato.libcommon.util.LogUtil
import cn.com.sysato.libcommon.util.Utils

import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.model.ObjectMetadata
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Timer
import java.util.TimerTask
import java.util.UUID

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

import rx.android.schedulers.AndroidSchedulers

class GLEditShortVideoActivity : BaseActivity<ArrivalPresenter>() {

    /**
     * Read from the intent extra "path" and used three ways: as the playback source, the frame
     * source, and the file uploaded in pubVideo.
     */
    var path: String? = null
    var mVideoView: VideoView? = null
    var bitmap: Bitmap? = null
    var aliyunOssUtil: AliyunOssUtil? = null
    /**
     * pic1, pic2 and pic3 hold the OSS keys of the three thumbnails. They are filled in order by
     * the upload callbacks in saveBitmapFile and joined in pubVideo.
     */
    var pic1: String? = null
    var pic2: String? = null
    var pic3: String? = null
    var jsonObject: JSONObject? = null
    var content: String? = null
    val TAG = "发布视频"
    var mDialogProgress = ProgressDialog()
    /**
     * Drives simulated progress. mCount starts at 1 and is incremented before each message, so the
     * first value shown is 2.
     */
    var mTimer = Timer()
    var mCount = 1

    override fun initView() {


        var back = findViewById(R.id.gl_back_finish) as ImageView
        back.setOnClickListener { finish() }
        var next = findViewById(R.id.next_btn) as Button
        next.setOnClickListener {

            // Runs on the timer's own thread, so it only bumps the counter and posts a Message;
            // mHandler applies the value to the dialog on the main thread.
            val task = object : TimerTask() {
                override fun run() {
                    mCount++
                    val msg = Message.obtain()
                    msg.what = mCount
                    mHandler.sendMessage(msg)
                }
            }
            // Starts with no delay and repeats every 30 ms. At that rate the count reaches the cap
            // of 98 after about 96 ticks, roughly 2.9 s.
            mTimer.schedule(task, 0, 30)
            mDialogProgress.show(fragmentManager, "mDialogProgress")

            // A new object is created on each tap, so keys from an earlier attempt are not carried
            // over.
            jsonObject = JSONObject()
            // Starts the chain at frame index 1; indexes 2 and 3 follow from the upload callbacks.
            getVideoThumbnail(1, path)
        }
        var titleEdit = findViewById(R.id.title_edit) as EditText
        titleEdit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {


            }


        })


        var rootview_layout = findViewById(R.id.transparent_image) as ImageView
        rootview_layout.setOnClickListener {


        }
        aliyunOssUtil = AliyunOssUtil(this)
        mVideoView = findViewById(R.id.video_view) as VideoView
        path = intent.getStringExtra("path")
        Log.e(TAG, "path:" + path)
        mVideoView!!.setVideoPath(path)
        // Playback starts only once the source is prepared.
        mVideoView!!.setOnPreparedListener {
            mVideoView!!.start()
        }
        // Looping is set on the MediaPlayer handed to the info listener. Returning false leaves
        // the info event to default handling.
        mVideoView!!.setOnInfoListener { mp, what, extra ->
            mp!!.isLooping = true
            false
        }
    }

    /**
     * Compresses the frame to JPEG at quality 100 and saves it to a file named by the current time
     * in milliseconds under YoMo on external storage. It then uploads that file. The index i
     * decides which pic slot receives the key and what step runs next.
     */
    @Throws(IOException::class)
    fun saveBitmapFile(i: Long, bitmap: Bitmap?) {

        // 保存到SD中
        var cache_file_path = "${android.os.Environment.getExternalStorageDirectory()}/YoMo/${System.currentTimeMillis()}.jpg"

        var pictureFile = File(cache_file_path)
        var fileDir = File("${android.os.Environment.getExternalStorageDirectory()}/YoMo")
        if (!fileDir.exists()) {
            // mkdir creates only the final YoMo directory, so the storage root must already exist.
            fileDir.mkdir()
        }
        pictureFile.createNewFile()
        try {
            var fos = FileOutputStream(pictureFile)
            var bos: BufferedOutputStream = BufferedOutputStream(fos)
            bitmap!!.compress(Bitmap.CompressFormat.JPEG, 100, bos)
            bos.flush()
            bos.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        LogUtil.i("uploader", "上传缩略图")
        // Each thumbnail gets a random key with the "image/" prefix, so repeated uploads never
        // share a key.
        val uuid: String = "image/${UUID.randomUUID()}"
        var put = PutObjectRequest(aliyunOssUtil!!.testBucket, uuid, pictureFile.path)
        aliyunOssUtil!!.oss.asyncPutObject(put, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
            override fun onSuccess(request: PutObjectRequest, result: PutObjectResult) {

                // The bitmap is recycled once uploaded; the next getVideoThumbnail call assigns a
                // fresh one.
                bitmap!!.recycle()
                // 依次上传三张缩略图，最后上传视频
                if (i.toInt() == 1) {
                    pic1 = uuid
                    getVideoThumbnail(2, path)
                } else if (i.toInt() == 2) {
                    pic2 = uuid
                    getVideoThumbnail(3, path)

                } else {
                    pic3 = uuid
                    pubVideo()
                }


            }

            // A failed image upload ends the chain here: no further frames are fetched and the
            // video is not uploaded.
            override fun onFailure(request: PutObjectRequest, clientExcepion: ClientException?, serviceException: ServiceException?) {
                bitmap!!.recycle()
                dismissDialog()
                mDialogProgress.dismiss()
                Utils.showToast(this@GLEditShortVideoActivity, "上传失败", Toast.LENGTH_SHORT)
                if (clientExcepion != null) {
                    clientExcepion.printStackTrace()
                }



            }

        })


    }


    /**
     * Uploads the original video file under a random "video/" key with content type video/mp4. On
     * success it fills jsonObject and hands off to pubShortVideo.
     */
    private fun pubVideo() {
        LogUtil.i("uploader", "上传视频")
        val uuid: String = "video/${UUID.randomUUID()}"
        var metadata = ObjectMetadata();
        metadata.contentType = "video/mp4"

        var put = PutObjectRequest(aliyunOssUtil!!.testBucket, uuid, path)
        put.metadata = metadata
        aliyunOssUtil!!.oss.asyncPutObject(put, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
            override fun onSuccess(request: PutObjectRequest, result: PutObjectResult) {
                var content = findViewById(R.id.title_edit) as EditText
                // The "content" field is added only when the trimmed title is non-empty. A blank
                // title sends no content key at all.
                if (!TextUtils.isEmpty(content.getText().toString().trim())) {
                    jsonObject!!.put("content", (findViewById(R.id.title_edit) as EditText).getText().toString().trim())
                }
                // Keys are joined in capture order, for example "image/a,image/b,image/c".
                jsonObject!!.put("picOsskeys", "$pic1,$pic2,$pic3")
                jsonObject!!.put("osskey", uuid)
                pubShortVideo()
            }

            override fun onFailure(request: PutObjectRequest, clientExcepion: ClientException?, serviceException: ServiceException?) {
                dismissDialog()
                mDialogProgress.dismiss()
                Utils.showToast(this@GLEditShortVideoActivity, "上传失败", Toast.LENGTH_SHORT)
                if (clientExcepion != null) {
                    clientExcepion.printStackTrace()
                }
            }

        })

    }

    /**
     * Sends jsonObject through HttpNetUtils and handles the reply on the main thread. The reply
     * string is parsed, and its boolean "result" decides between success and a failure toast.
     */
    fun pubShortVideo() {
        HttpNetUtils.pubShortVideos(jsonObject)
                .doOnSubscribe {  }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                   dismissDialog()
                    mDialogProgress.dismiss()

                    val json = JSONObject(it)
                    if (json.getBoolean("result")) {

                        // On success it posts ClosePubEvent, opens the current user's home page by
                        // stored user id, and closes this screen.
                        EventBus.getDefault().post(ClosePubEvent())
                        Utils.showToast(this, "上传成功", Toast.LENGTH_SHORT)
                        CommitUserHomePageActivity.newInstance(this, CurrentUserSharePrefence.getCurrentUserSharedPrefence(this).id);
                        finish()

                    } else {
                        Utils.showToast(this, "上传失败", Toast.LENGTH_SHORT)
                    }
                }, {
                    dismissDialog()
                    mDialogProgress.dismiss()
                    Utils.showToast(this, "上传失败", Toast.LENGTH_SHORT)
                    it.printStackTrace()
                })
    }


    /**
     * The requested time is in microseconds: 500 * i * 1000. For example, i = 1 gives 500000 µs
     * (0.5 s), i = 2 gives 1 s and i = 3 gives 1.5 s. OPTION_CLOSEST asks for the frame nearest
     * that time, not the nearest key frame.
     */
    fun getVideoThumbnail(i: Long, filePath: String?) {
        var retriever = android.media.MediaMetadataRetriever();
        // Cleared first so that a failed read below leaves null instead of the previous frame.
        bitmap = null
        try {
            //根据文件路径获取缩略图
            retriever.setDataSource(filePath);
            //获取 500*i 毫秒处的帧
            bitmap = retriever.getFrameAtTime(500 * i * 1000, android.media.MediaMetadataRetriever.OPTION_CLOSEST);

        } catch (e: IllegalArgumentException) {
            e.printStackTrace();
        } catch (e: RuntimeException) {
            e.printStackTrace();
        } finally {
            try {
                // Released in finally so the retriever is freed whether or not frame extraction
                // threw.
                retriever.release();
            } catch (e: RuntimeException) {
                e.printStackTrace();
            }
        }
        // A bad path, a read error, or no frame at the requested time leaves bitmap null, and the
        // chain stops with a failure toast.
        if (bitmap == null) {
            dismissDialog()
            mDialogProgress.dismiss()
            Utils.showToast(this, "上传失败", Toast.LENGTH_SHORT)
            return
        }
        saveBitmapFile(i, bitmap)
    }

    override fun isTranslucent(): Boolean {
        return true
    }

    override fun isSwpeBack(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.gl_edit_short_video_layout
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Stops playback and drops the view reference when the screen leaves the foreground;
     * mVideoView stays null from then on.
     */
    override fun onPause() {
        super.onPause()
        if (mVideoView != null) {
            mVideoView!!.stopPlayback()
        }
        mVideoView = null
    }

    /**
     * Cancelling the timer and clearing queued messages stops progress updates from reaching the
     * dialog after the activity is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        mTimer.cancel()
        mHandler.removeCallbacksAndMessages(null)


    }

    /**
     * Clamps the counter before showing it, so the dialog never displays more than 98. For
     * example, what = 120 is shown as 98.
     */
    var mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            val count = msg!!.what
            if (count < 98) {
                mDialogProgress.setProgress(count)
            } else {
                mDialogProgress.setProgress(98)
            }

        }
    }


}
