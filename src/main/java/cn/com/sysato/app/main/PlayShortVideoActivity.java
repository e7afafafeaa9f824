/*
 * Short-video play screen: tapping its icons sends a follow or like request, or opens a bottom
 * popup for comments, sharing or gifts. The follow and like handlers build a small JSON body, send
 * it through HttpNetUtils, and update their icon on the main thread from the response's "result"
 * flag. The three popup methods all inflate a fresh layout and store the new window in the one
 * shared popupWindow field. The comment popup starts an async fetch whose reply fills the lazily
 * created adapter.
 */
package cn.com.sysato.app.main;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.adapter.VideoCommentAdapter;
import cn.com.sysato.libcommon.bean.VideoCommentBean;
import cn.com.sysato.libcommon.httpnet.HttpNetUtils;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.NoDoubleClickListener;
import cn.com.sysato.libcommon.util.Utils;

import com.google.gson.Gson;
import com.netease.nim.uikit.business.robot.parser.elements.group.LinearLayout;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 显示评论信息
 */

public class PlayShortVideoActivity extends BaseActivity {
    ImageView img_addzan;
    private ImageView img_sendflower;
    private ImageView img_videocomment;
    private ImageView img_sharevideo;
    private ImageView img_gift;
    /**
     * Gift-count images, looked up again from a freshly inflated layout on every showGiftPop call,
     * so they always point at the newest gift popup.
     */
    private ImageView img_9;
    private ImageView img_99;
    private ImageView img_666;
    private ImageView img_999;
    /**
     * Share-popup views, reassigned on every showShareVideoPop call, so they always refer to the
     * latest share popup.
     */
    private ImageView img_share_wefriend;
    private ImageView img_share_wechat;
    private ImageView img_save_video;
    private ImageView img_jubao;
    private RelativeLayout relativeLayout;
    ImageView img_add_focus;
    private LinearLayout linearLayout;
    /**
     * Shared by all three popups: each show method overwrites it with its new window, and only the
     * share popup's cancel row dismisses and clears it.
     */
    private android.widget.PopupWindow popupWindow;
    private List<VideoCommentBean>list = new ArrayList<>();
    /**
     * Holds the most recently parsed comment response; it is replaced on every successful fetch.
     */
    private VideoCommentBean videoCommentBean;
    /**
     * Created on the first comment popup and reused afterwards, so later popups attach the same
     * adapter and its existing data to a new RecyclerView.
     */
    private VideoCommentAdapter videoCommentAdapter;//展示评论
    @Override
    protected int getLayoutId() {
        return R.layout.play_bt_layout;
    }

    @Override
    protected void initView() {
        // These lookups must run before the listeners below are attached, since every handler
        // dereferences these fields.
        img_addzan = (ImageView) findViewById(R.id.img_add_zan);
        img_sendflower = (ImageView) findViewById(R.id.send_flower);//送礼物图标
        img_videocomment = (ImageView) findViewById(R.id.add_video_comment);//评论图标
        img_sharevideo = (ImageView) findViewById(R.id.lin_share_video);//分享图标
        img_add_focus = (ImageView) findViewById(R.id.img_add_focus);//加关注图标


        //显示关注
        img_add_focus.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Builds the body {"targetUser":{"id":"2"}} with a fixed id. A JSONException is
                // only printed, and the request is still sent with whatever was put.
                JSONObject jsonObject = new JSONObject();
                JSONObject targeUser = new JSONObject();
                try {
                    targeUser.put("id","2");
                    jsonObject.put("targetUser",targeUser);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The empty doOnSubscribe has no effect. observeOn moves delivery to the main
                // thread, so the icon and toast changes below run on the UI thread.
                HttpNetUtils.addFocus(jsonObject).doOnSubscribe(() -> {
                })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(s -> {
                            LogUtil.d("addFocus","addFocus=s=>"+s);
                            try {
                                // If "result" is missing or not a boolean, getBoolean throws, the
                                // catch only prints it, and neither the icon nor the toast
                                // changes.
                                boolean result = new JSONObject(s).getBoolean("result");
                                if(result){
                                    img_add_focus.setImageResource(R.mipmap.has_focus);
                                }else{
                                    Toast.makeText(PlayShortVideoActivity.this,"关注失败",Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }, throwable -> {
                            // Any error emitted by the request lands here and shows the same
                            // no-network toast, whatever the cause.
                            Utils.showToast(PlayShortVideoActivity.this,"没有网络，请重试",Toast.LENGTH_SHORT);
                            throwable.printStackTrace();
                        });

            }
        });

        //显示点赞
        img_addzan.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Builds the body {"shortVideo":{"id":"1"}} with a fixed id, in the same pattern
                // as the follow request.
                JSONObject jsonObject = new JSONObject();
                JSONObject shortVideo = new JSONObject();
                try {
                    shortVideo.put("id","1");
                    jsonObject.put("shortVideo",shortVideo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                HttpNetUtils.videoZan(jsonObject).doOnSubscribe(() -> {
                })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(s -> {
                            LogUtil.d("videoZan","videoZan=s=>"+s);
                            try {
                                JSONObject jsonObject1 = new JSONObject(s);
                                boolean result = jsonObject1.getBoolean("result");
                                // Both keys are read before the branch. For example, a reply of
                                // {"result":true} with no "message" throws here, so the liked icon
                                // is never set.
                                String msg = jsonObject1.getString("message");
                                if(result){
                                    img_addzan.setImageResource(R.mipmap.short_video_haslike);
                                }else{
                                    // Prefixing with "" makes a null message print as the text
                                    // "null" rather than failing.
                                    Toast.makeText(PlayShortVideoActivity.this,""+msg,Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }, throwable -> {
                            Utils.showToast(PlayShortVideoActivity.this,"没有网络，请重试",Toast.LENGTH_SHORT);
                            throwable.printStackTrace();
                        });
            }
        });

        //显示评论
        img_videocomment.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                showCommentPop();
            }
        });

        //显示分享视频
        img_sharevideo.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                showShareVideoPop();
            }
        });

        //显示礼物
        img_sendflower.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                showGiftPop();
            }
        });

    }

    /**
     * 送礼物
     */
    private void showGiftPop() {
        // Every call inflates new views and builds a new window, so opening the popup twice
        // creates two windows and keeps only the second in popupWindow.
        View view = LayoutInflater.from(PlayShortVideoActivity.this).inflate(R.layout.video_flower_layout,null);
        img_9 = (ImageView) view.findViewById(R.id.flower_9);
        img_99 = (ImageView) view.findViewById(R.id.flower_99);
        img_666 = (ImageView) view.findViewById(R.id.flower_666);
        img_999 = (ImageView) view.findViewById(R.id.flower_999);
        // The first constructor argument sets an initial content view, which setContentView below
        // replaces. The window is full width and as tall as its content.
        popupWindow = new android.widget.PopupWindow(findViewById(R.id.rel_video), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(view);
        // Focusable lets the window take key events such as Back, which dismisses it.
        popupWindow.setFocusable(true);
        // Shown at the bottom edge of the decor view with zero x and y offsets.
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        img_9.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Each gift option only shows a toast with its label and sends no request.
                Toast.makeText(PlayShortVideoActivity.this, "9朵玫瑰", Toast.LENGTH_SHORT).show();
            }
        });
        img_99.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Toast.makeText(PlayShortVideoActivity.this, "99朵玫瑰", Toast.LENGTH_SHORT).show();
            }
        });
        img_666.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Toast.makeText(PlayShortVideoActivity.this, "666朵玫瑰", Toast.LENGTH_SHORT).show();
            }
        });
        img_999.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Toast.makeText(PlayShortVideoActivity.this, "999朵玫瑰", Toast.LENGTH_SHORT).show();
            }
        });

    }




    /**
     * 分享视频
     */
    private void showShareVideoPop() {
        View view = LayoutInflater.from(PlayShortVideoActivity.this).inflate(R.layout.share_short_video_layout,null);
        img_share_wefriend = (ImageView) view.findViewById(R.id.share_video_wefriend);
        img_share_wechat = (ImageView) view.findViewById(R.id.share_video_wechat);
        img_save_video = (ImageView) view.findViewById(R.id.save_video);
        img_jubao = (ImageView) view.findViewById(R.id.jubao_video);
        // Cancel row: this is the only handler in this code that dismisses a popup explicitly.
        relativeLayout = (RelativeLayout) view.findViewById(R.id.rel_cancel_video);
        popupWindow = new android.widget.PopupWindow(findViewById(R.id.rel_video), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(view);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        /**
         * 分享微信朋友圈
         */
        img_share_wefriend.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Toast.makeText(PlayShortVideoActivity.this, "分享到朋友圈", Toast.LENGTH_SHORT).show();
            }
        });
        /**
         * 分享微信好友
         */
        img_share_wechat.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Toast.makeText(PlayShortVideoActivity.this,"分享到微信",Toast.LENGTH_SHORT).show();
            }
        });
        /**
         * 保存视频
         */
        img_save_video.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                Toast.makeText(PlayShortVideoActivity.this, "保存视频到本地", Toast.LENGTH_SHORT).show();
            }
        });

        /**
         * 举报
         */
        img_jubao.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Toast.makeText(PlayShortVideoActivity.this, "举报", Toast.LENGTH_SHORT).show();
            }
        });

        /**
         * 取消分享
         */
        relativeLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Clearing the field after dismissal leaves the null check able to skip a second
                // tap. It also means the next show method starts from a fresh window.
                if(popupWindow != null){
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        });


    }

    /**
     * 显示评论
     */
    private void showCommentPop() {

        View view = LayoutInflater.from(PlayShortVideoActivity.this).inflate(R.layout.rec_video_comment,null);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rec_video_comment);
        // The fetch is started before the adapter exists on the first call. Its subscriber runs
        // later through the main-thread scheduler, after this method has assigned
        // videoCommentAdapter.
        getRequestComment();
        if(videoCommentAdapter == null){
            videoCommentAdapter = new VideoCommentAdapter(PlayShortVideoActivity.this);
        }else{
            // On reuse, this refreshes the rows with the data from the previous fetch. The new
            // reply replaces it via setData when it arrives.
            videoCommentAdapter.notifyDataSetChanged();
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(PlayShortVideoActivity.this,LinearLayoutManager.VERTICAL,false);
        // Each popup gets a new vertical, non-reversed LinearLayoutManager, because the
        // RecyclerView is new too.
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(videoCommentAdapter);
        popupWindow = new android.widget.PopupWindow(findViewById(R.id.rel_video), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(view);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * 获取评论信息
     */
    private void getRequestComment() {

        // The arguments 1 and 0 are fixed, so every call requests the same comment page.
        HttpNetUtils.getShortVideoComment(1,0).doOnSubscribe(() -> {
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    LogUtil.i("shortVideoComment",s);
                    Gson gson = new Gson();
                    // Gson maps the whole reply onto VideoCommentBean. Fields absent from the JSON
                    // keep their default values.
                    videoCommentBean = gson.fromJson(s,VideoCommentBean.class);
                    // Only a true result pushes data to the adapter. A false result leaves the
                    // rows from any earlier fetch unchanged.
                    if(videoCommentBean.isResult()){
                        videoCommentAdapter.setData(videoCommentBean.getShortVideoComments());
                    }
                }
                , throwable -> {
                    // Failures are only printed: the popup stays open with whatever the adapter
                    // already holds.
                    throwable.printStackTrace();
                });
    }

    @Override
    public boolean isSwpeBack() {
        // Both hooks return true unconditionally. What swipe-back and translucency mean is decided
        // by BaseActivity.
        return true;
    }

    @Override
    public boolean isTranslucent() {
        return true;
    }





}
