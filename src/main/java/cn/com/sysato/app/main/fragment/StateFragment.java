/*
 * Base fragment for screens that list friend posts ("dynamics"): it pages the list when scrolled
 * to the end, publishes a new post, and handles likes, unlikes and comments. To publish, pubState
 * builds a shared request body in jsonObject and picks one media branch. Each branch uploads files
 * to the OSS bucket asynchronously, adds the returned keys to the body, and hands on to the next
 * step. The last step is pubStateFriend, which sends the post and puts the server's copy at the
 * head of dynamicBases. Like and comment calls change a DynamicBase in place once the server
 * confirms, then redraw it through StateOperateUtils, which is created lazily on first use.
 */
package cn.com.sysato.app.main.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.sysato.app.main.adapter.StateAdapter;
import cn.com.sysato.app.main.mainnetsapi.MainNetsApi;
import cn.com.sysato.app.main.netapi.NetApi;
import cn.com.sysato.app.main.util.StateOperateUtils;
import cn.com.sysato.app.main.viewholder.StateAbstractViewHolder;
import cn.com.sysato.libcommon.BaseFragment;
import cn.com.sysato.libcommon.bean.DynamicBase;
import cn.com.sysato.libcommon.bean.DynamicsPrise;
import cn.com.sysato.libcommon.bean.FriendDynamicsBean;
import cn.com.sysato.libcommon.dialog.CenterDialog;
import cn.com.sysato.libcommon.dialog.EnsureDialog;
import cn.com.sysato.libcommon.dialog.ListDialog;
import cn.com.sysato.libcommon.httpnet.HttpNetUtils;
import cn.com.sysato.libcommon.util.AliyunOssUtil;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.Utils;
import cn.com.sysato.libcommon.videoplayer.NiceVideoPlayerManager;

import com.alibaba.android.arouter.utils.TextUtils;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.google.gson.Gson;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Subclasses must set the views, linearLayoutManager, stateAdapter, aliyunOssUtil, gson and
 * currentId before the methods that use them run.
 */
public class StateFragment extends BaseFragment {
    protected SwipeRefreshLayout swipeRefreshLayout;
    protected RecyclerView listrecyclerview;
    protected RelativeLayout relativilayout;
    protected LinearLayout more_pro_lin;
    protected MediaPlayer mediaPlayer;
    protected EnsureDialog ensureDialog;
    protected ListDialog lisDialog;
    protected ImageView hpb_voice_item_progress;
    protected TextView nocoment_text;
    /**
     * Request body for the post being published; pubState creates it, and the upload callbacks add
     * media arrays to it before pubStateFriend sends it, so only one publish can safely be in
     * flight at a time.
     */
    protected JSONObject jsonObject;
    /**
     * Collects uploaded picture entries; its length is compared with the post's picture count to
     * detect that every picture upload has completed.
     */
    protected JSONArray jsonArrayPic;
    protected JSONArray jsonArrayVoice;
    protected JSONArray jsonArrayVideo;
    /**
     * Video entry built in two stages: the thumbnail callback creates it with the picture key,
     * then pubVideo adds the video key, type and duration.
     */
    protected JSONObject jsonObjectVideo;
    /**
     * Its oss client performs every upload in this class.
     */
    protected AliyunOssUtil aliyunOssUtil;
    protected int position;
    /**
     * Current user's id as a string, compared with each praise's user id to find the user's own
     * like.
     */
    protected String currentId;
    protected String currentOsskey;
    protected int duration;
    protected FriendDynamicsBean friendDynamicsBean;
    protected DynamicBase chickState;
    protected Gson gson;
    protected CenterDialog deleteDialog;
    /**
     * Page counter for the feed list, starting at 1.
     */
    protected int page = 1;
    protected int contentType = 1;
    protected StateAdapter stateAdapter;
    //判断是否已经请求
    protected boolean loading = false;
    //判断是否还有数据加载
    protected boolean enableLoadMore = true;
    //上啦刷新
    protected LinearLayoutManager linearLayoutManager;
    /**
     * These five scroll positions are refreshed by onScrolled and read by onScrollStateChanged to
     * decide when the end of the list is reached.
     */
    protected int visibleItemCount;
    protected int totalItemCount;
    protected int firstVisibleItem;
    protected int previousTotal;
    protected int lastVisibleItem;
    /**
     * Created lazily by the notifyDataSetChanged helpers, so it captures whichever recycler,
     * layout manager and adapter exist at first use.
     */
    protected StateOperateUtils stateOperateUtils;
    /**
     * Posts in list order, kept as the source for the adapter; pubStateFriend rebuilds the adapter
     * contents from it.
     */
    protected ArrayList<DynamicBase> dynamicBases = new ArrayList<>();
    protected int currentItem = 0;
    protected DynamicBase currentDynamicbase;
    protected int transPosition;
    protected Map<String, Integer> voiceMap;
    protected String userId;

    /**
     * 上啦刷新
     */
    protected void setLoadMore() {
        // The check runs on scroll state changes, not on every pixel scrolled, so the request
        // fires only when a drag or fling ends or changes state.
        listrecyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            /**
             * @param newState
             *            0_滚动停止状态 1_正在拖动状态 2_手指松开动画依然滚动状态
             */
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView,
                    int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LogUtil.i("statelog", "更多" + totalItemCount + "==" + lastVisibleItem);
                // Loading starts when the last adapter item is visible: with 20 items and
                // lastVisibleItem 19, 20 <= 20 holds; with lastVisibleItem 18 it does not.
                if (!loading
                        && totalItemCount <= (lastVisibleItem + 1)) {
                    // 加载更多
                    if (enableLoadMore) {
                        // Shows the footer progress row and asks mPresenter for the next page;
                        // setting loading afterwards blocks repeat requests from further scroll
                        // events.
                        more_pro_lin.setVisibility(View.VISIBLE);
                        mPresenter.getMoreData();
                        loading = true;
                    }else{
                        // When nothing is left to load, loading is still set true, so the toast is
                        // not shown again on every later scroll until loading is cleared.
                        Utils.showToast(getActivity(), "没有更多数据..", Toast.LENGTH_SHORT);
                        // 标记正在加载数据
                        loading = true;
                    }
                }
            }

            /**
             * @param dy
             *            dy > 0_表示列表在向下滚动 dy < 0_表示列表在向上滚动
             */
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Counts come from the layout manager, so totalItemCount covers all adapter items,
                // including any non-post rows.
                visibleItemCount = recyclerView.getChildCount();
                totalItemCount = linearLayoutManager.getItemCount();
                firstVisibleItem = linearLayoutManager
                        .findFirstVisibleItemPosition();
                lastVisibleItem = linearLayoutManager
                        .findLastVisibleItemPosition();
            }
        });
    }


    /**
     * Redraws one post after a like change: finds its index in dynamicBases by id and converts
     * that index to an adapter position before delegating to StateOperateUtils.
     */
    protected void notifyDataSetChangedZ(StateAbstractViewHolder stateAbstractViewHolder, int position, DynamicBase dynamicBase) {
        if(stateOperateUtils==null) {
            stateOperateUtils = new StateOperateUtils(listrecyclerview, linearLayoutManager, stateAdapter);
        }
        // Matching is by id, not by object, so a copy of a post with the same id still updates the
        // listed entry; if no id matches, nothing is redrawn but the empty-state view is still
        // refreshed.
        int index=-1;
        for(int i=0;i<dynamicBases.size();i++){
            if(dynamicBases.get(i).getId().equals(dynamicBase.getId())){
                index=i;
                break;
            }
        }
        if(index!=-1) {
            // Index 0 maps to adapter position 1, and any later index is shifted by two; for
            // example, index 3 goes to position 5.
            if(index==0) {
                stateOperateUtils.notifyDataSetChangedZ(stateAdapter, stateAbstractViewHolder, 1, dynamicBase,dynamicBases);
            }else {
                stateOperateUtils.notifyDataSetChangedZ(stateAdapter, stateAbstractViewHolder, index+2, dynamicBase,dynamicBases);
            }
        }
        showState();
    }

    /**
     * Same lookup and position mapping as notifyDataSetChangedZ, but delegates to the comment
     * redraw in StateOperateUtils; putComment uses it.
     */
    protected void notifyDataSetChangedM(StateAbstractViewHolder stateAbstractViewHolder, int position, DynamicBase dynamicBase) {

        if(stateOperateUtils==null) {
            stateOperateUtils = new StateOperateUtils(listrecyclerview, linearLayoutManager, stateAdapter);
        }
        int index=-1;
        for(int i=0;i<dynamicBases.size();i++){
            if(dynamicBases.get(i).getId().equals(dynamicBase.getId())){
                index=i;
                break;
            }
        }
        if(index!=-1) {
            if(index==0) {
                stateOperateUtils.notifyDataSetChangedM(stateAdapter, stateAbstractViewHolder, 1, dynamicBase,dynamicBases);
            }else {
                stateOperateUtils.notifyDataSetChangedM(stateAdapter, stateAbstractViewHolder, index + 2, dynamicBase,dynamicBases);
            }
        }
        showState();
    }

    /**
     * Same lookup and position mapping again, delegating to the ZM redraw of StateOperateUtils.
     */
    protected void notifyDataSetChangedZM(StateAbstractViewHolder stateAbstractViewHolder, int position, DynamicBase dynamicBase) {
        if(stateOperateUtils==null) {
            stateOperateUtils = new StateOperateUtils(listrecyclerview, linearLayoutManager, stateAdapter);
        }
        int index=-1;
        for(int i=0;i<dynamicBases.size();i++){
            if(dynamicBases.get(i).getId().equals(dynamicBase.getId())){
                index=i;
                break;
            }
        }
        if(index!=-1) {
            if(index==0) {
                stateOperateUtils.notifyDataSetChangedZM(stateAdapter, stateAbstractViewHolder, 1, dynamicBase,dynamicBases);
            }else {
                stateOperateUtils.notifyDataSetChangedZM(stateAdapter, stateAbstractViewHolder, index+2, dynamicBase,dynamicBases);
            }
        }
        showState();
    }

    /**
     * Shows the list container when there is at least one post and the empty-list text otherwise;
     * the two are always set opposite to each other.
     */
    protected void showState() {
        if(dynamicBases.size()>0){
            relativilayout.setVisibility(View.VISIBLE);
            nocoment_text.setVisibility(View.GONE);
        }else {
            relativilayout.setVisibility(View.GONE);
            nocoment_text.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Compresses one local picture with Luban and uploads the result under a random image key; the
     * post is published only by the callback that brings the uploaded count up to the post's
     * picture count.
     */
    protected void putImage(String osskey, DynamicBase dynamicBase) {
     File file=new File(osskey);
        // A path that does not exist is skipped silently, which also means the picture count is
        // never reached for this post.
        if(file!=null&&file.exists()) {
            Luban.with(getActivity())
                    .load(file)
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(File file) {
                            // A fresh UUID per file keeps keys unique even when several pictures
                            // of one post upload at the same time.
                            final String uuid = UUID.randomUUID().toString();
                            String onAliyunOssPath = "image/" + uuid;
                            String uploadFilePath = file.getPath();//需要上传到aliYun的文件路径
                            PutObjectRequest put = new PutObjectRequest("yomo", onAliyunOssPath, uploadFilePath);
                            aliyunOssUtil.oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                                @Override
                                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                                    LogUtil.i("statelog", "上传图片成功");
                                    JSONObject photo = new JSONObject();
                                    try {
                                        photo.put("osskey", "image/" + uuid);
                                        photo.put("mimeType", "png");
                                        // Entries are appended in the order uploads finish, which
                                        // need not match the order of the pictures in the post.
                                        jsonArrayPic.put(photo);
                                        // Example: with 3 pictures, the first two successes only
                                        // append; the third makes the length 3, so the array is
                                        // attached and the post is sent once.
                                        if (jsonArrayPic.length() == dynamicBase.getDynamicPics().size()) {
                                            jsonObject.put("dynamicPics", jsonArrayPic);
                                            pubStateFriend(dynamicBase);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                                    if (clientExcepion != null) {
                                        clientExcepion.printStackTrace();
                                    }
                                    // OSS callbacks arrive off the main thread, so the toast is
                                    // posted to the UI thread, and only if the fragment still has
                                    // an activity.
                                    Activity activity = getActivity();
                                    if (activity != null) {
                                        activity.runOnUiThread(() -> Utils.showToast(activity, "上传图片失败", Toast.LENGTH_SHORT));
                                    }
                                }
                            });
                        }

                        @Override
                        public void onError(Throwable e) {

                        }
                    }).launch();
        }
    }

    /**
     * Uploads the post's first voice file under a random voice key, then continues with pictures
     * if there are any, or publishes directly.
     */
    protected void pubVoice(DynamicBase dynamicBase) {
        final String uuid = UUID.randomUUID().toString();
        String onAliyunOssPath = "voice/" + uuid;
        // Only element 0 is uploaded, so with one voice the length check below is 1 == 1 and the
        // chain continues.
        String uploadFilePath = dynamicBase.getDynamicVoices().get(0).getOsskey();//需要上传到aliYun的文件路径
        PutObjectRequest put = new PutObjectRequest("yomo", onAliyunOssPath, uploadFilePath);
        aliyunOssUtil.oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                JSONObject voice = new JSONObject();
                try {
                    voice.put("osskey", "voice/" + uuid);
                    voice.put("mimeType", "mp3");
                    // The duration is taken from the local voice entry, not from the upload
                    // result.
                    voice.put("duration", dynamicBase.getDynamicVoices().get(0).getDuration());
                    jsonArrayVoice.put(voice);
                    if (jsonArrayVoice.length() == dynamicBase.getDynamicVoices().size()) {
                        jsonObject.put("dynamicVoices", jsonArrayVoice);
                        // Voice is the first branch that pubState chooses, so pictures attached to
                        // a voice post are uploaded here, after the voice succeeds.
                        if (dynamicBase.getDynamicPics() != null&&dynamicBase.getDynamicPics().size()>0) {
                            jsonArrayPic = new JSONArray();
                            for (DynamicBase.DynamicPic dynamicPic : dynamicBase.getDynamicPics()) {
                                String osskey = dynamicPic.getOsskey();
                                putImage(osskey, dynamicBase);
                            }
                        } else {
                            pubStateFriend(dynamicBase);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // On failure only the client exception is printed; the chain stops and nothing is
            // published.
            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                if (clientExcepion != null) {
                    clientExcepion.printStackTrace();
                }
            }
        });
    }

    /**
     * Second stage of a video post: uploads the first video file under a random video key and
     * completes jsonObjectVideo, which saveBitmapFile's callback must already have created with
     * the thumbnail key.
     */
    protected void pubVideo(DynamicBase dynamicBase) {
        LogUtil.i("statelog","上传视频");
        final String uuid = UUID.randomUUID().toString();
        String onAliyunOssPath = "video/" + uuid;
        String uploadFilePath = dynamicBase.getDynamicVideos().get(0).getOsskey();//需要上传到aliYun的文件路径
        PutObjectRequest put = new PutObjectRequest("yomo", onAliyunOssPath, uploadFilePath);
        aliyunOssUtil.oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                LogUtil.i("statelog","上传视频成功");
                try {
                    jsonObjectVideo.put("osskey", "video/" + uuid);
                    jsonObjectVideo.put("mimeType", "mp4");
                    jsonObjectVideo.put("duration", dynamicBase.getDynamicVideos().get(0).getDuration());
                    // A single video entry is attached; unlike the voice path there is no count
                    // check, because only one video is uploaded.
                    jsonArrayVideo.put(jsonObjectVideo);
                    jsonObject.put("dynamicVideos", jsonArrayVideo);
                    // Pictures, if any, follow the video upload, and the last picture callback
                    // publishes; otherwise the post is sent right away.
                    if (dynamicBase.getDynamicPics() != null&&dynamicBase.getDynamicPics().size()>0) {
                        jsonArrayPic = new JSONArray();
                        for (DynamicBase.DynamicPic dynamicPic : dynamicBase.getDynamicPics()) {
                            String osskey = dynamicPic.getOsskey();
                            putImage(osskey, dynamicBase);
                        }
                    } else {
                        pubStateFriend(dynamicBase);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                LogUtil.i("statelog","上传视频失败");
                if (clientExcepion != null) {
                    clientExcepion.printStackTrace();
                }
            }
        });
    }

    /**
     * Reads a frame of the local video as its thumbnail; returns null if the source cannot be
     * opened or no frame is available, and pubState then shows a toast instead of uploading.
     */
    protected Bitmap getVideoThumbnail(String filePath) {
        Bitmap b = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            b = retriever.getFrameAtTime();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }catch (RuntimeException ex) {
            ex.printStackTrace();
        } finally {
            try {
                // The retriever is released in finally, so native resources are freed even when
                // reading the frame throws.
                retriever.release();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return b;
    }

    /**
     * First stage of a video post: writes the thumbnail as a full-quality JPEG named by the
     * current millisecond time, compresses it with Luban, uploads it, and on success starts
     * pubVideo.
     */
    protected void saveBitmapFile(Bitmap bitmap, DynamicBase dynamicBase){
        File file=new File("/sdcard/YoMo/"+System.currentTimeMillis()+".jpg");//将要保存图片的路径
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        LogUtil.i("statelog","上传缩略图");
        Luban.with(getActivity())
                .load(file)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        final String uuid = UUID.randomUUID().toString();
                        String onAliyunOssPath = "image/" + uuid;
                        String uploadFilePath = file.getPath();//需要上传到aliYun的文件路径
                        PutObjectRequest put = new PutObjectRequest("yomo", onAliyunOssPath, uploadFilePath);
                        aliyunOssUtil.oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                            @Override
                            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                                LogUtil.i("statelog","上传缩略图成功");
                                // jsonObjectVideo is created here, before pubVideo writes to it,
                                // which is why the video upload must start from this callback and
                                // not earlier.
                                jsonObjectVideo = new JSONObject();
                                try {
                                    jsonObjectVideo.put("picOsskey", "image/" + uuid);
                                    jsonObjectVideo.put("picMimeType", "png");
                                    pubVideo(dynamicBase);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            // If the thumbnail upload fails, pubVideo never runs and the post is
                            // not sent.
                            @Override
                            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                                LogUtil.i("statelog","上传缩略图失败");
                                if (clientExcepion != null) {
                                    clientExcepion.printStackTrace();
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                }).launch();
    }


    /**
     * Starts publishing: fills the shared body with text, the contentType argument and visibility,
     * then runs only the first matching media branch, in the order voice, video, pictures, none.
     */
    protected void pubState(DynamicBase dynamicBase,int contentType) {
        jsonObject = new JSONObject();
        try {
            jsonObject.put("content", dynamicBase.getContent());
            jsonObject.put("contentType", contentType);
            jsonObject.put("visiType", dynamicBase.getVisiType());
            // Address and coordinates are sent together, and only when the address text is
            // non-empty.
            if (!TextUtils.isEmpty(dynamicBase.getAddress())) {
                jsonObject.put("address",dynamicBase.getAddress());
                jsonObject.put("latitude", dynamicBase.getLatitude());
                jsonObject.put("longitude", dynamicBase.getLongitude());
            }
            // Each branch resets its own JSON array before uploading, so entries from an earlier
            // publish are not carried over.
            if (dynamicBase.getDynamicVoices() != null&&dynamicBase.getDynamicVoices().size()>0) {
                jsonArrayVoice = new JSONArray();
                pubVoice(dynamicBase);
            } else if (dynamicBase.getDynamicVideos() != null&&dynamicBase.getDynamicVideos().size()>0) {
                jsonArrayVideo = new JSONArray();
                Bitmap videoThumbnail = getVideoThumbnail(dynamicBase.getDynamicVideos().get(0).getOsskey());
                // Without a thumbnail the video post is abandoned after the toast; nothing is
                // sent.
                if (videoThumbnail == null) {
                    Utils.showToast(getActivity(), "视频缩略图获取失败", Toast.LENGTH_SHORT);
                } else {
                    saveBitmapFile(videoThumbnail,dynamicBase);
                }
            } else if (dynamicBase.getDynamicPics() != null&&dynamicBase.getDynamicPics().size()>0) {
                jsonArrayPic = new JSONArray();
                    for (DynamicBase.DynamicPic dynamicPic : dynamicBase.getDynamicPics()) {
                        String osskey = dynamicPic.getOsskey();
                        putImage(osskey, dynamicBase);
                    }
            } else {
                // A text-only post skips the upload chain and is sent immediately.
                pubStateFriend(dynamicBase);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Final step of every publish path: wraps the body as dynamicBase, adds the chosen user list
     * for visibility types 1 and 2, sends it, and on a true result puts the server's post at the
     * head of the list.
     */
    protected void pubStateFriend(DynamicBase dynamicBase) {
        // Does nothing when no body was built, so it cannot run before pubState.
        if (jsonObject != null) {
            JSONObject jsonObjectDynamic = new JSONObject();
            try {
                if (dynamicBase.getVisiType()==1||dynamicBase.getVisiType()==2){
                    JSONArray jsonArrayUser = new JSONArray();
                    // Each user id string becomes an object {"id": s}; for a post with two chosen
                    // users the array has two such objects.
                    for (String s : dynamicBase.getUsers()) {
                        // This local jsonObject shadows the field, so the request body held by the
                        // field is not overwritten by the user entries.
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("id",s);
                        jsonArrayUser.put(jsonObject);
                    }
                    jsonObjectDynamic.put("users",jsonArrayUser);
                }
                jsonObjectDynamic.put("dynamicBase", jsonObject);
                MainNetsApi.pubDynamics(jsonObjectDynamic)
                        .doOnSubscribe(() ->
                        {

                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(dasta -> {
                            try {
                                LogUtil.i("statelog",dasta);
                                JSONObject object=new JSONObject(dasta);
                                if(object.getBoolean("result")){
                                    Gson gson = new Gson();
                                    DynamicBase base = gson.fromJson(object.getJSONObject("dynamicBase").toString(), DynamicBase.class);
                                    for (DynamicBase dynamic : dynamicBases) {
                                        // Removes the first entry with id "-1" if one exists; the
                                        // break right after the removal keeps the for-each loop
                                        // from continuing over the changed list.
                                        if(dynamic.getId().equals("-1")){
                                            dynamicBases.remove(dynamic);
                                            break;
                                        }
                                    }
                                    // The returned post goes to index 0, and the adapter is
                                    // cleared and refilled from dynamicBases, so both hold the
                                    // same order.
                                    dynamicBases.add(0,base);
                                    stateAdapter.removeAllData();
                                    stateAdapter.addAllDatas(dynamicBases);
                                    stateAdapter.notifyDataSetChanged();
                                    showState();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }, exception -> {
                            exception.printStackTrace();
                        });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * 点赞
     */
    protected void addPraises(StateAbstractViewHolder stateAbstractViewHolder, int position, DynamicBase dynamicBase) {
        NetApi.postPraises(dynamicBase.getId())
                .doOnSubscribe(() -> {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    LogUtil.d("statelog","点赞"+s);
                    // Uses the gson field, which must already be set; a true result with the
                    // praise object is required before the local post is changed.
                    DynamicsPrise dynamicsPrise=gson.fromJson(s,DynamicsPrise.class);
                        if(dynamicsPrise.isResult()){
                            if(dynamicBase.getDynamicPraises()!=null){
                                dynamicBase.getDynamicPraises().add(dynamicsPrise.getDynamicPraise());
                            } else {
                                List<DynamicBase.DynamicPraise> list=new ArrayList<>();
                                list.add(dynamicsPrise.getDynamicPraise());
                                dynamicBase.setDynamicPraises(list);
                            }
                            dynamicBase.setPraiseNum(dynamicBase.getPraiseNum()+1);
                            notifyDataSetChangedZ(stateAbstractViewHolder,position,dynamicBase);
                        }else {
                            // The server message is shown when present, otherwise a fixed failure
                            // text; the post is redrawn in both cases so the like control returns
                            // to its real state.
                            if(!android.text.TextUtils.isEmpty(dynamicsPrise.getMessage())) {
                                Utils.showToast(getActivity(),dynamicsPrise.getMessage(), Toast.LENGTH_SHORT);
                            }else {
                                Utils.showToast(getActivity(),"点赞失败", Toast.LENGTH_SHORT);
                            }
                            notifyDataSetChangedZ(stateAbstractViewHolder,position,dynamicBase);
                        }
                }, e -> {
                    e.printStackTrace();
                });

    }


    /**
     * 取消点赞
     */
    protected void removePraises(StateAbstractViewHolder stateAbstractViewHolder, int position, DynamicBase dynamicBase) {
        String id = null;
        // A null post or null praise list returns at once, with no request and no redraw.
        if(dynamicBase==null||dynamicBase.getDynamicPraises()==null) return;
        for (DynamicBase.DynamicPraise dynamicPraise : dynamicBase.getDynamicPraises()) {
            if(dynamicPraise!=null&&dynamicPraise.getUser()!=null){
                // The user id is turned into a string with ""+ before the compare, so numeric and
                // string ids match; currentId must not be null.
                if(currentId.equals(""+dynamicPraise.getUser().getId())){
                    id=dynamicPraise.getId()+"";
                    break;
                }
            }
        }
        // If the user has no praise on this post, no request is sent.
        if(!android.text.TextUtils.isEmpty(id)) {
            NetApi.removePraises(id)
                    .doOnSubscribe(() -> {
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(s -> {
                        LogUtil.d("statelog","取消点赞"+s);
                        try {
                            JSONObject jsonObject=new JSONObject(s);
                            if(jsonObject.getBoolean("result")){
                                // The matching praise is found again after the response and
                                // removed, with the count lowered by one; break follows the
                                // removal, so the loop does not continue over the changed list.
                                for (DynamicBase.DynamicPraise dynamicPraise : dynamicBase.getDynamicPraises()) {
                                    if(dynamicPraise!=null&&dynamicPraise.getUser()!=null){
                                        if(currentId.equals(""+dynamicPraise.getUser().getId())){
                                            dynamicBase.getDynamicPraises().remove(dynamicPraise);
                                            dynamicBase.setPraiseNum(dynamicBase.getPraiseNum()-1);
                                            notifyDataSetChangedZ(stateAbstractViewHolder,position,dynamicBase);
                                            break;
                                        }
                                    }
                                }
                            }else {
                                // getString throws when message is absent; that lands in the catch
                                // below, which also redraws the post.
                                if(!android.text.TextUtils.isEmpty(jsonObject.getString("message"))) {
                                    Utils.showToast(getActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT);
                                }
                                notifyDataSetChangedZ(stateAbstractViewHolder,position,dynamicBase);
                            }
                        } catch (JSONException e) {
                            notifyDataSetChangedZ(stateAbstractViewHolder,position,dynamicBase);
                            e.printStackTrace();
                        }
                    }, e -> {
                        e.printStackTrace();
                    });
        }
    }

    /**
     * 评论或回复
     * @param content 评论内容
     * @param replyUserId 被回复用户的id，为空时为评论
     */
    protected void putComment(StateAbstractViewHolder stateAbstractViewHolder, int position, String content, String replyUserId, DynamicBase dynamicBase) {
        JSONObject jsonObject=new JSONObject();
        JSONObject jsonObjectDynamic=new JSONObject();
        JSONObject jsonObjectUser=new JSONObject();
        try {
            if(!android.text.TextUtils.isEmpty(replyUserId)){
                jsonObjectUser.put("id",replyUserId);
                jsonObject.put("replyUser",jsonObjectUser);
            }
            jsonObject.put("content",content);
            jsonObjectDynamic.put("id",dynamicBase.getId());
            jsonObject.put("dynamicBase",jsonObjectDynamic);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpNetUtils.postComment(jsonObject)
                .doOnSubscribe(() -> {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    LogUtil.i("statelog","评论"+data);
                    try {
                        JSONObject jsonObject1=new JSONObject(data);
                        if(jsonObject1.getBoolean("result")){
                            Gson gson = new Gson();
                            // On a true result the returned comment is inserted at index 0 of the
                            // post's comments, creating the list if null, and commentNum goes up
                            // by one before the comment redraw.
                            DynamicBase.DynamicComment dynamicComment = gson.fromJson(jsonObject1.getJSONObject("dynamicComment").toString(), DynamicBase.DynamicComment.class);
                            if(dynamicBase.getDynamicComments()==null){
                                dynamicBase.setDynamicComments(new ArrayList<DynamicBase.DynamicComment>());
                            }
                                dynamicBase.getDynamicComments().add(0,dynamicComment);
                                dynamicBase.setCommentNum(dynamicBase.getCommentNum()+1);
                                // A false result or a parse error changes nothing and triggers no
                                // redraw.
                                notifyDataSetChangedM(stateAbstractViewHolder,position,dynamicBase);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, exception -> {
                    exception.printStackTrace();

                });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases the shared video player whenever the fragment pauses, so playback does not
        // continue off screen.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }
}
