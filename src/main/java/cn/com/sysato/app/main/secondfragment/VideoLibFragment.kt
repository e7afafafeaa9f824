/*
 * Lists the device's external-storage videos as a four-column grid of thumbnails and plays the
 * chosen one in an embedded player. initView binds the views, creates a MediaLoader with this
 * fragment as its DataCallback, then calls getdata, which queries MediaStore on the calling
 * thread, fills list, builds the adapter and autoplays the first video. Tapping a cell releases
 * the player, sets selectMedia and calls starPlay. The transparent overlay toggles pause and
 * restart; onPause pauses and onDestroyView releases the player.
 */
package cn.com.sysato.app.main.secondfragment

import android.app.LoaderManager
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import cn.com.sysato.app.main.R
import cn.com.sysato.app.main.mainpresenter.ArrivalPresenter
import cn.com.sysato.libcommon.BaseFragment
import cn.com.sysato.libcommon.YoMoApplication
import cn.com.sysato.libcommon.dingge.entity.DataCallback
import cn.com.sysato.libcommon.dingge.entity.Media
import cn.com.sysato.libcommon.dingge.entity.MediaLoader
import cn.com.sysato.libcommon.util.TimeUtils
import cn.com.sysato.libcommon.videoplayer.NiceVideoPlayer
import cn.com.sysato.libcommon.videoplayer.TxVideoPlayerController

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.simple.commonadapter.RecyclerAdapter
import com.simple.commonadapter.viewholders.RecyclerViewHolder

class VideoLibFragment : BaseFragment<ArrivalPresenter>(), DataCallback {

    var recycler_view: RecyclerView? = null

    /**
     * Rows are appended here by getdata, and this same instance backs the adapter, so click
     * positions index straight into it.
     */
    var list : ArrayList<Media> = ArrayList()

    var mediaLoader : MediaLoader? = null

    // Getter renamed so it does not clash with the fragment's own getLoaderManager()
    @get:JvmName("getLoaderManager_2")
    var loaderManager : LoaderManager? = null

    /**
     * The media starPlay plays; set to the first row after loading and to the tapped row on each
     * click.
     */
    var selectMedia : Media? = null

    /**
     * Built at most once: whichever of onData or getdata runs first creates it, and the other's
     * null check skips building.
     */
    var videoAdapter : RecyclerAdapter<Media>? = null

    var customVideoView : NiceVideoPlayer? = null

    /**
     * Overlay above the player whose clicks toggle playback.
     */
    var transparent_image : ImageView? = null

    protected override fun getLayoutId(): Int = R.layout.video_lib_fragment

    /**
     * 初始化界面
     */
    protected override fun initView() {
        super.initView()
        recycler_view = rootView.findViewById(R.id.recycler_view)
        customVideoView = rootView.findViewById(R.id.svv_video_view)
        transparent_image = rootView.findViewById(R.id.transparent_image)

        // This fragment receives loader results through onData.
        mediaLoader = MediaLoader(activity , this , 2)
        loaderManager = activity.loaderManager

        // Four thumbnails per row.
        var gridManager = GridLayoutManager(activity , 4)
        recycler_view!!.layoutManager = gridManager

        transparent_image!!.setOnClickListener({
            if(customVideoView!!.isPlaying){
                customVideoView!!.pause()
            }else{
                customVideoView!!.restart()
            }
        })

        // Needs the views bound above, because getdata may call starPlay straight away.
        getdata()
    }

    override fun onPause() {
        super.onPause()
        // Assumes initView has already bound the player view.
        if (customVideoView!!.isPlaying) {
            customVideoView!!.pause()
        }
    }

    override fun onDestroyView() {
        // The safe call keeps teardown from throwing if the player view was never found.
        customVideoView?.release()
        super.onDestroyView()
    }

    /**
     * Only builds an adapter when none exists. This adapter shows no duration text and has no
     * click listener; if getdata already built one, the delivered list is not shown.
     */
    override fun onData(list: ArrayList<Media>?) {
        if(videoAdapter == null){
            videoAdapter = object : RecyclerAdapter<Media>(R.layout.video_cover_item , list){
                override fun onBindData(recyclerViewHolder: RecyclerViewHolder, position: Int, media: Media) {
                    var imageView = recyclerViewHolder.findViewById(R.id.imageview) as ImageView
                    var timeText = recyclerViewHolder.findViewById(R.id.video_time_text) as TextView

                    val myOptions = RequestOptions().placeholder(R.mipmap.default_image)
                            .error(R.mipmap.default_image)

                    val uri = Uri.parse("file://" + media.path)

                    Glide.with(activity).load(uri).apply(myOptions).into(imageView)
                }
            }

            recycler_view!!.adapter = videoAdapter
        }

    }

    private fun getdata() {
        var videoUri : Uri= android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI

        // The column order fixes the indices read below: 0 name, 1 duration, 2 size, 3 width, 4
        // height, 5 file path (DATA).
        var VideoProjections = arrayOf(MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.WIDTH, MediaStore.Video.Media.HEIGHT, MediaStore.Video.Media.DATA);

        var cursor : Cursor = activity.contentResolver.query(videoUri, VideoProjections, null, null, null);

        while (cursor.moveToNext()){
            val displayName = cursor.getString(0);
            val duration = cursor.getLong(1);
            val size = cursor.getLong(2);
            val width = cursor.getInt(3);
            val height = cursor.getInt(4);
            val data = cursor.getString(5);
            // Media takes the path first, then name, duration, size, width and height.
            var media : Media = Media(data , displayName , duration , size  , width , height)

            list!!.add(media)
        }
        cursor!!.close()

        // A toast is shown when the query found no videos, using the application's current
        // context.
        if (list!!.size <= 0 || list == null) {
            Toast.makeText(YoMoApplication.mNowContext, "本地没有视频哦", Toast.LENGTH_SHORT).show()
        }


        if(list!!.size > 0){
            if(videoAdapter == null){
                videoAdapter = object : RecyclerAdapter<Media>(R.layout.video_cover_item , list){
                    override fun onBindData(recyclerViewHolder: RecyclerViewHolder, position: Int, media: Media) {
                        var imageView = recyclerViewHolder.findViewById(R.id.imageview) as ImageView
                        var timeText = recyclerViewHolder.findViewById(R.id.video_time_text) as TextView

                        val myOptions = RequestOptions().placeholder(R.mipmap.default_image)
                                .error(R.mipmap.default_image)

                        val uri = Uri.parse("file://" + media.path)

                        // Shows the video's duration, taken from media.time and formatted by
                        // TimeUtils.
                        timeText.setText(TimeUtils.formatDataTime(media.time))

                        Glide.with(activity).load(uri).apply(myOptions).into(imageView)
                    }
                }

                videoAdapter!!.setOnItemClickListener(object : RecyclerAdapter.OnItemClickListener {
                    override fun onItemClick(position: Int) {
                        // The current playback is released before switching to the tapped video.
                        customVideoView!!.release()
                        selectMedia = list!!.get(position)
                        starPlay()
                    }

                })
                recycler_view!!.adapter = videoAdapter

            }

            // Autoplays the first video whenever the query found at least one.
            selectMedia = list!!.get(0)
            starPlay()
        }
    }

    fun  starPlay(){
        // A new controller is made on each call, so its length label matches the selected media.
        var controller1 = TxVideoPlayerController(activity, null)

        // Does nothing if no media is selected or the player view is missing.
        if (selectMedia != null && customVideoView != null){
            controller1.setTitle(" ")
            controller1.setLenght(TimeUtils.formatDataTime(selectMedia!!.time))
            customVideoView!!.setPlayerType(10)
            customVideoView!!.setUp(selectMedia!!.path, null)
            customVideoView!!.setController(controller1)
            customVideoView!!.setOnPlayListener(object : NiceVideoPlayer.OnPlayListener{
                override fun onCompletion() {
                    // Restarting on completion makes the video loop.
                    customVideoView!!.restart()
                }

                // Playback errors are ignored.
                override fun onError() {

                }

            })
            customVideoView!!.start()
        }

    }

}
