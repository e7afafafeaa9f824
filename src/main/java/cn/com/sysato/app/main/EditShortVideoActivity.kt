/*
 * Plays a local short video on a loop and, when the user taps next, publishes it through a chain
 * of asynchronous steps. Three frames are grabbed one after another, and each is written as a JPEG
 * and uploaded to OSS. The video file itself is uploaded next. A JSON body holding the object keys
 * and an optional caption is then posted to the server. The steps pass data through the fields
 * path, pic1 to pic3 and jsonObject. A failure reported by the frame grab, either upload or the
 * server request dismisses the loading dialog and shows a failure toast, which ends the chain.
 */
package cn.com.sysato.app.main

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast

import cn.com.sysato.app.main.mainpresenter.ArrivalPresenter
import cn.com.sysato.libcommon.BaseActivity
import cn.com.sysato.libcommon.event.ClosePubEvent
import cn.com.sysato.libcommon.httpnet.HttpNetUtils
import cn.com.sysato.libcommon.util.AliyunOssUtil
import cn.com.sysato.libcommon.util.CurrentUserSharePrefence
import cn.com.sysato.libcommon.util.LogUtil
import cn.com.sysato.libcommon.util.Utils
import cn.com.sysato.libcommon.videoplayer.NiceVideoPlayer
import cn.com.sysato.libcommon.videoplayer.NiceVideoPlayerManager
import cn.com.sysato.libcommon.videoplayer.TxVideoPlayerController
import cn.com.sysato.libcommon.view.LodingDialog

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
import java.util.UUID

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

import rx.android.schedulers.AndroidSchedulers

/**
 * Expects the intent extra "path" to hold a local video file path, used both as the player source
 * and as the file uploaded to OSS.
 */
class EditShortVideoActivity : BaseActivity<ArrivalPresenter>() {

    /**
     * Assigned in initView; every later !! use relies on initView having run first.
     */
    var customVideoView: NiceVideoPlayer? = null
    //图片云文件路径
    var pic1: String? = null
    /**
     * These fields hold OSS object keys of the form "image/<uuid>", set one at a time as each
     * frame upload succeeds.
     */
    var pic2: String? = null
    var pic3: String? = null
    //发送内容
    var content: String? = null
    /**
     * Recreated on every next tap and filled only after the video upload succeeds.
     */
    var jsonObject: JSONObject? = null
    var path: String? = null
    /**
     * Supplies the bucket name and the OSS client used by both upload steps.
     */
    var aliyunOssUtil: AliyunOssUtil? = null

    override fun getLayoutId(): Int {
        return R.layout.edit_short_video_layout
    }

    override fun initView() {
        findViewById<View>(R.id.back_finish).setOnClickListener { finish() }
        findViewById<View>(R.id.next_btn).setOnClickListener {
            // The dialog is created once and reused on later taps.
            if ( null == loadingDialog){
                loadingDialog = LodingDialog(this@EditShortVideoActivity)
            }
            loadingDialog.setMessage("上传中...")
            showDialog()
            // A fresh body per attempt keeps a caption from an earlier attempt from being sent
            // again.
            jsonObject = JSONObject()
            //得到三个图片云服务器地址
            getVideoThumbnail(1,path)
        }

        // The caption is read straight from this field when the video upload succeeds, not through
        // this watcher.
        findViewById<EditText>(R.id.title_edit).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }


            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        // The overlay toggles playback: playing pauses it, a current state of 0 calls start(), and
        // any other state calls restart().
        findViewById<ImageView>(R.id.transparent_image).setOnClickListener {


            if (customVideoView!!.isPlaying()) {
                customVideoView!!.pause()
            } else {
                if (customVideoView!!.getCurrentState() == 0) {
                    customVideoView!!.start()
                } else {
                    customVideoView!!.restart()
                }
            }

        }
        aliyunOssUtil = AliyunOssUtil(this)
        customVideoView = findViewById(R.id.svv_video_view)
        // Listeners read path only when tapped, so reading it after they are set is enough.
        path = intent.getStringExtra("path")

        val controller = TxVideoPlayerController(this, null)
        controller.setTitle(" ")
        customVideoView!!.setPlayerType(11)
        customVideoView!!.setUp(path, null)
        customVideoView!!.setController(controller)
        customVideoView!!.setOnPlayListener(object : NiceVideoPlayer.OnPlayListener {
            override fun onError() {

            }

            // Restarting on completion makes the preview loop.
            override fun onCompletion() {
                customVideoView!!.restart()
            }
        })

        customVideoView!!.start()


    }


    var bitmap:Bitmap? = null
    //获得指定文件对应的 Bitmap
    fun getVideoThumbnail(int: Long, filePath: String?) {
        // The time passed in is 500 * int * 1000 microseconds, so int = 1, 2, 3 gives frames near
        // 0.5 s, 1 s and 1.5 s (for example, int = 2 gives 1,000,000 µs); OPTION_CLOSEST asks for
        // the frame nearest that time.
        val retriever: MediaMetadataRetriever = MediaMetadataRetriever()
        // Cleared so that a frame from the previous call is never reused if this grab fails.
        bitmap = null
        try {
            retriever.setDataSource(filePath)
            bitmap = retriever.getFrameAtTime(500 * int * 1000, MediaMetadataRetriever.OPTION_CLOSEST);
        } catch (ex: IllegalArgumentException) {
            // Assume this is a corrupt video file
            ex.printStackTrace()

        } catch (ex: RuntimeException) {
            // Assume this is a corrupt video file.
            ex.printStackTrace()
        } finally {
            try {
                // Released in finally so the retriever is freed even when setDataSource or the
                // grab throws.
                retriever.release()
            } catch (ex: RuntimeException) {
                ex.printStackTrace()
            }
        }
        // Null means the file could not be read or had no frame at that time; the chain stops
        // here.
        if (bitmap == null) {
            dismissDialog()
            Utils.showToast(this@EditShortVideoActivity, "上传失败", Toast.LENGTH_SHORT)
            return
        }
        // Passes the frame index along so the upload callback knows which step comes next.
        saveBitmapFile(int,bitmap)

    }

    //传递图像文件到 OSS 阿里图片存储空间
    fun saveBitmapFile(int: Long,bitmap: Bitmap?) {
        // A timestamp names each JPEG under /sdcard/YoMo, so the three frames get separate files.
        var file = File("/sdcard/YoMo/" + System.currentTimeMillis() + ".jpg");//将要保存图片的路径
        var YoMoFile = File("/sdcard/YoMo")
        // mkdir creates only this one directory, so its parent must already exist.
        if (YoMoFile.exists().not()){
            YoMoFile.mkdir()
        }
        file.createNewFile()
        try {
            val bos = BufferedOutputStream(FileOutputStream(file))
            bitmap!!.compress(Bitmap.CompressFormat.JPEG, 100, bos)
            bos.flush()
            bos.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        LogUtil.i("yulei", "上传缩略图")

        // A random UUID gives each frame its own key under the "image/" prefix.
        val uuid = "image/" + UUID.randomUUID().toString()
        val put = PutObjectRequest(aliyunOssUtil!!.testBucket, uuid, file.path)
        aliyunOssUtil!!.oss.asyncPutObject(put,
                object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                    override fun onSuccess(request: PutObjectRequest, result: PutObjectResult) {
                        // The bitmap is recycled on both success and failure once its JPEG is on
                        // disk.
                        bitmap!!.recycle()
                        // The index picks the next step: 1 stores pic1 and grabs frame 2, 2 stores
                        // pic2 and grabs frame 3, and any other value stores pic3 and starts the
                        // video upload.
                        if (int.toInt() == 1) {
                            pic1 = uuid
                            getVideoThumbnail(2,path)
                        } else if (int.toInt() == 2) {
                            pic2 = uuid
                            getVideoThumbnail(3,path)
                        } else {
                            pic3 = uuid
                            pubVideo()
                        }
                    }

                    override fun onFailure(request: PutObjectRequest, clientExcepion: ClientException?, serviceException: ServiceException?) {
                        bitmap!!.recycle()
                        dismissDialog()
                        Utils.showToast(this@EditShortVideoActivity, "上传失败", Toast.LENGTH_SHORT)
                        clientExcepion?.printStackTrace()

                    }
                })
    }
    //传递小视频到 OSS 存储空间
    private fun pubVideo(){
        LogUtil.i("yulei", "上传视频")
        // The video gets its own random key under the "video/" prefix, and this key is sent as
        // osskey.
        val uuid = "video/" + UUID.randomUUID().toString()
        val metadata = ObjectMetadata()
        metadata.contentType = "video/mp4"
        // The original file at path is uploaded, with its content type set explicitly as
        // video/mp4.
        val put = PutObjectRequest(aliyunOssUtil!!.testBucket, uuid, path)
        put.setMetadata(metadata);
        aliyunOssUtil!!.oss.asyncPutObject(put,
                object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                    override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
                        val editText = findViewById<EditText>(R.id.title_edit)
                        // The caption is trimmed and added only when non-blank; otherwise the
                        // "content" field is left out.
                        if (!TextUtils.isEmpty(editText.text.toString().trim())) {
                            jsonObject!!.put("content", findViewById<EditText>(R.id.title_edit).text.toString().trim())
                        }
                        // Keys are joined in frame order, for example "image/a,image/b,image/c".
                        jsonObject!!.put("picOsskeys", pic1 + "," + pic2 + ","+pic3)
                        jsonObject!!.put("osskey", uuid)
                        pubShortVideo()
                    }

                    override fun onFailure(request: PutObjectRequest?, clientExcepion: ClientException?, serviceException: ServiceException?) {
                        dismissDialog()
                        Utils.showToast(this@EditShortVideoActivity, "上传失败", Toast.LENGTH_SHORT)

                        clientExcepion?.printStackTrace()
                    }
                })
    }

    //将文本信息发送到服务器
    fun pubShortVideo() {
        // observeOn moves the result handling onto the main thread, where the dialog, toasts and
        // navigation run.
        HttpNetUtils.pubShortVideos(jsonObject).
                doOnSubscribe {
                }.observeOn(AndroidSchedulers.mainThread()).
                subscribe({
                    dismissDialog()
                    // Success is decided by the boolean "result" field of the response body.
                    if (JSONObject(it).getBoolean("result")) {
                        EventBus.getDefault().post(ClosePubEvent())//通知上一个页面关闭
                        Utils.showToast(this@EditShortVideoActivity, "上传成功", Toast.LENGTH_SHORT)
                        // Opens the current user's home page, using the id from shared
                        // preferences, before closing this screen.
                        UserHomePageActivity.newInstance(this,CurrentUserSharePrefence.getCurrentUserSharedPrefence(this).id)
                        finish()
                    } else {
                        Utils.showToast(this@EditShortVideoActivity, "上传失败", Toast.LENGTH_SHORT)
                    }
                }, {
                    // Stream or network errors end the same way as a false result.
                    dismissDialog()
                    Utils.showToast(this@EditShortVideoActivity, "上传失败", Toast.LENGTH_SHORT)
                    it.printStackTrace()
                })
    }

    override fun isTranslucent(): Boolean {
        return true
    }

    override fun isSwpeBack(): Boolean {
        return false
    }

    /**
     * Playback resumes through restart() whenever the screen returns while not playing.
     */
    override fun onResume() {
        super.onResume()
        if (!customVideoView!!.isPlaying()) {
            customVideoView!!.restart()
        }
    }

    override fun onPause() {
        super.onPause()
        // Pauses only if playing, so playback stops while the screen is hidden.
        if (customVideoView!!.isPlaying()) {
            customVideoView!!.pause()
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // The player is released through the manager's shared instance, not through
        // customVideoView.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

}
